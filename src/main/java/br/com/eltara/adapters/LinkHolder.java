/*
 * Small mutable holder for a URL, created through create(). Its title and label start as null.
 */
package br.com.eltara.adapters;

import android.text.TextUtils;

public class LinkHolder {
    private String url = null;
    private String title = null;
    private String label = null;

    public static LinkHolder create() {
        return new LinkHolder();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * TextUtils.isEmpty is true for null and for zero length, so hasUrl stays false until a
     * non-empty URL is set.
     */
    public boolean hasUrl() {
        return !TextUtils.isEmpty(this.url);
    }

}
