/*
 * Assigns each layout name an Android layout resource identifier, the int that code passes to
 * layout-loading calls in place of an XML file. The 161 values run from 2130903040 to 2130903200
 * and rise by exactly one per constant in declaration order, so the constant at zero-based
 * position n holds 2130903040 + n. That range lies below and apart from every other resource class
 * here, so a layout identifier never equals an animation, color or style identifier. As
 * compile-time constants the values are copied into callers, which must be recompiled after a
 * change, and they can serve as switch case labels.
 */
package com.renlenex.viewer;

public final class R$layout
{
  /**
   * First in the sequence, so it holds the base value 2130903040 from which every other layout
   * value here is counted.
   */
  public static final int action_item = 2130903040;
  /**
   * The three blogger layouts take 2130903041 through 2130903043, directly after action_item.
   */
  public static final int blogger_auth_layout = 2130903041;
  public static final int blogger_blog_row = 2130903042;
  public static final int blogger_main_layout = 2130903043;
  public static final int dropbox_entry_layout = 2130903044;
  public static final int dropbox_main = 2130903045;
  /**
   * The fb_ layouts form a block of fifteen identifiers, from 2130903046 (fb_account_layout) to
   * 2130903060 (fb_wall_post_layout).
   */
  public static final int fb_account_layout = 2130903046;
  /**
   * fb_accounts_layout differs from the line above by one letter but is a separate layout with its
   * own value, 2130903047.
   */
  public static final int fb_accounts_layout = 2130903047;
  public static final int fb_fragments_layout = 2130903048;
  public static final int fb_friends_activity_layout = 2130903049;
  public static final int fb_header_layout = 2130903050;
  public static final int fb_main_layout = 2130903051;
  public static final int fb_new_album_layout = 2130903052;
  public static final int fb_photo_tag_layout = 2130903053;
  public static final int fb_start_layout = 2130903054;
  public static final int fb_tab_item = 2130903055;
  public static final int fb_tagged_user_layout = 2130903056;
  public static final int fb_text_item_layout = 2130903057;
  public static final int fb_upload_choose_album_layout = 2130903058;
  public static final int fb_upload_layout = 2130903059;
  public static final int fb_wall_post_layout = 2130903060;
  /**
   * The Flickr layouts occupy 2130903061 to 2130903071, and each _fragment variant is its own
   * resource: flickr_main_layout is 2130903069 while flickr_main_layout_fragment is 2130903070.
   */
  public static final int flickr_adapter_item = 2130903061;
  public static final int flickr_authentication = 2130903062;
  public static final int flickr_first_layout = 2130903063;
  public static final int flickr_first_layout_fragment = 2130903064;
  public static final int flickr_get_images = 2130903065;
  public static final int flickr_get_images_fragment = 2130903066;
  public static final int flickr_header_layout = 2130903067;
  /**
   * flickr_main (2130903068) and flickr_main_layout (2130903069) are distinct identifiers, so
   * swapping one name for the other selects a different layout resource.
   */
  public static final int flickr_main = 2130903068;
  public static final int flickr_main_layout = 2130903069;
  public static final int flickr_main_layout_fragment = 2130903070;
  public static final int flickr_tags_item = 2130903071;
  /**
   * folder_item holds 2130903072, directly after the last Flickr value and before
   * foursquare_auth_layout at 2130903073.
   */
  public static final int folder_item = 2130903072;
  public static final int foursquare_auth_layout = 2130903073;
  public static final int foursquare_main = 2130903074;
  public static final int fragment_start_layout = 2130903075;
  /**
   * getting_image_view holds 2130903076, and the two google_ layouts that follow take 2130903077
   * and 2130903078.
   */
  public static final int getting_image_view = 2130903076;
  public static final int google_get_images = 2130903077;
  public static final int google_tags_item = 2130903078;
  public static final int help_layout = 2130903079;
  public static final int ilayout = 2130903080;
  public static final int image_preview = 2130903081;
  public static final int imagepanel_item = 2130903082;
  public static final int images_item = 2130903083;
  /**
   * info_dialog (2130903084), info_dialog_layout (2130903085) and si_common_info_dialog
   * (2130903123) are three separate resources despite their shared words.
   */
  public static final int info_dialog = 2130903084;
  public static final int info_dialog_layout = 2130903085;
  public static final int list_item = 2130903086;
  public static final int list_style_action_item = 2130903087;
  public static final int list_style_popup = 2130903088;
  public static final int location_layout = 2130903089;
  /**
   * Worked check of the sequence: main is at zero-based position 50, so it holds 2130903040 + 50 =
   * 2130903090.
   */
  public static final int main = 2130903090;
  public static final int mapview = 2130903091;
  public static final int mediaplayer_2 = 2130903092;
  public static final int menu_sort_dialog = 2130903093;
  public static final int opened_image_layout = 2130903094;
  public static final int photo_viewer_rename_dialog = 2130903095;
  /**
   * The picasa_ block spans sixteen identifiers, 2130903096 for picasa_adapter_item through
   * 2130903111 for picasa_upload_layout.
   */
  public static final int picasa_adapter_item = 2130903096;
  public static final int picasa_album_layout = 2130903097;
  public static final int picasa_album_photos_layout = 2130903098;
  public static final int picasa_authentication = 2130903099;
  public static final int picasa_clientlogin = 2130903100;
  public static final int picasa_get_images = 2130903101;
  public static final int picasa_header_layout = 2130903102;
  public static final int picasa_main_layout = 2130903103;
  public static final int picasa_new_album_layout = 2130903104;
  public static final int picasa_select_common_phrase = 2130903105;
  public static final int picasa_select_date_text = 2130903106;
  public static final int picasa_select_location_based_text = 2130903107;
  public static final int picasa_tags_item = 2130903108;
  public static final int picasa_text_item_layout = 2130903109;
  public static final int picasa_upload_choose_album_layout = 2130903110;
  public static final int picasa_upload_layout = 2130903111;
  /**
   * places_list_adapter_item, popup and pull_to_refresh_header take 2130903112 to 2130903114,
   * between the picasa and save_export blocks.
   */
  public static final int places_list_adapter_item = 2130903112;
  public static final int popup = 2130903113;
  public static final int pull_to_refresh_header = 2130903114;
  /**
   * The save_export_ layouts take five consecutive values, 2130903115 to 2130903119.
   */
  public static final int save_export_adapter_category_item_layout = 2130903115;
  public static final int save_export_adapter_category_layout = 2130903116;
  public static final int save_export_main_layout = 2130903117;
  public static final int save_export_send_post_layout = 2130903118;
  public static final int save_export_to_sd_card_layout = 2130903119;
  /**
   * select_location_based_text (2130903120) is separate from picasa_select_location_based_text
   * (2130903107); the two names do not share a resource.
   */
  public static final int select_location_based_text = 2130903120;
  /**
   * The si_common_ layouts run from 2130903121 to 2130903130 and are followed directly by the
   * si_ui_ layouts.
   */
  public static final int si_common_folder_chooser_layout = 2130903121;
  public static final int si_common_folder_chooser_list_item = 2130903122;
  public static final int si_common_info_dialog = 2130903123;
  public static final int si_common_othergames_layout = 2130903124;
  public static final int si_common_othergames_list_item = 2130903125;
  public static final int si_common_othergames_list_layout = 2130903126;
  public static final int si_common_othergames_row_layout = 2130903127;
  public static final int si_common_panel_header_default = 2130903128;
  public static final int si_common_promo_dialog = 2130903129;
  public static final int si_common_promo_send_options = 2130903130;
  /**
   * The si_ui_gallery_ block spans 27 identifiers, 2130903131 to 2130903157.
   */
  public static final int si_ui_gallery_comments_list_adapter_item = 2130903131;
  public static final int si_ui_gallery_fb_user_layout = 2130903132;
  public static final int si_ui_gallery_fragment_layout = 2130903133;
  public static final int si_ui_gallery_header_layout = 2130903134;
  public static final int si_ui_gallery_item_edit_layout = 2130903135;
  public static final int si_ui_gallery_item_layout = 2130903136;
  public static final int si_ui_gallery_item_share_dialog_layout = 2130903137;
  public static final int si_ui_gallery_item_tag_dialog = 2130903138;
  public static final int si_ui_gallery_item_tag_layout = 2130903139;
  public static final int si_ui_gallery_items_fragment_layout = 2130903140;
  public static final int si_ui_gallery_items_layout = 2130903141;
  /**
   * The name keeps the spelling embeded, so code must reference it exactly so; it is a separate
   * layout from si_ui_gallery_items_layout at 2130903141.
   */
  public static final int si_ui_gallery_items_layout_embeded = 2130903142;
  public static final int si_ui_gallery_likes_list_adapter_item = 2130903143;
  public static final int si_ui_gallery_membox_adapter_item = 2130903144;
  public static final int si_ui_gallery_my_network_layout = 2130903145;
  public static final int si_ui_gallery_new_album_layout = 2130903146;
  public static final int si_ui_gallery_public_items_fragment_layout = 2130903147;
  public static final int si_ui_gallery_public_items_layout = 2130903148;
  public static final int si_ui_gallery_report_abuse_layout = 2130903149;
  public static final int si_ui_gallery_spinner_item_layout = 2130903150;
  public static final int si_ui_gallery_tags_item = 2130903151;
  public static final int si_ui_gallery_text_item_layout = 2130903152;
  public static final int si_ui_gallery_upload_choose_album_layout = 2130903153;
  public static final int si_ui_gallery_upload_header_layout = 2130903154;
  public static final int si_ui_gallery_upload_layout = 2130903155;
  public static final int si_ui_gallery_upload_post_to_layout = 2130903156;
  public static final int si_ui_gallery_upload_social_item_layout = 2130903157;
  public static final int si_ui_new_folder_dialog_layout = 2130903158;
  /**
   * The si_ui_profile_ layouts run from 2130903159 to 2130903185, and si_ui_terms_agree at
   * 2130903186 closes the si_ui_ range.
   */
  public static final int si_ui_profile_add_to_membox_layout = 2130903159;
  public static final int si_ui_profile_create_membox_layout = 2130903160;
  public static final int si_ui_profile_find_friend = 2130903161;
  public static final int si_ui_profile_fragment_layout = 2130903162;
  public static final int si_ui_profile_login = 2130903163;
  public static final int si_ui_profile_manage_membox_layout = 2130903164;
  public static final int si_ui_profile_membox_item = 2130903165;
  public static final int si_ui_profile_membox_items_layout = 2130903166;
  public static final int si_ui_profile_membox_layout = 2130903167;
  public static final int si_ui_profile_membox_share_user_layout = 2130903168;
  public static final int si_ui_profile_membox_share_with_layout = 2130903169;
  public static final int si_ui_profile_membox_user_layout = 2130903170;
  public static final int si_ui_profile_message = 2130903171;
  public static final int si_ui_profile_message_bar = 2130903172;
  /**
   * si_ui_profile_panel_header_default (2130903173) is distinct from
   * si_common_panel_header_default (2130903128); the with_camera variant that follows holds
   * 2130903174.
   */
  public static final int si_ui_profile_panel_header_default = 2130903173;
  public static final int si_ui_profile_panel_header_with_camera = 2130903174;
  public static final int si_ui_profile_profile_public = 2130903175;
  public static final int si_ui_profile_profile_settings = 2130903176;
  public static final int si_ui_profile_registration = 2130903177;
  public static final int si_ui_profile_reset_password = 2130903178;
  public static final int si_ui_profile_user_display_name_edit = 2130903179;
  public static final int si_ui_profile_user_email_edit = 2130903180;
  public static final int si_ui_profile_user_item = 2130903181;
  public static final int si_ui_profile_user_location_change = 2130903182;
  public static final int si_ui_profile_user_login_name_edit = 2130903183;
  public static final int si_ui_profile_user_login_name_edit_item = 2130903184;
  public static final int si_ui_profile_user_password_change = 2130903185;
  public static final int si_ui_terms_agree = 2130903186;
  public static final int sin_photo_crop_image = 2130903187;
  /**
   * The _v3 variant is its own layout at 2130903188, one above sin_photo_crop_image.
   */
  public static final int sin_photo_crop_image_v3 = 2130903188;
  /**
   * testview holds 2130903189, 149 above the base, which confirms that the one-step rise holds
   * near the end of the class.
   */
  public static final int testview = 2130903189;
  public static final int tumblr_main_layout = 2130903190;
  public static final int twitter_auth_layout = 2130903191;
  public static final int twitter_main_layout = 2130903192;
  public static final int videoview = 2130903193;
  /**
   * The wordpress_ block closes the class with seven values, 2130903194 to 2130903200; the last of
   * these is the highest layout identifier here.
   */
  public static final int wordpress_blogs_row = 2130903194;
  public static final int wordpress_login_layout = 2130903195;
  public static final int wordpress_new_post_layout = 2130903196;
  public static final int wordpress_post_category_dialog = 2130903197;
  public static final int wordpress_post_category_row = 2130903198;
  public static final int wordpress_post_tag_dialog = 2130903199;
  public static final int wordpress_post_tag_layout = 2130903200;
}
