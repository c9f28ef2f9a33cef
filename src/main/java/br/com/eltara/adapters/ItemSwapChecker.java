/*
 * Lets a caller ask whether the item at src may move to dst.
 */
package br.com.eltara.adapters;

public interface ItemSwapChecker {
    boolean canSwap(int src, int dst);
}
