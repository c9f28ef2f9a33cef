/*
 * Modal progress dialog without a title that back presses and outside touches cannot dismiss. It
 * starts as an indeterminate spinner with its percent label hidden. Callers switch to determinate
 * mode to get a 0–100 bar with a visible percent label.
 */
package br.com.eltara.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.eltara.R;

public class LoadingDialog extends Dialog {
    private ProgressBar progressBar;
    private TextView progressText;

    public LoadingDialog(Activity owner) {
        // false makes the dialog non-cancelable, so only code can dismiss it.
        super(owner, false, (DialogInterface.OnCancelListener) null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.loading_view);
        progressBar = findViewById(R.id.progressLoadingDialog);
        progressText = findViewById(R.id.progressLoadingDialogText);
        progressBar.setIndeterminate(true);
        progressText.setVisibility(View.GONE);
    }

    /**
     * Unlike show, this resets the progress to 0 even when the dialog is already visible.
     */
    public void showFromStart() {
        setProgressPercent(0);
        super.show();
    }

    public void setProgressPercent(int percent) {
        progressBar.setProgress(percent);
        progressText.setText(percent + "%");
    }

    public void setIndeterminateMode(boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);

        if (indeterminate) {
            progressText.setVisibility(View.GONE);
        } else {
            // A max of 100 lets percent be passed straight through; for example, 40 fills 40% of
            // the bar.
            progressBar.setMax(100);
            progressText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        // Repeated calls while visible leave the current progress alone instead of resetting it to
        // 0.
        if (!isShowing()) {
            setProgressPercent(0);
            super.show();
        }
    }

}
