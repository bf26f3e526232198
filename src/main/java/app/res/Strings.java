package app.res;

/**
 * String ids share the prefix 0x7f11 and, like the other resource classes, keep the entry index in
 * the low 16 bits. The abc_ strings run contiguously from 0x7f110000 to
 * abc_toolbar_collapse_description at 0x7f11001a, entry 26. search_menu_title then jumps to
 * 0x7f110065, entry 101, so no id is the previous one plus one across that gap. A constant that no
 * longer matches the packaged id makes getString return another string or throw
 * Resources.NotFoundException. The fields are compile-time constants, so callers hold their own
 * copy of each number until they are recompiled.
 */
@SuppressWarnings("unused")
public final class Strings {

  /** String resource from R.string.abc_action_bar_home_description. */
  public static final int abc_action_bar_home_description = 0x7f110000;

  /** String resource from R.string.abc_action_bar_up_description. */
  public static final int abc_action_bar_up_description = 0x7f110001;

  /** String resource from R.string.abc_action_menu_overflow_description. */
  public static final int abc_action_menu_overflow_description = 0x7f110002;

  /** String resource from R.string.abc_action_mode_done. */
  public static final int abc_action_mode_done = 0x7f110003;

  /** String resource from R.string.abc_activity_chooser_view_see_all. */
  public static final int abc_activity_chooser_view_see_all = 0x7f110004;

  /** String resource from R.string.abc_activitychooserview_choose_application. */
  public static final int abc_activitychooserview_choose_application = 0x7f110005;

  /** String resource from R.string.abc_capital_off. */
  public static final int abc_capital_off = 0x7f110006;

  /** String resource from R.string.abc_capital_on. */
  public static final int abc_capital_on = 0x7f110007;

  /** String resource from R.string.abc_menu_alt_shortcut_label. */
  public static final int abc_menu_alt_shortcut_label = 0x7f110008;

  /** String resource from R.string.abc_menu_ctrl_shortcut_label. */
  public static final int abc_menu_ctrl_shortcut_label = 0x7f110009;

  /** String resource from R.string.abc_menu_delete_shortcut_label. */
  public static final int abc_menu_delete_shortcut_label = 0x7f11000a;

  /** String resource from R.string.abc_menu_enter_shortcut_label. */
  public static final int abc_menu_enter_shortcut_label = 0x7f11000b;

  /** String resource from R.string.abc_menu_function_shortcut_label. */
  public static final int abc_menu_function_shortcut_label = 0x7f11000c;

  /** String resource from R.string.abc_menu_meta_shortcut_label. */
  public static final int abc_menu_meta_shortcut_label = 0x7f11000d;

  /** String resource from R.string.abc_menu_shift_shortcut_label. */
  public static final int abc_menu_shift_shortcut_label = 0x7f11000e;

  /** String resource from R.string.abc_menu_space_shortcut_label. */
  public static final int abc_menu_space_shortcut_label = 0x7f11000f;

  /** String resource from R.string.abc_menu_sym_shortcut_label. */
  public static final int abc_menu_sym_shortcut_label = 0x7f110010;

  /** String resource from R.string.abc_prepend_shortcut_label. */
  public static final int abc_prepend_shortcut_label = 0x7f110011;

  /** String resource from R.string.abc_search_hint. */
  public static final int abc_search_hint = 0x7f110012;

  /** String resource from R.string.abc_searchview_description_clear. */
  public static final int abc_searchview_description_clear = 0x7f110013;

  /** String resource from R.string.abc_searchview_description_query. */
  public static final int abc_searchview_description_query = 0x7f110014;

  /** String resource from R.string.abc_searchview_description_search. */
  public static final int abc_searchview_description_search = 0x7f110015;

  /** String resource from R.string.abc_searchview_description_submit. */
  public static final int abc_searchview_description_submit = 0x7f110016;

  /** String resource from R.string.abc_searchview_description_voice. */
  public static final int abc_searchview_description_voice = 0x7f110017;

  /** String resource from R.string.abc_shareactionprovider_share_with. */
  public static final int abc_shareactionprovider_share_with = 0x7f110018;

  /** String resource from R.string.abc_shareactionprovider_share_with_application. */
  public static final int abc_shareactionprovider_share_with_application = 0x7f110019;

  /** String resource from R.string.abc_toolbar_collapse_description. */
  public static final int abc_toolbar_collapse_description = 0x7f11001a;

  /** String resource from R.string.search_menu_title. */
  public static final int search_menu_title = 0x7f110065;

  /** String resource from R.string.status_bar_notification_info_overflow. */
  public static final int status_bar_notification_info_overflow = 0x7f110066;

}
