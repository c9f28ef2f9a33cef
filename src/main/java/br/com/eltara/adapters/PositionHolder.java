/*
 * Wraps an int position that starts at -1; fromSource fills it with a MediaType's code.
 */
package br.com.eltara.adapters;

import android.text.TextUtils;

import br.com.eltara.plans.MediaType;

public class PositionHolder {
    private String name = null;
    private String tag = null;
    private int position = -1;

    /**
     * For example, a MediaType whose getCode() returns 2 gives a holder with position 2.
     */
    public static PositionHolder fromSource(MediaType source) {
        PositionHolder holder = new PositionHolder();
        holder.setPosition(source.getCode());
        return holder;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean hasPosition() {
        return !TextUtils.isEmpty(String.valueOf(position));
    }
}
