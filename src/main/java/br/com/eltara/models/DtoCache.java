/*
 * Holds one lazily created, shared DtoCache instance, which getInstance returns on every call.
 */
package br.com.eltara.models;

public class DtoCache {
    private static DtoCache instance;

    private DtoCache() {
    }

    public static DtoCache getInstance() {
        if (instance == null) {
            instance = new DtoCache();
        }
        return instance;
    }
}
