/*
 * Mutable holder for one tool entry, made of a label resource id, an optional icon, a selection
 * flag, a badge count, a visibility flag and a sort order. Every field is public and is also
 * reachable through plain accessors.
 */
package br.com.eltara.componentes.ui;

import android.graphics.drawable.Drawable;

public class ToolItem {
    public int labelRes;
    public Drawable icon = null;
    public boolean selected = false;
    public int badge;
    public boolean visible;
    public int order;

    /**
     * Only icon, visibility and labelRes are set here, so badge and order start at zero and
     * selected starts false.
     */
    public ToolItem(int labelRes, String label, Drawable icon, boolean visible) {
        this.icon = icon;
        this.visible = visible;
        this.labelRes = labelRes;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badget) {
        this.badge = badget;
    }

    public boolean getSelected() {
        return selected;
    }
}
