package com.zennora.support;

public final class R {
	public static final class anim {
		public static final int clean_scaning_item = 0x7f050000;
		public static final int clean_trash_cleanend_breath = 0x7f050001;
		public static final int libui_accelerate_interpolator = 0x7f050003;
		public static final int libui_bottom_dialog_enter = 0x7f050004;
		public static final int libui_bottom_dialog_exit = 0x7f050005;
		public static final int push_bottom_in = 0x7f050006;
		public static final int push_bottom_out = 0x7f050007;
		public static final int rotate_down = 0x7f050008;
		public static final int rotate_up = 0x7f050009;
		public static final int security_item_scanning_rotate = 0x7f05000a;
		public static final int security_scanning_rotate = 0x7f05000b;
		public static final int slide_right_over = 0x7f05000d;
		public static final int speedup_center_rotate = 0x7f05000e;
		public static final int speedup_loading_rotate = 0x7f05000f;
		public static final int speedup_outside_rotate = 0x7f050010;
		public static final int translate_in_from_left = 0x7f050011;
		public static final int translate_out_from_left = 0x7f050012;
		public static final int try_loading = 0x7f050013;
		public static final int update_loading_progressbar_anim = 0x7f050016;
	}
	public static final class attr {
        public static final int borderRadius=0x7f010000;
        public static final int type=0x7f010002;
        public static final int rightPadding=0x7f010001;
        public static final int waveColor=0x7f010003;
        public static final int waveInterval=0x7f010004;
        public static final int maxRadius=0x7f010005;
        public static final int centerAlign=0x7f010006;
        public static final int centerPaddingBottom=0x7f010007;
        public static final int isUseHalo=0x7f010008;
        public static final int isInsideToOutside=0x7f010009;
        public static final int ptr_rotate_ani_time=0x7f010011;
        public static final int ptr_header=0x7f010012;
        public static final int ptr_content=0x7f010013;
        public static final int ptr_resistance=0x7f010014;
        public static final int ptr_ratio_of_header_height_to_refresh=0x7f010015;
        public static final int ptr_duration_to_close=0x7f010016;
        public static final int ptr_duration_to_close_header=0x7f010017;
        public static final int ptr_pull_to_fresh=0x7f010018;
        public static final int ptr_keep_header_when_refresh=0x7f010019;
        /**  cursor color.
         */
        public static final int cursorColor=0x7f010021;
        public static final int cursorIsWide=0x7f010022;
        /**  whether the cursor is clickable.
         */
        public static final int cursorClickable=0x7f010023;
        /**  icon tint color.
         */
        public static final int tint=0x7f010024;
        public static final int libui_cpb_corner=0x7f010025;
        public static final int libui_arrow_anim=0x7f010026;
        /**  rotate progress width.
         */
        public static final int libui_width=0x7f010027;
        /**  rotate progress height.
         */
        public static final int libui_height=0x7f010028;
        public static final int libui_progress_width=0x7f010029;
        public static final int stl_indicatorAlwaysInCenter=0x7f01002a;
        public static final int stl_indicatorWithoutPadding=0x7f01002b;
        public static final int stl_indicatorInFront=0x7f01002c;
        public static final int stl_indicatorInterpolation=0x7f01002d;
        public static final int stl_indicatorGravity=0x7f01002e;
        /**  Color for the indicator
         */
        public static final int stl_indicatorColor=0x7f01002f;
        /**  Array of colors for tab indicators
         */
        public static final int stl_indicatorColors=0x7f010030;
        /**  Thickness for the indicator
         */
        public static final int stl_indicatorThickness=0x7f010031;
        public static final int stl_indicatorWidth=0x7f010032;
        /**  Corner's radius for the indicator
         */
        public static final int stl_indicatorCornerRadius=0x7f010033;
        public static final int stl_overlineColor=0x7f010034;
        public static final int stl_overlineThickness=0x7f010035;
        public static final int stl_underlineColor=0x7f010036;
        public static final int stl_underlineThickness=0x7f010037;
        /**  divider color for tabs
         */
        public static final int stl_dividerColor=0x7f010038;
        /**  Array of colors for tab dividers
         */
        public static final int stl_dividerColors=0x7f010039;
        /**  Thickness for tab dividers
         */
        public static final int stl_dividerThickness=0x7f01003a;
        /**  default tab background
         */
        public static final int stl_defaultTabBackground=0x7f01003b;
        /**  default tab text is all caps or not
         */
        public static final int stl_defaultTabTextAllCaps=0x7f01003c;
        /**  default tab text color
         */
        public static final int stl_defaultTabTextColor=0x7f01003d;
        /**  default tab text size
         */
        public static final int stl_defaultTabTextSize=0x7f01003e;
        /**  default tab text horizontal padding
         */
        public static final int stl_defaultTabTextHorizontalPadding=0x7f01003f;
        /**  default tab text minimum width
         */
        public static final int stl_defaultTabTextMinWidth=0x7f010040;
        /**  Layout id for custom tab text
         */
        public static final int stl_customTabTextLayoutId=0x7f010041;
        /**  View id for custom tab text
         */
        public static final int stl_customTabTextViewId=0x7f010042;
        public static final int stl_distributeEvenly=0x7f010043;
        public static final int stl_clickable=0x7f010044;
        public static final int stl_titleOffset=0x7f010045;
        public static final int stl_drawDecorationAfterTab=0x7f010046;
    }
    public static final class color {
        public static final int android_white=0x7f090001;
        public static final int bg_normal=0x7f090003;
        public static final int bottom_dialog_title_color=0x7f090004;
        public static final int brown=0x7f090005;
        public static final int card_update_grey=0x7f090006;
        public static final int child_trash_size_color=0x7f090007;
        public static final int clean_bottom_button_normal=0x7f090008;
        public static final int clean_trash_scaning_progress_bg=0x7f090009;
        public static final int clean_trash_scaning_progress_fg=0x7f09000a;
        public static final int colorAccent=0x7f09000b;
        public static final int colorPrimary=0x7f09000c;
        public static final int colorPrimaryDark=0x7f09000d;
        public static final int color_dialog_btn_normal=0x7f09006a;
        public static final int common_background=0x7f09000e;
        public static final int common_button_text=0x7f09000f;
        public static final int common_dialog_text_cancel=0x7f090010;
        public static final int common_dialog_text_ok=0x7f090011;
        public static final int common_enable=0x7f090012;
        public static final int common_grey=0x7f090013;
        public static final int common_item_press=0x7f090014;
        public static final int common_list_view_divider=0x7f090015;
        public static final int common_prompt=0x7f090016;
        public static final int common_text=0x7f090017;
        public static final int common_title=0x7f090018;
        public static final int common_titlebar_bg=0x7f090019;
        public static final int common_titlebar_title=0x7f09001a;
        public static final int common_white=0x7f09001b;
        public static final int connect_header_bg=0x7f09001c;
        public static final int connect_list_item_title=0x7f09001d;
        public static final int connect_recommon_desc=0x7f09001e;
        public static final int connect_save_desc=0x7f09001f;
        public static final int custom_black=0x7f090035;
        public static final int custom_gray78=0x7f090036;
        public static final int custom_tab=0x7f09006b;
        public static final int custom_tab_icon=0x7f09006c;
        public static final int custom_white=0x7f090037;
        public static final int custom_white_50=0x7f090038;
        public static final int discover_tab_text=0x7f09006d;
        public static final int discover_tab_text_disenable=0x7f090039;
        public static final int discover_tab_text_enable=0x7f09003a;
        public static final int download_progress_bg=0x7f09003b;
        public static final int group_color=0x7f09003c;
        public static final int header_expand_text=0x7f09006e;
        public static final int hotspot_waves_color=0x7f09003d;
        public static final int icon_disabled=0x7f09003e;
        public static final int icon_enabled=0x7f09003f;
        public static final int libui_bottom_dialog_title_color=0x7f090040;
        public static final int libui_color_dialog_btn_info=0x7f09006f;
        public static final int libui_comment_bt_color_selector=0x7f090070;
        public static final int libui_common_btn_pressed=0x7f090041;
        public static final int libui_dialog_title_normal_color=0x7f090042;
        public static final int libui_local_sort_selcet_color=0x7f090043;
        public static final int libui_primary_text_on_light=0x7f090044;
        public static final int libui_title_search_pressed=0x7f090045;
        public static final int libui_titlebar_bg=0x7f090046;
        public static final int libui_titlebar_righttext_color=0x7f090071;
        public static final int loading_agreement=0x7f090047;
        public static final int loading_use_rightnow_text=0x7f090048;
        public static final int manage_header_bg_green=0x7f090049;
        public static final int manage_header_bg_red=0x7f09004a;
        public static final int middle_heat=0x7f09004b;
        public static final int mobosdk_android_gray=0x7f09004c;
        public static final int notify_content_textcolor=0x7f090055;
        public static final int notify_title_textcolor=0x7f090056;
        public static final int onekeycleanresult_selector=0x7f090072;
        public static final int progress_bg=0x7f090057;
        public static final int progress_bg_press=0x7f090058;
        public static final int progress_press=0x7f090059;
        public static final int speed_unit=0x7f09005a;
        public static final int tab_diver=0x7f09005b;
        public static final int tab_main_background=0x7f09005c;
        public static final int tab_main_diver=0x7f09005d;
        public static final int text_disabled=0x7f09005e;
        public static final int text_enabled=0x7f09005f;
        public static final int transparent=0x7f090060;
        public static final int transparent_full=0x7f090061;
        public static final int try_action_text=0x7f090062;
        public static final int wave_bg=0x7f090068;
        public static final int white_20=0x7f090069;
    }
    public static final class dimen {
        public static final int common_titlebar_height=0x7f0a0002;
        public static final int icon_size=0x7f0a0005;
        public static final int libui_menu_selection_width=0x7f0a0006;
        public static final int libui_progress_arrow_len=0x7f0a0007;
        public static final int libui_rotate_progress_bg_width=0x7f0a0008;
        public static final int libui_titlebar_button_width=0x7f0a0009;
        public static final int libui_titlebar_height=0x7f0a000a;
        public static final int libui_titlebar_height_high=0x7f0a000b;
        public static final int main_clean_clean_end_top_height=0x7f0a000c;
        public static final int main_clean_item_checkbox_parent_width=0x7f0a000d;
        public static final int main_clean_item_checkbox_width=0x7f0a000e;
        public static final int main_clean_item_expand_width=0x7f0a000f;
        public static final int main_clean_item_height=0x7f0a0010;
        public static final int main_clean_item_icon_height=0x7f0a0011;
        public static final int main_clean_item_textsize_installstate=0x7f0a0012;
        public static final int main_clean_item_textsize_titleversion_space=0x7f0a0013;
        public static final int main_clean_item_title_size=0x7f0a0014;
        public static final int main_clean_item_titletoicon_width=0x7f0a0015;
        public static final int main_clean_scan_end_top_height=0x7f0a0016;
        public static final int main_clean_size_10=0x7f0a0017;
        public static final int main_clean_size_11=0x7f0a0018;
        public static final int main_clean_size_12=0x7f0a0019;
        public static final int main_clean_size_13=0x7f0a001a;
        public static final int main_clean_size_14=0x7f0a001b;
        public static final int main_clean_size_15=0x7f0a001c;
        public static final int main_clean_size_16=0x7f0a001d;
        public static final int main_clean_size_17=0x7f0a001e;
        public static final int main_clean_size_19=0x7f0a001f;
        public static final int main_clean_size_1_5=0x7f0a0020;
        public static final int main_clean_size_20=0x7f0a0021;
        public static final int main_clean_size_22=0x7f0a0022;
        public static final int main_clean_size_27=0x7f0a0023;
        public static final int main_clean_size_280=0x7f0a0024;
        public static final int main_clean_size_4=0x7f0a0025;
        public static final int main_clean_size_40=0x7f0a0026;
        public static final int main_clean_size_49=0x7f0a0027;
        public static final int main_clean_size_5=0x7f0a0028;
        public static final int main_clean_size_51=0x7f0a0029;
        public static final int main_clean_size_6=0x7f0a002a;
        public static final int main_clean_size_8=0x7f0a002b;
        public static final int main_clean_top_height=0x7f0a002c;
        public static final int main_clean_trashdetail_dialog_icon=0x7f0a002d;
        public static final int main_clean_trashdetail_dialog_padding=0x7f0a002e;
        public static final int main_tab_height=0x7f0a002f;
        public static final int manager_image_info_height=0x7f0a0030;
        public static final int mustupdate_reasonicon_width=0x7f0a0034;
        public static final int personal_center_back_arrow_width=0x7f0a0035;
        public static final int personal_center_title_bar_height=0x7f0a0036;
        public static final int refreshbar_content_height=0x7f0a0037;
        public static final int refreshbar_height=0x7f0a0038;
        public static final int refreshbar_padding=0x7f0a0039;
        public static final int tab_height=0x7f0a003a;
        public static final int toolbox_margin_size=0x7f0a003b;
        public static final int try_luck_text_size=0x7f0a003c;
    }
    public static final class drawable {
        public static final int accel_right_arrow=0x7f020001;
        public static final int account_background=0x7f020002;
        public static final int account_lv=0x7f020003;
        public static final int account_sel=0x7f020004;
        public static final int account_setting=0x7f020006;
        public static final int account_sex_group_btn=0x7f020007;
        public static final int account_sign=0x7f020008;
        public static final int account_sign_calendar=0x7f020009;
        public static final int account_sign_check=0x7f02000a;
        public static final int account_sign_shape=0x7f02000b;
        public static final int account_sign_shape_1=0x7f02000c;
        public static final int account_sign_tick=0x7f02000d;
        public static final int account_subscript=0x7f02000e;
        public static final int account_unsel=0x7f02000f;
        public static final int app_share=0x7f020010;
        public static final int app_share_normal=0x7f020011;
        public static final int app_share_press=0x7f020012;
        public static final int arrow_down=0x7f020013;
        public static final int arrow_up=0x7f020014;
        public static final int auth=0x7f020015;
        public static final int back_btn_bg=0x7f020016;
        public static final int back_normal=0x7f020017;
        public static final int back_press=0x7f020018;
        public static final int blank_page_retry_normal=0x7f020019;
        public static final int blank_page_retry_pressed=0x7f02001a;
        public static final int blank_page_retry_selector=0x7f02001b;
        public static final int bottom_dialog_title_line=0x7f02001e;
        public static final int btn_radio_off_holo_light=0x7f02001f;
        public static final int btn_radio_on_holo_light=0x7f020020;
        public static final int card_common_bg_normal=0x7f020021;
        public static final int card_common_bg_notop_normal=0x7f020022;
        public static final int card_common_bg_pressed=0x7f020023;
        public static final int checkbox_normal=0x7f020024;
        public static final int checkbox_select=0x7f020025;
        public static final int clean_arrow_or=0x7f020027;
        public static final int clean_bg=0x7f020028;
        public static final int clean_bottom_bg_half=0x7f020029;
        public static final int clean_checkbox_checked=0x7f02002a;
        public static final int clean_checkbox_disabled=0x7f02002b;
        public static final int clean_checkbox_group_btn=0x7f02002c;
        public static final int clean_dot=0x7f02002d;
        public static final int clean_end=0x7f02002e;
        public static final int clean_end_breath=0x7f02002f;
        public static final int clean_group_circle=0x7f020030;
        public static final int clean_list_checkbox_btn=0x7f020031;
        public static final int clean_list_checkbox_checked=0x7f020032;
        public static final int clean_list_checkbox_unchecked=0x7f020033;
        public static final int clean_notifyicon=0x7f020034;
        public static final int clean_notifyicon_black=0x7f020035;
        public static final int clean_repeat_line=0x7f020036;
        public static final int clean_scan_result_title=0x7f020037;
        public static final int clean_scaning_cicle=0x7f020038;
        public static final int clean_scaning_end=0x7f020039;
        public static final int clean_scaning_size_none=0x7f02003a;
        public static final int clean_scaning_size_zero=0x7f02003b;
        public static final int clean_trash_head_green=0x7f020148;
        public static final int clean_trash_head_red=0x7f020149;
        public static final int clean_trash_scaning_fan=0x7f02003c;
        public static final int clean_trash_scaning_progress_arrow=0x7f02003d;
        public static final int close_btn_bg=0x7f02003e;
        public static final int colorful_progressbar_layer_for_cleantrash=0x7f02003f;
        public static final int colorful_progressbar_layout=0x7f020040;
        public static final int common_appitem_action_img_bg=0x7f020041;
        public static final int common_appitem_action_img_pressed=0x7f020042;
        public static final int common_bg_button=0x7f020043;
        public static final int common_bg_checkbox=0x7f020044;
        public static final int common_bg_normal=0x7f020045;
        public static final int common_box_choose_no_xh=0x7f020046;
        public static final int common_btn_cancel=0x7f020047;
        public static final int common_btn_clean_bottom_selector=0x7f020048;
        public static final int common_btn_disabled=0x7f020049;
        public static final int common_btn_grey=0x7f02004a;
        public static final int common_btn_scan_selector=0x7f02004b;
        public static final int common_button=0x7f02004c;
        public static final int common_button_bg_normal=0x7f02004d;
        public static final int common_button_bg_press=0x7f02004e;
        public static final int common_button_normal=0x7f02004f;
        public static final int common_button_pressed=0x7f020050;
        public static final int common_button_pwd=0x7f020051;
        public static final int common_cancel_bg_normal=0x7f020052;
        public static final int common_cancel_bg_press=0x7f020053;
        public static final int common_cancel_button=0x7f020054;
        public static final int common_check_clean_bottom_selector=0x7f020055;
        public static final int common_dialog_info=0x7f020056;
        public static final int common_diaolog_warning=0x7f020057;
        public static final int common_edit_text_bg=0x7f020058;
        public static final int common_filetype_apk=0x7f020059;
        public static final int common_filetype_emptyfolder=0x7f02005a;
        public static final int common_filetype_music=0x7f02005b;
        public static final int common_filetype_others=0x7f02005c;
        public static final int common_filetype_pdf=0x7f02005d;
        public static final int common_filetype_pic=0x7f02005e;
        public static final int common_filetype_text=0x7f02005f;
        public static final int common_filetype_thumbnail=0x7f020060;
        public static final int common_filetype_uninstalltrash=0x7f020061;
        public static final int common_filetype_vedio=0x7f020062;
        public static final int common_filetype_zip=0x7f020063;
        public static final int common_list_bg_normal=0x7f020064;
        public static final int common_list_bg_pressed=0x7f020065;
        public static final int common_list_item_bg=0x7f020066;
        public static final int common_more_arrow_black_normal=0x7f020067;
        public static final int common_more_arrow_gray_normal=0x7f020068;
        public static final int common_more_arrow_green=0x7f020069;
        public static final int common_progress=0x7f02006a;
        public static final int common_progress_button=0x7f02006b;
        public static final int common_title_bg=0x7f02006c;
        public static final int common_title_stroked_bg=0x7f02006d;
        public static final int common_titlebar_back_arrow_white=0x7f02006e;
        public static final int common_titlebar_back_arrow_white_normal=0x7f02006f;
        public static final int common_titlebar_back_arrow_white_pressed=0x7f020070;
        public static final int common_wirte=0x7f02014a;
        public static final int connect_speed_test_line=0x7f020071;
        public static final int connect_speed_test_meter=0x7f020072;
        public static final int connect_sucess=0x7f020073;
        public static final int default_image=0x7f020076;
        public static final int desktop_shortcut_speed=0x7f020077;
        public static final int dialog_waring_btn_bg=0x7f020079;
        public static final int discover_more_setting_line=0x7f02007a;
        public static final int discover_refresh_btn_selector=0x7f02007b;
        public static final int discover_refresh_normal=0x7f02007c;
        public static final int discover_refresh_pressed=0x7f02007d;
        public static final int drawableleft_bind_email=0x7f02007e;
        public static final int drawableleft_reset_password=0x7f02007f;
        public static final int drawableleft_set_phone=0x7f020080;
        public static final int edit_phone_has_bd=0x7f020081;
        public static final int expand_item_network_check=0x7f020082;
        public static final int expand_item_network_check_common=0x7f020083;
        public static final int expand_item_network_check_press=0x7f020084;
        public static final int expand_item_network_detail=0x7f020085;
        public static final int expand_item_network_detail_common=0x7f020086;
        public static final int expand_item_network_detail_press=0x7f020087;
        public static final int expand_item_network_speed=0x7f020088;
        public static final int expand_item_network_speed_common=0x7f020089;
        public static final int expand_item_network_speed_press=0x7f02008a;
        public static final int expand_item_security=0x7f02008b;
        public static final int expand_item_security_common=0x7f02008c;
        public static final int expand_item_security_press=0x7f02008d;
        public static final int ic_launcher=0x7f020098;
        public static final int icon_notify=0x7f020099;
        public static final int icon_small=0x7f02009a;
        public static final int image_expand_minus=0x7f02009b;
        public static final int image_expand_plus=0x7f02009c;
        public static final int item_background=0x7f02009e;
        public static final int largefileclean=0x7f02009f;
        public static final int launcher_btn_account=0x7f0200a0;
        public static final int launcher_btn_account_normal=0x7f0200a1;
        public static final int launcher_btn_account_pressed=0x7f0200a2;
        public static final int launcher_btn_conn=0x7f0200a3;
        public static final int launcher_btn_conn_normal=0x7f0200a4;
        public static final int launcher_btn_conn_pressed=0x7f0200a5;
        public static final int launcher_btn_discover=0x7f0200a6;
        public static final int launcher_btn_discover_normal=0x7f0200a7;
        public static final int launcher_btn_discover_pressed=0x7f0200a8;
        public static final int launcher_btn_tool=0x7f0200a9;
        public static final int launcher_btn_tool_normal=0x7f0200aa;
        public static final int launcher_btn_tool_pressed=0x7f0200ab;
        public static final int libui_bt_sorttype=0x7f0200ac;
        public static final int libui_comment_line_horizontal=0x7f0200ad;
        public static final int libui_comment_line_vertical=0x7f0200ae;
        public static final int libui_common_btn_disabled=0x7f0200af;
        public static final int libui_common_btn_grey=0x7f0200b0;
        public static final int libui_custom_dialog_bg=0x7f0200b1;
        public static final int libui_custom_dialog_title_line=0x7f0200b2;
        public static final int libui_custom_dialog_title_line_warning=0x7f0200b3;
        public static final int libui_dialog_infomaion_normal=0x7f0200b4;
        public static final int libui_dialog_infomaion_press=0x7f0200b5;
        public static final int libui_dialog_infomation_btn_bg=0x7f0200b6;
        public static final int libui_dialog_recommand_btn_bg=0x7f0200b7;
        public static final int libui_dialog_recommand_normal=0x7f0200b8;
        public static final int libui_dialog_recommand_pressed=0x7f0200b9;
        public static final int libui_dialog_waring_bg_nomal=0x7f0200ba;
        public static final int libui_dialog_waring_bg_press=0x7f0200bb;
        public static final int libui_dimensional_code_icon=0x7f0200bc;
        public static final int libui_dimensional_code_icon_normal=0x7f0200bd;
        public static final int libui_dimensional_code_icon_pressed=0x7f0200be;
        public static final int libui_downloaded_wallpaper_indicator_bg=0x7f0200bf;
        public static final int libui_menu_selection_item_pressed=0x7f0200c0;
        public static final int libui_menu_selection_item_selector=0x7f0200c1;
        public static final int libui_messagecenter_more=0x7f0200c2;
        public static final int libui_messagecenter_more_d=0x7f0200c3;
        public static final int libui_messagecenter_more_n=0x7f0200c4;
        public static final int libui_progress_arrow=0x7f0200c5;
        public static final int libui_rect_efeff0=0x7f0200c6;
        public static final int libui_rect_ffffff=0x7f0200c7;
        public static final int libui_search_title_bar_bg=0x7f0200c8;
        public static final int libui_sort_selection_background=0x7f0200c9;
        public static final int libui_sorttype_selecting_tag=0x7f0200ca;
        public static final int libui_title_button_bg=0x7f0200cb;
        public static final int libui_title_search_back_normal=0x7f0200cc;
        public static final int libui_title_search_back_pressed=0x7f0200cd;
        public static final int libui_title_search_back_selector=0x7f0200ce;
        public static final int libui_title_search_button_bg=0x7f0200cf;
        public static final int libui_titlebar_back_arrow_normal=0x7f0200d0;
        public static final int libui_titlebar_search_normal=0x7f0200d1;
        public static final int libui_titlebar_searchbox_icon=0x7f0200d2;
        public static final int list_focused_holo=0x7f0200d3;
        public static final int list_longpressed_holo=0x7f0200d4;
        public static final int list_pressed_holo_dark=0x7f0200d5;
        public static final int list_selector_disabled_holo_dark=0x7f0200d6;
        public static final int loading_dialog_rotate_img=0x7f0200d7;
        public static final int main_tab_bg_selected=0x7f0200d8;
        public static final int manage_uninstall_apps_bg=0x7f0200da;
        public static final int media_manage_select_all=0x7f0200db;
        public static final int media_manage_select_all_cancel=0x7f0200dc;
        public static final int menu_more=0x7f0200dd;
        public static final int mission_operat_finish_icon=0x7f0200e3;
        public static final int mobosdk_icon=0x7f0200f3;
        public static final int mobosdk_icon_notify=0x7f0200f4;
        public static final int more_aboutmobiwifi=0x7f0200f7;
        public static final int myapp_item_bg_pressed=0x7f0200f8;
        public static final int nikname_clean=0x7f0200f9;
        public static final int no=0x7f0200fa;
        public static final int no_connect=0x7f0200fb;
        public static final int no_connect_old_version=0x7f0200fc;
        public static final int no_wifi_small=0x7f0200fd;
        public static final int one_speed_toast_bg=0x7f0200fe;
        public static final int onekey_result_scanend=0x7f0200ff;
        public static final int onekey_result_scaning=0x7f020100;
        public static final int onekeyclean_selector_bg=0x7f020101;
        public static final int onekeycleanresult_selector=0x7f020102;
        public static final int password_sel=0x7f020103;
        public static final int password_unsel=0x7f020105;
        public static final int phone_sel=0x7f020106;
        public static final int phone_unsel=0x7f020107;
        public static final int present_wheel_bg=0x7f020108;
        public static final int rect_ffffff=0x7f02010a;
        public static final int red_point=0x7f02010b;
        public static final int refresh_loading=0x7f02010c;
        public static final int security_bg=0x7f02010d;
        public static final int security_item_loading=0x7f02010e;
        public static final int security_item_safe=0x7f02010f;
        public static final int security_item_unsafe=0x7f020110;
        public static final int security_result_safe=0x7f020111;
        public static final int security_result_scanning=0x7f020112;
        public static final int security_result_unsafe=0x7f020113;
        public static final int security_result_unsafe_bg=0x7f020114;
        public static final int security_scan_bg=0x7f020115;
        public static final int security_scanning=0x7f020116;
        public static final int security_sel=0x7f020117;
        public static final int security_unsel=0x7f020118;
        public static final int selector_background=0x7f020119;
        public static final int show_pwd_n=0x7f02011b;
        public static final int show_pwd_p=0x7f02011c;
        public static final int sign_wq=0x7f02011e;
        public static final int sign_yq=0x7f02011f;
        public static final int speedup_clean_success=0x7f020120;
        public static final int splash_default_bg=0x7f020121;
        public static final int system_cache_trash=0x7f020122;
        public static final int tab_item_background=0x7f020123;
        public static final int toolbox_cleanup=0x7f020124;
        public static final int toolbox_hotspot=0x7f020125;
        public static final int toolbox_speedup=0x7f020126;
        public static final int trash_apk_broken=0x7f020127;
        public static final int trash_default_icon=0x7f020128;
        public static final int trash_item_level_three=0x7f020129;
        public static final int try_loading=0x7f02012a;
        public static final int web_view_close_normal=0x7f02012c;
        public static final int web_view_close_press=0x7f02012d;
        public static final int webview_back=0x7f02012e;
        public static final int webview_close=0x7f02012f;
        public static final int wifi_close=0x7f020130;
        public static final int wifi_connected=0x7f020131;
        public static final int wifi_connecting=0x7f020132;
        public static final int wifi_key=0x7f020133;
        public static final int wifi_lock=0x7f020134;
        public static final int wifi_more=0x7f020135;
        public static final int wifi_more_normal=0x7f020136;
        public static final int wifi_more_press=0x7f020137;
        public static final int wifi_open=0x7f020138;
        public static final int wifi_signal_1=0x7f020139;
        public static final int wifi_signal_1_old_version=0x7f02013a;
        public static final int wifi_signal_2=0x7f02013b;
        public static final int wifi_signal_2_old_version=0x7f02013c;
        public static final int wifi_signal_3=0x7f02013d;
        public static final int wifi_signal_3_old_version=0x7f02013e;
        public static final int wifi_signal_4=0x7f02013f;
        public static final int wifi_signal_4_old_version=0x7f020140;
        public static final int wifi_signal_small_1=0x7f020141;
        public static final int wifi_signal_small_2=0x7f020142;
        public static final int wifi_signal_small_3=0x7f020143;
        public static final int wifi_signal_small_4=0x7f020144;
        public static final int yellow_point=0x7f020146;
        public static final int yes=0x7f020147;
    }

