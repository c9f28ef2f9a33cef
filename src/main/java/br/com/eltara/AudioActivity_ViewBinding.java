/*
 * Binds AudioActivity's widget fields to their layout ids and attaches click listeners to six
 * views, each listener built from this binding and the activity. The views with listeners are kept
 * in fields so unbind can detach the listeners after clearing the activity's widget fields. unbind
 * works once only: the activity reference is cleared on the first call, and a second call throws.
 */
package br.com.eltara;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AudioActivity_ViewBinding implements Unbinder
{
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as released.
   */
  private AudioActivity target;

  /**
   * The next six fields keep the clickable views only so that unbind can remove their listeners.
   */
  private View viewGroupNavigatorBar;

  private View viewClearSearch;

  private View viewEltaraLib;

  private View viewDeviceLib;

  private View viewSearchIcon;

  private View viewBackButton;

  /**
   * Must run on the UI thread; each required lookup fails with its description string when the id
   * is missing from the layout.
   */
  @UiThread
  public AudioActivity_ViewBinding(final AudioActivity target, View source) {
    this.target = target;

    View view;
    target.llGroupAudioLayout = Utils.findRequiredViewAsType(source, R.id.groupAudioLayout, "field 'llGroupAudioLayout'", LinearLayout.class);
    // Views that also get a listener are fetched untyped first, so the same View can be kept for
    // unbind and then cast for the activity's field.
    view = Utils.findRequiredView(source, R.id.group_nagivator_bar, "field 'llGroupNavigatorBar' and method 'backToGroup'");
    target.llGroupNavigatorBar = Utils.castView(view, R.id.group_nagivator_bar, "field 'llGroupNavigatorBar'", LinearLayout.class);
    viewGroupNavigatorBar = view;
    view.setOnClickListener(new AudioBackToGroupClickListener(this, target));
    target.txtGroupNavigation = Utils.findRequiredViewAsType(source, R.id.group_nagivator_text, "field 'txtGroupNavigation'", TextView.class);
    target.flSearchBar = Utils.findRequiredViewAsType(source, R.id.search_bar_audio_container, "field 'flSearchBar'", FrameLayout.class);
    target.txtInputSearchAudio = Utils.findRequiredViewAsType(source, R.id.search_bar_audio, "field 'txtInputSearchAudio'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_audio_search_ic, "field 'clearTxtBtn' and method 'clearSearch'");
    target.clearTxtBtn = Utils.castView(view, R.id.clear_audio_search_ic, "field 'clearTxtBtn'", Button.class);
    viewClearSearch = view;
    view.setOnClickListener(new ClearSearchClickListener(this, target));
    target.recyclerViewGroups = Utils.findRequiredViewAsType(source, R.id.audios_recyclerview_groups, "field 'recyclerViewGroups'", RecyclerView.class);
    target.recyclerViewAudioOnLine = Utils.findRequiredViewAsType(source, R.id.audios_recyclerview_aonline, "field 'recyclerViewAudioOnLine'", RecyclerView.class);
    target.recyclerInternalView = Utils.findRequiredViewAsType(source, R.id.audio_internal_recyclerview, "field 'recyclerInternalView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.eltara_lib_button, "field 'rlExternalLib' and method 'showOnLineAudios'");
    target.rlExternalLib = Utils.castView(view, R.id.eltara_lib_button, "field 'rlExternalLib'", RelativeLayout.class);
    viewEltaraLib = view;
    view.setOnClickListener(new AudioOnlineAudiosClickListener(this, target));
    target.txtInternallLib = Utils.findRequiredViewAsType(source, R.id.zoe_lib_label, "field 'txtInternallLib'", TextView.class);
    target.internalDeviceLibraryIcon = Utils.findRequiredViewAsType(source, R.id.device_icon, "field 'internalDeviceLibraryIcon'", ImageView.class);
    target.imgLibraryZoe = Utils.findRequiredViewAsType(source, R.id.zoe_audio, "field 'imgLibraryZoe'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.device_lib_button, "field 'rlInternallLib' and method 'showInternalAudios'");
    target.rlInternallLib = Utils.castView(view, R.id.device_lib_button, "field 'rlInternallLib'", RelativeLayout.class);
    viewDeviceLib = view;
    view.setOnClickListener(new InternalAudiosClickListener(this, target));
    target.txtDevice = Utils.findRequiredViewAsType(source, R.id.txtDevice, "field 'txtDevice'", TextView.class);
    target.txtExternalLib = Utils.findRequiredViewAsType(source, R.id.device_lib_label, "field 'txtExternalLib'", TextView.class);
    // The search icon and the back button only receive listeners and have no matching field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.audio_search_ic, "method 'searchFilter'");
    viewSearchIcon = view;
    view.setOnClickListener(new SearchFilterClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.back_btn_from_audio, "method 'backFromAudioToGroup'");
    viewBackButton = view;
    view.setOnClickListener(new BackFromAudioClickListener(this, target));
  }

  @Override
  public void unbind() {
    AudioActivity target = this.target;
    // A second unbind is refused, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's widget fields are null, so activity code that reads them would
    // fail.
    target.llGroupAudioLayout = null;
    target.llGroupNavigatorBar = null;
    target.txtGroupNavigation = null;
    target.flSearchBar = null;
    target.txtInputSearchAudio = null;
    target.clearTxtBtn = null;
    target.recyclerViewGroups = null;
    target.recyclerViewAudioOnLine = null;
    target.recyclerInternalView = null;
    target.rlExternalLib = null;
    target.txtInternallLib = null;
    target.internalDeviceLibraryIcon = null;
    target.imgLibraryZoe = null;
    target.rlInternallLib = null;
    target.txtDevice = null;
    target.txtExternalLib = null;

    // Removing the listeners means these views no longer hold listener objects that reference the
    // binding and the activity.
    viewGroupNavigatorBar.setOnClickListener(null);
    viewGroupNavigatorBar = null;
    viewClearSearch.setOnClickListener(null);
    viewClearSearch = null;
    viewEltaraLib.setOnClickListener(null);
    viewEltaraLib = null;
    viewDeviceLib.setOnClickListener(null);
    viewDeviceLib = null;
    viewSearchIcon.setOnClickListener(null);
    viewSearchIcon = null;
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
  }
}
