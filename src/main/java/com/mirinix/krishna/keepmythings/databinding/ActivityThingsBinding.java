/*
 * Gives the note editor's views to its code as final public fields, each set once in the
 * constructor. Through these fields the tests type into the title and body fields, read the
 * creation time text, open the attach menu and check the delete icon and the media list.
 */
package com.mirinix.krishna.keepmythings.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Binding of activity_things, as data binding generates it: a field for each view with an id.
 */
public abstract class ActivityThingsBinding extends ViewDataBinding {
    public final ImageView attachMediaIv;
    public final TextView dateTimeNoteTv;
    /**
     * Hidden for a new note and shown for an existing one.
     */
    public final ImageView deletenoteIv;
    public final RecyclerView mediaRv;
    public final EditText noteEt;
    public final EditText titleEt;
    public final Toolbar toolbarNotes;

    protected ActivityThingsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            ImageView attachMediaIv, TextView dateTimeNoteTv, ImageView deletenoteIv, RecyclerView mediaRv,
            EditText noteEt, EditText titleEt, Toolbar toolbarNotes) {
        super(_bindingComponent, _root, _localFieldCount);
        this.attachMediaIv = attachMediaIv;
        this.dateTimeNoteTv = dateTimeNoteTv;
        this.deletenoteIv = deletenoteIv;
        this.mediaRv = mediaRv;
        this.noteEt = noteEt;
        this.titleEt = titleEt;
        this.toolbarNotes = toolbarNotes;
    }
}
