// Stand-in for Firebase Remote Config's settings (called as new c_2.a_2().a()): the Remote Config
// stand-in has nothing to configure.
package com.google.firebase.remoteconfig;

public class c_2 {

    c_2() {
    }

    /** Builder. */
    public static class a_2 {

        public a_2() {
        }

        /** build. */
        public c_2 a() {
            return new c_2();
        }
    }
}
