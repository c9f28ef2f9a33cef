/*
 * ViewModel that keeps OverlayFilterParams from createPlanFilter() across configuration changes;
 * setAdapter replaces them with another instance.
 */
package br.com.eltara.models;

import android.arch.lifecycle.ViewModel;

import br.com.eltara.adapters.OverlayFilterParams;

public class OverlayViewModel extends ViewModel {
    private OverlayFilterParams adapter;

    public OverlayViewModel(){
        adapter = OverlayFilterParams.createPlanFilter();
    }

    public void setAdapter(OverlayFilterParams adapter) {
        this.adapter = adapter;
    }
}
