package app.res;

/**
 * Layout ids follow the same 0xPPTTEEEE layout with the prefix 0x7f0d: the application package,
 * one resource type, and the entry in the low 16 bits. The abc_ entries run without gaps from
 * 0x7f0d0000 to abc_tooltip at 0x7f0d001b, entry 27. After that the numbers skip, with
 * custom_dialog at 0x7f0d0033 (entry 51) and support_simple_spinner_dropdown_item at 0x7f0d0072
 * (entry 114), so entries cannot be counted or indexed from the first one. A value here is valid
 * only while it equals the id assigned to that layout when resources are packaged. A stale one
 * makes LayoutInflater.inflate load a different layout or throw Resources.NotFoundException. These
 * are static final int literals, so they are inlined into callers at compile time, and a changed
 * value reaches only the classes that are recompiled.
 */
@SuppressWarnings("unused")
public final class Layouts {

  /** Layout file for R.layout.abc_action_bar_title_item. */
  public static final int abc_action_bar_title_item = 0x7f0d0000;

  /** Layout file for R.layout.abc_action_bar_up_container. */
  public static final int abc_action_bar_up_container = 0x7f0d0001;

  /** Layout file for R.layout.abc_action_menu_item_layout. */
  public static final int abc_action_menu_item_layout = 0x7f0d0002;

  /** Layout file for R.layout.abc_action_menu_layout. */
  public static final int abc_action_menu_layout = 0x7f0d0003;

  /** Layout file for R.layout.abc_action_mode_bar. */
  public static final int abc_action_mode_bar = 0x7f0d0004;

  /** Layout file for R.layout.abc_action_mode_close_item_material. */
  public static final int abc_action_mode_close_item_material = 0x7f0d0005;

  /** Layout file for R.layout.abc_activity_chooser_view. */
  public static final int abc_activity_chooser_view = 0x7f0d0006;

  /** Layout file for R.layout.abc_activity_chooser_view_list_item. */
  public static final int abc_activity_chooser_view_list_item = 0x7f0d0007;

  /** Layout file for R.layout.abc_alert_dialog_button_bar_material. */
  public static final int abc_alert_dialog_button_bar_material = 0x7f0d0008;

  /** Layout file for R.layout.abc_alert_dialog_material. */
  public static final int abc_alert_dialog_material = 0x7f0d0009;

  /** Layout file for R.layout.abc_alert_dialog_title_material. */
  public static final int abc_alert_dialog_title_material = 0x7f0d000a;

  /** Layout file for R.layout.abc_cascading_menu_item_layout. */
  public static final int abc_cascading_menu_item_layout = 0x7f0d000b;

  /** Layout file for R.layout.abc_dialog_title_material. */
  public static final int abc_dialog_title_material = 0x7f0d000c;

  /** Layout file for R.layout.abc_expanded_menu_layout. */
  public static final int abc_expanded_menu_layout = 0x7f0d000d;

  /** Layout file for R.layout.abc_list_menu_item_checkbox. */
  public static final int abc_list_menu_item_checkbox = 0x7f0d000e;

  /** Layout file for R.layout.abc_list_menu_item_icon. */
  public static final int abc_list_menu_item_icon = 0x7f0d000f;

  /** Layout file for R.layout.abc_list_menu_item_layout. */
  public static final int abc_list_menu_item_layout = 0x7f0d0010;

  /** Layout file for R.layout.abc_list_menu_item_radio. */
  public static final int abc_list_menu_item_radio = 0x7f0d0011;

  /** Layout file for R.layout.abc_popup_menu_header_item_layout. */
  public static final int abc_popup_menu_header_item_layout = 0x7f0d0012;

  /** Layout file for R.layout.abc_popup_menu_item_layout. */
  public static final int abc_popup_menu_item_layout = 0x7f0d0013;

  /** Layout file for R.layout.abc_screen_content_include. */
  public static final int abc_screen_content_include = 0x7f0d0014;

  /** Layout file for R.layout.abc_screen_simple. */
  public static final int abc_screen_simple = 0x7f0d0015;

  /** Layout file for R.layout.abc_screen_simple_overlay_action_mode. */
  public static final int abc_screen_simple_overlay_action_mode = 0x7f0d0016;

  /** Layout file for R.layout.abc_screen_toolbar. */
  public static final int abc_screen_toolbar = 0x7f0d0017;

  /** Layout file for R.layout.abc_search_dropdown_item_icons_2line. */
  public static final int abc_search_dropdown_item_icons_2line = 0x7f0d0018;

  /** Layout file for R.layout.abc_search_view. */
  public static final int abc_search_view = 0x7f0d0019;

  /** Layout file for R.layout.abc_select_dialog_material. */
  public static final int abc_select_dialog_material = 0x7f0d001a;

  /** Layout file for R.layout.abc_tooltip. */
  public static final int abc_tooltip = 0x7f0d001b;

  /** Layout file for R.layout.custom_dialog. */
  public static final int custom_dialog = 0x7f0d0033;

  /** Layout file for R.layout.notification_action. */
  public static final int notification_action = 0x7f0d0066;

  /** Layout file for R.layout.notification_action_tombstone. */
  public static final int notification_action_tombstone = 0x7f0d0067;

  /** Layout file for R.layout.notification_template_custom_big. */
  public static final int notification_template_custom_big = 0x7f0d0068;

  /** Layout file for R.layout.notification_template_icon_group. */
  public static final int notification_template_icon_group = 0x7f0d0069;

  /** Layout file for R.layout.notification_template_part_chronometer. */
  public static final int notification_template_part_chronometer = 0x7f0d006a;

  /** Layout file for R.layout.notification_template_part_time. */
  public static final int notification_template_part_time = 0x7f0d006b;

  /** Layout file for R.layout.select_dialog_item_material. */
  public static final int select_dialog_item_material = 0x7f0d006d;

  /** Layout file for R.layout.select_dialog_multichoice_material. */
  public static final int select_dialog_multichoice_material = 0x7f0d006e;

  /** Layout file for R.layout.select_dialog_singlechoice_material. */
  public static final int select_dialog_singlechoice_material = 0x7f0d006f;

  /** Layout file for R.layout.support_simple_spinner_dropdown_item. */
  public static final int support_simple_spinner_dropdown_item = 0x7f0d0072;

}
