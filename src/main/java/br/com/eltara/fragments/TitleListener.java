/*
 * Receives the sticker fragment's title: the selected group's name, or null.
 */
package br.com.eltara.fragments;

public interface TitleListener {
    void onTitleChanged(String title);
}
