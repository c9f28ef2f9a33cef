/*
 * Configures the shared sticker screen for video overlays. newInstance stores the plan string in
 * the arguments under "filter". onCreateView sets the video type on overlayFilter,
 * selectedGroupType and selectedType before calling the base onCreateView. It then creates a
 * GroupViewModel for videos and narrows the groups to the video media code.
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

public class VideoOverlayFragment extends StickerFragment {

	public static VideoOverlayFragment newInstance(String plan) {
		VideoOverlayFragment videoOverlayFragment = new VideoOverlayFragment();
		Bundle args = new Bundle();
		args.putString("filter", plan);
		videoOverlayFragment.setArguments(args);
		return videoOverlayFragment;
	}

	public VideoOverlayFragment() {
		super();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Set before super.onCreateView so the base class already has the video type when it
		// builds its queries.
		overlayFilter.setOverlayType(Overlay.OverlayType.Video);
		selectedGroupType = MediaType.VIDEO;
		selectedType = Overlay.OverlayType.Video;
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		groupViewModel = new GroupViewModel(MediaType.VIDEO);

		OverlayFilterParams filter =  new OverlayFilterParams();
		filter.setOverlayType(Overlay.OverlayType.Video);
		PositionHolder filterModel = new PositionHolder();
		filterModel.setPosition(MediaType.VIDEO.getCode());
		// Runs after super.onCreateView because it narrows the groupQuery created there.
		applyGroupFilter(filterModel);
		return rootView;
	}



}
