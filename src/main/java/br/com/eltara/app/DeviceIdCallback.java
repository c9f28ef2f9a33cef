/*
 * Callback interface with one no-argument method, onDeviceIdReady, that returns nothing.
 */
package br.com.eltara.app;

public interface DeviceIdCallback {

    void onDeviceIdReady();
}
