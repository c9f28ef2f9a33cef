/*
 * Configures the shared sticker screen for image overlays. newInstance stores the plan string in
 * the arguments under "filter". onCreateView sets the image type on overlayFilter,
 * selectedGroupType and selectedType before calling the base onCreateView. It then creates a
 * GroupViewModel for images and narrows the groups to the image media code.
 */
package br.com.eltara.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.eltara.adapters.OverlayFilterParams;
import br.com.eltara.adapters.PositionHolder;
import br.com.eltara.models.GroupViewModel;
import br.com.eltara.plans.MediaType;

import com.talranix.eltara.core.beans.Overlay;

public class ImageOverlayFragment extends StickerFragment {

	public static ImageOverlayFragment newInstance(String plan) {
		ImageOverlayFragment imageOverlayFragment = new ImageOverlayFragment();
		Bundle args = new Bundle();
		args.putString("filter", plan);
		imageOverlayFragment.setArguments(args);
		return imageOverlayFragment;
	}

	public ImageOverlayFragment() {
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Set before super.onCreateView so the base class already has the image type when it
		// builds its queries.
		overlayFilter.setOverlayType(Overlay.OverlayType.Imagem);
		selectedGroupType = MediaType.IMAGE;
		selectedType = Overlay.OverlayType.Imagem;
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		groupViewModel = new GroupViewModel(MediaType.IMAGE);

		OverlayFilterParams filter =  new OverlayFilterParams();
		filter.setOverlayType(Overlay.OverlayType.Imagem);
		PositionHolder filterModel = new PositionHolder();
		filterModel.setPosition(MediaType.IMAGE.getCode());
		// Runs after super.onCreateView because it narrows the groupQuery created there.
		applyGroupFilter(filterModel);
		return rootView;
	}


}
