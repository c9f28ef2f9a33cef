package br.com.eltara.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The editor's drop-down menu: slides open and closed under the top bar.
 */
public class ToggleMenuView extends LinearLayout {
    private boolean open = false;

    public ToggleMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ends a slide still running, so isOpen tells the state the menu is going to.
     */
    public void prepareToggle() {
        animate().cancel();
        // Snaps to the end position of the current state: 0 when open, one height up when closed.
        setTranslationY(open ? 0 : -getHeight());
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        open = true;
        setVisibility(View.VISIBLE);
        animate().translationY(0).setDuration(200).start();
    }

    public void close() {
        open = false;
        // Closing is immediate and only opening animates. Parking the view one height up makes the
        // next open slide down from there.
        setVisibility(View.GONE);
        setTranslationY(-getHeight());
    }
}
