/*
 * Holds optional overlay filters (name, type, query, plan, tag and extra), each null until set.
 * Only name, plan and tag can be read back here.
 */
package br.com.eltara.adapters;

import android.text.TextUtils;

import com.google.firebase.firestore.B;
import com.talranix.eltara.core.beans.Overlay;

public class OverlayFilterParams {
    private String name = null;
    private Overlay.OverlayType overlayType = null;
    private B.a_2 query = null;
    private String plan = null;
    private String tag = null;
    private String extra = null;

    /**
     * Returns a preset filter whose plan field holds the literal string "plan".
     */
    public static OverlayFilterParams createPlanFilter() {
        OverlayFilterParams filter = new OverlayFilterParams();
        filter.setPlan("plan");
        return filter;
    }

    public String getTag() {
        return tag;
    }

    public void setOverlayType(Overlay.OverlayType overlayType) {
        this.overlayType = overlayType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getPlan() {
        return plan;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either counts as no tag; hasName below
     * follows the same rule.
     */
    public boolean hasTag() {
        return !TextUtils.isEmpty(tag);
    }

    public boolean hasName() {
        return !TextUtils.isEmpty(name);
    }
}