    public static final class id {
        public static final int action_image=0x7f0b009b;
        public static final int action_text=0x7f0b009c;
        public static final int auto=0x7f0b000d;
        public static final int auto_center=0x7f0b000e;
        public static final int back=0x7f0b0090;
        public static final int bottom=0x7f0b0008;
        public static final int center=0x7f0b0009;
        public static final int circle=0x7f0b0006;
        public static final int connect_item=0x7f0b00b7;
        public static final int custom_text=0x7f0b00ee;
        public static final int item_action_layout=0x7f0b00a4;
        public static final int item_divider=0x7f0b00c0;
        public static final int item_password=0x7f0b00be;
        public static final int item_progressbar=0x7f0b0000;
        public static final int item_show_password=0x7f0b00bf;
        public static final int item_wifi_name=0x7f0b00c3;
        public static final int iv_content=0x7f0b01f2;
        public static final int libui_buttonPanel=0x7f0b00e4;
        public static final int libui_cancel=0x7f0b00e7;
        public static final int libui_contentPanel=0x7f0b00df;
        public static final int libui_custom=0x7f0b00e3;
        public static final int libui_customPanel=0x7f0b00e2;
        public static final int libui_icon=0x7f0b00dd;
        public static final int libui_message=0x7f0b00e1;
        public static final int libui_mid_btn=0x7f0b00e6;
        public static final int libui_ok=0x7f0b00e5;
        public static final int libui_parentPanel=0x7f0b00da;
        public static final int libui_scrollView=0x7f0b00e0;
        public static final int libui_sorttype_item=0x7f0b0144;
        public static final int libui_sorttype_item_selection_tag=0x7f0b0143;
        public static final int libui_sorttypeselection=0x7f0b0145;
        public static final int libui_title=0x7f0b00de;
        public static final int libui_title_template=0x7f0b00dc;
        public static final int libui_titlebar_sorttype_button=0x7f0b0148;
        public static final int libui_titlebar_sorttype_guide_dot=0x7f0b0149;
        public static final int libui_titlebar_sorttype_image=0x7f0b0147;
        public static final int libui_titlebar_sorttype_view=0x7f0b0146;
        public static final int libui_topPanel=0x7f0b00db;
        public static final int linear=0x7f0b000a;
        public static final int ptr_classic_header_rotate_view=0x7f0b00d7;
        public static final int ptr_classic_header_rotate_view_header_last_update=0x7f0b00d6;
        public static final int ptr_classic_header_rotate_view_header_text=0x7f0b00d4;
        public static final int ptr_classic_header_rotate_view_header_title=0x7f0b00d5;
        public static final int ptr_classic_header_rotate_view_progressbar=0x7f0b00d8;
        public static final int pulldown_arrow=0x7f0b01f3;
        public static final int pulldown_progressbar=0x7f0b01f4;
        public static final int rightBtn=0x7f0b0091;
        public static final int round=0x7f0b0007;
        public static final int smart=0x7f0b000b;
        public static final int tab=0x7f0b0001;
        public static final int titleTV=0x7f0b0092;
        public static final int toolbar=0x7f0b0002;
        public static final int top=0x7f0b000c;
        public static final int tv_time=0x7f0b01f1;
        public static final int tv_title=0x7f0b01f0;
        public static final int viewpager=0x7f0b0003;
        public static final int viewpagertab=0x7f0b0004;
        public static final int wait_gf_loading_round=0x7f0b024b;
        public static final int webview=0x7f0b0005;
        public static final int yellowPointIV=0x7f0b00ef;
    }

