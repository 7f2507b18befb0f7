/*
 * Holds a flat table of named int constants, one per drawable name, which other code reads by
 * static field access such as R$drawable.album; nothing here changes at run time and no call order
 * matters. Every field is public static final with a literal initializer, so each is a
 * compile-time constant that Java copies into any class that references it, and a changed value
 * reaches those classes only when they are recompiled too. Of the 483 values, 456 form one
 * unbroken ascending run from 2130837504 to 2130837959 that follows the alphabetical order of the
 * names. The other 27 fill a second run from 2130837960 to 2130837986, so no two fields share a
 * value.
 */
package com.renlenex.viewer;

/**
 * Final with only static members, so it cannot be extended and all use goes through the class
 * name; the $ is an ordinary identifier character in this top-level declaration, so source must
 * spell the type exactly as R$drawable.
 */
public final class R$drawable {
    /**
     * album opens the main run with its lowest value, 2130837504, and each later main-run name
     * takes the previous main-run value plus one, skipping the fields that belong to the second
     * run; because these are constant expressions they may serve as switch case labels, which only
     * compile while every value stays distinct.
     */
    public static final int album = 2130837504;
    public static final int album_bg = 2130837505;
    public static final int album_pressed = 2130837506;
    public static final int arrow_down = 2130837507;
    public static final int arrow_up = 2130837508;
    public static final int back = 2130837509;
    public static final int back_button_xml = 2130837510;
    /**
     * back at 2130837509 and back_p here at 2130837511 are two apart, not one, because
     * back_button_xml sorts between them and takes 2130837510; the gap between related names
     * depends on what sorts between them, so one id cannot be derived from another by adding a
     * fixed offset.
     */
    public static final int back_p = 2130837511;
    public static final int blogger_dialog_icon = 2130837512;
    public static final int border_small = 2130837513;
    public static final int btn_plus = 2130837514;
    public static final int btn_plus_pressed = 2130837515;
    public static final int button_normal = 2130837516;
    public static final int button_pressed = 2130837517;
    public static final int button_separator = 2130837518;
    public static final int category_subheader = 2130837519;
    /**
     * chek_off and chek_on sit next to each other in the run, at 2130837520 and 2130837521, and
     * callers must use these exact spellings since the fields are matched by name at compile time.
     */
    public static final int chek_off = 2130837520;
    public static final int chek_on = 2130837521;
    /**
     * content_background is the first field outside the main run: its 2130837982 belongs to the
     * second run, so the main sequence carries on with corrupted at 2130837522, directly after
     * chek_on at 2130837521; any added field needs a value no other field uses, or switch
     * statements listing both would stop compiling.
     */
    public static final int content_background = 2130837982;
    public static final int corrupted = 2130837522;
    public static final int cross = 2130837523;
    public static final int def_button_normal = 2130837524;
    public static final int def_button_pressed = 2130837525;
    public static final int delete = 2130837526;
    public static final int delete_folder_normal = 2130837527;
    public static final int delete_folder_pressed = 2130837528;
    public static final int delete_p = 2130837529;
    public static final int details = 2130837530;
    public static final int details_p = 2130837531;
    public static final int done = 2130837532;
    public static final int done_p = 2130837533;
    /**
     * drawable_text_background takes 2130837983, one above content_background, so these two follow
     * each other in the second run even though many main-run names lie between them in the file;
     * drop_shadow on the next line resumes the main run at 2130837534, one past done_p.
     */
    public static final int drawable_text_background = 2130837983;
    public static final int drop_shadow = 2130837534;
    public static final int drop_shadow_top = 2130837535;
    public static final int dropbox = 2130837536;
    public static final int dropbox_dialog_icon = 2130837537;
    public static final int dropbox_folder_icon = 2130837538;
    public static final int dropbox_icon = 2130837539;
    public static final int dropbox_image_icon = 2130837540;
    public static final int dropbox_p = 2130837541;
    public static final int dropbox_titlebar = 2130837542;
    public static final int edit_text_frame = 2130837543;
    public static final int edittext_ui = 2130837544;
    /**
     * empty is an ordinary constant like the rest at 2130837545, part of the contiguous main run
     * between edittext_ui at 2130837544 and facebook at 2130837546.
     */
    public static final int empty = 2130837545;
    public static final int facebook = 2130837546;
    public static final int facebook_icon = 2130837547;
    public static final int facebook_p = 2130837548;
    public static final int fb_album = 2130837549;
    public static final int fb_close = 2130837550;
    public static final int fb_dialog_icon = 2130837551;
    public static final int fb_icon = 2130837552;
    public static final int fb_search_field = 2130837553;
    public static final int fb_search_field_input = 2130837554;
    public static final int fb_search_footer = 2130837555;
    public static final int fb_user_info = 2130837556;
    public static final int fb_user_info_bg = 2130837557;
    public static final int filled_box = 2130837558;
    public static final int flickr = 2130837559;
    public static final int flickr_dialog_icon = 2130837560;
    public static final int flickr_icon = 2130837561;
    public static final int flickr_p = 2130837562;
    public static final int flickr_tag_item_background = 2130837563;
    public static final int folder_panel_bottom = 2130837564;
    public static final int follow_arrow = 2130837565;
    public static final int foursquare = 2130837566;
    public static final int foursquare_dialog_icon = 2130837567;
    public static final int gallery = 2130837568;
    public static final int gallery_p = 2130837569;
    public static final int goback = 2130837570;
    public static final int goback_pressed = 2130837571;
    public static final int google = 2130837572;
    public static final int google_icon = 2130837573;
    public static final int google_p = 2130837574;
    public static final int google_tag_item_background = 2130837575;
    public static final int grid_normal = 2130837576;
    public static final int grid_pressed = 2130837577;
    public static final int header = 2130837578;
    /**
     * header_background takes 2130837981, one below content_background's 2130837982 although it
     * appears later in the file, so within the second run the order of values does not follow the
     * order of names; header_black on the next line resumes the main run at 2130837579, one past
     * header at 2130837578.
     */
    public static final int header_background = 2130837981;
    public static final int header_black = 2130837579;
    public static final int hide_folder_normal = 2130837580;
    public static final int hide_folder_pressed = 2130837581;
    public static final int ic_menu_picsin = 2130837582;
    public static final int ic_pulltorefresh_arrow = 2130837583;
    /**
     * icon at 2130837584 is a plain member of the main run; its number comes only from its sorted
     * position, counting 80 places after album once the two second-run fields above it,
     * content_background and drawable_text_background, are left out.
     */
    public static final int icon = 2130837584;
    public static final int icon_back_normal = 2130837585;
    public static final int icon_back_pressed = 2130837586;
    public static final int icon_cross_small = 2130837587;
    public static final int icon_cross_small_pressed = 2130837588;
    public static final int icon_custom = 2130837589;
    public static final int icon_email = 2130837590;
    public static final int icon_fb = 2130837591;
    public static final int icon_grid_normal = 2130837592;
    public static final int icon_grid_pressed = 2130837593;
    public static final int icon_membox = 2130837594;
    public static final int icon_membox_gray = 2130837595;
    public static final int icon_plus = 2130837596;
    public static final int icon_private = 2130837597;
    public static final int icon_public = 2130837598;
    public static final int icon_quick_fb_normal = 2130837599;
    public static final int icon_quick_fb_pressed = 2130837600;
    public static final int icon_quick_gallery_normal = 2130837601;
    public static final int icon_quick_gallery_pressed = 2130837602;
    public static final int icon_rotate_normal = 2130837603;
    public static final int icon_rotate_pressed = 2130837604;
    public static final int icon_safe_off = 2130837605;
    public static final int icon_safe_on = 2130837606;
    public static final int icon_sharebox = 2130837607;
    public static final int icon_small = 2130837608;
    public static final int icon_sms = 2130837609;
    public static final int icon_twitter = 2130837610;
    public static final int icon_zoomin_normal = 2130837611;
    public static final int icon_zoomin_pressed = 2130837612;
    public static final int icon_zoomout_normal = 2130837613;
    public static final int icon_zoomout_pressed = 2130837614;
    public static final int info = 2130837615;
    public static final int item_normal = 2130837616;
    public static final int item_pressed = 2130837617;
    public static final int list_arrow_down = 2130837618;
    public static final int list_arrow_up = 2130837619;
    public static final int list_back = 2130837620;
    public static final int list_back_p = 2130837621;
    public static final int list_normal = 2130837622;
    public static final int list_popup = 2130837623;
    public static final int list_pressed = 2130837624;
    public static final int list_top = 2130837625;
    public static final int list_top_p = 2130837626;
    /**
     * loading at 2130837627 sits in the long stretch from info at 2130837615 to photoid_top_panel
     * at 2130837656 where no second-run field interrupts, so value and file position advance
     * together one for one.
     */
    public static final int loading = 2130837627;
    public static final int logout_button_normal = 2130837628;
    public static final int logout_button_pressed = 2130837629;
    public static final int menu_clear_cache = 2130837630;
    public static final int menu_icon_picsin = 2130837631;
    public static final int menu_settings = 2130837632;
    public static final int menu_show_hide = 2130837633;
    public static final int menu_sort = 2130837634;
    public static final int more = 2130837635;
    public static final int more_btn = 2130837636;
    public static final int more_btn_p = 2130837637;
    public static final int more_p = 2130837638;
    public static final int moreup = 2130837639;
    public static final int moreup_p = 2130837640;
    public static final int my_place = 2130837641;
    public static final int mylocation = 2130837642;
    public static final int normal = 2130837643;
    public static final int normal_trans = 2130837644;
    public static final int operator_inactive = 2130837645;
    public static final int operator_selected = 2130837646;
    public static final int panel_bg = 2130837647;
    public static final int panel_body = 2130837648;
    public static final int panel_bottom = 2130837649;
    public static final int panel_bottom_part = 2130837650;
    public static final int panel_bottom_part_p = 2130837651;
    public static final int panel_separator = 2130837652;
    public static final int panel_top = 2130837653;
    public static final int panel_top_part = 2130837654;
    public static final int panel_top_part_p = 2130837655;
    public static final int photoid_top_panel = 2130837656;
    public static final int picasa = 2130837657;
    public static final int picasa_dialog_icon = 2130837658;
    public static final int picasa_icon = 2130837659;
    public static final int picasa_p = 2130837660;
    public static final int picasa_tag_item_background = 2130837661;
    public static final int picsin = 2130837662;
    public static final int picsin_dialog_icon = 2130837663;
    public static final int picsin_icon = 2130837664;
    public static final int picsin_p = 2130837665;
    /**
     * picsin_viewer_color_dark_blue takes 2130837985 while the field below it takes 2130837984,
     * the reverse of their file order; both lie in the second run, and picsin_viewer_gray_patch on
     * the line after them resumes the main run at 2130837666, one past picsin_p at 2130837665.
     */
    public static final int picsin_viewer_color_dark_blue = 2130837985;
    public static final int picsin_viewer_color_light_gray = 2130837984;
    public static final int picsin_viewer_gray_patch = 2130837666;
    public static final int picsin_viewer_icon = 2130837667;
    public static final int pinner = 2130837668;
    public static final int pinner_selected = 2130837669;
    public static final int place_alt = 2130837670;
    public static final int place_normal = 2130837671;
    public static final int place_pressed = 2130837672;
    public static final int popup = 2130837673;
    public static final int pressed = 2130837674;
    public static final int provider_button = 2130837675;
    public static final int pull_to_refresh_header_background = 2130837676;
    public static final int qa_list_item_empty = 2130837677;
    public static final int qa_list_item_top_p = 2130837678;
    public static final int rate = 2130837679;
    public static final int rename_folder_normal = 2130837680;
    public static final int rename_folder_pressed = 2130837681;
    public static final int rotate_menu_close = 2130837682;
    public static final int rotate_menu_close_p = 2130837683;
    public static final int rotate_menu_rotate_left = 2130837684;
    public static final int rotate_menu_rotate_left_p = 2130837685;
    public static final int rotate_menu_rotate_right = 2130837686;
    public static final int rotate_menu_rotate_right_p = 2130837687;
    public static final int rotate_menu_save = 2130837688;
    public static final int rotate_menu_save_p = 2130837689;
    public static final int sample_dialog_icon = 2130837690;
    public static final int save_icon = 2130837691;
    public static final int search_button = 2130837692;
    public static final int search_button_pressed = 2130837693;
    public static final int search_field_input = 2130837694;
    public static final int separator = 2130837695;
    public static final int share = 2130837696;
    public static final int share_p = 2130837697;
    public static final int show_folder_normal = 2130837698;
    public static final int show_folder_pressed = 2130837699;
    /**
     * Opens the block of si_ names, which spans values 2130837700 to 2130837833 for
     * si_common_arrow_ico through si_ui_user_img_pressed, 134 values over 155 lines, because 21
     * fields in between draw from the second run.
     */
    public static final int si_common_arrow_ico = 2130837700;
    public static final int si_common_button_3 = 2130837701;
    public static final int si_common_button_3_normal = 2130837702;
    public static final int si_common_button_3_pressed = 2130837703;
    public static final int si_common_filled_box = 2130837704;
    public static final int si_common_list_button_separator = 2130837705;
    public static final int si_common_promo_button_focused_normal = 2130837706;
    public static final int si_common_promo_button_focused_pressed = 2130837707;
    public static final int si_common_promo_button_install_xml = 2130837708;
    public static final int si_common_promo_button_normal = 2130837709;
    public static final int si_common_promo_button_pressed = 2130837710;
    public static final int si_common_promo_button_xml = 2130837711;
    public static final int si_common_promo_panel_bg = 2130837712;
    public static final int si_common_promo_panel_body = 2130837713;
    public static final int si_common_promo_panel_bottom = 2130837714;
    public static final int si_common_promo_panel_top = 2130837715;
    public static final int si_common_separator = 2130837716;
    public static final int si_common_separator_2 = 2130837717;
    public static final int si_ui_btn_small_normal = 2130837718;
    public static final int si_ui_btn_small_pressed = 2130837719;
    public static final int si_ui_button_normal = 2130837720;
    public static final int si_ui_button_pressed = 2130837721;
    public static final int si_ui_camera_normal = 2130837722;
    public static final int si_ui_camera_pressed = 2130837723;
    public static final int si_ui_chek_off = 2130837724;
    public static final int si_ui_chek_off_pressed = 2130837725;
    public static final int si_ui_chek_on = 2130837726;
    public static final int si_ui_chek_on_pressed = 2130837727;
    public static final int si_ui_find_fb_normal = 2130837728;
    public static final int si_ui_find_fb_pressed = 2130837729;
    public static final int si_ui_follow = 2130837730;
    public static final int si_ui_follow_pressed = 2130837731;
    /**
     * si_ui_friends_color_background_white takes 2130837980 and the next field takes 2130837979,
     * one lower, so these two are also reversed against file order;
     * si_ui_gallery_album_spinner_xml below them resumes the main run at 2130837732, one past
     * si_ui_follow_pressed at 2130837731.
     */
    public static final int si_ui_friends_color_background_white = 2130837980;
    public static final int si_ui_frineds_color_background_blue = 2130837979;
    public static final int si_ui_gallery_album_spinner_xml = 2130837732;
    public static final int si_ui_gallery_arrow_left = 2130837733;
    public static final int si_ui_gallery_arrow_right = 2130837734;
    public static final int si_ui_gallery_button_normal = 2130837735;
    public static final int si_ui_gallery_commented = 2130837736;
    public static final int si_ui_gallery_comments_bg_90 = 2130837737;
    public static final int si_ui_gallery_comments_bg_90_pressed = 2130837738;
    public static final int si_ui_gallery_edit_text_normal = 2130837739;
    public static final int si_ui_gallery_edit_text_pressed = 2130837740;
    public static final int si_ui_gallery_edit_text_xml = 2130837741;
    public static final int si_ui_gallery_export = 2130837742;
    public static final int si_ui_gallery_like_on = 2130837743;
    public static final int si_ui_gallery_liked = 2130837744;
    public static final int si_ui_gallery_likes_bg = 2130837745;
    public static final int si_ui_gallery_likes_bg_pressed = 2130837746;
    public static final int si_ui_gallery_report = 2130837747;
    public static final int si_ui_gallery_spinner_normal = 2130837748;
    public static final int si_ui_gallery_spinner_pressed = 2130837749;
    public static final int si_ui_gallery_tag_item_background = 2130837750;
    public static final int si_ui_gallery_toolbar = 2130837751;
    public static final int si_ui_gallery_uinfo_normal = 2130837752;
    public static final int si_ui_gallery_uinfo_pressed = 2130837753;
    public static final int si_ui_gallery_user_background = 2130837754;
    public static final int si_ui_gallery_viewed = 2130837755;
    public static final int si_ui_icon_anchor = 2130837756;
    public static final int si_ui_icon_anchor_on = 2130837757;
    public static final int si_ui_icon_anchor_pressed = 2130837758;
    public static final int si_ui_icon_blogger = 2130837759;
    public static final int si_ui_icon_close = 2130837760;
    public static final int si_ui_icon_close_pressed = 2130837761;
    public static final int si_ui_icon_cross = 2130837762;
    public static final int si_ui_icon_cross_pressed = 2130837763;
    public static final int si_ui_icon_dropbox = 2130837764;
    public static final int si_ui_icon_fb = 2130837765;
    public static final int si_ui_icon_fb_title = 2130837766;
    public static final int si_ui_icon_flickr = 2130837767;
    public static final int si_ui_icon_foursquare = 2130837768;
    public static final int si_ui_icon_google = 2130837769;
    public static final int si_ui_icon_network = 2130837770;
    public static final int si_ui_icon_picasa = 2130837771;
    public static final int si_ui_icon_picsin = 2130837772;
    public static final int si_ui_icon_plus = 2130837773;
    public static final int si_ui_icon_plus_on = 2130837774;
    public static final int si_ui_icon_plus_pressed = 2130837775;
    public static final int si_ui_icon_popular = 2130837776;
    public static final int si_ui_icon_privacy = 2130837777;
    public static final int si_ui_icon_profile = 2130837778;
    public static final int si_ui_icon_publish = 2130837779;
    public static final int si_ui_icon_recent = 2130837780;
    public static final int si_ui_icon_terms = 2130837781;
    public static final int si_ui_icon_tumbrl = 2130837782;
    public static final int si_ui_icon_twitter = 2130837783;
    public static final int si_ui_icon_user = 2130837784;
    public static final int si_ui_icon_wordpress = 2130837785;
    public static final int si_ui_notification_comment_icon = 2130837786;
    public static final int si_ui_notification_remove_pressed = 2130837787;
    public static final int si_ui_options_field = 2130837788;
    public static final int si_ui_options_field_pressed = 2130837789;
    public static final int si_ui_panel = 2130837790;
    public static final int si_ui_profile_arrow_left = 2130837791;
    public static final int si_ui_profile_arrow_right = 2130837792;
    public static final int si_ui_profile_ballon_small = 2130837793;
    /**
     * si_ui_profile_blue takes 2130837966 from the second run, so si_ui_profile_button_normal
     * below continues the main run at 2130837794, right after si_ui_profile_ballon_small at
     * 2130837793.
     */
    public static final int si_ui_profile_blue = 2130837966;
    public static final int si_ui_profile_button_normal = 2130837794;
    public static final int si_ui_profile_button_pressed = 2130837795;
    public static final int si_ui_profile_button_small_normal = 2130837796;
    public static final int si_ui_profile_button_small_pressed = 2130837797;
    public static final int si_ui_profile_check_off = 2130837798;
    public static final int si_ui_profile_check_on = 2130837799;
    /**
     * From here to si_ui_profile_color_light_gray, ten consecutive fields all draw from the second
     * run, so the main run does not advance across them: si_ui_profile_check_on above holds
     * 2130837799 and si_ui_profile_comment_normal after them holds 2130837800.
     */
    public static final int si_ui_profile_color_background_blue = 2130837971;
    public static final int si_ui_profile_color_background_blue_transparent_1 = 2130837977;
    public static final int si_ui_profile_color_background_blue_transparent_2 = 2130837978;
    public static final int si_ui_profile_color_background_light_blue = 2130837973;
    public static final int si_ui_profile_color_background_white = 2130837972;
    public static final int si_ui_profile_color_blue = 2130837964;
    public static final int si_ui_profile_color_dark_gray = 2130837963;
    /**
     * si_ui_profile_color_icon_normal takes 2130837960, the lowest second-run value, which is one
     * past zoomout_p's 2130837959 at the end of the file; this is where the two runs meet, so the
     * whole range from album to transparent has no holes.
     */
    public static final int si_ui_profile_color_icon_normal = 2130837960;
    public static final int si_ui_profile_color_icon_pressed = 2130837961;
    public static final int si_ui_profile_color_light_gray = 2130837962;
    public static final int si_ui_profile_comment_normal = 2130837800;
    public static final int si_ui_profile_comment_pressed = 2130837801;
    /**
     * si_ui_profile_content_background takes 2130837970, unrelated to content_background's
     * 2130837982; fields with similar names can hold any values, and only the full name picks the
     * constant.
     */
    public static final int si_ui_profile_content_background = 2130837970;
    public static final int si_ui_profile_edit_text = 2130837802;
    public static final int si_ui_profile_fb_gray = 2130837803;
    public static final int si_ui_profile_fb_gray_small = 2130837804;
    public static final int si_ui_profile_gray_footer_big = 2130837805;
    /**
     * si_ui_profile_green at 2130837967 and si_ui_profile_red at 2130837965 are second-run values
     * whose order follows neither the alphabet nor file position, so none of these values may be
     * assumed from a neighbour.
     */
    public static final int si_ui_profile_green = 2130837967;
    public static final int si_ui_profile_grey_bg = 2130837806;
    public static final int si_ui_profile_ico_arrow = 2130837807;
    public static final int si_ui_profile_img_icon = 2130837808;
    public static final int si_ui_profile_input_normal = 2130837809;
    public static final int si_ui_profile_input_pressed = 2130837810;
    public static final int si_ui_profile_profile_border = 2130837811;
    public static final int si_ui_profile_profile_border_big = 2130837812;
    public static final int si_ui_profile_red = 2130837965;
    /**
     * si_ui_profile_screen_background_black at 2130837974, and the translucent and transparent
     * fields a few lines down at 2130837975 and 2130837976, are adjacent second-run values even
     * though si_ui_profile_tab_normal and si_ui_profile_tab_pressed sit between them in the file
     * with main-run values 2130837813 and 2130837814.
     */
    public static final int si_ui_profile_screen_background_black = 2130837974;
    public static final int si_ui_profile_tab_normal = 2130837813;
    public static final int si_ui_profile_tab_pressed = 2130837814;
    public static final int si_ui_profile_translucent_background = 2130837975;
    public static final int si_ui_profile_transparent_background = 2130837976;
    /**
     * si_ui_profile_white at 2130837969 and si_ui_profile_yellow at 2130837968 close the profile
     * fields; si_ui_radio_off below picks the main run back up at 2130837815, one past
     * si_ui_profile_tab_pressed.
     */
    public static final int si_ui_profile_white = 2130837969;
    public static final int si_ui_profile_yellow = 2130837968;
    public static final int si_ui_radio_off = 2130837815;
    public static final int si_ui_radio_off_pressed = 2130837816;
    public static final int si_ui_radio_on = 2130837817;
    public static final int si_ui_radio_on_pressed = 2130837818;
    public static final int si_ui_settings_normal = 2130837819;
    public static final int si_ui_settings_pressed = 2130837820;
    public static final int si_ui_signin_fb_normal = 2130837821;
    public static final int si_ui_signin_fb_pressed = 2130837822;
    public static final int si_ui_signup_fb_normal = 2130837823;
    public static final int si_ui_signup_fb_pressed = 2130837824;
    public static final int si_ui_upload_field = 2130837825;
    public static final int si_ui_upload_field_big = 2130837826;
    public static final int si_ui_upload_pic_normal = 2130837827;
    public static final int si_ui_upload_pic_pressed = 2130837828;
    public static final int si_ui_user_border = 2130837829;
    public static final int si_ui_user_img = 2130837830;
    public static final int si_ui_user_img_empty = 2130837831;
    public static final int si_ui_user_img_empty_pressed = 2130837832;
    public static final int si_ui_user_img_pressed = 2130837833;
    /**
     * The sin_ fields from here to sin_ui_share_panel_top run without a break from 2130837834 to
     * 2130837843, ten names for ten values, directly after si_ui_user_img_pressed at 2130837833.
     */
    public static final int sin_ic_share_contact_photo = 2130837834;
    public static final int sin_ic_share_save = 2130837835;
    public static final int sin_ic_share_wall = 2130837836;
    public static final int sin_photo_camera_crop_height = 2130837837;
    public static final int sin_photo_camera_crop_width = 2130837838;
    public static final int sin_photo_indicator_autocrop = 2130837839;
    public static final int sin_share_icon = 2130837840;
    public static final int sin_ui_share_panel_body = 2130837841;
    public static final int sin_ui_share_panel_bottom = 2130837842;
    public static final int sin_ui_share_panel_top = 2130837843;
    public static final int sms_dialog_icon = 2130837844;
    public static final int social_item = 2130837845;
    public static final int tag_bg_normal = 2130837846;
    public static final int tag_bg_pressed = 2130837847;
    public static final int tagged_friend_bg_normal = 2130837848;
    public static final int tagged_friend_bg_pressed = 2130837849;
    public static final int text_background = 2130837850;
    public static final int textfield_default = 2130837851;
    public static final int textfield_disabled = 2130837852;
    public static final int textfield_disabled_selected = 2130837853;
    public static final int textfield_pressed = 2130837854;
    public static final int textfield_selected = 2130837855;
    public static final int toolbar_bg = 2130837856;
    /**
     * transparent takes 2130837986, the highest value in the class and the last of the 27
     * second-run fields; tumbrl_dialog_icon below resumes the main run at 2130837857, one past
     * toolbar_bg at 2130837856.
     */
    public static final int transparent = 2130837986;
    public static final int tumbrl_dialog_icon = 2130837857;
    public static final int twitter_dialog_icon = 2130837858;
    public static final int user_photos = 2130837859;
    public static final int user_photos_pressed = 2130837860;
    public static final int video_play = 2130837861;
    public static final int video_play_p = 2130837862;
    public static final int video_standart_thumbnail = 2130837863;
    public static final int viewer_folder_tagline = 2130837864;
    public static final int wordpress_dialog_icon = 2130837865;
    /**
     * The xml_ fields from here through xml_user_image_empty hold 2130837866 to 2130837955, 90
     * names for 90 values with no second-run field between them, so within this block each value
     * is xml_anchor_off's plus its distance in lines.
     */
    public static final int xml_anchor_off = 2130837866;
    public static final int xml_anchor_on = 2130837867;
    public static final int xml_btn_plus = 2130837868;
    public static final int xml_button = 2130837869;
    public static final int xml_button_background = 2130837870;
    public static final int xml_button_background_transparent = 2130837871;
    public static final int xml_button_background_transparent2 = 2130837872;
    public static final int xml_button_info = 2130837873;
    public static final int xml_button_search = 2130837874;
    public static final int xml_button_search_gray = 2130837875;
    public static final int xml_button_search_text = 2130837876;
    public static final int xml_button_user_photos = 2130837877;
    public static final int xml_checkbox = 2130837878;
    public static final int xml_checkbox_profile = 2130837879;
    public static final int xml_comments_bg_90 = 2130837880;
    public static final int xml_def_button = 2130837881;
    public static final int xml_fb_logout_button = 2130837882;
    public static final int xml_find_fb_button = 2130837883;
    public static final int xml_folder_bg = 2130837884;
    public static final int xml_folder_delete = 2130837885;
    public static final int xml_folder_hide = 2130837886;
    public static final int xml_folder_rename = 2130837887;
    public static final int xml_folder_show = 2130837888;
    public static final int xml_header_button_background = 2130837889;
    public static final int xml_icon_back = 2130837890;
    public static final int xml_icon_close_more = 2130837891;
    public static final int xml_icon_cross_small = 2130837892;
    public static final int xml_icon_delete = 2130837893;
    public static final int xml_icon_dropbox = 2130837894;
    public static final int xml_icon_facebook = 2130837895;
    public static final int xml_icon_flickr = 2130837896;
    public static final int xml_icon_follow_button = 2130837897;
    public static final int xml_icon_google = 2130837898;
    public static final int xml_icon_grid = 2130837899;
    public static final int xml_icon_list = 2130837900;
    public static final int xml_icon_local = 2130837901;
    public static final int xml_icon_menu_rotate_close = 2130837902;
    public static final int xml_icon_menu_rotate_left = 2130837903;
    public static final int xml_icon_menu_rotate_right = 2130837904;
    public static final int xml_icon_menu_rotate_save = 2130837905;
    public static final int xml_icon_more = 2130837906;
    public static final int xml_icon_more_btn = 2130837907;
    public static final int xml_icon_picasa = 2130837908;
    public static final int xml_icon_picsin = 2130837909;
    public static final int xml_icon_quick_fb = 2130837910;
    public static final int xml_icon_quick_gallery = 2130837911;
    public static final int xml_icon_rotate = 2130837912;
    public static final int xml_icon_share = 2130837913;
    public static final int xml_icon_zoom_in = 2130837914;
    public static final int xml_icon_zoom_out = 2130837915;
    public static final int xml_icon_zoomin = 2130837916;
    public static final int xml_icon_zoomout = 2130837917;
    public static final int xml_list_bottom_button_background = 2130837918;
    public static final int xml_list_button_background = 2130837919;
    public static final int xml_list_item_background = 2130837920;
    public static final int xml_logout_button = 2130837921;
    public static final int xml_play_video = 2130837922;
    public static final int xml_plus_off = 2130837923;
    public static final int xml_plus_on = 2130837924;
    public static final int xml_quick_action_list_item_background = 2130837925;
    public static final int xml_radiobutton = 2130837926;
    /**
     * xml_si_ui_button at 2130837927 shows the count still matching: it lies 61 lines below
     * xml_anchor_off and its value is 61 above 2130837866.
     */
    public static final int xml_si_ui_button = 2130837927;
    public static final int xml_si_ui_button_comment = 2130837928;
    public static final int xml_si_ui_button_small = 2130837929;
    public static final int xml_si_ui_camera = 2130837930;
    public static final int xml_si_ui_cross = 2130837931;
    public static final int xml_si_ui_follow = 2130837932;
    public static final int xml_si_ui_gallery_button = 2130837933;
    public static final int xml_si_ui_gallery_icon = 2130837934;
    public static final int xml_si_ui_icon = 2130837935;
    public static final int xml_si_ui_icon_close = 2130837936;
    public static final int xml_si_ui_icon_selectable = 2130837937;
    public static final int xml_si_ui_like_bg = 2130837938;
    public static final int xml_si_ui_options_field = 2130837939;
    public static final int xml_si_ui_profile_button = 2130837940;
    public static final int xml_si_ui_profile_button_small = 2130837941;
    public static final int xml_si_ui_profile_icon = 2130837942;
    public static final int xml_si_ui_profile_input = 2130837943;
    public static final int xml_si_ui_report = 2130837944;
    public static final int xml_si_ui_settings = 2130837945;
    public static final int xml_si_ui_tab = 2130837946;
    public static final int xml_si_ui_tag_button = 2130837947;
    public static final int xml_si_ui_uinfo = 2130837948;
    public static final int xml_signin_fb_button = 2130837949;
    public static final int xml_signup_fb_button = 2130837950;
    public static final int xml_tagged_friend = 2130837951;
    public static final int xml_text_link = 2130837952;
    public static final int xml_upload_pic = 2130837953;
    public static final int xml_user_image = 2130837954;
    public static final int xml_user_image_empty = 2130837955;
    /**
     * zoomin starts the last four main-run fields, 2130837956 to 2130837959, each one above the
     * field before it.
     */
    public static final int zoomin = 2130837956;
    public static final int zoomin_p = 2130837957;
    public static final int zoomout = 2130837958;
    /**
     * zoomout_p ends the main run at 2130837959: album's 2130837504 plus 455, one step for each of
     * the other 455 main-run names.
     */
    public static final int zoomout_p = 2130837959;
    
    /**
     * Public no-argument constructor with an empty body; since every field is static, an instance
     * carries no data, and references such as R$drawable.icon compile without one.
     */
    public R$drawable() {
    }
}
