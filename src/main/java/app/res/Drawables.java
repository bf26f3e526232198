package app.res;

@SuppressWarnings("unused")
public final class Drawables {

  /** Drawable resource R.drawable.abc_ab_share_pack_mtrl_alpha. */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08003c;

  /** Drawable resource R.drawable.abc_action_bar_item_background_material. */
  public static final int abc_action_bar_item_background_material = 0x7f08003d;

  /** Drawable resource R.drawable.abc_btn_borderless_material. */
  public static final int abc_btn_borderless_material = 0x7f08003e;

  /** Drawable resource R.drawable.abc_btn_check_material. */
  public static final int abc_btn_check_material = 0x7f08003f;

  /** Drawable resource R.drawable.abc_btn_check_material_anim. */
  public static final int abc_btn_check_material_anim = 0x7f080040;

  /** Drawable resource R.drawable.abc_btn_check_to_on_mtrl_000. */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080041;

  /** Drawable resource R.drawable.abc_btn_check_to_on_mtrl_015. */
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080042;

  /** Drawable resource R.drawable.abc_btn_colored_material. */
  public static final int abc_btn_colored_material = 0x7f080043;

  /** Drawable resource R.drawable.abc_btn_default_mtrl_shape. */
  public static final int abc_btn_default_mtrl_shape = 0x7f080044;

  /** Drawable resource R.drawable.abc_btn_radio_material. */
  public static final int abc_btn_radio_material = 0x7f080045;

  /** Drawable resource R.drawable.abc_btn_radio_material_anim. */
  public static final int abc_btn_radio_material_anim = 0x7f080046;

  /** Drawable resource R.drawable.abc_btn_radio_to_on_mtrl_000. */
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080047;

  /** Drawable resource R.drawable.abc_btn_radio_to_on_mtrl_015. */
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080048;

  /** Drawable resource R.drawable.abc_btn_switch_to_on_mtrl_00001. */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080049;

  /** Drawable resource R.drawable.abc_btn_switch_to_on_mtrl_00012. */
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08004a;

  /** Drawable resource R.drawable.abc_cab_background_internal_bg. */
  public static final int abc_cab_background_internal_bg = 0x7f08004b;

  /** Drawable resource R.drawable.abc_cab_background_top_material. */
  public static final int abc_cab_background_top_material = 0x7f08004c;

  /** Drawable resource R.drawable.abc_cab_background_top_mtrl_alpha. */
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08004d;

  /** Drawable resource R.drawable.abc_control_background_material. */
  public static final int abc_control_background_material = 0x7f08004e;

  /** Drawable resource R.drawable.abc_dialog_material_background. */
  public static final int abc_dialog_material_background = 0x7f08004f;

  /** Drawable resource R.drawable.abc_edit_text_material. */
  public static final int abc_edit_text_material = 0x7f080050;

  /** Drawable resource R.drawable.abc_ic_ab_back_material. */
  public static final int abc_ic_ab_back_material = 0x7f080051;

  /** Drawable resource R.drawable.abc_ic_arrow_drop_right_black_24dp. */
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080052;

  /** Drawable resource R.drawable.abc_ic_clear_material. */
  public static final int abc_ic_clear_material = 0x7f080053;

  /** Drawable resource R.drawable.abc_ic_commit_search_api_mtrl_alpha. */
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080054;

  /** Drawable resource R.drawable.abc_ic_go_search_api_material. */
  public static final int abc_ic_go_search_api_material = 0x7f080055;

  /** Drawable resource R.drawable.abc_ic_menu_copy_mtrl_am_alpha. */
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080056;

  /** Drawable resource R.drawable.abc_ic_menu_cut_mtrl_alpha. */
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080057;

  /** Drawable resource R.drawable.abc_ic_menu_overflow_material. */
  public static final int abc_ic_menu_overflow_material = 0x7f080058;

  /** Drawable resource R.drawable.abc_ic_menu_paste_mtrl_am_alpha. */
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080059;

  /** Drawable resource R.drawable.abc_ic_menu_selectall_mtrl_alpha. */
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08005a;

  /** Drawable resource R.drawable.abc_ic_menu_share_mtrl_alpha. */
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08005b;

  /** Drawable resource R.drawable.abc_ic_search_api_material. */
  public static final int abc_ic_search_api_material = 0x7f08005c;

  /** Drawable resource R.drawable.abc_ic_star_black_16dp. */
  public static final int abc_ic_star_black_16dp = 0x7f08005d;

  /** Drawable resource R.drawable.abc_ic_star_black_36dp. */
  public static final int abc_ic_star_black_36dp = 0x7f08005e;

  /** Drawable resource R.drawable.abc_ic_star_black_48dp. */
  public static final int abc_ic_star_black_48dp = 0x7f08005f;

