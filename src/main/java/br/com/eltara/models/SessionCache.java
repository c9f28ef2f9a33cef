/*
 * Holds one lazily created SessionCache instance, which getInstance returns again on each later
 * call.
 */
package br.com.eltara.models;

public class SessionCache {
    private static SessionCache instance;

    private SessionCache() {
    }

    public static SessionCache getInstance() {
        if (instance == null) {
            instance = new SessionCache();
        }
        return instance;
    }
}
