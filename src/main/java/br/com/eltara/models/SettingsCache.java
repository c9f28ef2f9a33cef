/*
 * Holds one lazily created SettingsCache instance, which getInstance returns again on each later
 * call.
 */
package br.com.eltara.models;

public class SettingsCache {
    private static SettingsCache instance;

    private SettingsCache() {
    }

    public static SettingsCache getInstance() {
        if (instance == null) {
            instance = new SettingsCache();
        }
        return instance;
    }
}
