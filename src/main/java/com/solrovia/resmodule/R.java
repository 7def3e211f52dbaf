package com.solrovia.resmodule;

public final class R {
        public static final class style {

		public static final int CommonTheme_NoTitleBar = 2131165191;

		public static final int DialogTheme = 2131165195;

		public static final int NoTitleNoAnimation = 2131165197;

		public static final int NoTitleNoAnimationBackgroundCommon = 2131165198;

		public static final int commonButton = 2131165200;

		public static final int commonCancelButton = 2131165201;

		public static final int commonCheckBox = 2131165202;

		public static final int commonProgressBar = 2131165203;

		public static final int commonTheme_Dialog = 2131165204;

		public static final int customDialogMessage = 2131165205;

		public static final int libui_BDTheme_Dialog_BottomDialog = 2131165206;

		public static final int libui_BDTheme_Dialog_Noframe = 2131165207;

		public static final int libui_CustomDialogMessage = 2131165208;

		public static final int libui_CustomDialogTitle = 2131165209;

		public static final int libui_titlebar_text_style = 2131165210;

		public static final int notification_backgroud = 2131165215;

		public static final int BottomDialogAnimation = 2131165189;

		public static final int CommonTheme = 2131165190;

		public static final int AppTheme = 2131165188;

		public static final int NoTitle = 2131165196;

		public static final int notification_title = 2131165187;

		public static final int bottomDialogTitle = 2131165199;

