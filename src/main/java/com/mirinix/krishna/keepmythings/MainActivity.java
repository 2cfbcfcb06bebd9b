/*
 * Shows the app's stored notes as a scrollable list or grid and routes every per-note action
 * (open, shortcut, delete, details, lock, share, unlock) through the adapter's click callbacks.
 * Notes are read from Realm, copied out into the shared notes list, and that list is cleared and
 * refilled after each write and on every resume, because the copies do not follow later database
 * changes. Most actions that touch a locked note first show a password dialog and only continue
 * when the trimmed input equals the stored password. Theme choices are saved in SharedPreferences
 * and reapplied to the toolbar, list background, dialog buttons and floating button on the next
 * start.
 */
package com.mirinix.krishna.keepmythings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mirinix.krishna.keepmythings.databinding.ActivityMainBinding;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

/**
 * Holds one open Realm for the screen's lifetime. Every path that writes, except unlocking, closes
 * it and opens a fresh one before re-reading the notes.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Backing list handed to the adapter at construction. It is always cleared and refilled in
     * place rather than reassigned, so the object the adapter was given stays the one that gets
     * updated.
     */
    ArrayList<ModelForNotes> notes = new ArrayList<>();
    /**
     * Created at the end of onCreate. onResume reads it, and that works because onResume always
     * runs after onCreate has finished.
     */
    NotesAdapter adapter;
    ActivityMainBinding binding;
    Context context;
    /**
     * Store named "mydata" with keys "current theme" (drawable id), "button color" (color resource
     * id) and "fab" (a color string for Color.parseColor). It is read in onCreate and in each lock
     * dialog, and written by the theme picker.
     */
    SharedPreferences sharedPreferences;
    Realm realm;
    // 0 = list layout, 1 = grid layout
    int rvStatus;
    /**
     * One editor kept for the activity's lifetime and reused by every theme choice; each put is
     * followed by apply.
     */
    SharedPreferences.Editor editor;
    /**
     * Set on the first back press and reset by a delayed task 2000 ms later. A second press inside
     * that window really exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Order matters here. The binding must exist before changeTheme and the floating button tint
     * touch its views, and the Realm must be open before the first query fills notes, which
     * happens before the adapter is created around that list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        setSupportActionBar(binding.toolbar);

        // Private preferences file. Missing keys fall back to the ultra gradient, the ultra button
        // color and the "#be54abc6" floating button tint, so a first run gets a consistent look.
        sharedPreferences = getSharedPreferences("mydata", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Reapplies the saved theme drawable to the toolbar and list background via changeTheme.
        changeTheme(sharedPreferences.getInt("current theme", R.drawable.ultra_gradient));
        binding.fabButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(sharedPreferences.getString("fab", "#be54abc6"))));

        // The returned Realm replaces nothing yet. Later paths swap it out and close the old one.
        realm = MyRealmConfiguration.realmConfig(context);

        // Newest first: sorting on dateAndTime descending sets the order shown in the list, and
        // every reload below repeats the same query so the order stays the same.
        RealmResults<ModelForNotes> results = realm.where(ModelForNotes.class).sort("dateAndTime", Sort.DESCENDING).findAll();
        // copyFromRealm detaches the results into plain objects. The list then does not change
        // when the database does, which is why each write is followed by a manual
        // clear-and-reload.
        notes.addAll(realm.copyFromRealm(results));
        // Starts in list mode, matching rvStatus's default of 0.
        binding.notesRv.setLayoutManager(new LinearLayoutManager(context));
        // Toggles between the two layouts. The icon left visible is the one for the mode you would
        // switch to.
        binding.gridListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rvStatus == 0) {
                    binding.gridIv.setVisibility(View.GONE);
                    binding.listIv.setVisibility(View.VISIBLE);
                    // Two columns in grid mode. A new manager is created on each switch because a
                    // RecyclerView layout manager cannot be attached to two views.
                    binding.notesRv.setLayoutManager(new GridLayoutManager(context, 2));
                    rvStatus = 1;
                } else {
                    binding.gridIv.setVisibility(View.VISIBLE);
                    binding.listIv.setVisibility(View.GONE);
                    binding.notesRv.setLayoutManager(new LinearLayoutManager(context));
                    rvStatus = 0;
                }
            }
        });
        // Tells the RecyclerView that its own size does not change when items change, so it can
        // skip re-measuring itself.
        binding.notesRv.setHasFixedSize(true);
        // One listener object serves every row. Each callback gets the note's "id" key and looks
        // the note up again in Realm rather than using the row's detached copy, so it sees the
        // current lock status and password.
        NotesAdapter.ClickListner listner = new NotesAdapter.ClickListner() {
            @Override
            public void onRowClick(String key) {

                // Assumes the key matches exactly one stored note. get(0) on an empty result would
                // throw.
                RealmResults<ModelForNotes> realmResults = realm.where(ModelForNotes.class).equalTo("id", key).findAll();

                // Locked notes open only after the password check in the dialog below; unlocked
                // notes skip straight to the else branch.
                if (realmResults.get(0).isLockstatus()) {
                    MaterialDialog builder = new MaterialDialog.Builder(context)
                            .customView(R.layout.lock_check_layout, false)
                            .title("This Note is Locked")
                            .show();
                    // Both views come from the custom lock_check_layout inflated by the dialog, so
                    // they are looked up on the dialog and not on the activity.
                    TextInputLayout check_pass = (TextInputLayout) builder.findViewById(R.id.check_pass_til);
                    Button button = (Button) builder.findViewById(R.id.check_lock_btn);
                    // Uses the button color saved by the theme picker, defaulting to the ultra
                    // color.
                    button.setBackgroundResource(sharedPreferences.getInt("button color", R.color.ultra));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Compares trimmed input against the stored password, so surrounding
                            // spaces are ignored. For example, " 1234 " matches a stored "1234". A
                            // wrong entry keeps the dialog open and shows an error.
                            if (check_pass.getEditText().getText().toString().trim().equals(realmResults.get(0).getPassword())) {
                                Intent intent3 = new Intent(context, ThingsActivity.class);
                                // "existing" plus the primary key tells ThingsActivity to open
                                // this note rather than start a new one.
                                intent3.putExtra("Type", "existing");
                                intent3.putExtra("primary key", key);
                                startActivity(intent3);
                                builder.dismiss();

                            } else {
                                check_pass.setError("Invalid password");
                            }
                        }
                    });

                    // Clears the error as soon as the user edits the field, so "Invalid password"
                    // shows only until the next keystroke. Only afterTextChanged does anything.
                    check_pass.getEditText().addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            check_pass.setError(null);
                        }
                    });
                } else {
                    // Same intent extras as the locked path, sent without asking for a password.
                    Intent intent = new Intent(context, ThingsActivity.class);
                    intent.putExtra("Type", "existing");
                    intent.putExtra("primary key", key);
                    startActivity(intent);
                }

            }

            @Override
            public void onMenuClick(String key, View view, int position) {

                // Anchors the options menu to the row view the adapter passed in.
                PopupMenu popupMenu = new PopupMenu(context, view);
                popupMenu.inflate(R.menu.menu_options);

                RealmResults<ModelForNotes> results1 = realm.where(ModelForNotes.class).equalTo("id", key).findAll();
                // The menu item's title doubles as state. The lock case below reads it back to
                // choose between setting a password and changing one.
                if (results1.get(0).isLockstatus()) {
                    popupMenu.getMenu().findItem(R.id.lock).setTitle("Change Password");
                }

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Each case looks the note up again by key. Every case except lock asks
                        // for the password first when the note is locked. The method always
                        // returns true, marking the click as handled.
                        switch (item.getItemId()) {

                            case R.id.add: {

                                // The shortcut path needs only the note title, fetched after the
                                // optional password check.
                                RealmResults<ModelForNotes> realmResults = realm.where(ModelForNotes.class).equalTo("id", key).findAll();
                                if (realmResults.get(0).isLockstatus()) {

                                    MaterialDialog builderShortcutCheck = new MaterialDialog.Builder(context)
                                            .customView(R.layout.lock_check_layout, false)
                                            .title("This Note is Locked")
                                            .show();
                                    TextInputLayout check_pass = (TextInputLayout) builderShortcutCheck.findViewById(R.id.check_pass_til);
                                    Button button = (Button) builderShortcutCheck.findViewById(R.id.check_lock_btn);
                                    button.setBackgroundResource(sharedPreferences.getInt("button color", R.color.ultra));
                                    button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            if (check_pass.getEditText().getText().toString().trim().equals(realmResults.get(0).getPassword())) {

                                                builderShortcutCheck.dismiss();

                                                // Dismissing before the shortcut broadcast closes
                                                // the dialog even if the launcher ignores the
                                                // request.
                                                createShortCut(realmResults.get(0).getNoteTitle());

                                            } else {
                                                check_pass.setError("Invalid password");
                                            }
                                        }
                                    });
                                    check_pass.getEditText().addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                            check_pass.setError(null);
                                        }
                                    });
                                } else {
                                    // Unlocked notes get the shortcut at once, with the title as
                                    // its label.
                                    createShortCut(realmResults.get(0).getNoteTitle());
                                }
                                break;
                            }
                            case R.id.deletenote: {

                                // Captured by both confirm callbacks below, so the object deleted
                                // is the one found at menu time.
                                RealmResults<ModelForNotes> realmResultsdel = realm.where(ModelForNotes.class).equalTo("id", key).findAll();
                                if (realmResultsdel.get(0).isLockstatus()) {

                                    MaterialDialog builderDelCheck = new MaterialDialog.Builder(context)
                                            .customView(R.layout.lock_check_layout, false)
                                            .title("This Note is Locked")
                                            .show();
                                    TextInputLayout check_pass = (TextInputLayout) builderDelCheck.findViewById(R.id.check_pass_til);
                                    Button button = (Button) builderDelCheck.findViewById(R.id.check_lock_btn);
                                    button.setBackgroundResource(sharedPreferences.getInt("button color", R.color.ultra));
                                    button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // A correct password does not delete at once. It opens
                                            // a second Yes/No confirmation, so deleting a locked
                                            // note takes two steps.
                                            if (check_pass.getEditText().getText().toString().trim().equals(realmResultsdel.get(0).getPassword())) {

                                                builderDelCheck.dismiss();

                                                // The No button's callback does nothing; the dialog
                                                // just closes.
                                                MaterialDialog.Builder builder7 = new MaterialDialog.Builder(context);
                                                builder7.title("Sure to delete ?");
                                                builder7.positiveText("Yes");
                                                builder7.negativeText("No");
                                                builder7.onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                                        // Deletion must happen inside a transaction. The
                                                        // managed object is removed from the database, not
                                                        // from notes.
                                                        realm.executeTransaction(new Realm.Transaction() {
                                                            @Override
                                                            public void execute(Realm realm) {
                                                                realmResultsdel.get(0).deleteFromRealm();
                                                            }
                                                        });
                                                        // Reload sequence shared by the write paths: clear
                                                        // the list, open a new Realm, close the old one,
                                                        // re-query sorted by date, copy out and notify. The
                                                        // new Realm is assigned before the old is closed, so
                                                        // realm never points at a closed instance once this
                                                        // finishes.
                                                        notes.clear();
                                                        Realm previous = realm;
                                                        realm = MyRealmConfiguration.realmConfig(context);
                                                        previous.close();
                                                        RealmResults<ModelForNotes> results = realm.where(ModelForNotes.class).sort("dateAndTime", Sort.DESCENDING).findAll();
                                                        notes.addAll(realm.copyFromRealm(results));
                                                        // The full refresh redraws every row.
                                                        // notifyItemRemoved then adds a removal event for
                                                        // the tapped position.
                                                        adapter.notifyDataSetChanged();
                                                        adapter.notifyItemRemoved(position);
                                                    }
                                                });
                                                builder7.onNegative(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                                    }
                                                });
                                                builder7.show();

                                            } else {
                                                check_pass.setError("Invalid password");
                                            }
                                        }
                                    });
                                    check_pass.getEditText().addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                            check_pass.setError(null);
                                        }
                                    });
                                } else {

                                    // Unlocked notes go straight to the same Yes/No confirmation
                                    // and the same delete-and-reload steps as the locked path.
                                    MaterialDialog.Builder builder1 = new MaterialDialog.Builder(context);
                                    builder1.title("Sure to delete ?");
                                    builder1.positiveText("Yes");
                                    builder1.negativeText("No");
                                    builder1.onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                            realm.executeTransaction(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    realmResultsdel.get(0).deleteFromRealm();
                                                }
                                            });
                                            notes.clear();
                                            Realm previous = realm;
                                            realm = MyRealmConfiguration.realmConfig(context);
                                            previous.close();
                                            RealmResults<ModelForNotes> results = realm.where(ModelForNotes.class).sort("dateAndTime", Sort.DESCENDING).findAll();
                                            notes.addAll(realm.copyFromRealm(results));
                                            adapter.notifyDataSetChanged();
                                            adapter.notifyItemRemoved(position);
                                        }
                                    });
                                    builder1.onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                        }
                                    });
                                    builder1.show();
                                }
                                break;
                            }
                            case R.id.details: {

                                // This toast appears before any password check, so it also shows
                                // for locked notes.
                                Toast.makeText(context, "details", Toast.LENGTH_SHORT).show();
                                RealmResults<ModelForNotes> realmResultsdet = realm.where(ModelForNotes.class).equalTo("id", key).findAll();
                                // Details show the creation time always, and the last-modified
                                // time only when one was recorded.
                                if (realmResultsdet.get(0).isLockstatus()) {

                                    MaterialDialog builderDetCheck = new MaterialDialog.Builder(context)
                                            .customView(R.layout.lock_check_layout, false)
                                            .title("This Note is Locked")
                                            .show();
                                    TextInputLayout check_pass = (TextInputLayout) builderDetCheck.findViewById(R.id.check_pass_til);
                                    Button button = (Button) builderDetCheck.findViewById(R.id.check_lock_btn);
                                    button.setBackgroundResource(sharedPreferences.getInt("button color", R.color.ultra));
                                    button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            if (check_pass.getEditText().getText().toString().trim().equals(realmResultsdet.get(0).getPassword())) {

                                                builderDetCheck.dismiss();
                                                MaterialDialog dialog1 = new MaterialDialog.Builder(context)
                                                        .customView(R.layout.details_layout, false)
                                                        .title("Details")
                                                        .show();
                                                TextView dtcreation_detail = (TextView) dialog1.findViewById(R.id.dt_creation);
                                                TextView dtmodification_detail = (TextView) dialog1.findViewById(R.id.dt_modified);
                                                TextView dtlastmodified_tv = (TextView) dialog1.findViewById(R.id.last_mod_tv);

                                                // An empty last-modified string means the note was
                                                // never edited. The "last modified" label is hidden
                                                // and only the creation time is filled. Otherwise
                                                // both times are shown.
                                                if (realmResultsdet.get(0).getLastModifiedDateAndTime().equals("")) {
                                                    dtlastmodified_tv.setVisibility(View.GONE);
                                                    dtcreation_detail.setText(realmResultsdet.get(0).getDateAndTime());
                                                } else {
                                                    dtlastmodified_tv.setVisibility(View.VISIBLE);
                                                    dtcreation_detail.setText(realmResultsdet.get(0).getDateAndTime());
                                                    dtmodification_detail.setText(realmResultsdet.get(0).getLastModifiedDateAndTime());
                                                }

                                            } else {
                                                check_pass.setError("Invalid password");
                                            }
                                        }
                                    });
                                    check_pass.getEditText().addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                            check_pass.setError(null);
                                        }
                                    });
                                } else {

                                    // Unlocked notes show the same details dialog directly, with
                                    // the same empty-string rule.
                                    MaterialDialog dialog = new MaterialDialog.Builder(context)
                                            .customView(R.layout.details_layout, false)
                                            .title("Details")
                                            .show();
                                    TextView dtcreation_detail = (TextView) dialog.findViewById(R.id.dt_creation);
                                    TextView dtmodification_detail = (TextView) dialog.findViewById(R.id.dt_modified);
                                    TextView dtlastmodified_tv = (TextView) dialog.findViewById(R.id.last_mod_tv);

                                    if (realmResultsdet.get(0).getLastModifiedDateAndTime().equals("")) {
                                        dtlastmodified_tv.setVisibility(View.GONE);
                                        dtcreation_detail.setText(realmResultsdet.get(0).getDateAndTime());
                                    } else {
                                        dtlastmodified_tv.setVisibility(View.VISIBLE);
                                        dtcreation_detail.setText(realmResultsdet.get(0).getDateAndTime());
                                        dtmodification_detail.setText(realmResultsdet.get(0).getLastModifiedDateAndTime());
                                    }
                                }
                                break;
                            }

                            case R.id.lock: {
                                // One lock_layout dialog serves two modes, chosen below by the
                                // menu title. The two text fields change meaning between modes.
                                MaterialDialog builderLock = new MaterialDialog.Builder(context)
                                        .customView(R.layout.lock_layout, false)
                                        .title("Lock this note")
                                        .show();
                                TextInputLayout pass = (TextInputLayout) builderLock.findViewById(R.id.password_til);
                                TextInputLayout confirm_pass = (TextInputLayout) builderLock.findViewById(R.id.conf_pass_til);
                                Button button = (Button) builderLock.findViewById(R.id.lock_btn);
                                button.setBackgroundResource(sharedPreferences.getInt("button color", R.color.ultra));

                                if (popupMenu.getMenu().findItem(R.id.lock).getTitle().equals("Change Password")) {

                                    RealmResults<ModelForNotes> realmResults = realm.where(ModelForNotes.class).equalTo("id", key).findAll();

                                    pass.setHint("Previous Password");
                                    confirm_pass.setHint("New Password");
                                    button.setText("Change Password");
                                    builderLock.setTitle("Change password of this note");

                                    button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Change mode: the first field must match the current
                                            // password and the second (new password) must be
                                            // non-empty after trimming. The new password is not
                                            // asked for twice. Any failure marks both fields with
                                            // an error.
                                            if ((pass.getEditText().getText().toString().trim().equals(realmResults.get(0).getPassword()))&&(!confirm_pass.getEditText().getText().toString().trim().equals(""))) {

                                                // The managed object is changed inside the
                                                // transaction. The new password is stored trimmed,
                                                // so a later check with padded input still matches.
                                                realm.executeTransaction(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realmResults.get(0).setPassword(confirm_pass.getEditText().getText().toString().trim());
                                                        realm.copyToRealmOrUpdate(realmResults.get(0));
                                                    }
                                                });
                                                // Runs the same Realm swap and reload as delete, so
                                                // the row's lock state and the list order reflect
                                                // the write.
                                                notes.clear();
                                                Realm previous = realm;
                                                realm = MyRealmConfiguration.realmConfig(context);
                                                previous.close();
                                                RealmResults<ModelForNotes> results = realm.where(ModelForNotes.class).sort("dateAndTime", Sort.DESCENDING).findAll();
                                                notes.addAll(realm.copyFromRealm(results));
                                                adapter.notifyDataSetChanged();
                                                builderLock.dismiss();

                                            } else {

                                                pass.setError("Invalid input");
                                                confirm_pass.setError("Invalid input");

                                            }
                                        }
                                    });

                                } else {

                                    button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // Set mode: both fields must be equal after trimming
                                            // and non-empty. For example, "abc " and "abc" pass,
                                            // while "" and "" fail on the emptiness test.
                                            if ((confirm_pass.getEditText().getText().toString().trim().equals(pass.getEditText().getText().toString().trim()))&&(!pass.getEditText().getText().toString().trim().equals(""))) {

                                                // Looked up on the Realm current at click time,
                                                // which may differ from the one open when the menu
                                                // appeared if a reload happened in between.
                                                final RealmResults<ModelForNotes> results1 = realm.where(ModelForNotes.class).equalTo("id",key).findAll();

                                                realm.executeTransaction(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        // Lock flag and password are written in one
                                                        // transaction, so a note never ends up locked
                                                        // without a password from this path.
                                                        results1.get(0).setLockstatus(true);
                                                        results1.get(0).setPassword(pass.getEditText().getText().toString().trim());
                                                        realm.copyToRealmOrUpdate(results1.get(0));
                                                    }
                                                });
                                                notes.clear();
                                                Realm previous = realm;
                                                realm = MyRealmConfiguration.realmConfig(context);
                                                previous.close();
                                                RealmResults<ModelForNotes> results = realm.where(ModelForNotes.class).sort("dateAndTime", Sort.DESCENDING).findAll();
                                                notes.addAll(realm.copyFromRealm(results));
                                                adapter.notifyDataSetChanged();
                                                builderLock.dismiss();

                                            } else {
                                                pass.setError("Invalid input");
                                                confirm_pass.setError("Invalid input");
                                            }
                                        }
                                    });
                                }

                                // Editing either field clears the errors on both, since a failed
                                // submit marks both together.
                                pass.getEditText().addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        pass.setError(null);
                                        confirm_pass.setError(null);
                                    }
                                });
                                // Mirrors the watcher above, clearing both errors when the second
                                // field changes.
                                confirm_pass.getEditText().addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                        confirm_pass.setError(null);
                                        pass.setError(null);

                                    }
                                });
                                break;
                            }

                            case R.id.sharenote: {
                                // Share text is built from the note's title and body, only after
                                // the password check when the note is locked.
                                RealmResults<ModelForNotes> realmResultsShare = realm.where(ModelForNotes.class).equalTo("id", key).findAll();
                                if (realmResultsShare.get(0).isLockstatus()) {

                                    MaterialDialog builderShare = new MaterialDialog.Builder(context)
                                            .customView(R.layout.lock_check_layout, false)
                                            .title("This Note is Locked")
                                            .show();
                                    TextInputLayout check_pass = (TextInputLayout) builderShare.findViewById(R.id.check_pass_til);
                                    Button button = (Button) builderShare.findViewById(R.id.check_lock_btn);
                                    button.setBackgroundResource(sharedPreferences.getInt("button color", R.color.ultra));
                                    button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            if (check_pass.getEditText().getText().toString().trim().equals(realmResultsShare.get(0).getPassword())) {

                                                try {

                                                    // Plain-text ACTION_SEND wrapped in a chooser, so
                                                    // the user picks the receiving app each time.
                                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                                    shareIntent.setType("text/plain");
                                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Keep My Things");
                                                    // Layout: newline, title, blank line, body, a space
                                                    // and a blank line. A title "Milk" with body "2
                                                    // litres" gives "\nMilk\n\n2 litres \n\n".
                                                    String shareMessage = "\n" + realmResultsShare.get(0).getNoteTitle() + "\n\n";
                                                    shareMessage = shareMessage + realmResultsShare.get(0).getNote() + " \n\n";
                                                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                                                    startActivity(Intent.createChooser(shareIntent, "choose one"));

                                                } catch (Exception e) {
                                                }
                                                // Runs whether the share succeeded or threw, since
                                                // the catch above discards any exception.
                                                builderShare.dismiss();

                                            } else {
                                                check_pass.setError("Invalid password");
                                            }
                                        }
                                    });
                                    check_pass.getEditText().addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                            check_pass.setError(null);
                                        }
                                    });
                                } else {

                                    // Same message and chooser as the locked path. Any exception
                                    // is caught and ignored.
                                    try {

                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        shareIntent.setType("text/plain");
                                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Keep My Things");
                                        String shareMessage = "\n" + realmResultsShare.get(0).getNoteTitle() + "\n\n";
                                        shareMessage = shareMessage + realmResultsShare.get(0).getNote() + " \n\n";
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                                        startActivity(Intent.createChooser(shareIntent, "choose one"));

                                    } catch (Exception e) {
                                    }
                                }
                                break;
                            }
                        }

                        return true;
                    }
                });

                popupMenu.show();

            }

            @Override
            public void onUnlockClick(String key) {

                // Shown only through the adapter's unlock callback. It reuses the lock-check
                // layout but relabels the button.
                MaterialDialog builder = new MaterialDialog.Builder(context)
                        .customView(R.layout.lock_check_layout, false)
                        .title("This Note is Locked")
                        .show();
                TextInputLayout check_pass = (TextInputLayout) builder.findViewById(R.id.check_pass_til);
                Button button = (Button) builder.findViewById(R.id.check_lock_btn);
                button.setBackgroundResource(sharedPreferences.getInt("button color", R.color.ultra));
                button.setText("Unlock");
                // Fetched once when the dialog opens. Repeated wrong attempts reuse this same
                // result.
                final RealmResults<ModelForNotes> realmResults = realm.where(ModelForNotes.class).equalTo("id", key).findAll();
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The correct password clears the lock flag. The stored password is left
                        // as it is.
                        if (check_pass.getEditText().getText().toString().trim().equals(realmResults.get(0).getPassword())) {

                            // This path writes and reloads through the existing Realm without the
                            // close-and-reopen swap the other write paths use.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    realmResults.get(0).setLockstatus(false);
                                    realm.copyToRealmOrUpdate(realmResults.get(0));
                                }
                            });
                            // Clear, re-query, copy and notify so the row redraws without its lock
                            // state.
                            notes.clear();
                            RealmResults<ModelForNotes> results = realm.where(ModelForNotes.class).sort("dateAndTime", Sort.DESCENDING).findAll();
                            notes.addAll(realm.copyFromRealm(results));
                            adapter.notifyDataSetChanged();
                            builder.dismiss();
                        } else {
                            check_pass.setError("Invalid password");
                        }

                    }
                });

                check_pass.getEditText().addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        check_pass.setError(null);

                    }
                });
            }
        };
        // The adapter gets the same notes list that every reload refills and the single callback
        // object built above.
        adapter = new NotesAdapter(context, listner, notes);
        binding.notesRv.setAdapter(adapter);

        // The floating button always opens ThingsActivity in "new" mode, with no primary key.
        binding.fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ThingsActivity.class);
                intent.putExtra("Type", "new");
                startActivity(intent);
            }
        });
    }

    /**
     * Asks the home launcher through the install-shortcut broadcast to add an icon labelled with
     * the note title. Tapping the icon opens this activity, not the specific note.
     */
    public void createShortCut(String title) {
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

        // "duplicate" false asks launchers that honour the extra not to add a second icon with the
        // same name.
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.ic_event_note_black_50dp));
        // Targets MainActivity via the application context, with no extras identifying the note.
        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, notificationIntent);
        sendBroadcast(shortcutIntent);
    }

    /**
     * Handles the toolbar menu. "about_us" opens a separate screen and "theme" opens a picker
     * dialog. Returns true for every item, including ones not matched.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.about_us:
                startActivity(new Intent(context, AboutUsActivity.class));
                break;
            case R.id.theme:

                // The picker's five choices each run the same four steps: apply the gradient, save
                // the three preference keys, retint the floating button and dismiss.
                MaterialDialog builder = new MaterialDialog.Builder(context)
                        .customView(R.layout.theme_layout, false)
                        .show();
                TextView go_green_tv = (TextView) builder.findViewById(R.id.go_green_tv);
                TextView ultra_tv = (TextView) builder.findViewById(R.id.ultra_tv);
                TextView dawn_tv = (TextView) builder.findViewById(R.id.dawn_tv);
                TextView night_tv = (TextView) builder.findViewById(R.id.night_tv);
                TextView sweety_pink_tv = (TextView) builder.findViewById(R.id.sweety_pink_tv);

                go_green_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeTheme(R.drawable.go_green_gradient);
                        // The drawable id saved here is what onCreate passes to changeTheme on the
                        // next start.
                        editor.putInt("current theme", R.drawable.go_green_gradient);
                        editor.apply();
                        // Saved as a color resource id, later passed to setBackgroundResource on
                        // the lock-dialog buttons.
                        editor.putInt("button color", R.color.go_green);
                        editor.apply();
                        editor.putString("fab", "#be51d43c");
                        editor.apply();
                        // The tint applied now matches the "fab" string just saved, so this
                        // session and the next start look the same.
                        binding.fabButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#be51d43c")));
                        builder.dismiss();
                    }
                });
                // Ultra matches the defaults used in onCreate and the lock dialogs.
                ultra_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeTheme(R.drawable.ultra_gradient);
                        editor.putInt("current theme", R.drawable.ultra_gradient);
                        editor.apply();
                        editor.putInt("button color", R.color.ultra);
                        editor.apply();
                        editor.putString("fab", "#be54abc6");
                        editor.apply();
                        binding.fabButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#be54abc6")));
                        builder.dismiss();
                    }
                });
                // Same steps as above for the dawn gradient.
                dawn_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeTheme(R.drawable.dawn_gradient);
                        editor.putInt("current theme", R.drawable.dawn_gradient);
                        editor.apply();
                        editor.putInt("button color", R.color.dawn);
                        editor.apply();
                        editor.putString("fab", "#beffa47a");
                        editor.apply();
                        binding.fabButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#beffa47a")));
                        builder.dismiss();
                    }
                });
                // Same steps for the night gradient.
                night_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeTheme(R.drawable.night_gradient);
                        editor.putInt("current theme", R.drawable.night_gradient);
                        editor.apply();
                        editor.putInt("button color", R.color.night);
                        editor.apply();
                        editor.putString("fab", "#bfafafaf");
                        editor.apply();
                        binding.fabButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#bfafafaf")));
                        builder.dismiss();

                    }
                });
                // Same steps for the sweety pink gradient.
                sweety_pink_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeTheme(R.drawable.sweety_pink_gradient);
                        editor.putInt("current theme", R.drawable.sweety_pink_gradient);
                        editor.apply();
                        editor.putInt("button color", R.color.sweety_pink);
                        editor.apply();
                        editor.putString("fab", "#bef7b8dd");
                        editor.apply();
                        binding.fabButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#bef7b8dd")));
                        builder.dismiss();
                    }
                });

                break;
        }

        return true;
    }

    /**
     * Inflates the toolbar menu whose ids onOptionsItemSelected handles. Returning true shows it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_items, menu);
        return true;
    }

    /**
     * Applies one drawable resource to both the toolbar and the list container. Both onCreate and
     * the theme picker go through here.
     */
    public void changeTheme(int resId) {
        binding.toolbar.setBackgroundResource(resId);
        binding.listLayout.setBackgroundResource(resId);
    }

    /**
     * Closes whatever Realm is current at the end, the one opened by the latest swap.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    /**
     * Exits only on a second back press within two seconds of the first; the first press shows a
     * hint toast.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "press BACK again to exit", Toast.LENGTH_SHORT).show();

        // The Handler posts to this thread's looper, the main thread here. If no second press
        // arrives within 2000 ms, the flag resets.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;

            }
        }, 2000);
    }

    /**
     * Runs after onCreate and again on every return, for example back from ThingsActivity, so
     * edits made elsewhere appear in the list.
     */
    @Override
    protected void onResume() {
        super.onResume();

        notes.clear();
        // Same swap as the write paths. Only after the new Realm is assigned is the previous one
        // closed, so the query below runs on an open instance.
        Realm previous = realm;
        realm = MyRealmConfiguration.realmConfig(context);
        previous.close();
        RealmResults<ModelForNotes> results = realm.where(ModelForNotes.class).sort("dateAndTime", Sort.DESCENDING).findAll();
        notes.addAll(realm.copyFromRealm(results));
        adapter.notifyDataSetChanged();
        // Follows the full refresh with an insert event at the index just past the last item.
        adapter.notifyItemInserted(notes.size());

    }
}
