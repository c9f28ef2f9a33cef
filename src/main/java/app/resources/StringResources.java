/*
 * Holds named int constants, one per field. The values rise in the same order as the
 * alphabetically sorted names, so no two fields share a value. Every field except two gets its
 * value in its declaration and is a compile-time constant. preference_file_key and
 * videos_temp_folder are blank finals assigned in the static block, which changes how Java
 * compiles and initializes code that reads them.
 */
package app.resources;

/**
 * Final, so it cannot be subclassed. It declares only static int fields and no methods.
 */
public final class StringResources {

    /**
     * These 39 fields take the consecutive values 2131820544 through 2131820582, one apart in
     * declaration order.
     */
    public final static int abc_action_bar_home_description = 2131820544;
    public final static int abc_action_bar_up_description = 2131820545;
    public final static int abc_action_menu_overflow_description = 2131820546;
    public final static int abc_action_mode_done = 2131820547;
    public final static int abc_activity_chooser_view_see_all = 2131820548;
    public final static int abc_activitychooserview_choose_application = 2131820549;
    public final static int abc_capital_off = 2131820550;
    public final static int abc_capital_on = 2131820551;
    public final static int abc_font_family_body_1_material = 2131820552;
    public final static int abc_font_family_body_2_material = 2131820553;
    public final static int abc_font_family_button_material = 2131820554;
    public final static int abc_font_family_caption_material = 2131820555;
    public final static int abc_font_family_display_1_material = 2131820556;
    public final static int abc_font_family_display_2_material = 2131820557;
    public final static int abc_font_family_display_3_material = 2131820558;
    public final static int abc_font_family_display_4_material = 2131820559;
    public final static int abc_font_family_headline_material = 2131820560;
    public final static int abc_font_family_menu_material = 2131820561;
    public final static int abc_font_family_subhead_material = 2131820562;
    public final static int abc_font_family_title_material = 2131820563;
    public final static int abc_menu_alt_shortcut_label = 2131820564;
    public final static int abc_menu_ctrl_shortcut_label = 2131820565;
    public final static int abc_menu_delete_shortcut_label = 2131820566;
    public final static int abc_menu_enter_shortcut_label = 2131820567;
    public final static int abc_menu_function_shortcut_label = 2131820568;
    public final static int abc_menu_meta_shortcut_label = 2131820569;
    public final static int abc_menu_shift_shortcut_label = 2131820570;
    public final static int abc_menu_space_shortcut_label = 2131820571;
    public final static int abc_menu_sym_shortcut_label = 2131820572;
    public final static int abc_prepend_shortcut_label = 2131820573;
    public final static int abc_search_hint = 2131820574;
    public final static int abc_searchview_description_clear = 2131820575;
    public final static int abc_searchview_description_query = 2131820576;
    public final static int abc_searchview_description_search = 2131820577;
    public final static int abc_searchview_description_submit = 2131820578;
    public final static int abc_searchview_description_voice = 2131820579;
    public final static int abc_shareactionprovider_share_with = 2131820580;
    public final static int abc_shareactionprovider_share_with_application = 2131820581;
    public final static int abc_toolbar_collapse_description = 2131820582;
    /**
     * Gaps between groups, such as the step from 2131820582 to 2131820596 here, keep the values
     * increasing without making them consecutive.
     */
    public final static int app_name = 2131820596;
    public final static int appbar_scrolling_view_behavior = 2131820597;
    public final static int bottom_sheet_behavior = 2131820619;
    public final static int character_counter_content_description = 2131820625;
    public final static int character_counter_pattern = 2131820626;
    /**
     * Another consecutive run: 18 fields from 2131820674 to 2131820691.
     */
    public final static int common_google_play_services_enable_button = 2131820674;
    public final static int common_google_play_services_enable_text = 2131820675;
    public final static int common_google_play_services_enable_title = 2131820676;
    public final static int common_google_play_services_install_button = 2131820677;
    public final static int common_google_play_services_install_text = 2131820678;
    public final static int common_google_play_services_install_title = 2131820679;
    public final static int common_google_play_services_notification_channel_name = 2131820680;
    public final static int common_google_play_services_notification_ticker = 2131820681;
    public final static int common_google_play_services_unknown_issue = 2131820682;
    public final static int common_google_play_services_unsupported_text = 2131820683;
    public final static int common_google_play_services_update_button = 2131820684;
    public final static int common_google_play_services_update_text = 2131820685;
    public final static int common_google_play_services_update_title = 2131820686;
    public final static int common_google_play_services_updating_text = 2131820687;
    public final static int common_google_play_services_wear_update_text = 2131820688;
    public final static int common_open_on_phone = 2131820689;
    public final static int common_signin_button_text = 2131820690;
    public final static int common_signin_button_text_long = 2131820691;
    public final static int fab_transformation_scrim_behavior = 2131820731;
    public final static int fab_transformation_sheet_behavior = 2131820732;
    public final static int hide_bottom_view_on_scroll_behavior = 2131820750;
    public final static int mtrl_chip_close_icon_content_description = 2131820788;
    public final static int mylib_app_name = 2131820790;
    public final static int password_toggle_content_description = 2131820808;
    /**
     * path_password_eye and the three fields after it run consecutively from 2131820810 to
     * 2131820813.
     */
    public final static int path_password_eye = 2131820810;
    public final static int path_password_eye_mask_strike_through = 2131820811;
    public final static int path_password_eye_mask_visible = 2131820812;
    public final static int path_password_strike_through = 2131820813;
    /**
     * A blank final is not a constant expression. Other classes read it at run time instead of
     * copying the value in, reading it triggers the static block, and it cannot serve as a switch
     * case label.
     */
    public final static int preference_file_key;
    /**
     * Declared with an initializer, like the fields above, so its value is copied into referring
     * classes at compile time. Reading it does not initialize this class.
     */
    public final static int search_menu_title = 2131820906;
    public final static int status_bar_notification_info_overflow = 2131820915;
    /**
     * Like preference_file_key, it must be assigned exactly once in the static block, or the class
     * does not compile.
     */
    public final static int videos_temp_folder;

    static {
        // Runs once, when the class is initialized. The values 2131820820 and 2131820978 keep both
        // blank finals in the same ascending order as the other values.
        preference_file_key = 2131820820;
        videos_temp_folder = 2131820978;
    }
}
