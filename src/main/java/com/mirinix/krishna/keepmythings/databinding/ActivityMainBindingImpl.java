/*
 * Looks up each view of the inflated main layout by its id and hands them to the parent
 * constructor.
 */
package com.mirinix.krishna.keepmythings.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.mirinix.krishna.keepmythings.R;

/**
 * Binds the views of an inflated activity_main by their ids.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding {
    public ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The arguments are positional and two pairs share a type, so swapping grid_iv with
        // list_iv, or one LinearLayout with the other, still compiles but binds the wrong view.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.fab_button),
                root.findViewById(R.id.grid_iv),
                root.findViewById(R.id.grid_list_layout),
                root.findViewById(R.id.list_iv),
                root.findViewById(R.id.list_layout),
                root.findViewById(R.id.notes_rv),
                root.findViewById(R.id.toolbar));
    }
}
