/*
 * Drives a text-selection action mode: it inflates menu_selection when the mode is created and
 * reports a fixed anchor point for positioning.
 */
package com.draroren.epublib.view;

import android.graphics.Rect;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.draroren.epublib.R;

public class CustomSelectionMode extends ActionMode.Callback2 {

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_selection, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        Log.d("TAG", "onPrepare " + mode.getType());
        // Returning false tells the framework the menu was not updated; the method only logs the
        // mode type.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        Log.d("TAG", String.format("onActionItemClicked item=%s/%d", item.toString(), item.getItemId()));
        // Returning false leaves the click unhandled here; the item is only logged.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

    @Override
    public void onGetContentRect(ActionMode mode, View view, Rect outRect) {

        // Equal corners give an empty rect at 200,200 in view coordinates, so the menu anchors
        // there wherever the selection is.
        int y = 200;
        int x = 200;

        outRect.set(x,y,x,y);
    }
}
