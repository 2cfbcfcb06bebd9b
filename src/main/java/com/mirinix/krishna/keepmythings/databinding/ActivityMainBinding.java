/*
 * Gives the main list screen's views to its code as final public fields, each set once in the
 * constructor from references the subclass supplies. The tests reach the notes RecyclerView, the
 * grid/list toggle, the floating add button and the toolbar through these fields, so renaming or
 * removing a view id changes this class and every caller.
 */
package com.mirinix.krishna.keepmythings.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Binding of activity_main, as data binding generates it: a field for each view with an id.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
    public final FloatingActionButton fabButton;
    /**
     * Visible while the notes show in one column; the toggle hides it and shows listIv when it
     * switches to the two-column grid.
     */
    public final ImageView gridIv;
    public final LinearLayout gridListLayout;
    public final ImageView listIv;
    public final LinearLayout listLayout;
    public final RecyclerView notesRv;
    public final Toolbar toolbar;

    protected ActivityMainBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            FloatingActionButton fabButton, ImageView gridIv, LinearLayout gridListLayout, ImageView listIv,
            LinearLayout listLayout, RecyclerView notesRv, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fabButton = fabButton;
        this.gridIv = gridIv;
        this.gridListLayout = gridListLayout;
        this.listIv = listIv;
        this.listLayout = listLayout;
        this.notesRv = notesRv;
        this.toolbar = toolbar;
    }
}