    public static final class layout {
        public static final int common_header=0x7f040010;
        public static final int common_progress_bar=0x7f040013;
        public static final int connect_share_wifi_layout=0x7f040019;
        public static final int cube_ptr_classic_default_header=0x7f040022;
        public static final int cube_ptr_simple_loading=0x7f040023;
        public static final int custom_bottom_dialog=0x7f040025;
        public static final int custom_tab=0x7f040028;
        public static final int custom_tab_text=0x7f04002a;
        public static final int libui_myapp_sorttype_item=0x7f04003b;
        public static final int libui_sorttype_popcontent=0x7f04003c;
        public static final int libui_sorttype_view=0x7f04003d;
        public static final int refresh_bar=0x7f040061;
        public static final int wait_dialog=0x7f040079;
    }

    public static final class mipmap {
        public static final int ic_launcher=0x7f030000;
        public static final int speedup_bg=0x7f030001;
        public static final int speedup_center_cycle=0x7f030002;
        public static final int speedup_loading=0x7f030003;
        public static final int speedup_outside_cycle=0x7f030004;
    }

    public static final class string {
        public static final int about=0x7f060000;
        public static final int about_company=0x7f060001;
        public static final int about_facebook=0x7f06020a;
        public static final int about_new=0x7f060002;
        public static final int about_title=0x7f060003;
        public static final int about_twitter=0x7f06020b;
        public static final int about_webpage=0x7f06020c;
        public static final int about_wx=0x7f060110;
        public static final int accel_auto_boot_hint1=0x7f0601e2;
        public static final int accel_one_key=0x7f06004a;
        public static final int account_connet_success=0x7f060144;
        public static final int account_share_success=0x7f060145;
        public static final int active_star=0x7f060146;
        public static final int activity_not_found=0x7f060004;
        public static final int agreement=0x7f06020d;
        public static final int app_name=0x7f06004b;
        public static final int app_pirate_inspecting=0x7f06004c;
        public static final int app_pirate_none=0x7f0601e3;
        public static final int app_pirate_result=0x7f0601e4;
        public static final int as_last_refresh_time=0x7f060005;
        public static final int banner_action=0x7f06004d;
        public static final int blank_page_check_network=0x7f06004e;
        public static final int blank_page_connet_network_fail_msg=0x7f06004f;
        public static final int blank_page_connet_network_null_msg=0x7f060006;
        public static final int blank_page_download_button=0x7f0601e5;
        public static final int blank_page_downloading_msg=0x7f060050;
        public static final int blank_page_manager_msg=0x7f060051;
        public static final int browserFrameFormResubmitLabel=0x7f060007;
        public static final int browserFrameFormResubmitMessage=0x7f060008;
        public static final int camara_no_installed=0x7f060147;
        public static final int cancel=0x7f060052;
        public static final int cancel_confirm=0x7f060053;
        public static final int cant_open_setting_page=0x7f060054;
        public static final int change_phone_num=0x7f060148;
        public static final int check_update=0x7f060009;
        public static final int check_update_fail=0x7f06000a;
        public static final int clean_apk_borken_apk=0x7f060055;
        public static final int clean_apk_trash=0x7f060056;
        public static final int clean_apk_unuse_trash=0x7f060057;
        public static final int clean_apk_version_borken=0x7f060058;
        public static final int clean_apk_version_duplicated=0x7f060059;
        public static final int clean_apk_version_new=0x7f06005a;
        public static final int clean_apk_version_old=0x7f06005b;
        public static final int clean_apk_version_other=0x7f06005c;
        public static final int clean_apk_version_uninstalled=0x7f06005d;
        public static final int clean_cache=0x7f06005e;
        public static final int clean_cache_deep=0x7f06005f;
        public static final int clean_cleaning=0x7f060060;
        public static final int clean_deep=0x7f060061;
        public static final int clean_deep_alldata=0x7f060062;
        public static final int clean_deep_re2=0x7f060063;
        public static final int clean_dialog_apk_warning=0x7f060064;
        public static final int clean_dialog_checkfiles=0x7f060065;
        public static final int clean_dialog_clean=0x7f060066;
        public static final int clean_dialog_clean_warning=0x7f060067;
        public static final int clean_dialog_deep_disp_apptrash=0x7f060068;
        public static final int clean_dialog_disp_apptrash=0x7f060069;
        public static final int clean_dialog_disp_installed_apk=0x7f06006a;
        public static final int clean_dialog_disp_process=0x7f06006b;
        public static final int clean_dialog_disp_recommend=0x7f06006c;
        public static final int clean_dialog_disp_trash=0x7f06006d;
        public static final int clean_dialog_disp_uninstallapp=0x7f06006e;
        public static final int clean_dialog_disp_uninstallapp_deep=0x7f06006f;
        public static final int clean_dialog_disp_useless_apk=0x7f060070;
        public static final int clean_dialog_ensure_cancel=0x7f060071;
        public static final int clean_dialog_ensure_msg=0x7f060072;
        public static final int clean_dialog_ensure_ok=0x7f060073;
        public static final int clean_dialog_ensure_title=0x7f060074;
        public static final int clean_dialog_largefile_warning=0x7f060075;
        public static final int clean_dialog_not_recommand=0x7f060076;
        public static final int clean_dialog_size=0x7f060077;
        public static final int clean_dialog_size1=0x7f060078;
        public static final int clean_dialog_tempfile_warning=0x7f060079;
        public static final int clean_dialog_title_system_cache=0x7f06007a;
        public static final int clean_dialog_title_trash=0x7f06007b;
        public static final int clean_end=0x7f06007c;
        public static final int clean_excellent=0x7f06007d;
        public static final int clean_file_submsg=0x7f06007e;
        public static final int clean_groupcheck_dialog_apk=0x7f06007f;
        public static final int clean_groupcheck_dialog_apptrash=0x7f060080;
        public static final int clean_groupcheck_dialog_btn_check=0x7f060081;
        public static final int clean_groupcheck_dialog_largefile=0x7f060082;
        public static final int clean_groupcheck_dialog_tempfile=0x7f060083;
        public static final int clean_groupcheck_dialog_uninstalltrash=0x7f060084;
        public static final int clean_have_cleaned=0x7f060085;
        public static final int clean_have_speedup=0x7f060086;
        public static final int clean_image_info=0x7f060087;
        public static final int clean_intro_txt=0x7f060088;
        public static final int clean_item_disp_careful=0x7f060089;
        public static final int clean_item_disp_process=0x7f06008a;
        public static final int clean_jianyi=0x7f06008b;
        public static final int clean_jianyinew=0x7f06008c;
        public static final int clean_large_file=0x7f06008d;
        public static final int clean_mem_size=0x7f06008e;
        public static final int clean_memory=0x7f06008f;
        public static final int clean_no_use_cache=0x7f060090;
        public static final int clean_notify_id=0x7f060091;
        public static final int clean_notify_size=0x7f060092;
        public static final int clean_onekey_clean=0x7f060093;
        public static final int clean_onekey_end=0x7f060094;
        public static final int clean_onekey_ensure=0x7f060095;
        public static final int clean_onekey_ready=0x7f060096;
        public static final int clean_scan_cancel_confirm=0x7f060097;
        public static final int clean_scan_end=0x7f060098;
        public static final int clean_scaning=0x7f060099;
        public static final int clean_selected_trash_size_tip=0x7f06009a;
        public static final int clean_selected_trash_speedup_tip=0x7f06009b;
        public static final int clean_speedup_over=0x7f06009c;
        public static final int clean_stop_scan=0x7f06009d;
        public static final int clean_temp_file=0x7f06009e;
        public static final int clean_trash=0x7f06009f;
        public static final int clean_trash_deep=0x7f0600a0;
        public static final int cloud_back_up_btn=0x7f0601e6;
        public static final int cloud_back_up_content=0x7f0601e7;
        public static final int cloud_back_up_title=0x7f0601e8;
        public static final int comment_message_left=0x7f0600a1;
        public static final int comment_message_middle=0x7f0600a2;
        public static final int comment_message_right=0x7f0600a3;
        public static final int common_btn_confirm=0x7f060149;
        public static final int common_cancel=0x7f06000b;
        public static final int common_ok=0x7f06000c;
        public static final int confirm_ok=0x7f0600a4;
        public static final int connect=0x7f060111;
        public static final int connect_detail=0x7f0600a5;
        public static final int connect_header_disable_action=0x7f06000d;
        public static final int connect_header_disable_desc=0x7f06000e;
        public static final int connect_header_disable_name=0x7f06000f;
        public static final int connect_header_disconnect_action=0x7f060010;
        public static final int connect_header_disconnect_desc=0x7f0600a6;
        public static final int connect_header_disconnect_name=0x7f0600a7;
        public static final int connect_header_enable_action=0x7f060011;
        public static final int connect_header_enable_desc=0x7f060012;
        public static final int connect_header_enable_name=0x7f060013;
        public static final int connect_header_share=0x7f060014;
        public static final int connect_label=0x7f060015;
        public static final int connect_net_error_action=0x7f0600a8;
        public static final int connect_net_error_content=0x7f0600a9;
        public static final int connect_net_error_title=0x7f0600aa;
        public static final int connect_no_password_wifi=0x7f060016;
        public static final int connect_no_wifi_record=0x7f0600ab;
        public static final int connect_one_key_query=0x7f060017;
        public static final int connect_random_pwd_back=0x7f0600ac;
        public static final int connect_random_pwd_front=0x7f0600ad;
        public static final int connect_signal_percent=0x7f0601e9;
        public static final int connect_status_authent=0x7f0600ae;
        public static final int connect_status_connected=0x7f060018;
        public static final int connect_status_connecting=0x7f060019;
        public static final int connect_status_disconnected=0x7f06001a;
        public static final int connect_status_enabling=0x7f06001b;
        public static final int connect_status_idle=0x7f06001c;
        public static final int connect_status_ip=0x7f0600af;
        public static final int connect_status_loading=0x7f0600b0;
        public static final int connect_status_noconnect=0x7f06001d;
        public static final int connect_sucess_message=0x7f0600b1;
        public static final int connect_sucess_title=0x7f0600b2;
        public static final int connect_type_current=0x7f0600b3;
        public static final int connect_type_general=0x7f06001e;
        public static final int connect_type_recommend=0x7f06001f;
        public static final int connect_wif_network_auth=0x7f060112;
        public static final int connect_wif_network_available=0x7f060113;
        public static final int connect_wif_network_error=0x7f060114;
        public static final int connect_wif_network_test_mobile=0x7f060115;
        public static final int connect_wif_network_test_mobile_content=0x7f060116;
        public static final int connect_wif_network_test_mobile_title=0x7f060117;
        public static final int connect_wif_network_unavailable=0x7f060118;
        public static final int connect_wif_speed_default=0x7f060119;
        public static final int connect_wif_speed_retry=0x7f06011a;
        public static final int connect_wif_speed_testing=0x7f06011b;
        public static final int connect_wif_speed_title=0x7f06011c;
        public static final int connect_wif_speed_unit=0x7f06011d;
        public static final int continuous_sign=0x7f06014a;
        public static final int continuous_sign_1=0x7f06014b;
        public static final int continuous_sign_2=0x7f06014c;
        public static final int current_account=0x7f06014d;
        public static final int current_version=0x7f060020;
        public static final int date_day=0x7f06014e;
        public static final int date_month=0x7f06014f;
        public static final int date_year=0x7f060150;
        public static final int deep_clean_confirm=0x7f0600b4;
        public static final int desktop_shortcut_speed=0x7f0600b5;
        public static final int desktop_speedup_ing=0x7f0600b6;
        public static final int desktop_speedup_label=0x7f0600b7;
        public static final int destspeedup_end_title=0x7f0600b8;
        public static final int detail_click_view=0x7f0600b9;
        public static final int detail_connect=0x7f0600ba;
        public static final int detail_connect_count=0x7f0600bb;
        public static final int detail_connect_state=0x7f0600bc;
        public static final int detail_disconnect=0x7f0600bd;
        public static final int detail_encrypt_way=0x7f0600be;
        public static final int detail_forget=0x7f0600bf;
        public static final int detail_input_mail=0x7f060151;
        public static final int detail_input_pwd=0x7f0600c0;
        public static final int detail_is_looking=0x7f0600c1;
        public static final int detail_mac_address=0x7f0600c2;
        public static final int detail_show_pwd=0x7f0600c3;
        public static final int detail_state_connect=0x7f060021;
        public static final int detail_state_disconnect=0x7f060022;
        public static final int detail_state_open=0x7f060023;
        public static final int detail_state_recommon=0x7f060024;
        public static final int detail_state_save=0x7f060025;
        public static final int detail_try=0x7f0600c4;
        public static final int detail_try_again=0x7f0600c5;
        public static final int detail_try_fail=0x7f0600c6;
        public static final int detail_try_sucess=0x7f0600c7;
        public static final int detail_trying=0x7f0600c8;
        public static final int detail_view_password=0x7f0600c9;
        public static final int detail_view_pwd_root=0x7f0600ca;
        public static final int detail_wait=0x7f0600cb;
        public static final int dialog_connection_content=0x7f06011e;
        public static final int dialog_connection_title=0x7f06011f;
        public static final int dialog_save_nick=0x7f060152;
        public static final int dialog_share_title=0x7f0600cc;
        public static final int dialog_share_wifi=0x7f0600cd;
        public static final int dialog_share_wifi_desc=0x7f0600ce;
        public static final int dialog_switch_content=0x7f0600cf;
        public static final int dialog_switch_title=0x7f0600d0;
        public static final int dialog_title=0x7f0600d1;
        public static final int discover_loading=0x7f060026;
        public static final int drop_dowm=0x7f060027;
        public static final int edit_password=0x7f060153;
        public static final int edit_password_again=0x7f060154;
        public static final int edit_phone_isbd=0x7f060155;
        public static final int edit_phone_resend=0x7f060156;
        public static final int email_format_error=0x7f060157;
        public static final int email_is_null=0x7f060158;
        public static final int email_is_same=0x7f060159;
        public static final int email_send_reset_failure=0x7f06015a;
        public static final int email_send_reset_failure_1=0x7f06015b;
        public static final int email_send_reset_success=0x7f06015c;
        public static final int expand_item_network_check=0x7f060120;
        public static final int expand_item_network_detail=0x7f060121;
        public static final int expand_item_network_speed=0x7f060122;
        public static final int expand_item_security_check=0x7f060123;
        public static final int feedback=0x7f060028;
        public static final int feedback_title=0x7f060029;
        public static final int file_can_not_open_toast=0x7f0600d2;
        public static final int forget_password=0x7f06015d;
        public static final int get_code=0x7f06015e;
        public static final int gift_copy_hint_title=0x7f06002a;
        public static final int hotspot_connected_device=0x7f0600d3;
        public static final int hotspot_name_label=0x7f0600d4;
        public static final int hotspot_password_label=0x7f0600d5;
        public static final int hours_ago=0x7f06002b;
        public static final int input_get_gode=0x7f06015f;
        public static final int input_phone=0x7f060160;
        public static final int install=0x7f0600d6;
        public static final int last_refresh_time=0x7f06002c;
        public static final int launcher_label_discover=0x7f06002d;
        public static final int launcher_label_tool=0x7f06002e;
        public static final int launcher_label_user=0x7f060161;
        public static final int libui_common_cancel=0x7f0600d7;
        public static final int libui_common_ok=0x7f0600d8;
        public static final int libui_titlebar_hotword_tip=0x7f0601ef;
        public static final int loading=0x7f06002f;
        public static final int loading_agreement=0x7f060030;
        public static final int loading_tip=0x7f060031;
        public static final int loading_use_rightnow=0x7f060032;
        public static final int mail_binding=0x7f060162;
        public static final int mail_precautions=0x7f060163;
        public static final int manager_examination_process=0x7f0601f0;
        public static final int memory_inspect=0x7f0600d9;
        public static final int memory_inspect_result1=0x7f0600da;
        public static final int memory_inspect_result2=0x7f0600db;
        public static final int memory_optimize=0x7f0600dc;
        public static final int menu_titile=0x7f060033;
        public static final int menu_toolbox=0x7f0600dd;
        public static final int mgr_onekey_clean_end=0x7f0600de;
        public static final int minutes_ago=0x7f060034;
        public static final int msg_kill_rested=0x7f0600df;
        public static final int none_content=0x7f0600e0;
        public static final int not_get_code=0x7f060164;
        public static final int notify_auto_connection_content=0x7f060124;
        public static final int notify_auto_connection_title=0x7f060125;
        public static final int notify_auto_look=0x7f060165;
        public static final int notify_clearup=0x7f0600e1;
        public static final int notify_clearup_btn=0x7f0600e2;
        public static final int notify_clearup_btn_1=0x7f060126;
        public static final int notify_clearup_btn_login=0x7f060127;
        public static final int notify_clearup_btn_out=0x7f060128;
        public static final int notify_clearup_content=0x7f0600e3;
        public static final int notify_clearup_title=0x7f0600e4;
        public static final int notify_connection=0x7f060129;
        public static final int notify_connection_tip_content=0x7f06012a;
        public static final int notify_connection_tip_title=0x7f06012b;
        public static final int notify_connection_title=0x7f06012c;
        public static final int notify_notice=0x7f06012d;
        public static final int notify_one_speed=0x7f0600e5;
        public static final int notify_one_speed_btn=0x7f0600e6;
        public static final int notify_one_speed_content=0x7f0600e7;
        public static final int notify_one_speed_tickerText=0x7f0600e8;
        public static final int notify_one_speed_title=0x7f0600e9;
        public static final int ok=0x7f060035;
        public static final int one_key_already=0x7f060204;
        public static final int one_key_clean=0x7f0600ea;
        public static final int one_key_more=0x7f060205;
        public static final int one_speed_toast_conent=0x7f0600eb;
        public static final int one_speed_toast_title=0x7f0600ec;
        public static final int onekey_result_browser=0x7f0600ed;
        public static final int onekey_result_browser_summery=0x7f060206;
        public static final int onekey_result_cate=0x7f060207;
        public static final int onekey_result_ge=0x7f060208;
        public static final int onekey_result_mem=0x7f0600ee;
        public static final int onekey_result_mem_count=0x7f0600ef;
        public static final int onekey_result_safe=0x7f060209;
        public static final int onekey_result_trash=0x7f0600f0;
        public static final int onekey_result_trash_summery=0x7f0600f1;
        public static final int pass_word_is_null=0x7f0600f2;
        public static final int password_no_format=0x7f060166;
        public static final int person_hotspot_close=0x7f060036;
        public static final int person_hotspot_max=0x7f0600f3;
        public static final int person_hotspot_not_null=0x7f0600f4;
        public static final int person_hotspot_open=0x7f060037;
        public static final int person_hotspot_password_tip=0x7f0600f5;
        public static final int person_hotspot_tip=0x7f0600f6;
        public static final int phone_binding=0x7f060167;
        public static final int phone_code_isnull=0x7f060168;
        public static final int phone_is_null=0x7f060169;
        public static final int phone_send_code_failure=0x7f06016a;
        public static final int phone_send_code_success=0x7f06016b;
        public static final int picture_no_installed=0x7f06016c;
        public static final int preference=0x7f0600f7;
        public static final int press_again_to_quit=0x7f0600f8;
        public static final int process_notify_title=0x7f0600f9;
        public static final int process_whitelist=0x7f0600fa;
        public static final int process_whitelist_added=0x7f0600fb;
        public static final int process_whitelist_cancel=0x7f0600fc;
        public static final int process_whitelist_empty=0x7f0600fd;
        public static final int process_whitelist_item_sys=0x7f0600fe;
        public static final int progress_loading_tip=0x7f0600ff;
        public static final int pull_down=0x7f060038;
        public static final int pwd_hint_old_pwd=0x7f06016d;
        public static final int pwd_max_lengh=0x7f06016e;
        public static final int pwd_min_lengh=0x7f06016f;
        public static final int pwd_no_format=0x7f060170;
        public static final int pwd_no_match=0x7f060171;
        public static final int reader_circle_check_tel=0x7f060172;
        public static final int recommand_toast_no=0x7f06012e;
        public static final int recommand_toast_ok=0x7f06012f;
        public static final int recommend=0x7f060130;
        public static final int recommend_optimize_inspecting=0x7f060100;
        public static final int refresh_complete=0x7f060039;
        public static final int refresh_just_now=0x7f06003a;
        public static final int refresh_list=0x7f06003b;
        public static final int refresh_today=0x7f06003c;
        public static final int release_refresh=0x7f06003d;
        public static final int reset_hint_old_pwd=0x7f060173;
        public static final int rest_pwd_failure=0x7f060174;
        public static final int rest_pwd_failure_1=0x7f060175;
        public static final int rest_pwd_success=0x7f060176;
        public static final int seconds_ago=0x7f06003e;
        public static final int security_home_is_safe=0x7f060131;
        public static final int security_home_is_unsafe=0x7f060132;
        public static final int security_is_checking=0x7f060133;
        public static final int security_is_safe=0x7f060134;
        public static final int security_is_unsafe=0x7f060135;
        public static final int security_item_arp=0x7f060136;
        public static final int security_item_dns=0x7f060137;
        public static final int security_item_encryp=0x7f060138;
        public static final int security_item_fishing=0x7f060139;
        public static final int security_item_sham=0x7f06013a;
        public static final int security_network_is_error=0x7f06013b;
        public static final int security_not_wifi_connect=0x7f06013c;
        public static final int security_stop=0x7f06013d;
        public static final int setting_desktop_shortcut_nocreate_toast=0x7f060101;
        public static final int setting_desktop_shortcut_toast=0x7f060102;
        public static final int setting_desktop_shortcut_toast_isadd=0x7f060103;
        public static final int sign_date=0x7f060177;
        public static final int sign_details_title=0x7f060178;
        public static final int sign_details_week0=0x7f060179;
        public static final int sign_details_week1=0x7f06017a;
        public static final int sign_details_week2=0x7f06017b;
        public static final int sign_details_week3=0x7f06017c;
        public static final int sign_details_week4=0x7f06017d;
        public static final int sign_details_week5=0x7f06017e;
        public static final int sign_details_week6=0x7f06017f;
        public static final int sign_tip_2_1=0x7f060180;
        public static final int sign_tip_2_2=0x7f060181;
        public static final int sign_tip_2_3=0x7f060182;
        public static final int sign_tip_four=0x7f060183;
        public static final int sign_tip_one=0x7f060184;
        public static final int sign_tip_three=0x7f060185;
        public static final int sign_tip_two=0x7f060186;
        public static final int space_apptrashes_cleaned=0x7f060104;
        public static final int space_apptrashes_uninstall_btn_ok=0x7f060105;
        public static final int space_apptrashes_uninstall_tip=0x7f060106;
        public static final int star_map=0x7f060187;
        public static final int star_sketch=0x7f060188;
        public static final int star_sketch_map=0x7f060189;
        public static final int system_cache=0x7f060107;
        public static final int system_cache_sufix=0x7f060108;
        public static final int tab_connect=0x7f060109;
        public static final int tab_item_title_discover=0x7f06013e;
        public static final int tab_item_title_tool=0x7f06003f;
        public static final int tab_item_title_wifi=0x7f060040;
        public static final int tab_recommend=0x7f06010a;
        public static final int tab_user=0x7f06010b;
        public static final int title_item_list=0x7f060041;
        public static final int tk_process_kill_toast=0x7f06010c;
        public static final int tk_process_kill_toast_1=0x7f06010d;
        public static final int toolbox_clearup=0x7f060042;
        public static final int toolbox_person_hotspot=0x7f060043;
        public static final int toolbox_speedup=0x7f060044;
        public static final int umeng_fb_feedback=0x7f060045;
        public static final int umeng_fb_send=0x7f060046;
        public static final int update_connect_failed=0x7f060047;
        public static final int update_version_lastest=0x7f060048;
        public static final int user_account=0x7f06018a;
        public static final int user_account_ID=0x7f06018b;
        public static final int user_account_center=0x7f06018c;
        public static final int user_account_name=0x7f06018d;
        public static final int user_address=0x7f06018e;
        public static final int user_address_city_len=0x7f06018f;
        public static final int user_address_country_len=0x7f060190;
        public static final int user_address_null=0x7f060191;
        public static final int user_address_province_len=0x7f060192;
        public static final int user_auto_account_assign=0x7f060193;
        public static final int user_bindemail_failure=0x7f060194;
        public static final int user_bindemail_others=0x7f060195;
        public static final int user_bindemail_success=0x7f060196;
        public static final int user_birthday=0x7f060197;
        public static final int user_country=0x7f060198;
        public static final int user_country_num=0x7f060199;
        public static final int user_ecperience=0x7f06019a;
        public static final int user_ecperience_bottom=0x7f06019b;
        public static final int user_ecperience_top=0x7f06019c;
        public static final int user_email=0x7f06019d;
        public static final int user_grade=0x7f06019e;
        public static final int user_grade_lv_1=0x7f06019f;
        public static final int user_grade_lv_18=0x7f0601a0;
        public static final int user_grade_lv_27=0x7f0601a1;
        public static final int user_grade_lv_3=0x7f0601a2;
        public static final int user_grade_lv_36=0x7f0601a3;
        public static final int user_grade_lv_45=0x7f0601a4;
        public static final int user_grade_lv_54=0x7f0601a5;
        public static final int user_grade_lv_6=0x7f0601a6;
        public static final int user_grade_lv_81=0x7f0601a7;
        public static final int user_grade_lv_9=0x7f0601a8;
        public static final int user_grow_way=0x7f0601a9;
        public static final int user_header=0x7f0601aa;
        public static final int user_header_camara=0x7f0601ab;
        public static final int user_header_picture=0x7f0601ac;
        public static final int user_header_takepic_failure=0x7f0601ad;
        public static final int user_header_update_failure=0x7f0601ae;
        public static final int user_loading_failure=0x7f0601af;
        public static final int user_login=0x7f0601b0;
        public static final int user_login_failure=0x7f0601b1;
        public static final int user_login_success=0x7f0601b2;
        public static final int user_login_success_reward=0x7f0601b3;
        public static final int user_name_clean=0x7f0601b4;
        public static final int user_name_for_login=0x7f0601b5;
        public static final int user_name_is_null=0x7f0601b6;
        public static final int user_nickname=0x7f0601b7;
        public static final int user_nickname_edit=0x7f0601b8;
        public static final int user_nickname_input=0x7f0601b9;
        public static final int user_nickname_null=0x7f0601ba;
        public static final int user_nickname_save=0x7f0601bb;
        public static final int user_nickname_tip=0x7f0601bc;
        public static final int user_nickname_tolong=0x7f0601bd;
        public static final int user_no_network=0x7f0601be;
        public static final int user_not_login=0x7f0601bf;
        public static final int user_operation_failure=0x7f0601c0;
        public static final int user_password=0x7f0601c1;
        public static final int user_password_is_null=0x7f0601c2;
        public static final int user_phone=0x7f0601c3;
        public static final int user_point=0x7f0601c4;
        public static final int user_province=0x7f0601c5;
        public static final int user_province_num=0x7f0601c6;
        public static final int user_register=0x7f0601c7;
        public static final int user_reset_pwd=0x7f0601c8;
        public static final int user_score_mall=0x7f0601c9;
        public static final int user_secrecy=0x7f0601ca;
        public static final int user_sex=0x7f0601cb;
        public static final int user_sex_boy=0x7f0601cc;
        public static final int user_sex_girl=0x7f0601cd;
        public static final int user_sign_count_person_1=0x7f0601ce;
        public static final int user_sign_count_person_2=0x7f0601cf;
        public static final int user_sign_in=0x7f0601d0;
        public static final int user_sign_last_month=0x7f0601d1;
        public static final int user_sign_success_reward_1=0x7f0601d2;
        public static final int user_sign_success_reward_2=0x7f0601d3;
        public static final int user_sign_this_month=0x7f0601d4;
        public static final int user_sign_tip_15=0x7f0601d5;
        public static final int user_sign_tip_3=0x7f0601d6;
        public static final int user_sign_tip_7=0x7f0601d7;
        public static final int user_sign_today=0x7f0601d8;
        public static final int user_switch_account=0x7f0601d9;
        public static final int user_unbound=0x7f0601da;
        public static final int user_unset=0x7f0601db;
        public static final int user_update_failure=0x7f0601dc;
        public static final int user_update_success=0x7f0601dd;
        public static final int usergrade_edit_imput_email=0x7f0601de;
        public static final int verify_phone_log=0x7f0601df;
        public static final int version_V=0x7f060049;
        public static final int warm_tip=0x7f0601e0;
        public static final int warm_tip_conent=0x7f0601e1;
        public static final int wifi_need_login=0x7f06013f;
        public static final int wifi_need_login_1=0x7f060140;
        public static final int wifi_no_encrypt=0x7f06010e;
        public static final int wifi_no_password=0x7f06010f;
        public static final int wifi_xiaoxi=0x7f060141;
        public static final int wifi_xiaoxi_1=0x7f060142;
        public static final int wifi_xiaoxi_login=0x7f060143;
    }
    public static final class style {
        public static final int AppTheme=0x7f070004;
        /**  bottom dialog style.
         */
        public static final int BottomDialogAnimation=0x7f070005;
        public static final int CommonTheme=0x7f070006;
        public static final int CommonTheme_NoTitleBar=0x7f070007;
        public static final int DialogTheme=0x7f07000b;
        public static final int NoTitle=0x7f07000c;
        public static final int NoTitleNoAnimation=0x7f07000d;
        public static final int NoTitleNoAnimationBackgroundCommon=0x7f07000e;
        public static final int bottomDialogTitle=0x7f07000f;
        public static final int commonButton=0x7f070010;
        public static final int commonCancelButton=0x7f070011;
        public static final int commonCheckBox=0x7f070012;
        public static final int commonProgressBar=0x7f070013;
        public static final int commonTheme_Dialog=0x7f070014;
        public static final int customDialogMessage=0x7f070015;
        public static final int libui_BDTheme_Dialog_BottomDialog=0x7f070016;
        public static final int libui_BDTheme_Dialog_Noframe=0x7f070017;
        public static final int libui_CustomDialogMessage=0x7f070018;
        public static final int libui_CustomDialogTitle=0x7f070019;
        public static final int libui_titlebar_text_style=0x7f07001a;
        public static final int notification_backgroud=0x7f07001f;
        public static final int notification_content=0x7f070002;
        public static final int notification_title=0x7f070003;
    }
    public static final class styleable {
        public static final int[] CircleWaveView ={
        	0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
        	0x7f010007, 0x7f010008, 0x7f010009
        };
        public static final int[] PtrClassicHeader ={
        	0x7f010011
        };
        public static final int[] PtrFrameLayout ={
        	0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
        	0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019
        };
        public static final int[] RoundImageViewByXfermode ={
        	0x7f010000, 0x7f010002
        };
        public static final int[] SlidingMenu ={
        	0x7f010001
        };
        public static final int[] TabPageIndicator ={
        	0x7f010021, 0x7f010022, 0x7f010023
        };
        public static final int[] TintableImageView ={
        	0x7f010024
        };
        public static final int[] libui_ColorfulProgressBar ={
        	0x7f010025, 0x7f010026
        };
        public static final int[] libui_RotateProgress ={
        	0x7f010027, 0x7f010028, 0x7f010029
        };
        public static final int[] stl_SmartTabLayout ={
        	0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d,
        	0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031,
        	0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035,
        	0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039,
        	0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d,
        	0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041,
        	0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045,
        	0x7f010046
        };
        public static final int RoundImageViewByXfermode_borderRadius = 0;
        public static final int RoundImageViewByXfermode_type = 1;
        /**
		@see #CircleWaveView_waveColor
		@see #CircleWaveView_waveInterval
		@see #CircleWaveView_maxRadius
		@see #CircleWaveView_centerAlign
		@see #CircleWaveView_centerPaddingBottom
		@see #CircleWaveView_isUseHalo
		@see #CircleWaveView_isInsideToOutside
		 */
        public static final int CircleWaveView_waveColor = 0;
        public static final int CircleWaveView_waveInterval = 1;
        public static final int CircleWaveView_maxRadius = 2;
        public static final int CircleWaveView_centerAlign = 3;
        public static final int CircleWaveView_centerPaddingBottom = 4;
        public static final int CircleWaveView_isUseHalo = 5;
        public static final int CircleWaveView_isInsideToOutside = 6;
        public static final int SlidingMenu_rightPadding = 0;
        /**
		@see #PtrClassicHeader_ptr_rotate_ani_time
		 */
        public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
        /**
		@see #PtrFrameLayout_ptr_header
		@see #PtrFrameLayout_ptr_content
		@see #PtrFrameLayout_ptr_resistance
		@see #PtrFrameLayout_ptr_ratio_of_header_height_to_refresh
		@see #PtrFrameLayout_ptr_duration_to_close
		@see #PtrFrameLayout_ptr_duration_to_close_header
		@see #PtrFrameLayout_ptr_pull_to_fresh
		@see #PtrFrameLayout_ptr_keep_header_when_refresh
		 */
        public static final int PtrFrameLayout_ptr_header = 0;
        /**  the resource id of ptr content layout
         */
        public static final int PtrFrameLayout_ptr_content = 1;
        public static final int PtrFrameLayout_ptr_resistance = 2;
        public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
        public static final int PtrFrameLayout_ptr_duration_to_close = 4;
        public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
        public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
        /**  if true, the header will be kept when refresh occurs
         */
        public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
        /**
		@see #TintableImageView_tint
		 */
        public static final int TintableImageView_tint = 0;
        /**
		@see #TabPageIndicator_cursorColor
		@see #TabPageIndicator_cursorIsWide
		@see #TabPageIndicator_cursorClickable
		 */
        public static final int TabPageIndicator_cursorColor = 0;
        public static final int TabPageIndicator_cursorIsWide = 1;
        public static final int TabPageIndicator_cursorClickable = 2;
        /**
		@see #libui_ColorfulProgressBar_libui_cpb_corner
		@see #libui_ColorfulProgressBar_libui_arrow_anim
		 */
        public static final int libui_ColorfulProgressBar_libui_cpb_corner = 0;
        public static final int libui_ColorfulProgressBar_libui_arrow_anim = 1;
        /**
		@see #libui_RotateProgress_libui_width
		@see #libui_RotateProgress_libui_height
		@see #libui_RotateProgress_libui_progress_width
		 */
        public static final int libui_RotateProgress_libui_width = 0;
        public static final int libui_RotateProgress_libui_height = 1;
        public static final int libui_RotateProgress_libui_progress_width = 2;
        public static final int stl_SmartTabLayout_stl_indicatorAlwaysInCenter = 0;
        public static final int stl_SmartTabLayout_stl_indicatorWithoutPadding = 1;
        public static final int stl_SmartTabLayout_stl_indicatorInFront = 2;
        public static final int stl_SmartTabLayout_stl_indicatorInterpolation = 3;
        public static final int stl_SmartTabLayout_stl_indicatorGravity = 4;
        public static final int stl_SmartTabLayout_stl_indicatorColor = 5;
        public static final int stl_SmartTabLayout_stl_indicatorColors = 6;
        public static final int stl_SmartTabLayout_stl_indicatorThickness = 7;
        public static final int stl_SmartTabLayout_stl_indicatorWidth = 8;
        public static final int stl_SmartTabLayout_stl_indicatorCornerRadius = 9;
        public static final int stl_SmartTabLayout_stl_overlineColor = 10;
        public static final int stl_SmartTabLayout_stl_overlineThickness = 11;
        public static final int stl_SmartTabLayout_stl_underlineColor = 12;
        public static final int stl_SmartTabLayout_stl_underlineThickness = 13;
        public static final int stl_SmartTabLayout_stl_dividerColor = 14;
        public static final int stl_SmartTabLayout_stl_dividerColors = 15;
        public static final int stl_SmartTabLayout_stl_dividerThickness = 16;
        public static final int stl_SmartTabLayout_stl_defaultTabBackground = 17;
        public static final int stl_SmartTabLayout_stl_defaultTabTextAllCaps = 18;
        public static final int stl_SmartTabLayout_stl_defaultTabTextColor = 19;
        public static final int stl_SmartTabLayout_stl_defaultTabTextSize = 20;
        public static final int stl_SmartTabLayout_stl_defaultTabTextHorizontalPadding = 21;
        public static final int stl_SmartTabLayout_stl_defaultTabTextMinWidth = 22;
        public static final int stl_SmartTabLayout_stl_customTabTextLayoutId = 23;
        public static final int stl_SmartTabLayout_stl_customTabTextViewId = 24;
        public static final int stl_SmartTabLayout_stl_distributeEvenly = 25;
        public static final int stl_SmartTabLayout_stl_clickable = 26;
        public static final int stl_SmartTabLayout_stl_titleOffset = 27;
        public static final int stl_SmartTabLayout_stl_drawDecorationAfterTab = 28;
    }
}