		public static final int notification_content = 2131165186;
		}

public static final class styleable {
	/** Attributes that can be used with a CircleWaveView. */
	public static final int[] CircleWaveView={
		0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
		0x7f010007, 0x7f010008, 0x7f010009
	};
	/**
	  * <p>This symbol is the offset where the centerAlign
	  * attribute's value can be found in the CircleWaveView array.
	  */
	public static final int CircleWaveView_centerAlign=3;
	/**
	  * <p>This symbol is the offset where the centerPaddingBottom
	  * attribute's value can be found in the CircleWaveView array.
	  */
	public static final int CircleWaveView_centerPaddingBottom=4;
	/**
	  * <p>This symbol is the offset where the isInsideToOutside
	  * attribute's value can be found in the CircleWaveView array.
	  */
	public static final int CircleWaveView_isInsideToOutside=6;
	/**
	  * <p>This symbol is the offset where the isUseHalo
	  * attribute's value can be found in the CircleWaveView array.
	  */
	public static final int CircleWaveView_isUseHalo=5;
	/**
	  * <p>This symbol is the offset where the maxRadius
	  * attribute's value can be found in the CircleWaveView array.
	  */
	public static final int CircleWaveView_maxRadius=2;
	/**
	  * <p>This symbol is the offset where the waveColor
	  * attribute's value can be found in the CircleWaveView array.
	  */
	public static final int CircleWaveView_waveColor=0;
	/**
	  * <p>This symbol is the offset where the waveInterval
	  * attribute's value can be found in the CircleWaveView array.
	  */
	public static final int CircleWaveView_waveInterval=1;
	/** Attributes that can be used with a PtrClassicHeader. */
	public static final int[] PtrClassicHeader={
		0x7f010011
	};
	/**
	  * <p>This symbol is the offset where the ptr_rotate_ani_time
	  * attribute's value can be found in the PtrClassicHeader array.
	  */
	public static final int PtrClassicHeader_ptr_rotate_ani_time=0;
	/** Attributes that can be used with a PtrFrameLayout. */
	public static final int[] PtrFrameLayout={
		0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
		0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019
	};
	/**
	  * <p>This symbol is the offset where the ptr_content
	  * attribute's value can be found in the PtrFrameLayout array.
	  */
	public static final int PtrFrameLayout_ptr_content=1;
	/**
	  * <p>This symbol is the offset where the ptr_duration_to_close
	  * attribute's value can be found in the PtrFrameLayout array.
	  */
	public static final int PtrFrameLayout_ptr_duration_to_close=4;
	/**
	  * <p>This symbol is the offset where the ptr_duration_to_close_header
	  * attribute's value can be found in the PtrFrameLayout array.
	  */
	public static final int PtrFrameLayout_ptr_duration_to_close_header=5;
	/**
	  * <p>This symbol is the offset where the ptr_header
	  * attribute's value can be found in the PtrFrameLayout array.
	  */
	public static final int PtrFrameLayout_ptr_header=0;
	/**
	  * <p>This symbol is the offset where the ptr_keep_header_when_refresh
	  * attribute's value can be found in the PtrFrameLayout array.
	  */
	public static final int PtrFrameLayout_ptr_keep_header_when_refresh=7;
	/**
	  * <p>This symbol is the offset where the ptr_pull_to_fresh
	  * attribute's value can be found in the PtrFrameLayout array.
	  */
	public static final int PtrFrameLayout_ptr_pull_to_fresh=6;
	/**
	  * <p>This symbol is the offset where the ptr_ratio_of_header_height_to_refresh
	  * attribute's value can be found in the PtrFrameLayout array.
	  */
	public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh=3;
	/**
	  * <p>This symbol is the offset where the ptr_resistance
	  * attribute's value can be found in the PtrFrameLayout array.
	  */
	public static final int PtrFrameLayout_ptr_resistance=2;
	/** Attributes that can be used with a RoundImageViewByXfermode. */
	public static final int[] RoundImageViewByXfermode={
		0x7f010000, 0x7f010002
	};
	/**
	  * <p>This symbol is the offset where the borderRadius
	  * attribute's value can be found in the RoundImageViewByXfermode array.
	  */
	public static final int RoundImageViewByXfermode_borderRadius=0;
	/**
	  * <p>This symbol is the offset where the type
	  * attribute's value can be found in the RoundImageViewByXfermode array.
	  */
	public static final int RoundImageViewByXfermode_type=1;
	/** Attributes that can be used with a SlidingMenu. */
	public static final int[] SlidingMenu={
		0x7f010001
	};
	/**
	  * <p>This symbol is the offset where the rightPadding
	  * attribute's value can be found in the SlidingMenu array.
	  */
	public static final int SlidingMenu_rightPadding=0;
	/** Attributes that can be used with a TabPageIndicator. */
	public static final int[] TabPageIndicator={
		0x7f010021, 0x7f010022, 0x7f010023
	};
	/**
	  * <p>This symbol is the offset where the cursorClickable
	  * attribute's value can be found in the TabPageIndicator array.
	  */
	public static final int TabPageIndicator_cursorClickable=2;
	/**
	  * <p>This symbol is the offset where the cursorColor
	  * attribute's value can be found in the TabPageIndicator array.
	  */
	public static final int TabPageIndicator_cursorColor=0;
	/**
	  * <p>This symbol is the offset where the cursorIsWide
	  * attribute's value can be found in the TabPageIndicator array.
	  */
	public static final int TabPageIndicator_cursorIsWide=1;
	/** Attributes that can be used with a TintableImageView. */
	public static final int[] TintableImageView={
		0x7f010024
	};
	/**
	  * <p>This symbol is the offset where the tint
	  * attribute's value can be found in the TintableImageView array.
	  */
	public static final int TintableImageView_tint=0;
	/** Attributes that can be used with a libui_ColorfulProgressBar. */
	public static final int[] libui_ColorfulProgressBar={
		0x7f010025, 0x7f010026
	};
	/**
	  * <p>This symbol is the offset where the libui_arrow_anim
	  * attribute's value can be found in the libui_ColorfulProgressBar array.
	  */
	public static final int libui_ColorfulProgressBar_libui_arrow_anim=1;
	/**
	  * <p>This symbol is the offset where the libui_cpb_corner
	  * attribute's value can be found in the libui_ColorfulProgressBar array.
	  */
	public static final int libui_ColorfulProgressBar_libui_cpb_corner=0;
	/** Attributes that can be used with a libui_RotateProgress. */
	public static final int[] libui_RotateProgress={
		0x7f010027, 0x7f010028, 0x7f010029
	};
	/**
	  * <p>This symbol is the offset where the libui_height
	  * attribute's value can be found in the libui_RotateProgress array.
	  */
	public static final int libui_RotateProgress_libui_height=1;
	/**
	  * <p>This symbol is the offset where the libui_progress_width
	  * attribute's value can be found in the libui_RotateProgress array.
	  */
	public static final int libui_RotateProgress_libui_progress_width=2;
	/**
	  * <p>This symbol is the offset where the libui_width
	  * attribute's value can be found in the libui_RotateProgress array.
	  */
	public static final int libui_RotateProgress_libui_width=0;
	/** Attributes that can be used with a stl_SmartTabLayout. */
	public static final int[] stl_SmartTabLayout={
		0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d,
		0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031,
		0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035,
		0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039,
		0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d,
		0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041,
		0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045,
		0x7f010046
	};
	/**
	  * <p>This symbol is the offset where the stl_clickable
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_clickable=26;
	/**
	  * <p>This symbol is the offset where the stl_customTabTextLayoutId
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_customTabTextLayoutId=23;
	/**
	  * <p>This symbol is the offset where the stl_customTabTextViewId
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_customTabTextViewId=24;
	/**
	  * <p>This symbol is the offset where the stl_defaultTabBackground
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_defaultTabBackground=17;
	/**
	  * <p>This symbol is the offset where the stl_defaultTabTextAllCaps
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_defaultTabTextAllCaps=18;
	/**
	  * <p>This symbol is the offset where the stl_defaultTabTextColor
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_defaultTabTextColor=19;
	/**
	  * <p>This symbol is the offset where the stl_defaultTabTextHorizontalPadding
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_defaultTabTextHorizontalPadding=21;
	/**
	  * <p>This symbol is the offset where the stl_defaultTabTextMinWidth
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_defaultTabTextMinWidth=22;
	/**
	  * <p>This symbol is the offset where the stl_defaultTabTextSize
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_defaultTabTextSize=20;
	/**
	  * <p>This symbol is the offset where the stl_distributeEvenly
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_distributeEvenly=25;
	/**
	  * <p>This symbol is the offset where the stl_dividerColor
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_dividerColor=14;
	/**
	  * <p>This symbol is the offset where the stl_dividerColors
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_dividerColors=15;
	/**
	  * <p>This symbol is the offset where the stl_dividerThickness
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_dividerThickness=16;
	/**
	  * <p>This symbol is the offset where the stl_drawDecorationAfterTab
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_drawDecorationAfterTab=28;
	/**
	  * <p>This symbol is the offset where the stl_indicatorAlwaysInCenter
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_indicatorAlwaysInCenter=0;
	/**
	  * <p>This symbol is the offset where the stl_indicatorColor
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_indicatorColor=5;
	/**
	  * <p>This symbol is the offset where the stl_indicatorColors
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_indicatorColors=6;
	/**
	  * <p>This symbol is the offset where the stl_indicatorCornerRadius
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_indicatorCornerRadius=9;
	/**
	  * <p>This symbol is the offset where the stl_indicatorGravity
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_indicatorGravity=4;
	/**
	  * <p>This symbol is the offset where the stl_indicatorInFront
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_indicatorInFront=2;
	/**
	  * <p>This symbol is the offset where the stl_indicatorInterpolation
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_indicatorInterpolation=3;
	/**
	  * <p>This symbol is the offset where the stl_indicatorThickness
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_indicatorThickness=7;
	/**
	  * <p>This symbol is the offset where the stl_indicatorWidth
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_indicatorWidth=8;
	/**
	  * <p>This symbol is the offset where the stl_indicatorWithoutPadding
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_indicatorWithoutPadding=1;
	/**
	  * <p>This symbol is the offset where the stl_overlineColor
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_overlineColor=10;
	/**
	  * <p>This symbol is the offset where the stl_overlineThickness
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_overlineThickness=11;
	/**
	  * <p>This symbol is the offset where the stl_titleOffset
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_titleOffset=27;
	/**
	  * <p>This symbol is the offset where the stl_underlineColor
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_underlineColor=12;
	/**
	  * <p>This symbol is the offset where the stl_underlineThickness
	  * attribute's value can be found in the stl_SmartTabLayout array.
	  */
	public static final int stl_SmartTabLayout_stl_underlineThickness=13;

	}

/** Attribute declarations. */
	public static final class attr {
		public static final int borderRadius=0x7f010000;
		public static final int centerAlign=0x7f010006;
		public static final int centerPaddingBottom=0x7f010007;
		public static final int cursorClickable=0x7f010023;
		public static final int cursorColor=0x7f010021;
		public static final int cursorIsWide=0x7f010022;
		public static final int isInsideToOutside=0x7f010009;
		public static final int isUseHalo=0x7f010008;
		public static final int libui_arrow_anim=0x7f010026;
		public static final int libui_cpb_corner=0x7f010025;
		public static final int libui_height=0x7f010028;
		public static final int libui_progress_width=0x7f010029;
		public static final int libui_width=0x7f010027;
		public static final int maxRadius=0x7f010005;
		public static final int ptr_content=0x7f010013;
		public static final int ptr_duration_to_close=0x7f010016;
		public static final int ptr_duration_to_close_header=0x7f010017;
		public static final int ptr_header=0x7f010012;
		public static final int ptr_keep_header_when_refresh=0x7f010019;
		public static final int ptr_pull_to_fresh=0x7f010018;
		public static final int ptr_ratio_of_header_height_to_refresh=0x7f010015;
		public static final int ptr_resistance=0x7f010014;
		public static final int ptr_rotate_ani_time=0x7f010011;
		public static final int rightPadding=0x7f010001;
		public static final int stl_clickable=0x7f010044;
		public static final int stl_customTabTextLayoutId=0x7f010041;
		public static final int stl_customTabTextViewId=0x7f010042;
		public static final int stl_defaultTabBackground=0x7f01003b;
		public static final int stl_defaultTabTextAllCaps=0x7f01003c;
		public static final int stl_defaultTabTextColor=0x7f01003d;
		public static final int stl_defaultTabTextHorizontalPadding=0x7f01003f;
		public static final int stl_defaultTabTextMinWidth=0x7f010040;
		public static final int stl_defaultTabTextSize=0x7f01003e;
		public static final int stl_distributeEvenly=0x7f010043;
		public static final int stl_dividerColor=0x7f010038;
		public static final int stl_dividerColors=0x7f010039;
		public static final int stl_dividerThickness=0x7f01003a;
		public static final int stl_drawDecorationAfterTab=0x7f010046;
		public static final int stl_indicatorAlwaysInCenter=0x7f01002a;
		public static final int stl_indicatorColor=0x7f01002f;
		public static final int stl_indicatorColors=0x7f010030;
		public static final int stl_indicatorCornerRadius=0x7f010033;
		public static final int stl_indicatorGravity=0x7f01002e;
		public static final int stl_indicatorInFront=0x7f01002c;
		public static final int stl_indicatorInterpolation=0x7f01002d;
		public static final int stl_indicatorThickness=0x7f010031;
		public static final int stl_indicatorWidth=0x7f010032;
		public static final int stl_indicatorWithoutPadding=0x7f01002b;
		public static final int stl_overlineColor=0x7f010034;
		public static final int stl_overlineThickness=0x7f010035;
		public static final int stl_titleOffset=0x7f010045;
		public static final int stl_underlineColor=0x7f010036;
		public static final int stl_underlineThickness=0x7f010037;
		public static final int tint=0x7f010024;
		public static final int type=0x7f010002;
		public static final int waveColor=0x7f010003;
		public static final int waveInterval=0x7f010004;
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

public static final class anim {

		public static final int clean_scaning_item=0x7f050000;
		public static final int clean_trash_cleanend_breath=0x7f050001;
		public static final int libui_accelerate_interpolator=0x7f050003;
		public static final int libui_bottom_dialog_enter=0x7f050004;
		public static final int libui_bottom_dialog_exit=0x7f050005;
		public static final int push_bottom_in=0x7f050006;
		public static final int push_bottom_out=0x7f050007;
		public static final int rotate_down=0x7f050008;
		public static final int rotate_up=0x7f050009;
		public static final int security_item_scanning_rotate=0x7f05000a;
		public static final int security_scanning_rotate=0x7f05000b;
		public static final int slide_right_over=0x7f05000d;
		public static final int speedup_center_rotate=0x7f05000e;
		public static final int speedup_loading_rotate=0x7f05000f;
		public static final int speedup_outside_rotate=0x7f050010;
		public static final int translate_in_from_left=0x7f050011;
		public static final int translate_out_from_left=0x7f050012;
		public static final int try_loading=0x7f050013;
		public static final int update_loading_progressbar_anim=0x7f050016;
	}

public static final class color
	{
		public static final int android_white = 0x7f090001;

