package com.norletor.voiceChanger;

/** Drawable resource IDs. */
public final class R$drawable {
  /**
   * The private constructor, together with the final class, means no instance or subclass exists,
   * so the class only carries constants. Each field is a static final int with a literal value.
   * The Java compiler therefore copies the number into every class that reads it, and a class
   * compiled against other values keeps its old numbers until it is itself recompiled.
   */
  private R$drawable() {}

  /**
   * Every value here has the form 0x7F08xxxx. This first one is 2131230761 = 0x7F080029, and the
   * last, z_yun2, is 2131231147 = 0x7F0801AB. The 387 constants rise by exactly one per line, in
   * the same order as their names, with no gaps and no repeats. All are positive, and none is 0,
   * which Android treats as no resource.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230761;

  public static final int abc_action_bar_item_background_material = 2131230762;

  public static final int abc_btn_borderless_material = 2131230763;

  public static final int abc_btn_check_material = 2131230764;

  public static final int abc_btn_check_material_anim = 2131230765;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230766;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230767;

  public static final int abc_btn_colored_material = 2131230768;

  public static final int abc_btn_default_mtrl_shape = 2131230769;

  public static final int abc_btn_radio_material = 2131230770;

  public static final int abc_btn_radio_material_anim = 2131230771;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230772;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230773;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230774;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230775;

  public static final int abc_cab_background_internal_bg = 2131230776;

  public static final int abc_cab_background_top_material = 2131230777;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230778;

  public static final int abc_control_background_material = 2131230779;

  public static final int abc_dialog_material_background = 2131230780;

  public static final int abc_edit_text_material = 2131230781;

  public static final int abc_ic_ab_back_material = 2131230782;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230783;

  public static final int abc_ic_clear_material = 2131230784;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230785;

  public static final int abc_ic_go_search_api_material = 2131230786;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230787;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230788;

  public static final int abc_ic_menu_overflow_material = 2131230789;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230790;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230791;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230792;

  public static final int abc_ic_search_api_material = 2131230793;

  public static final int abc_ic_voice_search_api_material = 2131230794;

  public static final int abc_item_background_holo_dark = 2131230795;

  public static final int abc_item_background_holo_light = 2131230796;

  public static final int abc_list_divider_material = 2131230797;

  public static final int abc_list_divider_mtrl_alpha = 2131230798;

  public static final int abc_list_focused_holo = 2131230799;

  public static final int abc_list_longpressed_holo = 2131230800;

  public static final int abc_list_pressed_holo_dark = 2131230801;

  public static final int abc_list_pressed_holo_light = 2131230802;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230803;

  public static final int abc_list_selector_background_transition_holo_light = 2131230804;

  public static final int abc_list_selector_disabled_holo_dark = 2131230805;

  public static final int abc_list_selector_disabled_holo_light = 2131230806;

  public static final int abc_list_selector_holo_dark = 2131230807;

  public static final int abc_list_selector_holo_light = 2131230808;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230809;

  public static final int abc_popup_background_mtrl_mult = 2131230810;

  public static final int abc_ratingbar_indicator_material = 2131230811;

  public static final int abc_ratingbar_material = 2131230812;

  public static final int abc_ratingbar_small_material = 2131230813;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230814;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230815;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230816;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230817;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230818;

  public static final int abc_seekbar_thumb_material = 2131230819;

  public static final int abc_seekbar_tick_mark_material = 2131230820;

  public static final int abc_seekbar_track_material = 2131230821;

  public static final int abc_spinner_mtrl_am_alpha = 2131230822;

  public static final int abc_spinner_textfield_background_material = 2131230823;

  public static final int abc_star_black_48dp = 2131230824;

  public static final int abc_star_half_black_48dp = 2131230825;

  public static final int abc_switch_thumb_material = 2131230826;

  public static final int abc_switch_track_mtrl_alpha = 2131230827;

  public static final int abc_tab_indicator_material = 2131230828;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230829;

  public static final int abc_text_cursor_material = 2131230830;

  public static final int abc_text_select_handle_left_mtrl = 2131230831;

  public static final int abc_text_select_handle_middle_mtrl = 2131230832;

  public static final int abc_text_select_handle_right_mtrl = 2131230833;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230834;

  public static final int abc_textfield_default_mtrl_alpha = 2131230835;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230836;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230837;

  public static final int abc_textfield_search_material = 2131230838;

  public static final int abc_vector_test = 2131230839;

  public static final int avd_hide_password = 2131230840;

  public static final int avd_show_password = 2131230841;

  public static final int backbt = 2131230842;

  public static final int banner1 = 2131230843;

  public static final int bgas_app_icon_ali = 2131230844;

  public static final int bgas_app_icon_wx = 2131230845;

  public static final int bgas_btn_round_bg = 2131230846;

  public static final int bgas_check_button = 2131230847;

  public static final int bgas_chevron_right = 2131230848;

  public static final int bgas_choose_pay_bg = 2131230849;

  public static final int bgas_choose_pay_title_bg = 2131230850;

  public static final int bgas_ic_back = 2131230851;

  public static final int bgas_ic_close = 2131230852;

  public static final int bgas_ic_setting = 2131230853;

  public static final int bgas_login_btn_one_key = 2131230854;

  public static final int bgas_login_btn_other = 2131230855;

  public static final int bgas_mem_img_top = 2131230856;

  public static final int bgas_product_item_label = 2131230857;

  public static final int bgas_radio_select = 2131230858;

  public static final int bgas_radio_unsel = 2131230859;

  public static final int bgas_round_indicator_bg = 2131230860;

  public static final int bgas_template_1_btn_light_green = 2131230861;

  public static final int bgas_template_1_main_bg = 2131230862;

  public static final int bgas_template_1_main_input_panel_bg = 2131230863;

  public static final int bgas_template_1_round_white = 2131230864;

  public static final int bgas_third_login_bg = 2131230865;

  public static final int bgas_update_dialog_bg = 2131230866;

  public static final int bgas_user_center_bg_shape = 2131230867;

  public static final int bgas_user_info_bg = 2131230868;

  public static final int btn_checkbox_checked_mtrl = 2131230869;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230870;

  public static final int btn_checkbox_unchecked_mtrl = 2131230871;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230872;

  public static final int btn_radio_off_mtrl = 2131230873;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230874;

  public static final int btn_radio_on_mtrl = 2131230875;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230876;

  public static final int design_fab_background = 2131230877;

  public static final int design_ic_visibility = 2131230878;

  public static final int design_ic_visibility_off = 2131230879;

  public static final int design_password_eye = 2131230880;

  public static final int design_snackbar_background = 2131230881;

  public static final int dialog_custom_bg = 2131230882;

  public static final int fragmentation_help = 2131230883;

  public static final int fragmentation_ic_expandable = 2131230884;

  public static final int fragmentation_ic_right = 2131230885;

  public static final int fragmentation_ic_stack = 2131230886;

  public static final int graft_head_ctl_bg_res = 2131230887;

  public static final int home_ai_bg = 2131230888;

  public static final int home_record_bg = 2131230889;

  public static final int home_voide = 2131230890;

  public static final int ic_arrow_back_black_24 = 2131230891;

  public static final int ic_back = 2131230892;

  public static final int ic_call_answer = 2131230893;

  public static final int ic_call_answer_low = 2131230894;

  public static final int ic_call_answer_video = 2131230895;

  public static final int ic_call_answer_video_low = 2131230896;

  public static final int ic_call_decline = 2131230897;

  public static final int ic_call_decline_low = 2131230898;

  public static final int ic_clear_black_24 = 2131230899;

  public static final int ic_clock_black_24dp = 2131230900;

  public static final int ic_close = 2131230901;

  public static final int ic_close_gray = 2131230902;

  /**
   * ic_collect0 is 2131230903 and ic_collect1 is 2131230904, one apart only because they are
   * adjacent in name order. ic_contactus follows at 2131230905.
   */
  public static final int ic_collect0 = 2131230903;

