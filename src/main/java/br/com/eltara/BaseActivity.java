/*
 * Base class for screens that share a few helpers: a LoadingDialog for progress that is created on
 * first use, hiding the soft keyboard, storage permission requests, a network check that shows a
 * toast, and launching activities by class. The permission flow spans two calls.
 * requestStoragePermissions stores the callback and asks through AppUtils with request code 2.
 * onRequestPermissionsResult later calls that stored callback only when every result is granted.
 * onStop hides the progress dialog so it is not left showing while the activity is stopped.
 */
package br.com.eltara;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import br.com.eltara.util.AppUtils;
import br.com.eltara.widgets.LoadingDialog;

public class BaseActivity extends AppCompatActivity {
    @VisibleForTesting
    public LoadingDialog progressDialog;
    private AppUtils.PermissionCallback permissionCallback;
    /**
     * hasStoragePermissions and requestStoragePermissions both use this array, so the two storage
     * permissions are always checked and requested together.
     */
    private final String[] requiredPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    void hideKeyboardFromFocus() {
        // getCurrentFocus() is null when no view has focus, and a view that is not attached to a
        // window has a null token, so both are checked before hiding.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void launchActivityForResult(int requestCode, Class cls) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    protected void requestStoragePermissions(AppUtils.PermissionCallback permissionCallback) {
        // The callback is stored first because onRequestPermissionsResult reads this field when
        // the code 2 result arrives.
        this.permissionCallback = permissionCallback;
        // Request code 2 must match the check in onRequestPermissionsResult. The title and text
        // resources are turned into plain strings before they are handed to AppUtils.
        AppUtils.checkPermissions(this, this.requiredPermissions, getResources().getText(R.string.permissao_titulo).toString(), getResources().getText(R.string.permissao_texto).toString(), 2, this.permissionCallback);
    }

    public void launchActivity(Class cls) {
        startActivity(new Intent(this, cls));
    }

    public void setProgressVisible(boolean indeterminate) {
        // The dialog is built once and then reused. setCanceledOnTouchOutside(false) stops a tap
        // outside it from closing it.
        if (this.progressDialog == null) {
            this.progressDialog = new LoadingDialog(this);
            this.progressDialog.setCanceledOnTouchOutside(false);
        }
        // If the dialog is already showing, the mode is left unchanged. For example, showLoading()
        // followed by setProgressVisible(false) keeps the dialog in indeterminate mode until it is
        // hidden.
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.setIndeterminateMode(indeterminate);
            this.progressDialog.show();
        }
    }

    public boolean checkInternetConnection(Context context) {
        if (AppUtils.isNetworkAvailable(context)) {
            return true;
        }
        // With no network, the method shows a long toast and returns false, and callers use that
        // result to stop their action.
        Toast.makeText(context, getResources().getString(R.string.no_internet_error), Toast.LENGTH_LONG).show();
        return false;
    }

    public void updateProgress(int percent) {
        // Does nothing until setProgressVisible or showLoading has created the dialog.
        if (this.progressDialog != null) {
            this.progressDialog.setProgressPercent(percent);
        }
    }

    protected boolean hasStoragePermissions() {
        return AppUtils.hasPermissions(this, this.requiredPermissions);
    }

    // Named apart from Context.getDeviceId() (API 34), which returns the virtual device id.
    public String getAndroidId() {
        // The key "android_id" is the Settings.Secure.ANDROID_ID value, read through this
        // activity's content resolver.
        return Settings.Secure.getString(getContentResolver(), "android_id");
    }

    public void hideProgress() {
        // Does nothing when the dialog was never created or is not showing, so repeated calls such
        // as the one in onStop are harmless.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    public void showLoading() {
        setProgressVisible(true);
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Unlike hideKeyboardFromFocus, this uses the given view's window token rather than
            // the focused view's token.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2 is the storage permission request; the callback runs only when every permission was granted
        if (requestCode == 2) {
            // Stays true only if every result is PERMISSION_GRANTED. An empty result array also
            // counts as granted.
            boolean allGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                // permissionCallback is the one last stored by requestStoragePermissions. If any
                // permission was denied, nothing is called.
                this.permissionCallback.onGranted();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        hideProgress();
    }

    // Touching any view that is not a text field hides the keyboard; applied recursively to children
    public void updateKeyboardPresence(View view) {
        if (!(view instanceof EditText)) {
            // The listener returns false, so the view's own touch handling still runs after the
            // keyboard is hidden.
            view.setOnTouchListener(new HideKeyboardTouchListener(this));
        }
        // A ViewGroup gets the listener itself first, and then each child is visited, down to
        // every descendant.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                updateKeyboardPresence(viewGroup.getChildAt(i));
            }
        }
    }
}
