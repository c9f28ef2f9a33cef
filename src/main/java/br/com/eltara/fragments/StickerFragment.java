/*
 * Base screen for picking an overlay: it first lists overlay groups, then the overlays of the
 * chosen group, in two RecyclerViews that take turns being visible. Subclasses set selectedType,
 * selectedGroupType and the filter's overlay type before calling onCreateView here, then narrow
 * the groups. A group click sets the filter tag and runs loadOverlays, and an overlay click opens
 * a preview dialog. A saved overlay is returned to the hosting activity, which then finishes. A
 * loading dialog shown at view creation is hidden by ChildAttachListener or dismissed on resume
 * and on group click.
 */
package br.com.eltara.fragments;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.eltara.OverlayTabActivity;
import br.com.eltara.R;
import br.com.eltara.adapters.GroupAdapter;
import br.com.eltara.adapters.OverlayAdapter;
import br.com.eltara.adapters.OverlayFilterParams;
import br.com.eltara.adapters.PositionHolder;
import br.com.eltara.app.AnalyticsTracker;
import br.com.eltara.app.UserSession;
import br.com.eltara.models.GroupDTO;
import br.com.eltara.models.GroupViewModel;
import br.com.eltara.models.OverlayDTO;
import br.com.eltara.models.OverlayViewModel;
import br.com.eltara.models.SessionCache;
import br.com.eltara.models.SettingsCache;
import br.com.eltara.plans.MediaType;
import br.com.eltara.util.AppUtils;
import br.com.eltara.util.PrefsUtils;
import br.com.eltara.views.dialog.PreviewOverlayDialog;
import br.com.eltara.widgets.LoadingDialog;

import app.database.DatabaseHelper;
import app.database.ProjetoDao;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.talranix.eltara.core.beans.Overlay;
import com.talranix.eltara.core.beans.Projeto;

