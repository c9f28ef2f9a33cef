/*
 * Full-screen chooser for starting a new memory. It builds the layout, wires the camera and
 * gallery buttons to their click listeners, and makes the background close the screen. As a
 * permission callback, onGranted hands result code 1 back to the caller and closes the activity.
 */
package br.com.eltara;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import br.com.eltara.util.AppUtils;

public class NewMemoryOptionsActivity extends AppCompatActivity implements AppUtils.PermissionCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setTitle(this.getString(R.string.menu_new_memory_choose));
        setContentView(R.layout.activity_new_memory_options);
        Window window = this.getWindow();
        // FLAG_FULLSCREEN hides the status bar while this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageButton openCameraButton = this.findViewById(R.id.btOpenCamera);
        openCameraButton.setOnClickListener(new NewMemoryCameraClickListener(this));

        ImageButton openGalleryButton = this.findViewById(R.id.btOpenGallery);
        // The gallery button is wired to CancelClickListener, so whatever that listener does
        // decides what this tap does.
        openGalleryButton.setOnClickListener(new CancelClickListener(this));

        // Tapping the background closes the options screen
        RelativeLayout bgLayout = this.findViewById(R.id.fundoNovaLembranca);
        bgLayout.setOnClickListener(new NewMemoryOptionsCloseListener(this));
    }

    @Override
    public void onGranted() {
        // The result is set before finish so that the launching activity receives code 1 when this
        // one closes.
        setResult(1);
        finish();

    }
}
