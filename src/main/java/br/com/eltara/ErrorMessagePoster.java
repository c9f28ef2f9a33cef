/*
 * Runnable that, when run, shows the stored message as the error of the cooldown timer's layout
 * field.
 */
package br.com.eltara;

class ErrorMessagePoster implements Runnable {

    ErrorMessagePoster(RequestCooldownTimer cooldownTimer, String message) {
        this.cooldownTimer = cooldownTimer;
        this.message = message;
    }

    final RequestCooldownTimer cooldownTimer;
    final String message;


    @Override
    public void run() {
        cooldownTimer.layout.setError(message);
    }

}