  public static final int ic_collect1 = 2131230904;

  public static final int ic_contactus = 2131230905;

  public static final int ic_cursor = 2131230906;

  public static final int ic_delete = 2131230907;

  public static final int ic_delete_null = 2131230908;

  public static final int ic_download = 2131230909;

  public static final int ic_error = 2131230910;

  /**
   * ic_guide1 to ic_guide3 are 2131230911 to 2131230913, so ic_guide1 + (n - 1) gives guide n for
   * n from 1 to 3. ic_guide_start_bg follows at 2131230914, so n = 4 would pick up that drawable
   * instead.
   */
  public static final int ic_guide1 = 2131230911;

  public static final int ic_guide2 = 2131230912;

  public static final int ic_guide3 = 2131230913;

  public static final int ic_guide_start_bg = 2131230914;

  /**
   * Names sort as text, not as numbers, so ic_head10 through ic_head13 sit between ic_head1 and
   * ic_head2. ic_head1 is 2131230915, ic_head10 is 2131230916 and ic_head2 is 2131230920, so
   * ic_head1 + 1 selects ic_head10. Pick each head by name rather than by adding an offset to
   * ic_head1.
   */
  public static final int ic_head1 = 2131230915;

  public static final int ic_head10 = 2131230916;

  public static final int ic_head11 = 2131230917;