		public static final int bg_normal = 0x7f090003;

		public static final int bottom_dialog_title_color = 0x7f090004;

		public static final int brown = 0x7f090005;

		public static final int card_update_grey = 0x7f090006;

		public static final int child_trash_size_color = 0x7f090007;

		public static final int clean_bottom_button_normal = 0x7f090008;

		public static final int clean_trash_scaning_progress_bg = 0x7f090009;

		public static final int clean_trash_scaning_progress_fg = 0x7f09000a;

		public static final int colorAccent = 0x7f09000b;

		public static final int colorPrimary = 0x7f09000c;

		public static final int colorPrimaryDark = 0x7f09000d;

		public static final int color_dialog_btn_normal = 0x7f09006a;

		public static final int common_background = 0x7f09000e;

		public static final int common_button_text = 0x7f09000f;

		public static final int common_dialog_text_cancel = 0x7f090010;

		public static final int common_dialog_text_ok = 0x7f090011;

		public static final int common_enable = 0x7f090012;

		public static final int common_grey = 0x7f090013;

		public static final int common_item_press = 0x7f090014;

		public static final int common_list_view_divider = 0x7f090015;

		public static final int common_prompt = 0x7f090016;

		public static final int common_text = 0x7f090017;

		public static final int common_title = 0x7f090018;

		public static final int common_titlebar_bg = 0x7f090019;

		public static final int common_titlebar_title = 0x7f09001a;

		public static final int common_white = 0x7f09001b;

		public static final int connect_header_bg = 0x7f09001c;

		public static final int connect_list_item_title = 0x7f09001d;

		public static final int connect_recommon_desc = 0x7f09001e;

		public static final int connect_save_desc = 0x7f09001f;

		public static final int custom_black = 0x7f090035;

		public static final int custom_gray78 = 0x7f090036;

		public static final int custom_tab = 0x7f09006b;

		public static final int custom_tab_icon = 0x7f09006c;

		public static final int custom_white = 0x7f090037;

		public static final int custom_white_50 = 0x7f090038;

		public static final int discover_tab_text = 0x7f09006d;

		public static final int discover_tab_text_disenable = 0x7f090039;

		public static final int discover_tab_text_enable = 0x7f09003a;

		public static final int download_progress_bg = 0x7f09003b;

		public static final int group_color = 0x7f09003c;

		public static final int header_expand_text = 0x7f09006e;

		public static final int hotspot_waves_color = 0x7f09003d;

		public static final int icon_disabled = 0x7f09003e;

		public static final int icon_enabled = 0x7f09003f;

		public static final int libui_bottom_dialog_title_color = 0x7f090040;

		public static final int libui_color_dialog_btn_info = 0x7f09006f;

		public static final int libui_comment_bt_color_selector = 0x7f090070;

		public static final int libui_common_btn_pressed = 0x7f090041;

		public static final int libui_dialog_title_normal_color = 0x7f090042;

		public static final int libui_local_sort_selcet_color = 0x7f090043;

		public static final int libui_primary_text_on_light = 0x7f090044;

		public static final int libui_title_search_pressed = 0x7f090045;

		public static final int libui_titlebar_bg = 0x7f090046;

		public static final int libui_titlebar_righttext_color = 0x7f090071;

		public static final int loading_agreement = 0x7f090047;

		public static final int loading_use_rightnow_text = 0x7f090048;

		public static final int manage_header_bg_green = 0x7f090049;

		public static final int manage_header_bg_red = 0x7f09004a;

		public static final int middle_heat = 0x7f09004b;

		public static final int mobosdk_android_gray = 0x7f09004c;

		public static final int notify_content_textcolor = 0x7f090055;

		public static final int notify_title_textcolor = 0x7f090056;

		public static final int onekeycleanresult_selector = 0x7f090072;

		public static final int progress_bg = 0x7f090057;

		public static final int progress_bg_press = 0x7f090058;

		public static final int progress_press = 0x7f090059;

		public static final int speed_unit = 0x7f09005a;

		public static final int tab_diver = 0x7f09005b;

		public static final int tab_main_background = 0x7f09005c;

		public static final int tab_main_diver = 0x7f09005d;

		public static final int text_disabled = 0x7f09005e;

		public static final int text_enabled = 0x7f09005f;

		public static final int transparent = 0x7f090060;

		public static final int transparent_full = 0x7f090061;

		public static final int try_action_text = 0x7f090062;

		public static final int wave_bg = 0x7f090068;

		public static final int white_20 = 0x7f090069;

	}

public static final class drawable {

		public static final int accel_right_arrow = 0x7f020001;

		public static final int account_background = 0x7f020002;

		public static final int account_lv = 0x7f020003;

		public static final int account_sel = 0x7f020004;

		public static final int account_setting = 0x7f020006;

		public static final int account_sex_group_btn = 0x7f020007;

		public static final int account_sign = 0x7f020008;

		public static final int account_sign_calendar = 0x7f020009;

		public static final int account_sign_check = 0x7f02000a;

		public static final int account_sign_shape = 0x7f02000b;

		public static final int account_sign_shape_1 = 0x7f02000c;

		public static final int account_sign_tick = 0x7f02000d;

		public static final int account_subscript = 0x7f02000e;

		public static final int account_unsel = 0x7f02000f;

		public static final int app_share = 0x7f020010;

		public static final int app_share_normal = 0x7f020011;

		public static final int app_share_press = 0x7f020012;

		public static final int arrow_down = 0x7f020013;

		public static final int arrow_up = 0x7f020014;

		public static final int auth = 0x7f020015;

		public static final int back_btn_bg = 0x7f020016;

		public static final int back_normal = 0x7f020017;

		public static final int back_press = 0x7f020018;

		public static final int blank_page_retry_normal = 0x7f020019;

		public static final int blank_page_retry_pressed = 0x7f02001a;

		public static final int blank_page_retry_selector = 0x7f02001b;

		public static final int bottom_dialog_title_line = 0x7f02001e;

		public static final int btn_radio_off_holo_light = 0x7f02001f;

		public static final int btn_radio_on_holo_light = 0x7f020020;

		public static final int card_common_bg_normal = 0x7f020021;

		public static final int card_common_bg_notop_normal = 0x7f020022;

		public static final int card_common_bg_pressed = 0x7f020023;

		public static final int checkbox_normal = 0x7f020024;

		public static final int checkbox_select = 0x7f020025;

		public static final int clean_arrow_or = 0x7f020027;

		public static final int clean_bg = 0x7f020028;

		public static final int clean_bottom_bg_half = 0x7f020029;

		public static final int clean_checkbox_checked = 0x7f02002a;

		public static final int clean_checkbox_disabled = 0x7f02002b;

		public static final int clean_checkbox_group_btn = 0x7f02002c;

		public static final int clean_dot = 0x7f02002d;

		public static final int clean_end = 0x7f02002e;

		public static final int clean_end_breath = 0x7f02002f;

		public static final int clean_group_circle = 0x7f020030;

		public static final int clean_list_checkbox_btn = 0x7f020031;

		public static final int clean_list_checkbox_checked = 0x7f020032;

		public static final int clean_list_checkbox_unchecked = 0x7f020033;

		public static final int clean_notifyicon = 0x7f020034;

		public static final int clean_notifyicon_black = 0x7f020035;

		public static final int clean_repeat_line = 0x7f020036;

		public static final int clean_scan_result_title = 0x7f020037;

		public static final int clean_scaning_cicle = 0x7f020038;

		public static final int clean_scaning_end = 0x7f020039;

		public static final int clean_scaning_size_none = 0x7f02003a;

		public static final int clean_scaning_size_zero = 0x7f02003b;

		public static final int clean_trash_head_green = 0x7f020148;
		public static final int clean_trash_head_red = 0x7f020149;
		public static final int clean_trash_scaning_fan = 0x7f02003c;

		public static final int clean_trash_scaning_progress_arrow = 0x7f02003d;

		public static final int close_btn_bg = 0x7f02003e;

