/*
 * Shows a note's media items in a RecyclerView as one image per row, choosing the picture from
 * each item's mediaType text. The list is held by reference, so the caller must notify the adapter
 * after changing it. Click handlers are attached once per holder and read the holder's adapter
 * position at tap time. They hand the item or its position to the ClickListner supplied at
 * construction.
 */
package com.mirinix.krishna.keepmythings;

import android.content.Context;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.realm.RealmList;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MyViewHolder> {
    /**
     * A RealmList that the caller owns; getItemCount and every bind read it directly.
     */
    RealmList<ModelForMedia> dataList;
    Context context;
    ClickListner clickListner;

    public MediaAdapter(Context context, ClickListner clickListner, RealmList<ModelForMedia> mediaDataList) {
        this.context = context;
        this.clickListner = clickListner;
        this.dataList = mediaDataList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_media, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Log.d("msg","media list in adapter: "+dataList);
        Log.d("msg","media path in adapter: "+dataList.get(position).getMediaUri());
        // Matching is exact and case-sensitive; a null type makes this equals call throw a
        // NullPointerException.
        if(dataList.get(position).getMediaType().equals("Image")) {
            holder.play.setVisibility(View.GONE);
            // Images load straight from the stored URI string; only videos show the play overlay.
            holder.imageView.setImageURI(Uri.parse(dataList.get(position).getMediaUri()));
        }else if(dataList.get(position).getMediaType().equals("Video")){
            holder.play.setVisibility(View.VISIBLE);
            // The stored value is passed as a file path, not parsed as a URI. MICRO_KIND asks for
            // the smallest thumbnail, and a null bitmap clears the image.
            holder.imageView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(dataList.get(position).getMediaUri(), MediaStore.Images.Thumbnails.MICRO_KIND));
        }else if(dataList.get(position).getMediaType().equals("Audio")){
            holder.play.setVisibility(View.GONE);
            // Audio, recordings and YouTube entries use fixed icons instead of reading the media
            // itself.
            holder.imageView.setImageResource(R.drawable.ic_music_note_black_35dp);
        }else if(dataList.get(position).getMediaType().equals("AudioRecording")){
            holder.play.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.ic_mic_black_150dp);
        }else if(dataList.get(position).getMediaType().equals("YoutubeVideo")){
            holder.play.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.ic_youtube);
        }

    }

    @Override
    public int getItemCount() {

        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView play, delete;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.media_iv);
            play = itemView.findViewById(R.id.play_iv);
            delete = itemView.findViewById(R.id.delete_media_iv);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An item being removed or re-laid out has no position yet, so its tap is
                    // ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The item is read at tap time, so the listener gets whatever sits at that
                    // position now.
                    clickListner.onMediaClick(dataList.get(getAdapterPosition()), getAdapterPosition());
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Only the position is sent; removing the item and notifying the adapter is
                    // left to the listener.
                    clickListner.onDelteMedia(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Callbacks the host implements; each receives the adapter position current at the tap.
     */
    interface ClickListner {
        void onMediaClick(ModelForMedia mediaObject, int position);

        void onDelteMedia(int adapterPosition);
    }
}