  /** Drawable resource R.drawable.abc_ic_star_half_black_16dp. */
  public static final int abc_ic_star_half_black_16dp = 0x7f080060;

  /** Drawable resource R.drawable.abc_ic_star_half_black_36dp. */
  public static final int abc_ic_star_half_black_36dp = 0x7f080061;

  /** Drawable resource R.drawable.abc_ic_star_half_black_48dp. */
  public static final int abc_ic_star_half_black_48dp = 0x7f080062;

  /** Drawable resource R.drawable.abc_ic_voice_search_api_material. */
  public static final int abc_ic_voice_search_api_material = 0x7f080063;

  /** Drawable resource R.drawable.abc_item_background_holo_dark. */
  public static final int abc_item_background_holo_dark = 0x7f080064;

  /** Drawable resource R.drawable.abc_item_background_holo_light. */
  public static final int abc_item_background_holo_light = 0x7f080065;

  /** Drawable resource R.drawable.abc_list_divider_material. */
  public static final int abc_list_divider_material = 0x7f080066;

  /** Drawable resource R.drawable.abc_list_divider_mtrl_alpha. */
  public static final int abc_list_divider_mtrl_alpha = 0x7f080067;

  /** Drawable resource R.drawable.abc_list_focused_holo. */
  public static final int abc_list_focused_holo = 0x7f080068;

  /** Drawable resource R.drawable.abc_list_longpressed_holo. */
  public static final int abc_list_longpressed_holo = 0x7f080069;

  /** Drawable resource R.drawable.abc_list_pressed_holo_dark. */
  public static final int abc_list_pressed_holo_dark = 0x7f08006a;

  /** Drawable resource R.drawable.abc_list_pressed_holo_light. */
  public static final int abc_list_pressed_holo_light = 0x7f08006b;

  /** Drawable resource R.drawable.abc_list_selector_background_transition_holo_dark. */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f08006c;

  /** Drawable resource R.drawable.abc_list_selector_background_transition_holo_light. */
  public static final int abc_list_selector_background_transition_holo_light = 0x7f08006d;

  /** Drawable resource R.drawable.abc_list_selector_disabled_holo_dark. */
  public static final int abc_list_selector_disabled_holo_dark = 0x7f08006e;

  /** Drawable resource R.drawable.abc_list_selector_disabled_holo_light. */
  public static final int abc_list_selector_disabled_holo_light = 0x7f08006f;

  /** Drawable resource R.drawable.abc_list_selector_holo_dark. */
  public static final int abc_list_selector_holo_dark = 0x7f080070;

  /** Drawable resource R.drawable.abc_list_selector_holo_light. */
  public static final int abc_list_selector_holo_light = 0x7f080071;

  /** Drawable resource R.drawable.abc_menu_hardkey_panel_mtrl_mult. */
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080072;

  /** Drawable resource R.drawable.abc_popup_background_mtrl_mult. */
  public static final int abc_popup_background_mtrl_mult = 0x7f080073;

  /** Drawable resource R.drawable.abc_ratingbar_indicator_material. */
  public static final int abc_ratingbar_indicator_material = 0x7f080074;

  /** Drawable resource R.drawable.abc_ratingbar_material. */
  public static final int abc_ratingbar_material = 0x7f080075;

  /** Drawable resource R.drawable.abc_ratingbar_small_material. */
  public static final int abc_ratingbar_small_material = 0x7f080076;

  /** Drawable resource R.drawable.abc_scrubber_control_off_mtrl_alpha. */
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080077;

  /** Drawable resource R.drawable.abc_scrubber_control_to_pressed_mtrl_000. */
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080078;

  /** Drawable resource R.drawable.abc_scrubber_control_to_pressed_mtrl_005. */
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080079;

  /** Drawable resource R.drawable.abc_scrubber_primary_mtrl_alpha. */
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08007a;

  /** Drawable resource R.drawable.abc_scrubber_track_mtrl_alpha. */
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f08007b;

  /** Drawable resource R.drawable.abc_seekbar_thumb_material. */
  public static final int abc_seekbar_thumb_material = 0x7f08007c;

  /** Drawable resource R.drawable.abc_seekbar_tick_mark_material. */
  public static final int abc_seekbar_tick_mark_material = 0x7f08007d;

  /** Drawable resource R.drawable.abc_seekbar_track_material. */
  public static final int abc_seekbar_track_material = 0x7f08007e;

  /** Drawable resource R.drawable.abc_spinner_mtrl_am_alpha. */
  public static final int abc_spinner_mtrl_am_alpha = 0x7f08007f;

  /** Drawable resource R.drawable.abc_spinner_textfield_background_material. */
  public static final int abc_spinner_textfield_background_material = 0x7f080080;

  /** Drawable resource R.drawable.abc_switch_thumb_material. */
  public static final int abc_switch_thumb_material = 0x7f080081;

