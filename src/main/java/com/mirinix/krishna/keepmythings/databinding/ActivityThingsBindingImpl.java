/*
 * Looks up each view of the inflated note editor layout by its id and hands them to the parent
 * constructor.
 */
package com.mirinix.krishna.keepmythings.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.mirinix.krishna.keepmythings.R;

/**
 * Binds the views of an inflated activity_things by their ids.
 */
public class ActivityThingsBindingImpl extends ActivityThingsBinding {
    public ActivityThingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The order must match the parent's parameters: the two ImageViews share a type, as do the
        // two EditTexts, so a swap still compiles but binds the wrong view.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.attach_media_iv),
                root.findViewById(R.id.date_time_note_tv),
                root.findViewById(R.id.deletenote_iv),
                root.findViewById(R.id.media_rv),
                root.findViewById(R.id.note_et),
                root.findViewById(R.id.title_et),
                root.findViewById(R.id.toolbar_notes));
    }
}