		public static final int colorful_progressbar_layer_for_cleantrash = 0x7f02003f;

		public static final int colorful_progressbar_layout = 0x7f020040;

		public static final int common_appitem_action_img_bg = 0x7f020041;

		public static final int common_appitem_action_img_pressed = 0x7f020042;

		public static final int common_bg_button = 0x7f020043;

		public static final int common_bg_checkbox = 0x7f020044;

		public static final int common_bg_normal = 0x7f020045;

		public static final int common_box_choose_no_xh = 0x7f020046;

		public static final int common_btn_cancel = 0x7f020047;

		public static final int common_btn_clean_bottom_selector = 0x7f020048;

		public static final int common_btn_disabled = 0x7f020049;

		public static final int common_btn_grey = 0x7f02004a;

		public static final int common_btn_scan_selector = 0x7f02004b;

		public static final int common_button = 0x7f02004c;

		public static final int common_button_bg_normal = 0x7f02004d;

		public static final int common_button_bg_press = 0x7f02004e;

		public static final int common_button_normal = 0x7f02004f;

		public static final int common_button_pressed = 0x7f020050;

		public static final int common_button_pwd = 0x7f020051;

		public static final int common_cancel_bg_normal = 0x7f020052;

		public static final int common_cancel_bg_press = 0x7f020053;

		public static final int common_cancel_button = 0x7f020054;

		public static final int common_check_clean_bottom_selector = 0x7f020055;

		public static final int common_dialog_info = 0x7f020056;

		public static final int common_diaolog_warning = 0x7f020057;

		public static final int common_edit_text_bg = 0x7f020058;

		public static final int common_filetype_apk = 0x7f020059;

		public static final int common_filetype_emptyfolder = 0x7f02005a;

		public static final int common_filetype_music = 0x7f02005b;

		public static final int common_filetype_others = 0x7f02005c;

		public static final int common_filetype_pdf = 0x7f02005d;

		public static final int common_filetype_pic = 0x7f02005e;

		public static final int common_filetype_text = 0x7f02005f;

		public static final int common_filetype_thumbnail = 0x7f020060;

		public static final int common_filetype_uninstalltrash = 0x7f020061;

		public static final int common_filetype_vedio = 0x7f020062;

		public static final int common_filetype_zip = 0x7f020063;

		public static final int common_list_bg_normal = 0x7f020064;

		public static final int common_list_bg_pressed = 0x7f020065;

		public static final int common_list_item_bg = 0x7f020066;

		public static final int common_more_arrow_black_normal = 0x7f020067;

		public static final int common_more_arrow_gray_normal = 0x7f020068;

		public static final int common_more_arrow_green = 0x7f020069;

		public static final int common_progress = 0x7f02006a;

		public static final int common_progress_button = 0x7f02006b;

		public static final int common_title_bg = 0x7f02006c;

		public static final int common_title_stroked_bg = 0x7f02006d;

		public static final int common_titlebar_back_arrow_white = 0x7f02006e;

		public static final int common_titlebar_back_arrow_white_normal = 0x7f02006f;

		public static final int common_titlebar_back_arrow_white_pressed = 0x7f020070;

		public static final int common_wirte = 0x7f02014a;
		public static final int connect_speed_test_line = 0x7f020071;

		public static final int connect_speed_test_meter = 0x7f020072;

		public static final int connect_sucess = 0x7f020073;

		public static final int default_image = 0x7f020076;

		public static final int desktop_shortcut_speed = 0x7f020077;

		public static final int dialog_waring_btn_bg = 0x7f020079;

		public static final int discover_more_setting_line = 0x7f02007a;

		public static final int discover_refresh_btn_selector = 0x7f02007b;

		public static final int discover_refresh_normal = 0x7f02007c;

		public static final int discover_refresh_pressed = 0x7f02007d;

		public static final int drawableleft_bind_email = 0x7f02007e;

		public static final int drawableleft_reset_password = 0x7f02007f;

		public static final int drawableleft_set_phone = 0x7f020080;

		public static final int edit_phone_has_bd = 0x7f020081;

		public static final int expand_item_network_check = 0x7f020082;

		public static final int expand_item_network_check_common = 0x7f020083;

		public static final int expand_item_network_check_press = 0x7f020084;

		public static final int expand_item_network_detail = 0x7f020085;

		public static final int expand_item_network_detail_common = 0x7f020086;

		public static final int expand_item_network_detail_press = 0x7f020087;

		public static final int expand_item_network_speed = 0x7f020088;

		public static final int expand_item_network_speed_common = 0x7f020089;

		public static final int expand_item_network_speed_press = 0x7f02008a;

		public static final int expand_item_security = 0x7f02008b;

		public static final int expand_item_security_common = 0x7f02008c;

		public static final int expand_item_security_press = 0x7f02008d;

		public static final int ic_launcher = 0x7f020098;

		public static final int icon_notify = 0x7f020099;

		public static final int icon_small = 0x7f02009a;

		public static final int image_expand_minus = 0x7f02009b;

		public static final int image_expand_plus = 0x7f02009c;

		public static final int item_background = 0x7f02009e;

		public static final int largefileclean = 0x7f02009f;

		public static final int launcher_btn_account = 0x7f0200a0;

		public static final int launcher_btn_account_normal = 0x7f0200a1;

		public static final int launcher_btn_account_pressed = 0x7f0200a2;

		public static final int launcher_btn_conn = 0x7f0200a3;

		public static final int launcher_btn_conn_normal = 0x7f0200a4;

		public static final int launcher_btn_conn_pressed = 0x7f0200a5;

		public static final int launcher_btn_discover = 0x7f0200a6;

		public static final int launcher_btn_discover_normal = 0x7f0200a7;

		public static final int launcher_btn_discover_pressed = 0x7f0200a8;

		public static final int launcher_btn_tool = 0x7f0200a9;

		public static final int launcher_btn_tool_normal = 0x7f0200aa;

		public static final int launcher_btn_tool_pressed = 0x7f0200ab;

		public static final int libui_bt_sorttype = 0x7f0200ac;

		public static final int libui_comment_line_horizontal = 0x7f0200ad;

		public static final int libui_comment_line_vertical = 0x7f0200ae;

		public static final int libui_common_btn_disabled = 0x7f0200af;

		public static final int libui_common_btn_grey = 0x7f0200b0;

		public static final int libui_custom_dialog_bg = 0x7f0200b1;

		public static final int libui_custom_dialog_title_line = 0x7f0200b2;

		public static final int libui_custom_dialog_title_line_warning = 0x7f0200b3;

		public static final int libui_dialog_infomaion_normal = 0x7f0200b4;

		public static final int libui_dialog_infomaion_press = 0x7f0200b5;

		public static final int libui_dialog_infomation_btn_bg = 0x7f0200b6;

		public static final int libui_dialog_recommand_btn_bg = 0x7f0200b7;

		public static final int libui_dialog_recommand_normal = 0x7f0200b8;

		public static final int libui_dialog_recommand_pressed = 0x7f0200b9;

		public static final int libui_dialog_waring_bg_nomal = 0x7f0200ba;

		public static final int libui_dialog_waring_bg_press = 0x7f0200bb;

		public static final int libui_dimensional_code_icon = 0x7f0200bc;

		public static final int libui_dimensional_code_icon_normal = 0x7f0200bd;

		public static final int libui_dimensional_code_icon_pressed = 0x7f0200be;

		public static final int libui_downloaded_wallpaper_indicator_bg = 0x7f0200bf;

		public static final int libui_menu_selection_item_pressed = 0x7f0200c0;

		public static final int libui_menu_selection_item_selector = 0x7f0200c1;

		public static final int libui_messagecenter_more = 0x7f0200c2;

		public static final int libui_messagecenter_more_d = 0x7f0200c3;

		public static final int libui_messagecenter_more_n = 0x7f0200c4;

		public static final int libui_progress_arrow = 0x7f0200c5;

		public static final int libui_rect_efeff0 = 0x7f0200c6;

		public static final int libui_rect_ffffff = 0x7f0200c7;

		public static final int libui_search_title_bar_bg = 0x7f0200c8;

		public static final int libui_sort_selection_background = 0x7f0200c9;

		public static final int libui_sorttype_selecting_tag = 0x7f0200ca;