  /** Drawable resource R.drawable.abc_switch_track_mtrl_alpha. */
  public static final int abc_switch_track_mtrl_alpha = 0x7f080082;

  /** Drawable resource R.drawable.abc_tab_indicator_material. */
  public static final int abc_tab_indicator_material = 0x7f080083;

  /** Drawable resource R.drawable.abc_tab_indicator_mtrl_alpha. */
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080084;

  /** Drawable resource R.drawable.abc_text_cursor_material. */
  public static final int abc_text_cursor_material = 0x7f080085;

  /** Drawable resource R.drawable.abc_text_select_handle_left_mtrl_dark. */
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080086;

  /** Drawable resource R.drawable.abc_text_select_handle_left_mtrl_light. */
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f080087;

  /** Drawable resource R.drawable.abc_text_select_handle_middle_mtrl_dark. */
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080088;

  /** Drawable resource R.drawable.abc_text_select_handle_middle_mtrl_light. */
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080089;

  /** Drawable resource R.drawable.abc_text_select_handle_right_mtrl_dark. */
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f08008a;

  /** Drawable resource R.drawable.abc_text_select_handle_right_mtrl_light. */
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f08008b;

  /** Drawable resource R.drawable.abc_textfield_activated_mtrl_alpha. */
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f08008c;

  /** Drawable resource R.drawable.abc_textfield_default_mtrl_alpha. */
  public static final int abc_textfield_default_mtrl_alpha = 0x7f08008d;

  /** Drawable resource R.drawable.abc_textfield_search_activated_mtrl_alpha. */
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08008e;

  /** Drawable resource R.drawable.abc_textfield_search_default_mtrl_alpha. */
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08008f;

  /** Drawable resource R.drawable.abc_textfield_search_material. */
  public static final int abc_textfield_search_material = 0x7f080090;

  /** Drawable resource R.drawable.abc_vector_test. */
  public static final int abc_vector_test = 0x7f080091;

  /** Drawable resource R.drawable.btn_checkbox_checked_mtrl. */
  public static final int btn_checkbox_checked_mtrl = 0x7f0800a1;

  /** Drawable resource R.drawable.btn_checkbox_checked_to_unchecked_mtrl_animation. */
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800a2;

  /** Drawable resource R.drawable.btn_checkbox_unchecked_mtrl. */
  public static final int btn_checkbox_unchecked_mtrl = 0x7f0800a3;

  /** Drawable resource R.drawable.btn_checkbox_unchecked_to_checked_mtrl_animation. */
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800a4;

  /** Drawable resource R.drawable.btn_radio_off_mtrl. */
  public static final int btn_radio_off_mtrl = 0x7f0800a7;

  /** Drawable resource R.drawable.btn_radio_off_to_on_mtrl_animation. */
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800a8;

  /** Drawable resource R.drawable.btn_radio_on_mtrl. */
  public static final int btn_radio_on_mtrl = 0x7f0800a9;

  /** Drawable resource R.drawable.btn_radio_on_to_off_mtrl_animation. */
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800aa;

  /** Drawable resource R.drawable.notification_action_background. */
  public static final int notification_action_background = 0x7f0800f5;

  /** Drawable resource R.drawable.notification_bg. */
  public static final int notification_bg = 0x7f0800f6;

  /** Drawable resource R.drawable.notification_bg_low. */
  public static final int notification_bg_low = 0x7f0800f7;

  /** Drawable resource R.drawable.notification_bg_low_normal. */
  public static final int notification_bg_low_normal = 0x7f0800f8;

  /** Drawable resource R.drawable.notification_bg_low_pressed. */
  public static final int notification_bg_low_pressed = 0x7f0800f9;

  /** Drawable resource R.drawable.notification_bg_normal. */
  public static final int notification_bg_normal = 0x7f0800fa;

  /** Drawable resource R.drawable.notification_bg_normal_pressed. */
  public static final int notification_bg_normal_pressed = 0x7f0800fb;

  /** Drawable resource R.drawable.notification_icon_background. */
  public static final int notification_icon_background = 0x7f0800fc;

  /** Drawable resource R.drawable.notification_template_icon_bg. */
  public static final int notification_template_icon_bg = 0x7f0800fd;

  /** Drawable resource R.drawable.notification_template_icon_low_bg. */
  public static final int notification_template_icon_low_bg = 0x7f0800fe;

  /** Drawable resource R.drawable.notification_tile_bg. */
  public static final int notification_tile_bg = 0x7f0800ff;

  /** Drawable resource R.drawable.notify_panel_notification_icon_bg. */
  public static final int notify_panel_notification_icon_bg = 0x7f080100;

  /** Drawable resource R.drawable.tooltip_frame_dark. */
  public static final int tooltip_frame_dark = 0x7f080117;

  /** Drawable resource R.drawable.tooltip_frame_light. */
  public static final int tooltip_frame_light = 0x7f080118;

}
