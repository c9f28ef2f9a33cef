package br.com.eltara;

import android.content.Intent;

/**
 * Receives the Intent that ImportActivity's export task builds for the calling app.
 */
interface ResultListener {
    /**
     * The Intent passed here is the one the caller will receive as its result.
     */
    void onResult(Intent data);
}