  public static final int ic_head12 = 2131230918;

  public static final int ic_head13 = 2131230919;

  public static final int ic_head2 = 2131230920;

  public static final int ic_head3 = 2131230921;

  public static final int ic_head4 = 2131230922;

  public static final int ic_head5 = 2131230923;

  public static final int ic_head6 = 2131230924;

  public static final int ic_head7 = 2131230925;

  public static final int ic_head8 = 2131230926;

  public static final int ic_head9 = 2131230927;

  public static final int ic_home_loudspeaker = 2131230928;

  public static final int ic_home_record = 2131230929;

  public static final int ic_home_voide = 2131230930;

  public static final int ic_hw_vip_filter = 2131230931;

  public static final int ic_keyboard_black_24dp = 2131230932;

  public static final int ic_launcher_background = 2131230933;

  public static final int ic_launcher_foreground = 2131230934;

  public static final int ic_listen = 2131230935;

  public static final int ic_loading = 2131230936;

  public static final int ic_m3_chip_check = 2131230937;

  public static final int ic_m3_chip_checked_circle = 2131230938;

  public static final int ic_m3_chip_close = 2131230939;

  /**
   * A bare name sorts before its numbered forms: ic_mine is 2131230940, ic_mine0 is 2131230941 and
   * ic_mine1 is 2131230942. ic_mine0 + i is valid only for i = 0 and 1, because ic_mine1 + 1 is
   * ic_more.
   */
  public static final int ic_mine = 2131230940;

  public static final int ic_mine0 = 2131230941;

  public static final int ic_mine1 = 2131230942;

  public static final int ic_more = 2131230943;

  public static final int ic_mtrl_checked_circle = 2131230944;

  public static final int ic_mtrl_chip_checked_black = 2131230945;

  public static final int ic_mtrl_chip_checked_circle = 2131230946;

  public static final int ic_mtrl_chip_close_circle = 2131230947;

  public static final int ic_no_ad = 2131230948;

  public static final int ic_no_collect = 2131230949;

  public static final int ic_no_history = 2131230950;

  public static final int ic_no_record = 2131230951;

  public static final int ic_placeholder = 2131230952;

  /**
   * ic_play0 and ic_play1 (2131230953, 2131230954) come before ic_play_0 and ic_play_1
   * (2131230955, 2131230956) because a digit sorts before an underscore. The two pairs are
   * separate entries, and ic_play1 + 1 is ic_play_0.
   */
  public static final int ic_play0 = 2131230953;

  public static final int ic_play1 = 2131230954;

  public static final int ic_play_0 = 2131230955;

