/*
 * A single-method callback, onMoved, that carries two int values.
 */
package br.com.eltara.views;

public interface OnMovedListener
{
  void onMoved(int tx, int ty);
}
