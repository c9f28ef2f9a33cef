/*
 * Runnable that calls proceed on the AberturaActivity it was built with, so a delayed post can
 * resume that screen when it runs.
 */
package br.com.eltara;

class AberturaDelayedRunnable implements Runnable {

    final AberturaActivity activity;

    AberturaDelayedRunnable(AberturaActivity owner) {
      this.activity = owner;
    }

    @Override
    public void run() {
      this.activity.proceed();
    }
  }