  public static final int ic_play_1 = 2131230956;

  /**
   * The same text ordering puts ic_play__01 and ic_play__02 before ic_play__1. ic_play__0 is
   * 2131230957 and ic_play__1 is 2131230960, so ic_play__0 + 1 gives ic_play__01, not ic_play__1.
   */
  public static final int ic_play__0 = 2131230957;

  public static final int ic_play__01 = 2131230958;

  public static final int ic_play__02 = 2131230959;

  public static final int ic_play__1 = 2131230960;

  public static final int ic_play__11 = 2131230961;

  public static final int ic_play__12 = 2131230962;

  public static final int ic_play_tr = 2131230963;

  public static final int ic_play_white = 2131230964;

  public static final int ic_record50 = 2131230965;

  public static final int ic_record70 = 2131230966;

  public static final int ic_recording = 2131230967;

  public static final int ic_recording1 = 2131230968;

  public static final int ic_replace = 2131230969;

  public static final int ic_right = 2131230970;

  public static final int ic_search = 2131230971;

  public static final int ic_search_black = 2131230972;

  public static final int ic_search_black_24 = 2131230973;

  public static final int ic_search_delete = 2131230974;

  public static final int ic_seekbar_left = 2131230975;

  public static final int ic_seekbar_right = 2131230976;

  public static final int ic_selected = 2131230977;

  public static final int ic_share = 2131230978;

  public static final int ic_sound_wave = 2131230979;

  /**
   * ic_voice, ic_voice0 and ic_voice1 are 2131230980, 2131230981 and 2131230982. icon_download
   * follows at 2131230983, so ic_voice0 + i stays in this group only for i = 0 and 1.
   */
  public static final int ic_voice = 2131230980;

  public static final int ic_voice0 = 2131230981;

  public static final int ic_voice1 = 2131230982;

  public static final int icon_download = 2131230983;

  public static final int icon_original = 2131230984;

  public static final int icon_re = 2131230985;

  public static final int icon_tx = 2131230986;

  public static final int icon_vip_bg = 2131230987;

  public static final int indeterminate_drawable1 = 2131230988;

  public static final int isb_indicator_rounded_corners = 2131230989;

  public static final int isb_indicator_square_corners = 2131230990;

  public static final int item_view_selected = 2131230991;

  public static final int jiazai1 = 2131230992;

  public static final int kprogresshud_spinner = 2131230993;

  public static final int logo = 2131230994;

  public static final int logo_192 = 2131230995;

  public static final int m3_avd_hide_password = 2131230996;

  public static final int m3_avd_show_password = 2131230997;

  public static final int m3_bottom_sheet_drag_handle = 2131230998;

  public static final int m3_password_eye = 2131230999;

  public static final int m3_popupmenu_background_overlay = 2131231000;

  public static final int m3_radiobutton_ripple = 2131231001;

  public static final int m3_selection_control_ripple = 2131231002;

  public static final int m3_tabs_background = 2131231003;

  public static final int m3_tabs_line_indicator = 2131231004;

  public static final int m3_tabs_rounded_line_indicator = 2131231005;

  public static final int m3_tabs_transparent_background = 2131231006;

  public static final int main_banner0 = 2131231007;

  /**
   * main_record, main_record0 and main_record1 are 2131231008 to 2131231010, with the bare name
   * first. main_top follows at 2131231011, so main_record0 + i stays in the group only for i = 0
   * and 1.
   */
  public static final int main_record = 2131231008;

  public static final int main_record0 = 2131231009;

  public static final int main_record1 = 2131231010;

  public static final int main_top = 2131231011;

  public static final int main_top1 = 2131231012;

  public static final int main_top2 = 2131231013;

  public static final int material_cursor_drawable = 2131231014;

  public static final int material_ic_calendar_black_24dp = 2131231015;

  public static final int material_ic_clear_black_24dp = 2131231016;

  public static final int material_ic_edit_black_24dp = 2131231017;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231018;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231019;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231020;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231021;

