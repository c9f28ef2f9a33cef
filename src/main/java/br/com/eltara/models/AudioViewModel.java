/*
 * ViewModel that keeps one LinkHolder, made by LinkHolder.create(), across configuration changes;
 * setAdapter swaps it.
 */
package br.com.eltara.models;

import android.arch.lifecycle.ViewModel;

import br.com.eltara.adapters.LinkHolder;

public class AudioViewModel extends ViewModel {

    private LinkHolder adapter;

    public AudioViewModel() {
        adapter = LinkHolder.create();
    }

    public LinkHolder getAdapter() {
        return adapter;
    }

    public void setAdapter(LinkHolder adapter) {
        this.adapter = adapter;
    }
}
