/*
 * Forwards each bottom-navigation selection in CropActivity to selectCropMode, passing the chosen
 * menu item.
 */
package br.com.eltara;

import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;

class CropNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    final CropActivity activity;

    CropNavigationListener(CropActivity cropActivity) {
        this.activity = cropActivity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        this.activity.selectCropMode(item);
        // Returning true makes BottomNavigationView mark the tapped item as selected.
        return true;
    }
}