		public static final int libui_title_button_bg = 0x7f0200cb;

		public static final int libui_title_search_back_normal = 0x7f0200cc;

		public static final int libui_title_search_back_pressed = 0x7f0200cd;

		public static final int libui_title_search_back_selector = 0x7f0200ce;

		public static final int libui_title_search_button_bg = 0x7f0200cf;

		public static final int libui_titlebar_back_arrow_normal = 0x7f0200d0;

		public static final int libui_titlebar_search_normal = 0x7f0200d1;

		public static final int libui_titlebar_searchbox_icon = 0x7f0200d2;

		public static final int list_focused_holo = 0x7f0200d3;

		public static final int list_longpressed_holo = 0x7f0200d4;

		public static final int list_pressed_holo_dark = 0x7f0200d5;

		public static final int list_selector_disabled_holo_dark = 0x7f0200d6;

		public static final int loading_dialog_rotate_img = 0x7f0200d7;

		public static final int main_tab_bg_selected = 0x7f0200d8;

		public static final int manage_uninstall_apps_bg = 0x7f0200da;

		public static final int media_manage_select_all = 0x7f0200db;

		public static final int media_manage_select_all_cancel = 0x7f0200dc;

		public static final int menu_more = 0x7f0200dd;

		public static final int mission_operat_finish_icon = 0x7f0200e3;

		public static final int mobosdk_icon = 0x7f0200f3;

		public static final int mobosdk_icon_notify = 0x7f0200f4;

		public static final int more_aboutmobiwifi = 0x7f0200f7;

		public static final int myapp_item_bg_pressed = 0x7f0200f8;

		public static final int nikname_clean = 0x7f0200f9;

		public static final int no = 0x7f0200fa;

		public static final int no_connect = 0x7f0200fb;

		public static final int no_connect_old_version = 0x7f0200fc;

		public static final int no_wifi_small = 0x7f0200fd;

		public static final int one_speed_toast_bg = 0x7f0200fe;

		public static final int onekey_result_scanend = 0x7f0200ff;

		public static final int onekey_result_scaning = 0x7f020100;

		public static final int onekeyclean_selector_bg = 0x7f020101;

		public static final int onekeycleanresult_selector = 0x7f020102;

		public static final int password_sel = 0x7f020103;

		public static final int password_unsel = 0x7f020105;

		public static final int phone_sel = 0x7f020106;

		public static final int phone_unsel = 0x7f020107;

		public static final int present_wheel_bg = 0x7f020108;

		public static final int rect_ffffff = 0x7f02010a;

		public static final int red_point = 0x7f02010b;

		public static final int refresh_loading = 0x7f02010c;

		public static final int security_bg = 0x7f02010d;

		public static final int security_item_loading = 0x7f02010e;

		public static final int security_item_safe = 0x7f02010f;

		public static final int security_item_unsafe = 0x7f020110;

		public static final int security_result_safe = 0x7f020111;

		public static final int security_result_scanning = 0x7f020112;

		public static final int security_result_unsafe = 0x7f020113;

		public static final int security_result_unsafe_bg = 0x7f020114;

		public static final int security_scan_bg = 0x7f020115;

		public static final int security_scanning = 0x7f020116;

		public static final int security_sel = 0x7f020117;

		public static final int security_unsel = 0x7f020118;

		public static final int selector_background = 0x7f020119;

		public static final int show_pwd_n = 0x7f02011b;

		public static final int show_pwd_p = 0x7f02011c;

		public static final int sign_wq = 0x7f02011e;

		public static final int sign_yq = 0x7f02011f;

		public static final int speedup_clean_success = 0x7f020120;

		public static final int splash_default_bg = 0x7f020121;

		public static final int system_cache_trash = 0x7f020122;

		public static final int tab_item_background = 0x7f020123;

		public static final int toolbox_cleanup = 0x7f020124;

		public static final int toolbox_hotspot = 0x7f020125;

		public static final int toolbox_speedup = 0x7f020126;

		public static final int trash_apk_broken = 0x7f020127;

		public static final int trash_default_icon = 0x7f020128;

		public static final int trash_item_level_three = 0x7f020129;

		public static final int try_loading = 0x7f02012a;

		public static final int web_view_close_normal = 0x7f02012c;

		public static final int web_view_close_press = 0x7f02012d;

		public static final int webview_back = 0x7f02012e;

		public static final int webview_close = 0x7f02012f;

		public static final int wifi_close = 0x7f020130;

		public static final int wifi_connected = 0x7f020131;

		public static final int wifi_connecting = 0x7f020132;

		public static final int wifi_key = 0x7f020133;

		public static final int wifi_lock = 0x7f020134;

		public static final int wifi_more = 0x7f020135;

		public static final int wifi_more_normal = 0x7f020136;

		public static final int wifi_more_press = 0x7f020137;

		public static final int wifi_open = 0x7f020138;

		public static final int wifi_signal_1 = 0x7f020139;

		public static final int wifi_signal_1_old_version = 0x7f02013a;

		public static final int wifi_signal_2 = 0x7f02013b;

		public static final int wifi_signal_2_old_version = 0x7f02013c;

		public static final int wifi_signal_3 = 0x7f02013d;

		public static final int wifi_signal_3_old_version = 0x7f02013e;

		public static final int wifi_signal_4 = 0x7f02013f;

		public static final int wifi_signal_4_old_version = 0x7f020140;

		public static final int wifi_signal_small_1 = 0x7f020141;

		public static final int wifi_signal_small_2 = 0x7f020142;

		public static final int wifi_signal_small_3 = 0x7f020143;

		public static final int wifi_signal_small_4 = 0x7f020144;

		public static final int yellow_point = 0x7f020146;

		public static final int yes = 0x7f020147;

	}

public static final class id {
	
		public static final int bottom = 0x7f0b0008;

		public static final int center = 0x7f0b0009;

		public static final int circle = 0x7f0b0006;

		public static final int round = 0x7f0b0007;

	public final static int auto_center = 0x7f0b000e;

	public final static int auto = 0x7f0b000d;
		public static final int item_progressbar = 0x7f0b0000;

		public static final int linear = 0x7f0b000a;

		public static final int smart = 0x7f0b000b;

		public static final int tab = 0x7f0b0001;

		public static final int toolbar = 0x7f0b0002;

		public static final int top = 0x7f0b000c;

		public static final int viewpager = 0x7f0b0003;

		public static final int viewpagertab = 0x7f0b0004;

