/*
 * Runnable that calls runDeferredTask on the JavaActivity it holds.
 */
package br.com.eltara;

class JavaActivityRunnable implements Runnable {
  final JavaActivity activity;
  JavaActivityRunnable(JavaActivity activity) {  this.activity = activity; }
  @Override public void run() {
    activity.runDeferredTask();
  }
}
