// Stand-in for com.PinkiePie, the no-op class a patched build calls where an ad request was
// (BannerAdManager): DianePie() does nothing.
package com;

public final class PinkiePie {

    private PinkiePie() {
    }

    public static void DianePie() {
    }
}