		public static final int webview = 0x7f0b0005;

	}

public static final class mipmap {
		public static final int ic_launcher = 0x7f030000;
		public static final int speedup_bg = 0x7f030001;
		public static final int speedup_center_cycle = 0x7f030002;
		public static final int speedup_loading = 0x7f030003;
		public static final int speedup_outside_cycle = 0x7f030004;
	}

public static final class string {
		public static final int about = 2131099648;
		public static final int about_company = 2131099649;
		public static final int about_facebook = 2131100170;
		public static final int about_new = 2131099650;
		public static final int about_title = 2131099651;
		public static final int about_twitter = 2131100171;
		public static final int about_webpage = 2131100172;
		public static final int about_wx = 2131099920;
		public static final int accel_auto_boot_hint1 = 2131100130;
		public static final int accel_one_key = 2131099722;
		public static final int account_connet_success = 2131099972;
		public static final int account_share_success = 2131099973;
		public static final int active_star = 2131099974;
		public static final int activity_not_found = 2131099652;
		public static final int agreement = 2131100173;
		public static final int app_name = 2131099723;
		public static final int app_pirate_inspecting = 2131099724;
		public static final int app_pirate_none = 2131100131;
		public static final int app_pirate_result = 2131100132;
		public static final int as_last_refresh_time = 2131099653;
		public static final int banner_action = 2131099725;
		public static final int blank_page_check_network = 2131099726;
		public static final int blank_page_connet_network_fail_msg = 2131099727;
		public static final int blank_page_connet_network_null_msg = 2131099654;
		public static final int blank_page_download_button = 2131100133;
		public static final int blank_page_downloading_msg = 2131099728;
		public static final int blank_page_manager_msg = 2131099729;
		public static final int browserFrameFormResubmitLabel = 2131099655;
		public static final int browserFrameFormResubmitMessage = 2131099656;
		public static final int camara_no_installed = 2131099975;
		public static final int cancel = 2131099730;
		public static final int cancel_confirm = 2131099731;
		public static final int cant_open_setting_page = 2131099732;
		public static final int change_phone_num = 2131099976;
		public static final int check_update = 2131099657;
		public static final int check_update_fail = 2131099658;
		public static final int clean_apk_borken_apk = 2131099733;
		public static final int clean_apk_trash = 2131099734;
		public static final int clean_apk_unuse_trash = 2131099735;
		public static final int clean_apk_version_borken = 2131099736;
		public static final int clean_apk_version_duplicated = 2131099737;
		public static final int clean_apk_version_new = 2131099738;
		public static final int clean_apk_version_old = 2131099739;
		public static final int clean_apk_version_other = 2131099740;
		public static final int clean_apk_version_uninstalled = 2131099741;
		public static final int clean_cache = 2131099742;
		public static final int clean_cache_deep = 2131099743;
		public static final int clean_cleaning = 2131099744;
		public static final int clean_deep = 2131099745;
		public static final int clean_deep_alldata = 2131099746;
		public static final int clean_deep_re2 = 2131099747;
		public static final int clean_dialog_apk_warning = 2131099748;
		public static final int clean_dialog_checkfiles = 2131099749;
		public static final int clean_dialog_clean = 2131099750;
		public static final int clean_dialog_clean_warning = 2131099751;
		public static final int clean_dialog_deep_disp_apptrash = 2131099752;
		public static final int clean_dialog_disp_apptrash = 2131099753;
		public static final int clean_dialog_disp_installed_apk = 2131099754;
		public static final int clean_dialog_disp_process = 2131099755;
		public static final int clean_dialog_disp_recommend = 2131099756;
		public static final int clean_dialog_disp_trash = 2131099757;
		public static final int clean_dialog_disp_uninstallapp = 2131099758;
		public static final int clean_dialog_disp_uninstallapp_deep = 2131099759;
		public static final int clean_dialog_disp_useless_apk = 2131099760;
		public static final int clean_dialog_ensure_cancel = 2131099761;
		public static final int clean_dialog_ensure_msg = 2131099762;
		public static final int clean_dialog_ensure_ok = 2131099763;
		public static final int clean_dialog_ensure_title = 2131099764;
		public static final int clean_dialog_largefile_warning = 2131099765;
		public static final int clean_dialog_not_recommand = 2131099766;
		public static final int clean_dialog_size = 2131099767;
		public static final int clean_dialog_size1 = 2131099768;
		public static final int clean_dialog_tempfile_warning = 2131099769;
		public static final int clean_dialog_title_system_cache = 2131099770;
		public static final int clean_dialog_title_trash = 2131099771;
		public static final int clean_end = 2131099772;
		public static final int clean_excellent = 2131099773;
		public static final int clean_file_submsg = 2131099774;
		public static final int clean_groupcheck_dialog_apk = 2131099775;
		public static final int clean_groupcheck_dialog_apptrash = 2131099776;
		public static final int clean_groupcheck_dialog_btn_check = 2131099777;
		public static final int clean_groupcheck_dialog_largefile = 2131099778;
		public static final int clean_groupcheck_dialog_tempfile = 2131099779;
		public static final int clean_groupcheck_dialog_uninstalltrash = 2131099780;
		public static final int clean_have_cleaned = 2131099781;
		public static final int clean_have_speedup = 2131099782;
		public static final int clean_image_info = 2131099783;
		public static final int clean_intro_txt = 2131099784;
		public static final int clean_item_disp_careful = 2131099785;
		public static final int clean_item_disp_process = 2131099786;
		public static final int clean_jianyi = 2131099787;
		public static final int clean_jianyinew = 2131099788;
		public static final int clean_large_file = 2131099789;
		public static final int clean_mem_size = 2131099790;
		public static final int clean_memory = 2131099791;
		public static final int clean_no_use_cache = 2131099792;
		public static final int clean_notify_id = 2131099793;
		public static final int clean_notify_size = 2131099794;
		public static final int clean_onekey_clean = 2131099795;
		public static final int clean_onekey_end = 2131099796;
		public static final int clean_onekey_ensure = 2131099797;
		public static final int clean_onekey_ready = 2131099798;
		public static final int clean_scan_cancel_confirm = 2131099799;
		public static final int clean_scan_end = 2131099800;
		public static final int clean_scaning = 2131099801;
		public static final int clean_selected_trash_size_tip = 2131099802;
		public static final int clean_selected_trash_speedup_tip = 2131099803;
		public static final int clean_speedup_over = 2131099804;
		public static final int clean_stop_scan = 2131099805;
		public static final int clean_temp_file = 2131099806;
		public static final int clean_trash = 2131099807;
		public static final int clean_trash_deep = 2131099808;
		public static final int cloud_back_up_btn = 2131100134;
		public static final int cloud_back_up_content = 2131100135;
		public static final int cloud_back_up_title = 2131100136;
		public static final int comment_message_left = 2131099809;
		public static final int comment_message_middle = 2131099810;
		public static final int comment_message_right = 2131099811;
		public static final int common_btn_confirm = 2131099977;
		public static final int common_cancel = 2131099659;
		public static final int common_ok = 2131099660;
		public static final int confirm_ok = 2131099812;
		public static final int connect = 2131099921;
		public static final int connect_detail = 2131099813;
		public static final int connect_header_disable_action = 2131099661;
		public static final int connect_header_disable_desc = 2131099662;
		public static final int connect_header_disable_name = 2131099663;
		public static final int connect_header_disconnect_action = 2131099664;
		public static final int connect_header_disconnect_desc = 2131099814;
		public static final int connect_header_disconnect_name = 2131099815;
		public static final int connect_header_enable_action = 2131099665;
		public static final int connect_header_enable_desc = 2131099666;
		public static final int connect_header_enable_name = 2131099667;
		public static final int connect_header_share = 2131099668;
		public static final int connect_label = 2131099669;
		public static final int connect_net_error_action = 2131099816;
		public static final int connect_net_error_content = 2131099817;
		public static final int connect_net_error_title = 2131099818;
		public static final int connect_no_password_wifi = 2131099670;
		public static final int connect_no_wifi_record = 2131099819;
		public static final int connect_one_key_query = 2131099671;
		public static final int connect_random_pwd_back = 2131099820;
		public static final int connect_random_pwd_front = 2131099821;
		public static final int connect_signal_percent = 2131100137;
		public static final int connect_status_authent = 2131099822;
		public static final int connect_status_connected = 2131099672;
		public static final int connect_status_connecting = 2131099673;
		public static final int connect_status_disconnected = 2131099674;
		public static final int connect_status_enabling = 2131099675;
		public static final int connect_status_idle = 2131099676;
		public static final int connect_status_ip = 2131099823;
		public static final int connect_status_loading = 2131099824;
		public static final int connect_status_noconnect = 2131099677;
		public static final int connect_sucess_message = 2131099825;
		public static final int connect_sucess_title = 2131099826;
		public static final int connect_type_current = 2131099827;
		public static final int connect_type_general = 2131099678;
		public static final int connect_type_recommend = 2131099679;
		public static final int connect_wif_network_auth = 2131099922;
		public static final int connect_wif_network_available = 2131099923;
		public static final int connect_wif_network_error = 2131099924;
		public static final int connect_wif_network_test_mobile = 2131099925;
		public static final int connect_wif_network_test_mobile_content = 2131099926;
		public static final int connect_wif_network_test_mobile_title = 2131099927;
		public static final int connect_wif_network_unavailable = 2131099928;
		public static final int connect_wif_speed_default = 2131099929;
		public static final int connect_wif_speed_retry = 2131099930;
		public static final int connect_wif_speed_testing = 2131099931;
		public static final int connect_wif_speed_title = 2131099932;
		public static final int connect_wif_speed_unit = 2131099933;
		public static final int continuous_sign = 2131099978;
		public static final int continuous_sign_1 = 2131099979;
		public static final int continuous_sign_2 = 2131099980;
		public static final int current_account = 2131099981;
		public static final int current_version = 2131099680;
		public static final int date_day = 2131099982;
		public static final int date_month = 2131099983;
		public static final int date_year = 2131099984;
		public static final int deep_clean_confirm = 2131099828;
		public static final int desktop_shortcut_speed = 2131099829;
		public static final int desktop_speedup_ing = 2131099830;
		public static final int desktop_speedup_label = 2131099831;
		public static final int destspeedup_end_title = 2131099832;
		public static final int detail_click_view = 2131099833;
		public static final int detail_connect = 2131099834;
		public static final int detail_connect_count = 2131099835;
		public static final int detail_connect_state = 2131099836;
		public static final int detail_disconnect = 2131099837;
		public static final int detail_encrypt_way = 2131099838;
		public static final int detail_forget = 2131099839;
		public static final int detail_input_mail = 2131099985;
		public static final int detail_input_pwd = 2131099840;
		public static final int detail_is_looking = 2131099841;
		public static final int detail_mac_address = 2131099842;
		public static final int detail_show_pwd = 2131099843;
		public static final int detail_state_connect = 2131099681;
		public static final int detail_state_disconnect = 2131099682;
		public static final int detail_state_open = 2131099683;
		public static final int detail_state_recommon = 2131099684;
		public static final int detail_state_save = 2131099685;
		public static final int detail_try = 2131099844;
		public static final int detail_try_again = 2131099845;
		public static final int detail_try_fail = 2131099846;
		public static final int detail_try_sucess = 2131099847;
		public static final int detail_trying = 2131099848;
		public static final int detail_view_password = 2131099849;
		public static final int detail_view_pwd_root = 2131099850;
		public static final int detail_wait = 2131099851;
		public static final int dialog_connection_content = 2131099934;
		public static final int dialog_connection_title = 2131099935;
		public static final int dialog_save_nick = 2131099986;
		public static final int dialog_share_title = 2131099852;
		public static final int dialog_share_wifi = 2131099853;
		public static final int dialog_share_wifi_desc = 2131099854;
		public static final int dialog_switch_content = 2131099855;
		public static final int dialog_switch_title = 2131099856;
		public static final int dialog_title = 2131099857;
		public static final int discover_loading = 2131099686;
		public static final int drop_dowm = 2131099687;
		public static final int edit_password = 2131099987;
		public static final int edit_password_again = 2131099988;
		public static final int edit_phone_isbd = 2131099989;
		public static final int edit_phone_resend = 2131099990;
		public static final int email_format_error = 2131099991;
		public static final int email_is_null = 2131099992;
		public static final int email_is_same = 2131099993;
		public static final int email_send_reset_failure = 2131099994;
		public static final int email_send_reset_failure_1 = 2131099995;
		public static final int email_send_reset_success = 2131099996;
		public static final int expand_item_network_check = 2131099936;
		public static final int expand_item_network_detail = 2131099937;
		public static final int expand_item_network_speed = 2131099938;
		public static final int expand_item_security_check = 2131099939;
		public static final int feedback = 2131099688;
		public static final int feedback_title = 2131099689;
		public static final int file_can_not_open_toast = 2131099858;
		public static final int forget_password = 2131099997;
		public static final int get_code = 2131099998;
		public static final int gift_copy_hint_title = 2131099690;
		public static final int hotspot_connected_device = 2131099859;
		public static final int hotspot_name_label = 2131099860;
		public static final int hotspot_password_label = 2131099861;
		public static final int hours_ago = 2131099691;
		public static final int input_get_gode = 2131099999;
		public static final int input_phone = 2131100000;
		public static final int install = 2131099862;
		public static final int last_refresh_time = 2131099692;
		public static final int launcher_label_discover = 2131099693;
		public static final int launcher_label_tool = 2131099694;
		public static final int launcher_label_user = 2131100001;
		public static final int libui_common_cancel = 2131099863;
		public static final int libui_common_ok = 2131099864;
		public static final int libui_titlebar_hotword_tip = 2131100143;
		public static final int loading = 2131099695;
		public static final int loading_agreement = 2131099696;
		public static final int loading_tip = 2131099697;
		public static final int loading_use_rightnow = 2131099698;
		public static final int mail_binding = 2131100002;
		public static final int mail_precautions = 2131100003;
		public static final int manager_examination_process = 2131100144;
		public static final int memory_inspect = 2131099865;
		public static final int memory_inspect_result1 = 2131099866;
		public static final int memory_inspect_result2 = 2131099867;
		public static final int memory_optimize = 2131099868;
		public static final int menu_titile = 2131099699;
		public static final int menu_toolbox = 2131099869;
		public static final int mgr_onekey_clean_end = 2131099870;
		public static final int minutes_ago = 2131099700;
		public static final int msg_kill_rested = 2131099871;
		public static final int none_content = 2131099872;
		public static final int not_get_code = 2131100004;
		public static final int notify_auto_connection_content = 2131099940;
		public static final int notify_auto_connection_title = 2131099941;
		public static final int notify_auto_look = 2131100005;
		public static final int notify_clearup = 2131099873;
		public static final int notify_clearup_btn = 2131099874;
		public static final int notify_clearup_btn_1 = 2131099942;
		public static final int notify_clearup_btn_login = 2131099943;
		public static final int notify_clearup_btn_out = 2131099944;
		public static final int notify_clearup_content = 2131099875;
		public static final int notify_clearup_title = 2131099876;
		public static final int notify_connection = 2131099945;
		public static final int notify_connection_tip_content = 2131099946;
		public static final int notify_connection_tip_title = 2131099947;
		public static final int notify_connection_title = 2131099948;
		public static final int notify_notice = 2131099949;
		public static final int notify_one_speed = 2131099877;
		public static final int notify_one_speed_btn = 2131099878;
		public static final int notify_one_speed_content = 2131099879;
		public static final int notify_one_speed_tickerText = 2131099880;
		public static final int notify_one_speed_title = 2131099881;
		public static final int ok = 2131099701;
		public static final int one_key_already = 2131100164;
		public static final int one_key_clean = 2131099882;
		public static final int one_key_more = 2131100165;
		public static final int one_speed_toast_conent = 2131099883;
		public static final int one_speed_toast_title = 2131099884;
		public static final int onekey_result_browser = 2131099885;
		public static final int onekey_result_browser_summery = 2131100166;
		public static final int onekey_result_cate = 2131100167;
		public static final int onekey_result_ge = 2131100168;
		public static final int onekey_result_mem = 2131099886;
		public static final int onekey_result_mem_count = 2131099887;
		public static final int onekey_result_safe = 2131100169;
		public static final int onekey_result_trash = 2131099888;
		public static final int onekey_result_trash_summery = 2131099889;
		public static final int pass_word_is_null = 2131099890;
		public static final int password_no_format = 2131100006;
		public static final int person_hotspot_close = 2131099702;
		public static final int person_hotspot_max = 2131099891;
		public static final int person_hotspot_not_null = 2131099892;
		public static final int person_hotspot_open = 2131099703;
		public static final int person_hotspot_password_tip = 2131099893;
		public static final int person_hotspot_tip = 2131099894;
		public static final int phone_binding = 2131100007;
		public static final int phone_code_isnull = 2131100008;
		public static final int phone_is_null = 2131100009;
		public static final int phone_send_code_failure = 2131100010;
		public static final int phone_send_code_success = 2131100011;
		public static final int picture_no_installed = 2131100012;
		public static final int preference = 2131099895;
		public static final int press_again_to_quit = 2131099896;
		public static final int process_notify_title = 2131099897;
		public static final int process_whitelist = 2131099898;
		public static final int process_whitelist_added = 2131099899;
		public static final int process_whitelist_cancel = 2131099900;
		public static final int process_whitelist_empty = 2131099901;
		public static final int process_whitelist_item_sys = 2131099902;
		public static final int progress_loading_tip = 2131099903;
		public static final int pull_down = 2131099704;
		public static final int pwd_hint_old_pwd = 2131100013;
		public static final int pwd_max_lengh = 2131100014;
		public static final int pwd_min_lengh = 2131100015;
		public static final int pwd_no_format = 2131100016;
		public static final int pwd_no_match = 2131100017;
		public static final int reader_circle_check_tel = 2131100018;
		public static final int recommand_toast_no = 2131099950;
		public static final int recommand_toast_ok = 2131099951;
		public static final int recommend = 2131099952;
		public static final int recommend_optimize_inspecting = 2131099904;
		public static final int refresh_complete = 2131099705;
		public static final int refresh_just_now = 2131099706;
		public static final int refresh_list = 2131099707;
		public static final int refresh_today = 2131099708;
		public static final int release_refresh = 2131099709;
		public static final int reset_hint_old_pwd = 2131100019;
		public static final int rest_pwd_failure = 2131100020;
		public static final int rest_pwd_failure_1 = 2131100021;
		public static final int rest_pwd_success = 2131100022;
		public static final int seconds_ago = 2131099710;
		public static final int security_home_is_safe = 2131099953;
		public static final int security_home_is_unsafe = 2131099954;
		public static final int security_is_checking = 2131099955;
		public static final int security_is_safe = 2131099956;
		public static final int security_is_unsafe = 2131099957;
		public static final int security_item_arp = 2131099958;
		public static final int security_item_dns = 2131099959;
		public static final int security_item_encryp = 2131099960;
		public static final int security_item_fishing = 2131099961;
		public static final int security_item_sham = 2131099962;
		public static final int security_network_is_error = 2131099963;
		public static final int security_not_wifi_connect = 2131099964;
		public static final int security_stop = 2131099965;
		public static final int setting_desktop_shortcut_nocreate_toast = 2131099905;
		public static final int setting_desktop_shortcut_toast = 2131099906;
		public static final int setting_desktop_shortcut_toast_isadd = 2131099907;
		public static final int sign_date = 2131100023;
		public static final int sign_details_title = 2131100024;
		public static final int sign_details_week0 = 2131100025;
		public static final int sign_details_week1 = 2131100026;
		public static final int sign_details_week2 = 2131100027;
		public static final int sign_details_week3 = 2131100028;
		public static final int sign_details_week4 = 2131100029;
		public static final int sign_details_week5 = 2131100030;
		public static final int sign_details_week6 = 2131100031;
		public static final int sign_tip_2_1 = 2131100032;
		public static final int sign_tip_2_2 = 2131100033;
		public static final int sign_tip_2_3 = 2131100034;
		public static final int sign_tip_four = 2131100035;
		public static final int sign_tip_one = 2131100036;
		public static final int sign_tip_three = 2131100037;
		public static final int sign_tip_two = 2131100038;
		public static final int space_apptrashes_cleaned = 2131099908;
		public static final int space_apptrashes_uninstall_btn_ok = 2131099909;
		public static final int space_apptrashes_uninstall_tip = 2131099910;
		public static final int star_map = 2131100039;
		public static final int star_sketch = 2131100040;
		public static final int star_sketch_map = 2131100041;
		public static final int system_cache = 2131099911;
		public static final int system_cache_sufix = 2131099912;
		public static final int tab_connect = 2131099913;
		public static final int tab_item_title_discover = 2131099966;
		public static final int tab_item_title_tool = 2131099711;
		public static final int tab_item_title_wifi = 2131099712;
		public static final int tab_recommend = 2131099914;
		public static final int tab_user = 2131099915;
		public static final int title_item_list = 2131099713;
		public static final int tk_process_kill_toast = 2131099916;
		public static final int tk_process_kill_toast_1 = 2131099917;
		public static final int toolbox_clearup = 2131099714;
		public static final int toolbox_person_hotspot = 2131099715;
		public static final int toolbox_speedup = 2131099716;
		public static final int umeng_fb_feedback = 2131099717;
		public static final int umeng_fb_send = 2131099718;
		public static final int update_connect_failed = 2131099719;
		public static final int update_version_lastest = 2131099720;
		public static final int user_account = 2131100042;
		public static final int user_account_ID = 2131100043;
		public static final int user_account_center = 2131100044;
		public static final int user_account_name = 2131100045;
		public static final int user_address = 2131100046;
		public static final int user_address_city_len = 2131100047;
		public static final int user_address_country_len = 2131100048;
		public static final int user_address_null = 2131100049;
		public static final int user_address_province_len = 2131100050;
		public static final int user_auto_account_assign = 2131100051;
		public static final int user_bindemail_failure = 2131100052;
		public static final int user_bindemail_others = 2131100053;
		public static final int user_bindemail_success = 2131100054;
		public static final int user_birthday = 2131100055;
		public static final int user_country = 2131100056;
		public static final int user_country_num = 2131100057;
		public static final int user_ecperience = 2131100058;
		public static final int user_ecperience_bottom = 2131100059;
		public static final int user_ecperience_top = 2131100060;
		public static final int user_email = 2131100061;
		public static final int user_grade = 2131100062;
		public static final int user_grade_lv_1 = 2131100063;
		public static final int user_grade_lv_18 = 2131100064;
		public static final int user_grade_lv_27 = 2131100065;
		public static final int user_grade_lv_3 = 2131100066;
		public static final int user_grade_lv_36 = 2131100067;
		public static final int user_grade_lv_45 = 2131100068;
		public static final int user_grade_lv_54 = 2131100069;
		public static final int user_grade_lv_6 = 2131100070;
		public static final int user_grade_lv_81 = 2131100071;
		public static final int user_grade_lv_9 = 2131100072;
		public static final int user_grow_way = 2131100073;
		public static final int user_header = 2131100074;
		public static final int user_header_camara = 2131100075;
		public static final int user_header_picture = 2131100076;
		public static final int user_header_takepic_failure = 2131100077;
		public static final int user_header_update_failure = 2131100078;
		public static final int user_loading_failure = 2131100079;
		public static final int user_login = 2131100080;
		public static final int user_login_failure = 2131100081;
		public static final int user_login_success = 2131100082;
		public static final int user_login_success_reward = 2131100083;
		public static final int user_name_clean = 2131100084;
		public static final int user_name_for_login = 2131100085;
		public static final int user_name_is_null = 2131100086;
		public static final int user_nickname = 2131100087;
		public static final int user_nickname_edit = 2131100088;
		public static final int user_nickname_input = 2131100089;
		public static final int user_nickname_null = 2131100090;
		public static final int user_nickname_save = 2131100091;
		public static final int user_nickname_tip = 2131100092;
		public static final int user_nickname_tolong = 2131100093;
		public static final int user_no_network = 2131100094;
		public static final int user_not_login = 2131100095;
		public static final int user_operation_failure = 2131100096;
		public static final int user_password = 2131100097;
		public static final int user_password_is_null = 2131100098;
		public static final int user_phone = 2131100099;
		public static final int user_point = 2131100100;
		public static final int user_province = 2131100101;
		public static final int user_province_num = 2131100102;
		public static final int user_register = 2131100103;
		public static final int user_reset_pwd = 2131100104;
		public static final int user_score_mall = 2131100105;
		public static final int user_secrecy = 2131100106;
		public static final int user_sex = 2131100107;
		public static final int user_sex_boy = 2131100108;
		public static final int user_sex_girl = 2131100109;
		public static final int user_sign_count_person_1 = 2131100110;
		public static final int user_sign_count_person_2 = 2131100111;
		public static final int user_sign_in = 2131100112;
		public static final int user_sign_last_month = 2131100113;
		public static final int user_sign_success_reward_1 = 2131100114;
		public static final int user_sign_success_reward_2 = 2131100115;
		public static final int user_sign_this_month = 2131100116;
		public static final int user_sign_tip_15 = 2131100117;
		public static final int user_sign_tip_3 = 2131100118;
		public static final int user_sign_tip_7 = 2131100119;
		public static final int user_sign_today = 2131100120;
		public static final int user_switch_account = 2131100121;
		public static final int user_unbound = 2131100122;
		public static final int user_unset = 2131100123;
		public static final int user_update_failure = 2131100124;
		public static final int user_update_success = 2131100125;
		public static final int usergrade_edit_imput_email = 2131100126;
		public static final int verify_phone_log = 2131100127;
		public static final int version_V = 2131099721;
		public static final int warm_tip = 2131100128;
		public static final int warm_tip_conent = 2131100129;
		public static final int wifi_need_login = 2131099967;
		public static final int wifi_need_login_1 = 2131099968;
		public static final int wifi_no_encrypt = 2131099918;
		public static final int wifi_no_password = 2131099919;
		public static final int wifi_xiaoxi = 2131099969;
		public static final int wifi_xiaoxi_1 = 2131099970;
		public static final int wifi_xiaoxi_login = 2131099971;
	}
}
