/*
 * ViewModel holding a PositionHolder built from the given MediaType; because its constructor takes
 * an argument, ViewModelProvider needs a custom factory to create it.
 */
package br.com.eltara.models;

import android.arch.lifecycle.ViewModel;

import br.com.eltara.adapters.PositionHolder;
import br.com.eltara.plans.MediaType;

public class GroupViewModel extends ViewModel {

    private PositionHolder adapter;

    public GroupViewModel( MediaType source) {
        adapter = PositionHolder.fromSource(source);
    }

    public PositionHolder getAdapter() {
        return adapter;
    }

    public void setAdapter(PositionHolder adapter) {
        this.adapter = adapter;
    }
}
