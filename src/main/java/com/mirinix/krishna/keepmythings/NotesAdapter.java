/*
 * Lists notes in a RecyclerView, one row per ModelForNotes with its title, creation time and a
 * lock icon when the note is locked. The ArrayList is held by reference, so the caller changes it
 * and then notifies the adapter. Each holder wires three click targets once, when it is created.
 * Each target finds its note at tap time from the holder's adapter position and reports its id to
 * the ClickListner.
 */
package com.mirinix.krishna.keepmythings;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.MyViewHolder> {
    /**
     * Owned by the caller; binding and every click handler index into it by adapter position.
     */
    ArrayList<ModelForNotes> notesData;
    Context context;
    ClickListner clickListner;

    public NotesAdapter(Context context, ClickListner clickListner, ArrayList<ModelForNotes> notesDataList) {
        this.context = context;
        this.clickListner = clickListner;
        this.notesData = notesDataList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notes, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Log.d("msg","in_adapter:"+notesData.get(position).getNoteTitle());
        // Locked notes show the lock icon. GONE also makes it untappable, so onUnlockClick fires
        // only for rows bound as locked.
        if (notesData.get(position).isLockstatus()){
            holder.lock.setVisibility(View.VISIBLE);
        }else{
            holder.lock.setVisibility(View.GONE);
        }
        holder.titleNotes.setText(notesData.get(position).getNoteTitle());
        // Shows the creation time, not lastModifiedDateAndTime.
        holder.date_time.setText(notesData.get(position).getDateAndTime());

    }

    @Override
    public int getItemCount() {
        return notesData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleNotes, date_time;
        ImageView menuOptions, lock;
        LinearLayout rowLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            titleNotes = itemView.findViewById(R.id.title_tv);
            date_time = itemView.findViewById(R.id.date_time_tv);
            menuOptions = itemView.findViewById(R.id.menu_iv);
            lock = itemView.findViewById(R.id.lock_iv);
            // Each of these ids must exist in row_notes; a missing one leaves its field null, and
            // the listener setup below then throws.
            rowLayout = itemView.findViewById((R.id.row_layout));
            menuOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // A row being removed or re-laid out has no position yet, so its tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Besides the id, the listener gets the tapped menu icon itself and the
                    // position current at the tap.
                    clickListner.onMenuClick(notesData.get(getAdapterPosition()).getId(), menuOptions, getAdapterPosition());
                }
            });

            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // A row tap reports only the note id, with no position.
                    clickListner.onRowClick(notesData.get(getAdapterPosition()).getId());

                }
            });

            lock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    clickListner.onUnlockClick(notesData.get(getAdapterPosition()).getId());
                }
            });
        }
    }

    /**
     * Callbacks the host implements; each receives ids read from notesData, so an id still names
     * the same note after the list is reordered.
     */
    interface ClickListner {
        void onMenuClick(String id, View view, int pos);

        void onRowClick(String id);

        void onUnlockClick(String id);
    }
}
