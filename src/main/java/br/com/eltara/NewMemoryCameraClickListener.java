/*
 * On click, asks AppUtils.checkPermissions for storage read/write and camera permissions, passing
 * a title and text from string resources, 3 and the activity. Only when it returns true does the
 * activity finish with result code 1.
 */
package br.com.eltara;

import android.Manifest;
import android.view.View;

import br.com.eltara.util.AppUtils;

class NewMemoryCameraClickListener implements View.OnClickListener {
    final NewMemoryOptionsActivity activity;

    NewMemoryCameraClickListener(NewMemoryOptionsActivity newMemoryOptionsActivity) {
        this.activity = newMemoryOptionsActivity;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.checkPermissions(
                this.activity,
                new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                }, this.activity.getResources().getText(R.string.permissao_camera_titulo).toString(),
                this.activity.getResources().getText(R.string.permissao_camera_texto).toString(),
                3,
                this.activity)
            ) {
                // When the check returns false, the activity stays open and no result is set here.
                this.activity.setResult(1);
                this.activity.finish();
        }
    }
}