  public static final int material_ic_menu_arrow_down_black_24dp = 2131231022;

  public static final int material_ic_menu_arrow_up_black_24dp = 2131231023;

  public static final int mine_clear = 2131231024;

  public static final int mine_privacy = 2131231025;

  public static final int mine_version = 2131231026;

  public static final int mtrl_bottomsheet_drag_handle = 2131231027;

  public static final int mtrl_checkbox_button = 2131231028;

  public static final int mtrl_checkbox_button_checked_unchecked = 2131231029;

  public static final int mtrl_checkbox_button_icon = 2131231030;

  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131231031;

  public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131231032;

  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131231033;

  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231034;

  public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131231035;

  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231036;

  public static final int mtrl_checkbox_button_unchecked_checked = 2131231037;

  public static final int mtrl_dialog_background = 2131231038;

  public static final int mtrl_dropdown_arrow = 2131231039;

  public static final int mtrl_ic_arrow_drop_down = 2131231040;

  public static final int mtrl_ic_arrow_drop_up = 2131231041;

  public static final int mtrl_ic_cancel = 2131231042;

  public static final int mtrl_ic_check_mark = 2131231043;

  public static final int mtrl_ic_checkbox_checked = 2131231044;

  public static final int mtrl_ic_checkbox_unchecked = 2131231045;

  public static final int mtrl_ic_error = 2131231046;

  public static final int mtrl_ic_indeterminate = 2131231047;

  public static final int mtrl_navigation_bar_item_background = 2131231048;

  public static final int mtrl_popupmenu_background = 2131231049;

  public static final int mtrl_popupmenu_background_overlay = 2131231050;

  public static final int mtrl_switch_thumb = 2131231051;

  public static final int mtrl_switch_thumb_checked = 2131231052;

  public static final int mtrl_switch_thumb_checked_pressed = 2131231053;

  public static final int mtrl_switch_thumb_checked_unchecked = 2131231054;

  public static final int mtrl_switch_thumb_pressed = 2131231055;

  public static final int mtrl_switch_thumb_pressed_checked = 2131231056;

  public static final int mtrl_switch_thumb_pressed_unchecked = 2131231057;

  public static final int mtrl_switch_thumb_unchecked = 2131231058;

  public static final int mtrl_switch_thumb_unchecked_checked = 2131231059;

  public static final int mtrl_switch_thumb_unchecked_pressed = 2131231060;

  public static final int mtrl_switch_track = 2131231061;

  public static final int mtrl_switch_track_decoration = 2131231062;

  public static final int mtrl_tabs_default_indicator = 2131231063;

  public static final int navigation_empty_icon = 2131231064;

  public static final int notification_action_background = 2131231065;

  public static final int notification_bg = 2131231066;

  public static final int notification_bg_low = 2131231067;

  public static final int notification_bg_low_normal = 2131231068;

  public static final int notification_bg_low_pressed = 2131231069;

  public static final int notification_bg_normal = 2131231070;

  public static final int notification_bg_normal_pressed = 2131231071;

  public static final int notification_icon_background = 2131231072;

  public static final int notification_oversize_large_icon_bg = 2131231073;

  public static final int notification_template_icon_bg = 2131231074;

  public static final int notification_template_icon_low_bg = 2131231075;

  public static final int notification_tile_bg = 2131231076;

  public static final int notify_panel_notification_icon_bg = 2131231077;

  /**
   * paly_gif0 is 2131231078 and paly_gif1 is 2131231079. progress_material follows at 2131231080,
   * so only these two values fall under this name.
   */
  public static final int paly_gif0 = 2131231078;

  public static final int paly_gif1 = 2131231079;

  public static final int progress_material = 2131231080;

  public static final int progressbar = 2131231081;

  public static final int record_function1_ = 2131231082;

  public static final int round_20_side = 2131231083;

  public static final int round_24_red = 2131231084;

  public static final int round_white_20_0 = 2131231085;

  public static final int shape_80000000_r4 = 2131231086;

  public static final int shape_btn3 = 2131231087;