public abstract class StickerFragment extends Fragment
		implements GroupAdapter.OnGroupClickListener,
		OverlayAdapter.OverlayClickListener, PreviewOverlayDialog.OverlayCallback {

	/**
	 * Both lists occupy the same area; the methods below set one VISIBLE and the other GONE when
	 * switching.
	 */
	RecyclerView groupsList, stickersList;
	DatabaseHelper database = DatabaseHelper.getInstance();
	FirebaseFirestore firestore;
	/**
	 * groupQuery is rebuilt by showGroups and narrowed by applyGroupFilter; overlayQuery is only
	 * the starting query handed to both adapters.
	 */
	Query overlayQuery, groupQuery;
	UserSession settings;
	/**
	 * Shared filter: subclasses set its overlay type and onGroupClick sets its tag to the chosen
	 * group's code.
	 */
	OverlayFilterParams overlayFilter = OverlayFilterParams.createPlanFilter();
	GroupAdapter groupAdapter;
	TitleListener titleListener;
	OverlayAdapter overlayAdapter;
	/**
	 * Null while groups are listed; set by onGroupClick and read by loadOverlays and updateTitle.
	 */
	GroupDTO selectedGroup;
	OverlayViewModel overlayViewModel;
	GroupViewModel groupViewModel;
	Projeto project;
	/**
	 * Bitmap of the last opened project, passed to each preview dialog.
	 */
	Bitmap placeholder;
	LoadingDialog loadingDialog;
	/**
	 * Set by the subclass before super.onCreateView; showGroups reads selectedGroupType and
	 * loadOverlays reads selectedType.
	 */
	MediaType selectedGroupType;
	Overlay.OverlayType selectedType;


	/**
	 * Each call replaces groupQuery with the result of b on the current groupQuery, so conditions
	 * build up across calls; showGroups resets groupQuery first. The type condition is added only
	 * when pos has a position, and the active condition always.
	 */
	public void applyGroupFilter(final PositionHolder pos) {
		SessionCache.getInstance();
		if (pos.hasPosition()) {
			groupQuery = groupQuery.b("type", pos.getPosition());
		}
		groupQuery = groupQuery.b("active", true);

		this.groupAdapter.setQuery(groupQuery);
	}

	/**
	 * Starts from firestore.a("overlay") each time, so earlier calls leave nothing behind. Tag,
	 * name and selected group code are checked in that order, and only the first present one is
	 * passed to a. A non-empty plan adds an ascending orderBy on the field it names. The active
	 * and overlayType conditions are always added, so selectedType must already be set; the
	 * adapter then gets the query and the overlay list replaces the group list.
	 */
	public void loadOverlays(OverlayFilterParams filter) {
		SettingsCache.getInstance();
		Query query = firestore
				.a("overlay");
		if (filter != null) {
			if (filter.hasTag()) {
				query = query
						.a("groups", filter.getTag());
			} else if (filter.hasName()) {
				query = query.a("tags", filter.getName());
			} else if (this.selectedGroup != null && !"".equals(this.selectedGroup.getCode())) {
				query = query
						.a("groups", this.selectedGroup.getCode());
			}
			if (filter.getPlan() != null && !filter.getPlan().isEmpty()) {
				query = query
					.orderBy(filter.getPlan(), Query.Direction.ASCENDING);
			}
		}
		query = query.b("active", true);
		query = query.b("overlayType",
						this.selectedType.getId());
		this.overlayAdapter.setQuery(query);
		this.overlayViewModel.setAdapter(filter);
		this.overlayAdapter.notifyDataSetChanged();
		groupsList.setVisibility(View.GONE);
		stickersList.setVisibility(View.VISIBLE);
	}

	public void setTitleListener(TitleListener titleListener) {
		this.titleListener = titleListener;
	}

	/**
	 * Setting the tag makes loadOverlays take its first branch with this group's code, and
	 * selectedGroup is set before updateTitle so the title can show its name.
	 */
	@Override
	public void onGroupClick(com.google.firebase.firestore.i_2 group) {
		loadingDialog.dismiss();
		this.selectedGroup = group.a(GroupDTO.class);
		overlayFilter.setTag(selectedGroup.getCode());
		loadOverlays(overlayFilter);
		stickersList.setVisibility(View.VISIBLE);
		groupsList.setVisibility(View.GONE);
		updateTitle();
	}

	@Override
	public void onOverlayClick(com.google.firebase.firestore.i_2 overlay) {
		OverlayDTO obj = overlay.a(OverlayDTO.class);
		// The dialog is kept in a static field of OverlayTabActivity and gets this fragment as its
		// callback and the project bitmap as placeholder.
		OverlayTabActivity.previewDialog = new PreviewOverlayDialog(getActivity(), this, obj, placeholder);
		OverlayTabActivity.previewDialog.openPreview();
	}

	@Override
	public void onOverlaySaved(Overlay overlay) {
		returnOverlay(overlay);
	}

	/**
	 * Starts groupQuery again from the group collection, so applyGroupFilter builds on the base
	 * query rather than on conditions from earlier calls.
	 */
	public void showGroups() {
		loadingDialog.dismiss();
		this.selectedGroup = null;
		PositionHolder filterModel = PositionHolder.fromSource(selectedGroupType);
		this.groupQuery = AnalyticsTracker
				.getFirestore()
						.a("group");
		applyGroupFilter(filterModel);
		stickersList.setVisibility(View.GONE);
		groupsList.setVisibility(View.VISIBLE);
	}

	/**
	 * Passes the overlay to the activity's caller as extra "OVERLAY" with RESULT_OK and closes the
	 * activity; needs the fragment to be attached because getActivity is used.
	 */
	public void returnOverlay(Overlay overlay) {
		Intent intent = new Intent();
		intent.putExtra("OVERLAY", overlay);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	/**
	 * Switches to the group list without rebuilding its query or clearing selectedGroup, unlike
	 * showGroups.
	 */
	public void showOverlays() {
		stickersList.setVisibility(View.GONE);
		groupsList.setVisibility(View.VISIBLE);
	}

	/**
	 * With a listener and the overlay list visible, reports the group name if it is known and
	 * otherwise keeps the old title; with the overlay list GONE it reports null.
	 */
	public void updateTitle() {
		if (this.titleListener != null && stickersList.getVisibility() == View.VISIBLE) {
			if (this.selectedGroup != null && this.selectedGroup.getName() != null) {
				this.titleListener.onTitleChanged(this.selectedGroup.getName());
			}
		} else {
			if (stickersList.getVisibility() == View.GONE) {
				titleListener.onTitleChanged(null);
			}
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The dialog is shown before either list exists; ChildAttachListener hides it once the
		// first row appears.
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.show();
		super.onCreate(savedInstanceState);
		final View rootView = inflater.inflate(R.layout.fragment_stickers, null);
		stickersList = rootView.findViewById(R.id.rvStickers);
		stickersList.setVisibility(View.GONE);
		groupsList = rootView.findViewById(R.id.rvGroups);
		overlayViewModel =
				ViewModelProviders.of(this).get(OverlayViewModel.class);
		FirebaseFirestore.setLoggingEnabled(true);
		firestore = AnalyticsTracker.getFirestore();
		settings = UserSession.getInstance(getContext());
		overlayQuery = firestore
				.a("overlay");
		groupQuery = firestore
				.a("group");
		// The placeholder comes from the project whose id was stored last in preferences;
		// decodeScaled(800) is called before its bitmap is read.
		final long lastId = PrefsUtils.getLastProjectId(getContext());
		project = ProjetoDao.findById(
				database,
				lastId);
		project.decodeScaled(800);
		placeholder = project.getBitmap();
		// Both adapters start on overlayQuery; their real queries arrive later through setQuery in
		// applyGroupFilter and loadOverlays.
		groupAdapter = new GroupAdapter(overlayQuery, this);
		overlayAdapter = new OverlayAdapter(overlayQuery, this);
		LayoutFactory layoutFactory = new LayoutFactory();
		layoutFactory.computeLayouts();
		RecyclerView.LayoutManager moverlayLayoutManager = layoutFactory.getOverlayLayoutManager();
		RecyclerView.LayoutManager groupsLayoutManager = layoutFactory.getGroupLayoutManager();
		stickersList.setLayoutManager(moverlayLayoutManager);
		groupsList.setLayoutManager(groupsLayoutManager);
		stickersList.setAdapter(overlayAdapter);
		groupsList.setAdapter(groupAdapter);
		// One listener serves both lists, so whichever list attaches a row first hides the dialog.
		ChildAttachListener listener = new ChildAttachListener(this);
		groupsList.addOnChildAttachStateChangeListener(listener);
		stickersList.addOnChildAttachStateChangeListener(listener);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadingDialog.dismiss();
		// Refreshes both lists on return, after dismissing any dialog still showing.
		stickersList.getAdapter().notifyDataSetChanged();
		groupsList.getAdapter().notifyDataSetChanged();
	}

	@Override
	public void onStart() {
		super.onStart();
		// overlayAdapter is created in onCreateView, and the null check covers a start before that
		// has run.
		if (overlayAdapter != null) {
			overlayAdapter.startListening();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (overlayAdapter != null) {
			overlayAdapter.stopListening();
		}
	}

	/**
	 * Derives grid column counts from the screen width in dp minus the pager margins, divided by
	 * each item's width plus its margins.
	 */
	private class LayoutFactory {
		private RecyclerView.LayoutManager overlayLayoutManager, groupLayoutManager;
		public RecyclerView.LayoutManager getGroupLayoutManager() {
			return groupLayoutManager;
		}
		public RecyclerView.LayoutManager getOverlayLayoutManager() {
			return overlayLayoutManager;
		}
		public LayoutFactory() {
		}
		public LayoutFactory computeLayouts() {
			float baseWidth = getResources().getConfiguration().screenWidthDp;
			float marginStart =
					AppUtils.pxToDp(getResources().getDimension(R.dimen.view_pager_marginStart));
			float marginEnd =
					AppUtils.pxToDp(getResources().getDimension(R.dimen.view_pager_marginEnd));
			float minWidth =
					AppUtils.pxToDp(getResources().getDimension(R.dimen.rl_group_items_width));
			float groupStart =
					AppUtils.pxToDp(getResources().getDimension(R.dimen.rl_group_items_marginStart));
			float groupEnd =
					AppUtils.pxToDp(getResources().getDimension(R.dimen.rl_group_items_marginEnd));
			// For example, 360dp width, 16+16dp margins and 100dp items with 4+4dp margins give
			// 328/108 = 3.04, so 3 group columns; any count under 2 is raised to 2.
			float groupUnits = ((baseWidth - (marginStart + marginEnd)) / (minWidth + groupStart + groupEnd));
			if ((int)groupUnits < 2) {
				groupUnits = 2;
			}
			float overlayUnits = (baseWidth - (marginStart + marginEnd)) / (
					AppUtils.pxToDp(getResources().getDimension(R.dimen.overlay_items_width)) +
							AppUtils.pxToDp(getResources().getDimension(R.dimen.overlay_items_marginStart)) +
							AppUtils.pxToDp(getResources().getDimension(R.dimen.overlay_items_marginEnd)));
			// add one column when the fraction is close to a whole column
			float rest = (int)overlayUnits + 1 - overlayUnits;
			// For example, 3.85 columns leaves rest 0.15 and becomes 4.85, giving 4 columns; 3.7
			// leaves 0.3 and stays at 3.
			if (rest < 0.2){
				overlayUnits = overlayUnits + 1;
			}
			// Casting to int drops the fractional column.
			overlayLayoutManager = new GridLayoutManager(getContext(), (int)overlayUnits);
			groupLayoutManager = new GridLayoutManager(getContext(), (int) groupUnits);
			return this;
		}
	}
}
