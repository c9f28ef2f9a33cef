/*
 * Lets the user pick an audio track for a project, either from an online catalogue read through
 * Firestore (groups in a two-column grid, then each group's audios) or from the device's
 * MediaStore music rows. The flags showOnline and selectedGroup decide which of the three
 * RecyclerViews is visible, and groupQuery and audioQuery hold the current filters pushed into
 * groupAdapter and externalAdapter. A group click or a search swaps the grid for an audio list,
 * and the back paths step back out one level at a time. Choosing an audio the user may use
 * directly stores it on the Projeto, saves the project and finishes with RESULT_OK; any other
 * audio opens a PreviewAudioDialog.
 */
package br.com.eltara;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.database.AudioDao;
import app.database.DatabaseHelper;
import app.database.ProjetoDao;

import br.com.eltara.adapters.AudioExternalAdapter;
import br.com.eltara.adapters.AudioInternalAdapter;
import br.com.eltara.adapters.AudioSelectListener;
import br.com.eltara.adapters.GroupAdapter;
import br.com.eltara.adapters.LinkHolder;
import br.com.eltara.adapters.PositionHolder;
import br.com.eltara.app.AnalyticsTracker;
import br.com.eltara.app.BannerAdManager;
import br.com.eltara.app.BillingHelper;
import br.com.eltara.app.UserSession;
import br.com.eltara.models.AudioDTO;
import br.com.eltara.models.AudioViewModel;
import br.com.eltara.models.DtoCache;
import br.com.eltara.models.GroupDTO;
import br.com.eltara.models.GroupViewModel;
import br.com.eltara.models.SessionCache;
import br.com.eltara.models.UserFirestoreDTO;
import br.com.eltara.plans.MediaType;
import br.com.eltara.util.AppUtils;
import br.com.eltara.views.dialog.PreviewAudioDialog;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.talranix.eltara.core.beans.Audio;
import com.talranix.eltara.core.beans.Projeto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioActivity extends BaseActivity implements GroupAdapter.OnGroupClickListener, PreviewAudioDialog.PreviewAudioListener, AudioSelectListener, BillingHelper.BillingStateListener
{
    private Menu                   optionsMenu;
    private GroupAdapter           groupAdapter;
    private Projeto                projeto;
    /**
     * onCreate fetches the instance again after DatabaseHelper.init when this is still null at
     * construction.
     */
    private DatabaseHelper         database                    = DatabaseHelper.getInstance();
    /**
     * Current query behind externalAdapter, replaced by onGroupClick and loadAudiosForGroup.
     */
    private com.google.firebase.firestore.B audioQuery;
    private GroupViewModel         groupViewModelModel;
    private AudioViewModel         audioViewModel;

    private boolean            groupOpened  = false;
    /**
     * True while the online tab is active and false after showInternalAudios; searchFilter
     * branches on it.
     */
    private boolean            showOnline   = true;
    private com.google.firebase.firestore.B       groupQuery;
    private AudioExternalAdapter externalAdapter;
    private AudioInternalAdapter internalAdapter;
    PreviewAudioDialog           previewDialog;

    /**
     * These widget fields are filled by AudioActivity_ViewBinding, so they stay null until
     * ButterKnife.bind runs in onCreate and become null again after unbind.
     */
    RecyclerView           recyclerInternalView;
    public TextView        txtDevice;
    Button                 clearTxtBtn;
    LinearLayout           llGroupAudioLayout;
    LinearLayout           llGroupNavigatorBar;
    RecyclerView           recyclerViewGroups;
    RecyclerView           recyclerViewAudioOnLine;
    public TextView        txtInternallLib;
    public TextView        txtExternalLib;
    FrameLayout            flSearchBar;
    EditText               txtInputSearchAudio;
    TextView               txtGroupNavigation;
    public RelativeLayout  rlExternalLib;
    public RelativeLayout  rlInternallLib;
    ImageView              internalDeviceLibraryIcon;
    ImageView              imgLibraryZoe;

    /**
     * Null while the group grid is shown; onGroupClick sets it and backToGroup clears it, and
     * showOnLineAudios reads it to choose between the grid and the audio list.
     */
    GroupDTO selectedGroup;

    private BannerAdManager bannerAds;

    /**
     * Hiding must also clear the text, because showOnLineAudios shows the bar again only when this
     * text is non-empty.
     */
    private void setGroupNavigationText(String text, boolean visible)
    {
        if(visible)
        {
            llGroupNavigatorBar.setVisibility(View.VISIBLE);
            txtGroupNavigation.setText(text);
        }
        else
        {
            llGroupNavigatorBar.setVisibility(View.GONE);
            txtGroupNavigation.setText("");
        }
    }


    /**
     * MediaStore is queried again on every call, so each visit to the device tab reflects the
     * current files.
     */
    private void setupInternalAdapter()
    {
        List<AudioDTO> audios = loadDeviceAudios();
        internalAdapter = new AudioInternalAdapter(audios, this, this);
        recyclerInternalView.setAdapter(internalAdapter);
        recyclerInternalView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Goes through onBackPressed so the header back button pops the same level as the system back
     * key, then re-attaches the touch listeners.
     */
    public void backFromAudioToGroup()
    {
        onBackPressed();
        updateKeyboardPresence(llGroupAudioLayout);
    }

    /**
     * Returns to the root of the online tab: hides the navigation bar, switches the tab styling
     * back, rebuilds the group adapter and shows the grid.
     */
    public void backToGroup()
    {
        setGroupNavigationText(null, false);
        hideSearchBar();
        showOnLineAudios();
        // The query is rebuilt from "group" here so that applyAudioFilter adds its filters to a
        // fresh base.
        groupQuery = AnalyticsTracker.getFirestore().a("group");
        groupAdapter = new GroupAdapter(groupQuery, this);
        recyclerViewGroups.setAdapter(groupAdapter);
        GridLayoutManager grid = new GridLayoutManager(this, 2);
        grid.offsetChildrenHorizontal(8);
        recyclerViewGroups.setLayoutManager(grid);
        applyAudioFilter(groupViewModelModel.getAdapter());
        selectedGroup = null;
        recyclerViewAudioOnLine.setVisibility(View.GONE);
        recyclerViewGroups.setVisibility(View.VISIBLE);
        updateKeyboardPresence(llGroupAudioLayout);
    }

    private void clearSearchInput()
    {
        txtInputSearchAudio.setText("");
        clearTxtBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Empties the search box, puts a new online adapter on the current audioQuery, drops the
     * device-list filter and then returns to the group grid.
     */
    public void clearSearch()
    {
        clearSearchInput();
        externalAdapter = new AudioExternalAdapter(audioQuery, this);
        recyclerViewAudioOnLine.setAdapter(externalAdapter);
        // internalAdapter exists only after the device tab has been opened once.
        if (internalAdapter != null)
            internalAdapter.setFilteredList(null);
        backToGroup();
    }

    /**
     * Runs the search for the active tab; empty text restores the unfiltered view, and any other
     * text is lower-cased and sent to Firestore or to the device adapter.
     */
    public void searchFilter()
    {
        if (txtInputSearchAudio.getText() == null || org.apache.commons.lang3.StringUtils.isEmpty(txtInputSearchAudio.getText().toString()))
        {
            clearSearchInput();

            if (showOnline)
            {
                applyAudioFilter(groupViewModelModel.getAdapter());
                recyclerViewAudioOnLine.setVisibility(View.GONE);
                recyclerViewGroups.setVisibility(View.VISIBLE);
            }
            else
            {
                // The cast holds because showOnline becomes false only in showInternalAudios,
                // after setupInternalAdapter has installed an AudioInternalAdapter.
                AudioInternalAdapter audioInternalAdapter = (AudioInternalAdapter) recyclerInternalView.getAdapter();
                audioInternalAdapter.setFilteredList(new ArrayList<AudioDTO>());
                audioInternalAdapter.notifyDataSetChanged();
            }

            return;
        }

        // Non-empty text replaces the grid and the navigation bar with the results list.
        llGroupNavigatorBar.setVisibility(View.GONE);
        recyclerViewGroups.setVisibility(View.GONE);

        if (showOnline)
        {
            LinkHolder linkHolder = new LinkHolder();
            // The lower-cased text travels as the holder's URL, so "Rock" becomes "rock" and
            // loadAudiosForGroup takes its "tags" branch with that value, provided the holder
            // reports a URL.
            linkHolder.setUrl(txtInputSearchAudio.getText().toString().toLowerCase());
            loadAudiosForGroup(linkHolder, null);
            recyclerViewAudioOnLine.setVisibility(View.VISIBLE);
            recyclerInternalView.setVisibility(View.GONE);
        }
        else
        {
            ((AudioInternalAdapter)recyclerInternalView.getAdapter()).filter(txtInputSearchAudio.getText().toString().toLowerCase());
            recyclerInternalView.setVisibility(View.VISIBLE);
            recyclerViewAudioOnLine.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the soft keyboard only when some view has focus and is attached to a window, since the
     * token is needed to address the keyboard.
     */
    final void hideKeyboard2()
    {
        if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null)
        {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void hideSearchBar()
    {
        flSearchBar.setVisibility(View.GONE);
    }

    private void showSearchBar()
    {
        flSearchBar.setVisibility(View.VISIBLE);
    }

    /**
     * Switches to the device tab; without storage permission it only starts the permission request
     * and leaves the screen unchanged.
     */
    public void showInternalAudios()
    {
        if (! hasStoragePermissions())
        {
            hideKeyboardFromFocus();

            return;
        }
        setupInternalAdapter();
        // From here on searchFilter filters the device list instead of querying Firestore.
        showOnline = false;
        rlExternalLib.setBackgroundResource(R.drawable.button_style_white);
        txtInternallLib.setTextColor(getResources().getColor(R.color.padrao));
        rlInternallLib.setBackgroundResource(R.drawable.button_style_standard);
        txtDevice.setTextColor(getResources().getColor(R.color.pure_white));
        txtExternalLib.setTextColor(getResources().getColor(R.color.pure_white));
        DrawableCompat.setTint(internalDeviceLibraryIcon.getDrawable(), ContextCompat.getColor(this, R.color.pure_white));
        imgLibraryZoe.setImageResource(R.drawable.nome_logo);
        llGroupNavigatorBar.setVisibility(View.INVISIBLE);
        showSearchBar();
        llGroupNavigatorBar.setVisibility(View.GONE);
        recyclerViewGroups.setVisibility(View.GONE);
        recyclerViewAudioOnLine.setVisibility(View.GONE);
        recyclerInternalView.setVisibility(View.VISIBLE);
        recyclerInternalView.getAdapter().notifyDataSetChanged();
        updateKeyboardPresence(llGroupAudioLayout);
    }

    /**
     * Switches to the online tab styling and restores whichever online level was open, stopping
     * any preview that is playing.
     */
    public void showOnLineAudios()
    {
        showOnline = true;
        rlExternalLib.setBackgroundResource(R.drawable.button_style_standard);
        txtInternallLib.setTextColor(getResources().getColor(R.color.pure_white));
        rlInternallLib.setBackgroundResource(R.drawable.button_style_white);
        txtDevice.setTextColor(getResources().getColor(R.color.padrao));
        txtExternalLib.setTextColor(getResources().getColor(R.color.padrao));
        DrawableCompat.setTint(internalDeviceLibraryIcon.getDrawable(), ContextCompat.getColor(this, R.color.padrao));
        imgLibraryZoe.setImageResource(R.drawable.logo_zoe_white_horizontal);
        recyclerInternalView.setVisibility(View.GONE);

        // A selected group means the user was inside a group, so its audio list comes back rather
        // than the grid.
        if (selectedGroup == null) {
            recyclerViewAudioOnLine.setVisibility(View.GONE);
            recyclerViewGroups.setVisibility(View.VISIBLE);
        } else {
            recyclerViewAudioOnLine.setVisibility(View.VISIBLE);
            recyclerViewGroups.setVisibility(View.GONE);
        }

        // Re-applies the bar's current text, which keeps the bar visible only when a group name is
        // showing.
        setGroupNavigationText(txtGroupNavigation.getText().toString(), !txtGroupNavigation.getText().toString().isEmpty());
        showSearchBar();
        releaseAdapters();
        updateKeyboardPresence(llGroupAudioLayout);
    }

    private TextWatcher createSearchWatcher()
    {
        return new SearchTextWatcher2(this);
    }

    /**
     * Builds the device list from MediaStore rows flagged as music, sorted by title, and returns
     * an empty list when the query yields nothing.
     */
    private List<AudioDTO> loadDeviceAudios()
    {
        ContentResolver musicResolver = getContentResolver();
        List<AudioDTO> internalAudios = new CopyOnWriteArrayList<>();
        Cursor musicCursor = musicResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.IS_MUSIC + "!= 0", null, MediaStore.Audio.Media.TITLE + " ASC");

        // A null cursor, zero rows or a failed move to the first row all return the empty list,
        // closing the cursor when there is one.
        if (musicCursor == null || musicCursor.getCount() <= 0 || !musicCursor.moveToFirst())
        {
            if (musicCursor != null)
                musicCursor.close();
            return internalAudios;
        }

        do
        {
            String columnMimeType = MediaStore.Audio.Media.MIME_TYPE;
            String mType = musicCursor.getString(musicCursor.getColumnIndex(columnMimeType));

            // In a do-while, continue jumps to the moveToNext test, so rows with no MIME type are
            // skipped without stalling the loop.
            if (mType == null || mType.isEmpty())
                continue;

            String durationType = MediaStore.Audio.Media.DURATION;
            String linkType = MediaStore.Audio.Media.DATA;
            String nameType = MediaStore.Audio.Media.ARTIST;

            String url = musicCursor.getString(musicCursor.getColumnIndex(linkType));
            String durationString = musicCursor.getString(musicCursor.getColumnIndex(durationType));
            String authorString = musicCursor.getString(musicCursor.getColumnIndex(nameType));

            if (url != null)
            {
                File file = new File(url);

                try
                {
                    // The stored duration can be null, empty or the literal text "null"; in each
                    // case AppUtils.getVideoDuration supplies a value instead.
                    if (durationString == null || durationString.isEmpty() || durationString.toLowerCase().trim().equals("null"))
                    {
                        durationString = String.valueOf(AppUtils.getVideoDuration(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI));
                    }

                    // Rows whose duration is still unusable after the fallback are dropped.
                    if (durationString == null || durationString.isEmpty() || durationString.toLowerCase().trim().equals("null"))
                        continue;

                    AudioDTO audioDTO = new AudioDTO();
                    // The file path serves as both the main and the preview link, and the display
                    // name is the last path element, so "/music/a.mp3" gives the name "a.mp3".
                    audioDTO.setLinkMain(file.getPath());
                    audioDTO.setLinkPreview(file.getPath());
                    audioDTO.setName(file.getName());
                    audioDTO.setDuration(Integer.valueOf(durationString));
                    audioDTO.setAuthor(authorString);
                    audioDTO.setLocal(true);
                    internalAudios.add(audioDTO);
                }
                catch (Exception e)
                {
                    continue;
                }

            }
        }
        while (musicCursor.moveToNext());

        musicCursor.close();
        return internalAudios;
    }


    /**
     * Only starts a storage-permission request, with a callback object built around this activity.
     */
    public void hideKeyboardFromFocus()
    {
        this.requestStoragePermissions(new AudioInternalAudiosCallback(this));
    }

    /**
     * Unwinds one level per press: an open group returns to the grid, then an active search is
     * cleared, and only then is playback stopped and the activity closed.
     */
    @Override
    public void onBackPressed()
    {
        if(llGroupNavigatorBar.getVisibility() == View.VISIBLE) {
            backToGroup();
        }
        else if(clearTxtBtn.getVisibility() == View.VISIBLE) {
            clearSearch();
        }
        else {
            releaseAdapters();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_audio);
        // Must run before any widget field is used below.
        ButterKnife.bind(this);

        if (database == null)
        {
            DatabaseHelper.init(this);
            database = DatabaseHelper.getInstance();
        }


        GridLayoutManager groupGridManager = new GridLayoutManager(this, 2);
        groupGridManager.offsetChildrenHorizontal(8);
        recyclerViewGroups.setLayoutManager(groupGridManager);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerViewAudioOnLine.setLayoutManager(layoutManager);
        recyclerViewAudioOnLine.setHasFixedSize(true);
        externalAdapter = new AudioExternalAdapter(audioQuery, this);
        audioViewModel = new AudioViewModel();
        recyclerViewAudioOnLine.setAdapter(externalAdapter);
        // Both collections are read from the same Firestore handle that AnalyticsTracker provides.
        com.google.firebase.firestore.o firestore = AnalyticsTracker.getFirestore();
        audioQuery = firestore.a("audio");
        groupQuery = firestore.a("group");
        groupAdapter = new GroupAdapter(groupQuery, this);
        recyclerViewGroups.setAdapter(groupAdapter);
        groupViewModelModel = new GroupViewModel(MediaType.AUDIO);

        // The banner loads only for non-premium users with ads enabled; otherwise the ad view is
        // removed from the layout so it takes no space.
        if (!UserSession.isPremium() && UserSession.showsAds())
        {
            bannerAds = new BannerAdManager(this);
            bannerAds.loadBanner(this, R.id.adBannerViewAudio);
        }
        else
        {
            LinearLayout view = findViewById(R.id.groupAudioLayout);
            AdView v = findViewById(R.id.adBannerViewAudio);

            if( null != v ){
                view.removeView(v);
            }
        }

        // Needs groupAdapter and groupViewModelModel, which is why it comes after both are
        // created.
        applyAudioFilter(groupViewModelModel.getAdapter());
        if(groupAdapter != null)
            groupAdapter.startListening();

        // A saved state takes precedence over the launching intent, and -1 is used when neither
        // holds the "PROJETO" key.
        long id = (savedInstanceState != null) ? savedInstanceState.getLong("PROJETO", -1) : getIntent().getLongExtra("PROJETO", -1);
        projeto = ProjetoDao.findById(database, id);

        // Cap the larger side of the project at 800
        int maxSize = projeto.getWidth() > projeto.getHeight() ? Math.min(800, projeto.getWidth()) : Math.min(800, projeto.getHeight());

        // For example, 1920x1080 gives maxSize 800, and 600x400 gives 600.
        projeto.decodeScaled(maxSize);

        BillingHelper.fetchConfig(this);

        // The loading indicator stays up until onConfigReady reaches checkInternetAccess.
        showLoading();

        txtInputSearchAudio.addTextChangedListener(createSearchWatcher());

        txtInputSearchAudio.setOnEditorActionListener(new AudioSearchActionListener(this));

        updateKeyboardPresence(llGroupAudioLayout);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.menu_audio, optionsMenu);
        return true;
    }

    @Override
    protected void onDestroy()
    {
        // Mirrors the condition under which onCreate built bannerAds, and bannerAds is still
        // null-checked.
        if (!UserSession.isPremium() && UserSession.showsAds())
        {
            if (bannerAds != null)
                bannerAds.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (!UserSession.isPremium() && UserSession.showsAds())
        {
            if (bannerAds != null)
            {
                bannerAds.onResume();
            }
        }
    }

    @Override
    public void onConfigReady(BillingHelper.ConnectivityEvent event)
    {
        // The online library tab is revealed and selected only when the remote config's flag
        // allows it; the connection check runs in either case.
        if (event.isExibirBibliotecaAudio())
        {
            rlExternalLib.setVisibility(View.VISIBLE);
            showOnLineAudios();
        }
        checkInternetAccess();
    }


    /**
     * Once the remote settings are in, warns when there is no connection and closes the loading
     * indicator that onCreate showed.
     */
    private void checkInternetAccess()
    {
        checkInternetConnection(this);
        hideProgress();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        // Stores the project's creation value under the same "PROJETO" key that onCreate reads
        // back on recreation.
        savedInstanceState.putLong("PROJETO", projeto.getCreatedAt());
        super.onSaveInstanceState(savedInstanceState);
    }


    /**
     * Narrows the current groupQuery, which onCreate and backToGroup build from "group", and hands
     * the holder to the group view model; groupAdapter must already exist.
     */
    public void applyAudioFilter(PositionHolder holder)
    {
        SessionCache.getInstance();
        // The adapter receives the query filtered by both type and the "active" flag.
        groupQuery = groupQuery
                .b("type", MediaType.AUDIO.getCode());

        groupQuery = groupQuery
                .b("active", true);

        groupAdapter.updateQuery(groupQuery);

        groupViewModelModel.setAdapter(holder);
    }

    /**
     * Picks the audio query in order: search text given as the holder's URL, then the given group,
     * and when neither applies it goes back to the group grid.
     */
    public void loadAudiosForGroup(LinkHolder linkHolder, GroupDTO groupDTO)
    {
        DtoCache.getInstance();
        com.google.firebase.firestore.o firestore = AnalyticsTracker.getFirestore();

        if (linkHolder.hasUrl())
        {
            audioQuery = firestore.a("audio").a("tags", linkHolder.getUrl());
        }
        else
        {
            if (groupDTO != null)
            {
                audioQuery = firestore.a("audio").a("groups", groupDTO.getCode());
            }
            else
            {
                // With neither a URL nor a group there is nothing to list, so the grid is restored
                // and the adapters are left untouched.
                applyAudioFilter(groupViewModelModel.getAdapter());
                recyclerViewAudioOnLine.setVisibility(View.GONE);
                recyclerViewGroups.setVisibility(View.VISIBLE);
                return; // avoid calling audioViewModel.setAdapter(linkHolder);
            }
        }
        // Both query branches get the same "active" condition before the adapter is updated.
        audioQuery = audioQuery.b("active", true);
        externalAdapter.updateQuery(audioQuery);
        audioViewModel.setAdapter(linkHolder);
    }

    /**
     * Uses a local audio directly when it is current and within the user's plan, for example plan
     * 1 against a user plan of 2; otherwise, such as plan 2 against user plan 1, it shows the
     * preview dialog.
     */
    @Override
    public void onAudioSelected(AudioDTO audio)
    {
        // Stops the online preview first so nothing keeps playing while the project is updated or
        // the dialog opens.
        externalAdapter.stopPlayback();

        UserFirestoreDTO userDTO = UserSession.getInstance(this).getUserDto();

        if (audio.isLocal() && !audio.isOutDated() && audio.getPlan() <= userDTO.getPlan())
        {
            // A known code is looked up in the local database; without a code, or without a match,
            // an internal Audio is created from the main link.
            Audio localAudio = audio.getCode() == null ? null : AudioDao.getInstance().findByCodigo(audio.getCode());
            localAudio = (localAudio != null) ? localAudio : Audio.createInternal(Uri.parse(audio.getLinkMain()));
            onAudioAdded(localAudio);
        }
        else
        {
            // The dialog gets the project's bitmap as its thumbnail, so projeto must have been
            // loaded in onCreate.
            previewDialog = new PreviewAudioDialog(this, this, audio);
            previewDialog.onThumbnailLoaded(projeto.getBitmap());
        }
    }

    /**
     * Opens a group: hides the grid and the device list, shows the group name in the navigation
     * bar and lists that group's audios online.
     */
    @Override
    public void onGroupClick(com.google.firebase.firestore.i_2 document)
    {
        recyclerViewGroups.setVisibility(View.GONE);
        recyclerInternalView.setVisibility(View.GONE);
        externalAdapter = new AudioExternalAdapter(audioQuery, this);
        recyclerViewAudioOnLine.setAdapter(externalAdapter);

        groupOpened = true;
        // The selected group is kept so showOnLineAudios can return to this list after a tab
        // switch.
        selectedGroup = document.a(GroupDTO.class);
        setGroupNavigationText(selectedGroup.getName(), true);
        audioQuery = AnalyticsTracker.getFirestore().a("audio").a("groups", selectedGroup.getCode());
        audioViewModel = new AudioViewModel();
        // The holder from the new view model goes in with the group, so the group branch runs
        // unless that holder already carries a URL.
        loadAudiosForGroup(audioViewModel.getAdapter(), selectedGroup);
        if (groupAdapter != null)
            groupAdapter.startListening();
        recyclerViewAudioOnLine.setVisibility(View.VISIBLE);
        recyclerViewAudioOnLine.getAdapter().notifyDataSetChanged();
        updateKeyboardPresence(llGroupAudioLayout);
    }

    /**
     * Attaches the chosen audio to the project, persists it and closes the screen.
     */
    @Override
    public void onAudioAdded(Audio audio)
    {
        showLoading();
        projeto.setAudio(audio);
        // The offset spans the whole clip, from 0 to its duration (read from the file when unknown).
        audio.loadDuration(this);
        projeto.setOffset(0, audio.getDuration());
        // Saved before finish, so the project row already holds the audio and its offset when
        // RESULT_OK is returned.
        ProjetoDao.updateProjeto(database, projeto);
        setResult(RESULT_OK);
        finish();
    }


    /**
     * Relies on previewDialog having been created by onAudioSelected, and refreshes the online
     * list after the dialog is dismissed.
     */
    public void onCancelled()
    {
        previewDialog.dismiss();
        recyclerViewAudioOnLine.getAdapter().notifyDataSetChanged();
    }

    /**
     * Each adapter is checked because the device adapter appears only after the device tab is
     * used, and the online one may have been replaced.
     */
    private void releaseAdapters()
    {
        if (externalAdapter != null)
            externalAdapter.stopPlayback();
        if (internalAdapter != null)
            internalAdapter.stopPlayback();
    }

    /**
     * Walks the view tree depth-first and gives every view except EditText fields an
     * AudioTouchListener, so the search box keeps its own touch handling; containers recurse into
     * each child.
     */
    @Override
    public void updateKeyboardPresence(View view)
    {
        if (!(view instanceof EditText))
        {
            view.setOnTouchListener(new AudioTouchListener(this));
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                View innerView = ((ViewGroup) view).getChildAt(i);
                updateKeyboardPresence(innerView);
            }
        }
    }

}