  public static final int shape_button0 = 2131231088;

  public static final int shape_button1 = 2131231089;

  public static final int shape_circle = 2131231090;

  public static final int shape_gray1_5 = 2131231091;

  public static final int shape_gray_5 = 2131231092;

  public static final int shape_gray_button = 2131231093;

  public static final int shape_loading_bg = 2131231094;

  public static final int shape_radius15_white = 2131231095;

  public static final int shape_search_bg = 2131231096;

  public static final int shape_search_bg1 = 2131231097;

  public static final int shape_seekbar_bg = 2131231098;

  public static final int shape_theme_button = 2131231099;

  public static final int shape_thumb = 2131231100;

  public static final int shape_top_radius = 2131231101;

  public static final int shape_vip_btn = 2131231102;

  public static final int shape_voice_thumb = 2131231103;

  public static final int shape_voicebg = 2131231104;

  public static final int shape_white_5 = 2131231105;

  public static final int shimmer_default_bg = 2131231106;

  /**
   * sound1_1 through sound1_8 hold the consecutive values 2131231107 to 2131231114. So sound1_1 +
   * (n - 1) reaches sound1_n only for n from 1 to 8; n = 9 lands on sound2_1.
   */
  public static final int sound1_1 = 2131231107;

  public static final int sound1_2 = 2131231108;

  public static final int sound1_3 = 2131231109;

  public static final int sound1_4 = 2131231110;

  public static final int sound1_5 = 2131231111;

  public static final int sound1_6 = 2131231112;

  public static final int sound1_7 = 2131231113;

  public static final int sound1_8 = 2131231114;

  /**
   * sound2_1 is 2131231115, exactly sound1_1 + 8, because this group follows straight after
   * sound1_8. sound2_8 is 2131231122, and splash_layer comes next at 2131231123. An offset
   * computed across both groups holds only while each group has eight entries.
   */
  public static final int sound2_1 = 2131231115;

  public static final int sound2_2 = 2131231116;

  public static final int sound2_3 = 2131231117;

  public static final int sound2_4 = 2131231118;

  public static final int sound2_5 = 2131231119;

  public static final int sound2_6 = 2131231120;

  public static final int sound2_7 = 2131231121;

  public static final int sound2_8 = 2131231122;

  public static final int splash_layer = 2131231123;

  public static final int sub_top = 2131231124;

  /**
   * switch_off is 2131231125 and switch_on is 2131231126 only because "off" sorts before "on". The
   * difference of one is an effect of name order and carries no on or off meaning of its own.
   */
  public static final int switch_off = 2131231125;

  public static final int switch_on = 2131231126;

  public static final int switch_thumb = 2131231127;

  public static final int test_level_drawable = 2131231128;

  public static final int tooltip_frame_dark = 2131231129;

  public static final int tooltip_frame_light = 2131231130;

  public static final int utils_toast_bg = 2131231131;

  public static final int vip_bg = 2131231132;

  public static final int vip_buy_bg = 2131231133;

  /**
   * vip_voice1 to vip_voice3 are 2131231134 to 2131231136. voice_info_bg follows at 2131231137, so
   * vip_voice1 + (n - 1) holds only for n from 1 to 3.
   */
  public static final int vip_voice1 = 2131231134;

  public static final int vip_voice2 = 2131231135;

  public static final int vip_voice3 = 2131231136;

  public static final int voice_info_bg = 2131231137;

  public static final int voidce_thumb = 2131231138;

  public static final int yydialog = 2131231139;

  public static final int z_li = 2131231140;

  public static final int z_ling = 2131231141;

  public static final int z_mei = 2131231142;

  public static final int z_na = 2131231143;

  public static final int z_qi = 2131231144;

  public static final int z_yu = 2131231145;

  /**
   * z_yun1 is 2131231146 and z_yun2, the next line, is 2131231147, the highest value in the class.
   */
  public static final int z_yun1 = 2131231146;

  public static final int z_yun2 = 2131231147;
}
