package com.garlavo.android.collegesports.weberstate.premium;

public final class R {
	public static final class anim {
		public static final int slide_in_from_bottom=0x7f040000;
		public static final int slide_in_from_top=0x7f040001;
		public static final int slide_out_to_bottom=0x7f040002;
		public static final int slide_out_to_top=0x7f040003;
		public static final int sport_item=0x7f040004;
	}
	public static final class attr {
		public static final int ptrAdapterViewBackground=0x7f010000;
		public static final int ptrDrawable=0x7f010006;
		public static final int ptrHeaderBackground=0x7f010001;
		public static final int ptrHeaderSubTextColor=0x7f010003;
		public static final int ptrHeaderTextColor=0x7f010002;
		public static final int ptrMode=0x7f010004;
		public static final int ptrShowIndicator=0x7f010005;
	}
	public static final class color {
		public static final int black=0x7f060002;
		public static final int blue=0x7f060004;
		public static final int darkgray=0x7f060008;
		public static final int gray=0x7f060006;
		public static final int midgray=0x7f060007;
		public static final int player_controlbar_bg=0x7f06000b;
		public static final int player_overlay_bg=0x7f06000a;
		public static final int red=0x7f060005;
		public static final int tab_text_state=0x7f06000c;
		public static final int tab_unselected_text_color=0x7f060003;
		public static final int tabs_bg=0x7f060001;
		public static final int transparent_bg=0x7f060000;
		public static final int white=0x7f060009;
	}
	public static final class dimen {
		public static final int indicator_corner_radius=0x7f070001;
		public static final int indicator_internal_padding=0x7f070002;
		public static final int indicator_right_padding=0x7f070000;
		public static final int player_bitrate_txt_size=0x7f070009;
		public static final int player_bitrate_txt_size_tablet=0x7f070012;
		public static final int player_controlbar_min_height=0x7f070007;
		public static final int player_error_txt_size=0x7f07000c;
		public static final int player_loading_txt_size=0x7f07000b;
		public static final int player_message_txt_size=0x7f07000d;
		public static final int player_playtime_min_width=0x7f070008;
		public static final int player_playtime_txt_size=0x7f07000a;
		public static final int player_playtime_txt_size_tablet=0x7f070013;
		public static final int player_popup_window_height=0x7f070004;
		public static final int player_popup_window_height_tablet=0x7f07000f;
		public static final int player_popup_window_offset_x=0x7f070005;
		public static final int player_popup_window_offset_x_tablet=0x7f070010;
		public static final int player_popup_window_offset_y=0x7f070006;
		public static final int player_popup_window_offset_y_tablet=0x7f070011;
		public static final int player_popup_window_width=0x7f070003;
		public static final int player_popup_window_width_tablet=0x7f07000e;
	}
	public static final class drawable {
		public static final int arrow=0x7f020000;
		public static final int arrow_down=0x7f020001;
		public static final int arrow_left=0x7f020002;
		public static final int arrow_right=0x7f020003;
		public static final int arrow_up=0x7f020004;
		public static final int audio_player_bg=0x7f020005;
		public static final int audio_player_btn_play=0x7f020006;
		public static final int audio_player_btn_play_dis=0x7f020007;
		public static final int audio_player_btn_stop=0x7f020008;
		public static final int audio_player_btn_stop_dis=0x7f020009;
		public static final int audio_player_icon_mute=0x7f02000a;
		public static final int audio_player_icon_volumn=0x7f02000b;
		public static final int audio_player_line=0x7f02000c;
		public static final int audio_player_progress=0x7f02000d;
		public static final int audio_player_thumb=0x7f02000e;
		public static final int bg=0x7f02000f;
		public static final int bg_coner_white=0x7f020010;
		public static final int bg_dark=0x7f020011;
		public static final int bot_arrow_left=0x7f020012;
		public static final int bot_arrow_right=0x7f020013;
		public static final int bot_bg=0x7f020014;
		public static final int bottom_bg=0x7f020015;
		public static final int bottom_bg2=0x7f020016;
		public static final int btn=0x7f020017;
		public static final int btn01=0x7f020018;
		public static final int btn01_s=0x7f020019;
		public static final int btn02=0x7f02001a;
		public static final int btn02_s=0x7f02001b;
		public static final int btn03=0x7f02001c;
		public static final int btn03_s=0x7f02001d;
		public static final int btn_bitrate=0x7f02001e;
		public static final int btn_date_chooser_arrow_left=0x7f02001f;
		public static final int btn_date_chooser_arrow_right=0x7f020020;
		public static final int btn_home=0x7f020021;
		public static final int btn_ms=0x7f020022;
		public static final int btn_related=0x7f020023;
		public static final int btn_sel=0x7f020024;
		public static final int btn_sep=0x7f020025;
		public static final int btn_sports_down=0x7f020026;
		/**
		 * Sport Menu
		 */
		public static final int btn_sports_up=0x7f020027;
		public static final int calendar_bg=0x7f020028;
		public static final int calendar_icon=0x7f020029;
		public static final int comp_clock_number_0_bottom=0x7f02002a;
		public static final int comp_clock_number_0_top=0x7f02002b;
		public static final int comp_clock_number_1_bottom=0x7f02002c;
		public static final int comp_clock_number_1_top=0x7f02002d;
		public static final int comp_clock_number_2_bottom=0x7f02002e;
		public static final int comp_clock_number_2_top=0x7f02002f;
		public static final int comp_clock_number_3_bottom=0x7f020030;
		public static final int comp_clock_number_3_top=0x7f020031;
		public static final int comp_clock_number_4_bottom=0x7f020032;
		public static final int comp_clock_number_4_top=0x7f020033;
		public static final int comp_clock_number_5_bottom=0x7f020034;
		public static final int comp_clock_number_5_top=0x7f020035;
		public static final int comp_clock_number_6_bottom=0x7f020036;
		public static final int comp_clock_number_6_top=0x7f020037;
		public static final int comp_clock_number_7_bottom=0x7f020038;
		public static final int comp_clock_number_7_top=0x7f020039;
		public static final int comp_clock_number_8_bottom=0x7f02003a;
		public static final int comp_clock_number_8_top=0x7f02003b;
		public static final int comp_clock_number_9_bottom=0x7f02003c;
		public static final int comp_clock_number_9_top=0x7f02003d;
		public static final int comp_state_video_popup_window_checkbox=0x7f02003e;
		public static final int comp_state_video_popup_window_txtcolor=0x7f02003f;
		public static final int comp_video_btn_pop_checked=0x7f020040;
		public static final int comp_video_btn_pop_checked_focus=0x7f020041;
		public static final int comp_video_pop_bitrate_bg_r=0x7f020042;
		public static final int content_bg=0x7f020043;
		public static final int content_bg_large=0x7f020044;
		/**
		 * Spash
		 */
		public static final int cssplash=0x7f020045;
		public static final int date_bg=0x7f020046;
		public static final int date_chooser_arrow_left=0x7f020047;
		public static final int date_chooser_arrow_left_click=0x7f020048;
		public static final int date_chooser_arrow_right=0x7f020049;
		public static final int date_chooser_arrow_right_click=0x7f02004a;
		public static final int date_chooser_bg=0x7f02004b;
		public static final int date_chooser_icon=0x7f02004c;
		public static final int default_bg=0x7f02004d;
		public static final int default_headshot=0x7f02004e;
		public static final int default_img=0x7f02004f;
		/**
		 * Default for pull-to-refresh
		 */
		public static final int default_ptr_drawable=0x7f020050;
		public static final int facilities_icon=0x7f020051;
		public static final int facilities_icon_sel=0x7f020052;
		public static final int frame_bg=0x7f020053;
		public static final int game_day_icon=0x7f020054;
		public static final int game_day_icon_sel=0x7f020055;
		public static final int gameday_border=0x7f020056;
		/**
		 * tab icons
		 */
		public static final int games_icon=0x7f020057;
		public static final int games_icon_sel=0x7f020058;
		/**
		 * Header
		 */
		public static final int header=0x7f020059;
		public static final int header_left=0x7f02005a;
		/**
		 * Application Icon
		 */
		public static final int icon=0x7f02005b;
		public static final int icon_arrow_down=0x7f02005c;
		public static final int icon_arrow_down_sel=0x7f02005d;
		public static final int icon_arrow_left=0x7f02005e;
		public static final int icon_arrow_left_dis=0x7f02005f;
		public static final int icon_arrow_left_dn=0x7f020060;
		public static final int icon_arrow_right=0x7f020061;
		public static final int icon_arrow_right_dis=0x7f020062;
		public static final int icon_arrow_right_dn=0x7f020063;
		public static final int icon_arrow_up=0x7f020064;
		public static final int icon_arrow_up_sel=0x7f020065;
		public static final int icon_home=0x7f020066;
		public static final int icon_home_sel=0x7f020067;
		public static final int icon_update=0x7f020068;
		public static final int icon_update_dis=0x7f020069;
		public static final int icon_update_dn=0x7f02006a;
		public static final int icon_x=0x7f02006b;
		public static final int icon_x_dis=0x7f02006c;
		public static final int icon_x_dn=0x7f02006d;
		public static final int indicator_bg_bottom=0x7f02006e;
		public static final int indicator_bg_top=0x7f02006f;
		public static final int item_arrow=0x7f020070;
		public static final int item_content=0x7f020071;
		public static final int latest_icon=0x7f020072;
		public static final int latest_icon_sel=0x7f020073;
		public static final int live=0x7f020074;
		public static final int live_indicator=0x7f020075;
		public static final int login_log=0x7f020076;
		public static final int loss=0x7f020077;
		public static final int more_icon=0x7f020078;
		public static final int more_icon_sel=0x7f020079;
		public static final int news=0x7f02007a;
		/**
		 * News
		 */
		public static final int news_derault_bg=0x7f02007b;
		public static final int news_detail_fontsize_icon=0x7f02007c;
		public static final int news_icon=0x7f02007d;
		public static final int news_icon_sel=0x7f02007e;
		public static final int num_0=0x7f02007f;
		public static final int num_1=0x7f020080;
		public static final int num_2=0x7f020081;
		public static final int num_3=0x7f020082;
		public static final int num_4=0x7f020083;
		public static final int num_5=0x7f020084;
		public static final int num_6=0x7f020085;
		public static final int num_7=0x7f020086;
		public static final int num_8=0x7f020087;
		public static final int num_9=0x7f020088;
		public static final int num_dot=0x7f020089;
		public static final int photo_bg=0x7f02008a;
		public static final int photo_bg_large=0x7f02008b;
		public static final int photo_default=0x7f02008c;
		public static final int photos_icon=0x7f02008d;
		public static final int photos_icon_sel=0x7f02008e;
		public static final int play=0x7f02008f;
		public static final int play_video=0x7f020090;
		public static final int player_head_bg=0x7f020091;
		public static final int power_by=0x7f020092;
		public static final int poweredbynl=0x7f020093;
		public static final int progress=0x7f020094;
		public static final int radio_icon=0x7f020095;
		public static final int radio_icon_sel=0x7f020096;
		public static final int roster_icon=0x7f020097;
		public static final int roster_icon_sel=0x7f020098;
		public static final int schedule_bg=0x7f020099;
		public static final int schedule_head_bg=0x7f02009a;
		public static final int schedule_head_live_bg=0x7f02009b;
		public static final int schedule_icon=0x7f02009c;
		public static final int schedule_icon_sel=0x7f02009d;
		public static final int schedule_loss=0x7f02009e;
		public static final int schedule_win=0x7f02009f;
		public static final int seekbar_style_rockplayer=0x7f0200a0;
		public static final int share=0x7f0200a1;
		public static final int simple_browser_back_btn=0x7f0200a2;
		public static final int simple_browser_forward_btn=0x7f0200a3;
		public static final int simple_browser_refresh_btn=0x7f0200a4;
		public static final int simple_browser_stop_btn=0x7f0200a5;
		public static final int sport_blanksport=0x7f0200a6;
		public static final int sport_item_bg=0x7f0200a7;
		public static final int sport_item_bg_sel=0x7f0200a8;
		public static final int sport_item_btn=0x7f0200a9;
		public static final int sport_large_sel_allsports=0x7f0200aa;
		public static final int sport_large_sel_baseball=0x7f0200ab;
		public static final int sport_large_sel_basketball=0x7f0200ac;
		public static final int sport_large_sel_bowling=0x7f0200ad;
		public static final int sport_large_sel_crosscountry=0x7f0200ae;
		public static final int sport_large_sel_fencing=0x7f0200af;
		public static final int sport_large_sel_fieldhockey=0x7f0200b0;
		public static final int sport_large_sel_football=0x7f0200b1;
		public static final int sport_large_sel_golf=0x7f0200b2;
		public static final int sport_large_sel_gymnastics=0x7f0200b3;
		public static final int sport_large_sel_icehockey=0x7f0200b4;
		public static final int sport_large_sel_lacrosse=0x7f0200b5;
		public static final int sport_large_sel_none=0x7f0200b6;
		public static final int sport_large_sel_rifle=0x7f0200b7;
		public static final int sport_large_sel_soccer=0x7f0200b8;
		public static final int sport_large_sel_softball=0x7f0200b9;
		public static final int sport_large_sel_swim=0x7f0200ba;
		public static final int sport_large_sel_tennis=0x7f0200bb;
		public static final int sport_large_sel_track=0x7f0200bc;
		public static final int sport_large_sel_trackfield=0x7f0200bd;
		public static final int sport_large_sel_volleyball=0x7f0200be;
		public static final int sport_large_sel_wrestling=0x7f0200bf;
		public static final int sport_normal_bw_allsports=0x7f0200c0;
		public static final int sport_normal_bw_baseball=0x7f0200c1;
		public static final int sport_normal_bw_basketball=0x7f0200c2;
		public static final int sport_normal_bw_bowling=0x7f0200c3;
		public static final int sport_normal_bw_crosscountry=0x7f0200c4;
		public static final int sport_normal_bw_fencing=0x7f0200c5;
		public static final int sport_normal_bw_fieldhockey=0x7f0200c6;
		public static final int sport_normal_bw_football=0x7f0200c7;
		public static final int sport_normal_bw_golf=0x7f0200c8;
		public static final int sport_normal_bw_gymnastics=0x7f0200c9;
		public static final int sport_normal_bw_icehockey=0x7f0200ca;
		public static final int sport_normal_bw_lacrosse=0x7f0200cb;
		public static final int sport_normal_bw_none=0x7f0200cc;
		public static final int sport_normal_bw_rifle=0x7f0200cd;
		public static final int sport_normal_bw_soccer=0x7f0200ce;
		public static final int sport_normal_bw_softball=0x7f0200cf;
		public static final int sport_normal_bw_swim=0x7f0200d0;
		public static final int sport_normal_bw_tennis=0x7f0200d1;
		public static final int sport_normal_bw_track=0x7f0200d2;
		public static final int sport_normal_bw_trackfield=0x7f0200d3;
		public static final int sport_normal_bw_volleyball=0x7f0200d4;
		public static final int sport_normal_bw_wrestling=0x7f0200d5;
		public static final int sport_normal_sel_allsports=0x7f0200d6;
		public static final int sport_normal_sel_baseball=0x7f0200d7;
		public static final int sport_normal_sel_basketball=0x7f0200d8;
		public static final int sport_normal_sel_bowling=0x7f0200d9;
		public static final int sport_normal_sel_crosscountry=0x7f0200da;
		public static final int sport_normal_sel_fencing=0x7f0200db;
		public static final int sport_normal_sel_fieldhockey=0x7f0200dc;
		public static final int sport_normal_sel_football=0x7f0200dd;
		public static final int sport_normal_sel_golf=0x7f0200de;
		public static final int sport_normal_sel_gymnastics=0x7f0200df;
		public static final int sport_normal_sel_icehockey=0x7f0200e0;
		public static final int sport_normal_sel_lacrosse=0x7f0200e1;
		public static final int sport_normal_sel_none=0x7f0200e2;
		public static final int sport_normal_sel_rifle=0x7f0200e3;
		public static final int sport_normal_sel_soccer=0x7f0200e4;
		public static final int sport_normal_sel_softball=0x7f0200e5;
		public static final int sport_normal_sel_swim=0x7f0200e6;
		public static final int sport_normal_sel_tennis=0x7f0200e7;
		public static final int sport_normal_sel_track=0x7f0200e8;
		public static final int sport_normal_sel_trackfield=0x7f0200e9;
		public static final int sport_normal_sel_volleyball=0x7f0200ea;
		public static final int sport_normal_sel_wrestling=0x7f0200eb;
		public static final int sport_wheel_bg=0x7f0200ec;
		public static final int sport_wheel_cover=0x7f0200ed;
		public static final int sport_wheel_cover_shadow=0x7f0200ee;
		public static final int sport_wheel_whitecover=0x7f0200ef;
		public static final int stats_bg_blue=0x7f0200f0;
		public static final int stats_bg_green=0x7f0200f1;
		public static final int stats_bg_grey=0x7f0200f2;
		public static final int stats_bg_red=0x7f0200f3;
		public static final int stats_bg_shadow=0x7f0200f4;
		public static final int stats_button1_state=0x7f0200f5;
		public static final int stats_button2_state=0x7f0200f6;
		public static final int stats_button3_state=0x7f0200f7;
		public static final int stats_detail_bg=0x7f0200f8;
		public static final int stats_title_bg=0x7f0200f9;
		public static final int stats_title_bottom_bg=0x7f0200fa;
		/**
		 * Tabs
		 */
		public static final int tab_bg=0x7f0200fb;
		public static final int tab_bg_sel=0x7f0200fc;
		public static final int tab_bg_state=0x7f0200fd;
		public static final int tab_facility_state=0x7f0200fe;
		public static final int tab_gameday_state=0x7f0200ff;
		public static final int tab_games_state=0x7f020100;
		public static final int tab_latest_state=0x7f020101;
		public static final int tab_line=0x7f020102;
		public static final int tab_live_state=0x7f020103;
		public static final int tab_more_state=0x7f020104;
		public static final int tab_news_state=0x7f020105;
		public static final int tab_photos_state=0x7f020106;
		public static final int tab_radio_state=0x7f020107;
		public static final int tab_roster_state=0x7f020108;
		public static final int tab_schedule_state=0x7f020109;
		public static final int tab_twitter_state=0x7f02010a;
		public static final int tab_video_state=0x7f02010b;
		public static final int textbg=0x7f02010c;
		public static final int title_background=0x7f02010d;
		public static final int title_background_color=0x7f02010e;
		public static final int topmenu_bg=0x7f02010f;
		public static final int twitter_icon=0x7f020110;
		public static final int twitter_icon_sel=0x7f020111;
		public static final int twitter_img=0x7f020112;
		public static final int video_icon=0x7f020113;
		public static final int video_icon_sel=0x7f020114;
		public static final int video_live_icon=0x7f020115;
		public static final int video_live_icon_sel=0x7f020116;
		public static final int video_player_control_pause_h=0x7f020117;
		public static final int video_player_control_play_h=0x7f020118;
		public static final int video_player_control_share=0x7f020119;
		public static final int video_player_ratio_keepaspect=0x7f02011a;
		public static final int video_player_ratio_overlookaspect=0x7f02011b;
		public static final int videoplay_control_bg_normal=0x7f02011c;
		public static final int videoplay_progress_thumb_normal=0x7f02011d;
		public static final int vs=0x7f02011e;
		public static final int win=0x7f02011f;
	}
	public static final class id {
		public static final int Ad=0x7f05000d;
		public static final int AudioBtn=0x7f050089;
		public static final int AudioPlayer=0x7f050007;
		public static final int AudioPlayerContainer=0x7f05008a;
		public static final int BroadCast_Game=0x7f050018;
		public static final int BroadCast_ONLINE_AUDIO=0x7f05001e;
		public static final int BroadCast_ONLINE_AUDIO_TEXT=0x7f05001d;
		public static final int BroadCast_ONLINE_VIDEO=0x7f05001c;
		public static final int BroadCast_ONLINE_VIDEO_TEXT=0x7f05001b;
		public static final int BroadCast_RADIO=0x7f050020;
		public static final int BroadCast_RADIO_TEXT=0x7f05001f;
		public static final int BroadCast_TV=0x7f05001a;
		public static final int BroadCast_TV_TEXT=0x7f050019;
		public static final int BroadCast_Time=0x7f050021;
		public static final int CDC_D_L=0x7f050030;
		public static final int CDC_D_R=0x7f050031;
		public static final int CDC_H_L=0x7f050032;
		public static final int CDC_H_R=0x7f050033;
		public static final int CDC_M_L=0x7f050034;
		public static final int CDC_M_R=0x7f050035;
		public static final int CDC_S_L=0x7f050036;
		public static final int CDC_S_R=0x7f050037;
		public static final int Calendar=0x7f050022;
		public static final int CalendarDate=0x7f050024;
		public static final int CalendarMonth=0x7f050023;
		public static final int Container_Bg=0x7f050092;
		public static final int DateChooser=0x7f050059;
		public static final int DateChooserCBtn=0x7f05005b;
		public static final int DateChooserLBtn=0x7f05005a;
		public static final int DateChooserRBtn=0x7f05005d;
		public static final int DateChooserTxt=0x7f05005c;
		public static final int Facility_All=0x7f050072;
		public static final int Facility_Detail_Image=0x7f050069;
		public static final int Facility_Detail_ImgLinear=0x7f050067;
		public static final int Facility_Detail_Linear=0x7f050064;
		public static final int Facility_Detail_Text=0x7f050065;
		public static final int Facility_Detail_Text1=0x7f050066;
		public static final int Facility_Detail_LoadingBar=0x7f050068;
		public static final int Facility_Direction=0x7f050075;
		public static final int Facility_Direction_line=0x7f050076;
		public static final int Facility_Image_linear=0x7f05007b;
		public static final int Facility_Item_Image=0x7f05006c;
		public static final int Facility_Item_Name=0x7f05006b;
		public static final int Facility_Layout_Name=0x7f05007c;
		public static final int Facility_List=0x7f05006e;
		public static final int Facility_List_All=0x7f05006a;
		public static final int Facility_Map=0x7f05006f;
		public static final int Facility_Map_LoadingBar=0x7f050073;
		public static final int Facility_LoadingBar=0x7f050071;
		public static final int Facility_Location=0x7f050077;
		public static final int Facility_Location_line=0x7f050078;
		public static final int Facility_Maplinear=0x7f050070;
		public static final int Facility_Mapview=0x7f050074;
		public static final int Facility_Parking=0x7f050079;
		public static final int Facility_Sort=0x7f05006d;
		public static final int Gallery_Container=0x7f05007d;
		public static final int Gallery_ImageView=0x7f050081;
		public static final int Gallery_Text1=0x7f05007e;
		public static final int Gallery_Text2=0x7f05007f;
		public static final int Gallery_Text3=0x7f050080;
		public static final int GameAudioBtn=0x7f0500cf;
		public static final int GameHeader=0x7f0500c5;
		public static final int GameInfo1=0x7f0500cb;
		public static final int GameInfo2=0x7f0500cc;
		public static final int GameLiveIndicator=0x7f0500c8;
		public static final int GameSport=0x7f0500ca;
		public static final int GameSportInfo=0x7f0500d3;
		public static final int GameStatsBtn=0x7f0500ce;
		public static final int GameTime=0x7f0500c6;
		public static final int GameWinIndicator=0x7f0500c7;
		public static final int HomeBtn=0x7f05009b;
		public static final int Image_Play_Icon=0x7f05002a;
		public static final int ItemDesc=0x7f0500bf;
		public static final int ItemTitle=0x7f0500be;
		public static final int Item_Image=0x7f050025;
		public static final int Item_Text=0x7f050029;
		public static final int Item_Text1=0x7f050026;
		public static final int Item_Text2=0x7f050027;
		public static final int Item_Text3=0x7f050088;
		public static final int Item_Title=0x7f050028;
		public static final int LinearLayout01=0x7f050046;
		public static final int LoadingBar=0x7f05000c;
		public static final int LoadingInfoText=0x7f05008d;
		public static final int LoadingPanel=0x7f05008c;
		public static final int MainContent=0x7f05000f;
		public static final int MainScroll=0x7f050010;
		public static final int Main_Header=0x7f050093;
		public static final int Main_MainContent=0x7f050097;
		public static final int Main_Tabs=0x7f050096;
		public static final int Main_TitleImage=0x7f050094;
		public static final int Main_TitleText=0x7f050095;
		public static final int NewsDetail_Desc=0x7f0500a6;
		public static final int NewsDetail_Desc_Container=0x7f0500a5;
		public static final int NewsDetail_FontSize=0x7f0500a1;
		public static final int NewsDetail_Image=0x7f0500a3;
		public static final int NewsDetail_ShareBtn=0x7f0500a2;
		public static final int NewsDetail_Title=0x7f05009f;
		public static final int NewsDetail_Txt_Under_Image=0x7f0500a4;
		public static final int NewsDetail_Txt_Under_Title=0x7f0500a0;
		public static final int NewsIcon=0x7f0500d2;
		public static final int NewsList=0x7f0500b4;
		public static final int PlayBtn=0x7f050008;
		public static final int PlayerImage=0x7f0500bd;
		public static final int PlayerName=0x7f0500c1;
		public static final int PlayerNumber=0x7f0500c0;
		public static final int PlayerProfile=0x7f0500ba;
		public static final int PlayerTable=0x7f0500bc;
		public static final int PlayerTitle=0x7f0500bb;
		public static final int RelativeLayout01=0x7f050042;
		public static final int Settings_AccountButton=0x7f0500d8;
		public static final int Settings_Account_Panel=0x7f0500d7;
		public static final int Settings_DarkModeButton=0x7f0500d9;
		public static final int Settings_DeviceId=0x7f0500df;
		public static final int Settings_EmailButton=0x7f0500dc;
		public static final int Settings_FAQButton=0x7f0500db;
		public static final int Settings_Panel=0x7f0500d6;
		public static final int Settings_PowerBy=0x7f0500e3;
		public static final int Settings_TOSButton=0x7f0500da;
		public static final int Settings_Version=0x7f0500e2;
		public static final int Splash_Bg=0x7f0500e4;
		public static final int SportAbbr=0x7f0500e7;
		public static final int SportButton=0x7f0500e5;
		public static final int SportImage=0x7f0500e6;
		public static final int SportListContent=0x7f05009e;
		public static final int SportsBar=0x7f05009a;
		public static final int SportsBtn=0x7f05009c;
		public static final int SportsList=0x7f05009d;
		public static final int SportsOverlay=0x7f050098;
		public static final int SportsSlider=0x7f050099;
		public static final int StopBtn=0x7f050009;
		public static final int Twitter_Item_Image=0x7f05010b;
		public static final int Twitter_Item_Text1=0x7f05010c;
		public static final int Twitter_Item_Text3=0x7f05010d;
		public static final int Twitter_Item_Text4=0x7f05010e;
		public static final int VideoItem_Image=0x7f050110;
		public static final int VideoItem_Text1=0x7f050111;
		public static final int VideoItem_Text2=0x7f050112;
		public static final int VideoList=0x7f05010f;
		public static final int VideoPlayer_Loading=0x7f050118;
		public static final int VideoPlayer_LoadingPanel=0x7f050117;
		public static final int VideoPlayer_LoadingText=0x7f050119;
		public static final int VideoRow_Column1=0x7f050114;
		public static final int VideoRow_Column2=0x7f050115;
		public static final int VolumeCtrl=0x7f05000a;
		public static final int VolumeSlider=0x7f05000b;
		public static final int WebView=0x7f050107;
		public static final int adWeb=0x7f05000e;
		public static final int article_content=0x7f0500ad;
		public static final int article_line=0x7f0500b1;
		public static final int article_name=0x7f0500b0;
		public static final int awayScore=0x7f0500f3;
		public static final int awayTeamButton=0x7f0500fc;
		public static final int awayValue=0x7f050082;
		public static final int back_btn=0x7f05003b;
		public static final int background_bottom=0x7f05002c;
		public static final int both=0x7f050003;
		public static final int botview_arrowLeftBtn=0x7f050014;
		public static final int botview_arrowRightBtn=0x7f050015;
		public static final int botview_botTxt=0x7f050016;
		public static final int botview_mainView=0x7f050012;
		public static final int botview_wheelCover=0x7f050013;
		public static final int broadcast_live_img=0x7f050017;
		public static final int broadcast_mobile_stream=0x7f050011;
		public static final int browser_loading=0x7f05003f;
		public static final int buttonContent=0x7f0500cd;
		public static final int cancelButton=0x7f050091;
		public static final int changescaleimagebut=0x7f050047;
		public static final int controlimagebut=0x7f05004c;
		public static final int controltextview=0x7f05004a;
		public static final int currentTime_Media=0x7f050043;
		public static final int darkmodeitem=0x7f05005f;
		public static final int darkmodelayout=0x7f05005e;
		public static final int dateText=0x7f05010a;
		public static final int description=0x7f0500b9;
		public static final int dialogExampleText=0x7f050063;
		public static final int dialogId=0x7f050060;
		public static final int dialogRadioBtn=0x7f050061;
		public static final int dialogRadioText=0x7f050062;
		public static final int disabled=0x7f050000;
		public static final int error=0x7f050051;
		public static final int extraBtn=0x7f050053;
		public static final int forward_btn=0x7f05003c;
		public static final int gameAwayTeamName=0x7f0500f1;
		public static final int gameHomeTeamName=0x7f0500f2;
		public static final int gameScore1=0x7f0500d0;
		public static final int gameScore2=0x7f0500d1;
		public static final int gameStatsButton=0x7f0500ec;
		public static final int gameStatsContent=0x7f0500f6;
		public static final int gameStatsHolder=0x7f0500ef;
		public static final int gameStatsMainContent=0x7f0500f0;
		public static final int gameView=0x7f0500c9;
		public static final int game_date=0x7f050038;
		public static final int game_info=0x7f05003a;
		public static final int game_time=0x7f050039;
		public static final int gridview=0x7f050004;
		public static final int homeScore=0x7f0500f4;
		public static final int homeTeamButton=0x7f0500fd;
		public static final int homeValue=0x7f050084;
		public static final int image=0x7f0500d5;
		public static final int index=0x7f0500b8;
		public static final int itemName=0x7f050083;
		public static final int layout_text=0x7f05007a;
		public static final int linearlayout_control=0x7f050041;
		public static final int loginButton=0x7f050090;
		public static final int maxTime_Media=0x7f050045;
		public static final int mbr_bitrate=0x7f050049;
		public static final int message=0x7f050052;
		public static final int name_sort=0x7f0500b6;
		public static final int news_header=0x7f0500a9;
		public static final int news_related_layout=0x7f0500aa;
		public static final int text_header=0x7f0500ab;
		public static final int text_article=0x7f0500ac;
		public static final int text_pdf=0x7f0500ae;
		public static final int number_bottom=0x7f05002e;
		public static final int number_sort=0x7f0500b7;
		public static final int number_top=0x7f05002b;
		public static final int overlay=0x7f05004d;
		public static final int overlay_logo=0x7f05004f;
		public static final int overlay_top=0x7f05002d;
		public static final int passwordText=0x7f05008f;
		public static final int pbpButton=0x7f0500ee;
		public static final int pdf_content=0x7f0500af;
		public static final int pdf_line=0x7f0500b3;
		public static final int pdf_name=0x7f0500b2;
		public static final int playByPlayContent=0x7f050103;
		public static final int playByPlayHolder=0x7f050101;
		public static final int playByPlayMainContent=0x7f050102;
		public static final int playimagebut=0x7f050048;
		public static final int popup_window_bitrate=0x7f050056;
		public static final int popup_window_checked=0x7f050055;
		public static final int popup_window_panel=0x7f050054;
		public static final int popup_window_seperator=0x7f050057;
		public static final int popup_window_seperator_sel=0x7f050058;
		public static final int progressbar=0x7f050040;
		public static final int pullDownFromTop=0x7f050001;
		public static final int pullUpFromBottom=0x7f050002;
		public static final int pull_to_refresh_image=0x7f0500c4;
		public static final int pull_to_refresh_sub_text=0x7f0500c3;
		public static final int pull_to_refresh_text=0x7f0500c2;
		public static final int refresh_btn=0x7f05003d;
		public static final int related_button=0x7f0500a8;
		public static final int roster_sort=0x7f0500b5;
		public static final int rowColumn0=0x7f050085;
		public static final int rowColumn1=0x7f050086;
		public static final int rowColumn2=0x7f050087;
		public static final int rowColumn3=0x7f0500e8;
		public static final int rowColumn4=0x7f0500e9;
		public static final int scrollview=0x7f050006;
		public static final int seekbar=0x7f050044;
		public static final int seperator=0x7f05004e;
		public static final int setting_deviceId_layout=0x7f0500dd;
		public static final int setting_deviceId_name=0x7f0500de;
		public static final int setting_version_layout=0x7f0500e0;
		public static final int setting_version_name=0x7f0500e1;
		public static final int shareimagebtn=0x7f05004b;
		public static final int statsRadioGroup=0x7f0500eb;
		public static final int stop_btn=0x7f05003e;
		public static final int surface_view=0x7f050116;
		public static final int tableId=0x7f050105;
		public static final int tableLayout=0x7f0500ea;
		public static final int tableName=0x7f050104;
		public static final int tableTitle=0x7f050106;
		public static final int teamAwayTeamName=0x7f0500f9;
		public static final int teamHomeTeamName=0x7f0500fa;
		public static final int teamStatsAwayHolder=0x7f0500ff;
		public static final int teamStatsButton=0x7f0500ed;
		public static final int teamStatsHolder=0x7f0500f7;
		public static final int teamStatsHomeHolder=0x7f050100;
		public static final int teamStatsMainContent=0x7f0500f8;
		public static final int teamStatsRadioGroup=0x7f0500fb;
		public static final int teamStatsScroll=0x7f0500fe;
		public static final int team_info=0x7f05002f;
		public static final int text=0x7f0500d4;
		public static final int titleText=0x7f050109;
		public static final int twitterContent=0x7f050108;
		public static final int updateInfo=0x7f0500f5;
		public static final int usernameText=0x7f05008e;
		public static final int videoBtn=0x7f05008b;
		public static final int video_view=0x7f050113;
		public static final int view_inbrower_button=0x7f0500a7;
		public static final int waiting_view=0x7f050050;
		public static final int webview=0x7f050005;
	}
	public static final class layout {
		public static final int audio_player=0x7f030000;
		public static final int base_ad=0x7f030001;
		public static final int base_list=0x7f030002;
		public static final int base_list2=0x7f030003;
		public static final int base_list_broadcast=0x7f030004;
		public static final int botview=0x7f030005;
		public static final int broadcast_item=0x7f030006;
		public static final int calendar=0x7f030007;
		public static final int common_item1=0x7f030008;
		public static final int common_item2=0x7f030009;
		public static final int comp_clock_number=0x7f03000a;
		public static final int comp_cooldown_panel=0x7f03000b;
		public static final int comp_simplebrower_titlebar=0x7f03000c;
		public static final int comp_simplebrowser_progressbar=0x7f03000d;
		public static final int comp_video_controller=0x7f03000e;
		public static final int comp_video_controller_overlay=0x7f03000f;
		public static final int comp_video_popup_window=0x7f030010;
		public static final int date_chooser=0x7f030011;
		public static final int dialog_item=0x7f030012;
		public static final int dialog_singlechoice_item=0x7f030013;
		public static final int facility_detail=0x7f030014;
		public static final int facility_item=0x7f030015;
		public static final int facility_main=0x7f030016;
		public static final int facility_map=0x7f030017;
		public static final int fullscreen_gallery=0x7f030018;
		public static final int gallery_item=0x7f030019;
		public static final int game_galleried=0x7f03001a;
		public static final int game_stats_item=0x7f03001b;
		public static final int grid_row_80x3=0x7f03001c;
		public static final int grid_row_x2=0x7f03001d;
		public static final int live_event_item=0x7f03001e;
		public static final int live_video_event_item=0x7f03001f;
		public static final int loading=0x7f030020;
		public static final int login=0x7f030021;
		public static final int login_blank=0x7f030022;
		public static final int main=0x7f030023;
		public static final int main2=0x7f030024;
		public static final int news_detail=0x7f030025;
		public static final int news_detail2=0x7f030026;
		public static final int news_related=0x7f030027;
		public static final int news_related_article=0x7f030028;
		public static final int news_related_pdf=0x7f030029;
		public static final int newslist=0x7f03002a;
		public static final int page_game_list=0x7f03002b;
		public static final int page_gameday=0x7f03002c;
		public static final int page_roster=0x7f03002d;
		public static final int page_simplebrower=0x7f03002e;
		public static final int playbyplay_item=0x7f03002f;
		public static final int player_detail=0x7f030030;
		public static final int player_detail_item=0x7f030031;
		public static final int player_item=0x7f030032;
		public static final int pull_to_refresh_header=0x7f030033;
		public static final int schedule_item=0x7f030034;
		public static final int score_item=0x7f030035;
		public static final int score_number=0x7f030036;
		public static final int separator=0x7f030037;
		public static final int settings=0x7f030038;
		public static final int splash=0x7f030039;
		public static final int sports_list_item=0x7f03003a;
		public static final int sports_list_row=0x7f03003b;
		public static final int standings=0x7f03003c;
		public static final int stats=0x7f03003d;
		public static final int tab_radio_button=0x7f03003e;
		public static final int team_stats_item=0x7f03003f;
		public static final int tickets_page=0x7f030040;
		public static final int twitter=0x7f030041;
		public static final int twitter_item=0x7f030042;
		public static final int video=0x7f030043;
		public static final int video_item=0x7f030044;
		public static final int video_player=0x7f030045;
		public static final int video_row=0x7f030046;
		public static final int videoplayer=0x7f030047;
		public static final int visitor_page=0x7f030048;
	}
	public static final class string {
		public static final int APP_NAME=0x7f08005e;
		public static final int APP_OFF_LINE_ERROR=0x7f080060;
		public static final int COMP_COUNTDOWN_CLOCK_DAYS=0x7f080056;
		public static final int COMP_COUNTDOWN_CLOCK_HOURS=0x7f080057;
		public static final int COMP_COUNTDOWN_CLOCK_MINUTES=0x7f080058;
		public static final int COMP_COUNTDOWN_CLOCK_SECONDS=0x7f080059;
		public static final int CONNECTION_ERROR=0x7f080061;
		public static final int EMAIL_CHOOSER_TEXT=0x7f080002;
		public static final int EMAIL_SUBJECT=0x7f080062;
		public static final int FONT_SIZE_TITLE=0x7f080000;
		public static final int GALLERY_NO_PHOTO_ERROR=0x7f080003;
		public static final int LATEST_TITLE_ARTICLE=0x7f080018;
		public static final int LATEST_TITLE_PALBUM=0x7f080019;
		public static final int LATEST_TITLE_TWITTER=0x7f08001a;
		public static final int LATEST_TITLE_VIDEO=0x7f080017;
		public static final int LATEST_VIDEO_FAILED=0x7f08001c;
		public static final int LATEST_VIDEO_FAILED_NEGATIVE_BTN=0x7f08001d;
		public static final int LATEST_VIDEO_LOADING=0x7f08001b;
		public static final int LIVE_VIDEO_LISTEN=0x7f08005a;
		public static final int LIVE_VIDEO_WATCH=0x7f08005b;
		public static final int LOGIN_BUTTON_CANCEL=0x7f080042;
		public static final int LOGIN_BUTTON_LOGIN=0x7f080041;
		public static final int LOGIN_ERROR_PASSWORD=0x7f080040;
		public static final int LOGIN_ERROR_USERNAME=0x7f08003f;
		public static final int LOGIN_FAILED_MESSAGE=0x7f080044;
		public static final int LOGIN_FAILED_TITLE=0x7f080043;
		public static final int LOGIN_LABEL_PASSWORD=0x7f08003e;
		public static final int LOGIN_LABEL_USERNAME=0x7f08003d;
		public static final int LOGIN_LOGINING=0x7f080045;
		public static final int LOGIN_TEXT_1=0x7f08005c;
		public static final int LOGIN_TEXT_2=0x7f08005d;
		/**
		 * MENU
		 */
		public static final int NDM_AUDIO=0x7f08000a;
		public static final int NDM_GAMEDAY=0x7f080013;
		public static final int NDM_GAMES=0x7f08000b;
		public static final int NDM_LIVE=0x7f080015;
		public static final int NDM_NEWS=0x7f080010;
		public static final int NDM_NEWS_DETAIL=0x7f080011;
		public static final int NDM_PHOTO_ALBUM=0x7f08000f;
		public static final int NDM_RADIO=0x7f080009;
		public static final int NDM_ROSTER=0x7f08000e;
		public static final int NDM_SCHEDULE=0x7f08000c;
		public static final int NDM_SCORE=0x7f08000d;
		public static final int NDM_STANDINGS=0x7f080012;
		public static final int NDM_TWITTER=0x7f080014;
		public static final int NDM_VIDEO=0x7f080008;
		public static final int NEWS_BY=0x7f08001e;
		public static final int RELATED_BTN=0x7f08001f;
		public static final int ROSTER_NAME=0x7f080054;
		public static final int ROSTER_NUMBER=0x7f080055;
		/**
		 * Score
		 */
		public static final int SCORE_ALL_DAY_EVENT=0x7f080026;
		public static final int SCORE_AUDIO=0x7f080023;
		public static final int SCORE_LIVE=0x7f080021;
		public static final int SCORE_LIVE_NOW=0x7f080024;
		public static final int SCORE_NO_GAME_ERROR=0x7f080028;
		public static final int SCORE_STATS=0x7f080022;
		public static final int SCORE_TBA=0x7f080027;
		public static final int SCORE_VS=0x7f080025;
		public static final int SETTINGS_TITLE_DARKMODE=0x7f080037;
		public static final int SETTINGS_TITLE_DEVICE_ID=0x7f08003c;
		public static final int SETTINGS_TITLE_EMAIL=0x7f08003a;
		public static final int SETTINGS_TITLE_VERSION=0x7f08003b;
		public static final int STATS_AWAY_TEAM_BTN=0x7f08002f;
		public static final int STATS_GAME_STATS=0x7f080029;
		public static final int STATS_HOME_TEAM_BTN=0x7f080030;
		public static final int STATS_LAST_UPDATED=0x7f080033;
		public static final int STATS_NO_GAME_STATS=0x7f08002c;
		public static final int STATS_NO_PLAY_BY_PLAY=0x7f08002e;
		public static final int STATS_NO_TEAM_STATS=0x7f08002d;
		public static final int STATS_PBP_DESCRIPTION=0x7f080032;
		public static final int STATS_PBP_INDEX=0x7f080031;
		public static final int STATS_PLAY_BY_PLAY=0x7f08002b;
		public static final int STATS_TEAM_STATS=0x7f08002a;
		public static final int STATS_VS=0x7f080034;
		public static final int Settings_TITLE_FAQ=0x7f080039;
		public static final int Settings_TITLE_LOGIN=0x7f080035;
		public static final int Settings_TITLE_LOGOUT=0x7f080036;
		/**
		 * Settings
		 */
		public static final int Settings_TITLE_TOS=0x7f080038;
		public static final int TAB_MORE=0x7f080016;
		public static final int TEAM=0x7f08005f;
		public static final int UPGRADE_MESSAGE=0x7f080007;
		public static final int UPGRADE_NEGATIVE_TEXT=0x7f080006;
		public static final int UPGRADE_POSITIVE_TEXT=0x7f080005;
		/**
		 * upgrade dialog
		 */
		public static final int UPGRADE_TITLE=0x7f080004;
		public static final int VIDEO_BITRATE_AUTO=0x7f080068;
		public static final int VIDEO_BITRATE_SUFFIX=0x7f08006a;
		public static final int VIDEO_CC=0x7f08006c;
		public static final int VIDEO_DEBUG=0x7f08006d;
		public static final int VIDEO_DEBUG_EXPLAIN=0x7f08006b;
		public static final int VIDEO_LOADING=0x7f080064;
		public static final int VIDEO_NOT_READY=0x7f080063;
		public static final int VIDEO_ON_ERROR=0x7f080069;
		public static final int VIDEO_QUALITY=0x7f080065;
		public static final int VIDEO_TIME_LIVE=0x7f080067;
		public static final int VIDEO_TIME_NONE=0x7f080066;
		public static final int VIEW_INBROWER=0x7f080020;
		public static final int direction=0x7f080047;
		public static final int information=0x7f080046;
		public static final int layout=0x7f08004a;
		public static final int location=0x7f080048;
		public static final int news_related_article=0x7f080052;
		public static final int news_related_pdf=0x7f080053;
		public static final int news_related_title=0x7f080051;
		public static final int parking=0x7f080049;
		public static final int pull_to_refresh_from_bottom_pull_label=0x7f08004e;
		public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f080050;
		public static final int pull_to_refresh_from_bottom_release_label=0x7f08004f;
		public static final int pull_to_refresh_pull_label=0x7f08004b;
		public static final int pull_to_refresh_refreshing_label=0x7f08004d;
		public static final int pull_to_refresh_release_label=0x7f08004c;
		public static final int video_cannot_play=0x7f080001;
	}
	public static final class style {
		public static final int app_theme=0x7f090001;
		public static final int black_text=0x7f090011;
		public static final int black_text_10sp=0x7f090014;
		public static final int black_text_10sp_bold=0x7f090015;
		public static final int black_text_11sp=0x7f090016;
		public static final int black_text_11sp_bold=0x7f090017;
		public static final int black_text_12sp=0x7f090018;
		public static final int black_text_12sp_bold=0x7f090019;
		public static final int black_text_13sp=0x7f09001a;
		public static final int black_text_13sp_bold=0x7f09001b;
		public static final int black_text_14sp=0x7f09001c;
		public static final int black_text_14sp_bold=0x7f09001d;
		public static final int black_text_16sp=0x7f09001e;
		public static final int black_text_16sp_bold=0x7f09001f;
		public static final int black_text_18sp=0x7f090020;
		public static final int black_text_18sp_bold=0x7f090021;
		public static final int black_text_28sp=0x7f090022;
		public static final int black_text_28sp_bold=0x7f090023;
		public static final int black_text_8sp=0x7f090012;
		public static final int black_text_8sp_bold=0x7f090013;
		public static final int gray_text=0x7f090026;
		public static final int gray_text_10sp=0x7f090027;
		public static final int gray_text_10sp_bold=0x7f090028;
		public static final int gray_text_12sp=0x7f090029;
		public static final int gray_text_12sp_bold=0x7f09002a;
		public static final int gray_text_14sp=0x7f09002b;
		public static final int gray_text_14sp_bold=0x7f09002c;
		public static final int gray_text_td=0x7f09002d;
		public static final int loadingInfoText=0x7f090000;
		public static final int panel=0x7f090033;
		public static final int prev_next_button=0x7f090034;
		public static final int scroll_mainContent=0x7f090036;
		public static final int stats_button=0x7f090035;
		public static final int tabs_radio_button=0x7f09002e;
		public static final int tabs_radio_button_games=0x7f090030;
		public static final int tabs_radio_button_latest=0x7f09002f;
		public static final int tabs_radio_button_more=0x7f090032;
		public static final int tabs_radio_button_videos=0x7f090031;
		public static final int white_text=0x7f090002;
		public static final int white_text_10sp=0x7f090003;
		public static final int white_text_10sp_bold=0x7f090004;
		public static final int white_text_11sp=0x7f090005;
		public static final int white_text_11sp_bold=0x7f090006;
		public static final int white_text_12sp=0x7f090007;
		public static final int white_text_12sp_bold=0x7f090008;
		public static final int white_text_14sp=0x7f090009;
		public static final int white_text_14sp_bold=0x7f09000a;
		public static final int white_text_18sp=0x7f09000b;
		public static final int white_text_18sp_bold=0x7f09000c;
		public static final int white_text_20sp=0x7f09000d;
		public static final int white_text_20sp_bold=0x7f09000e;
		public static final int white_text_28sp=0x7f09000f;
		public static final int white_text_28sp_bold=0x7f090010;
		public static final int white_text_8sp=0x7f090025;
		public static final int white_text_td=0x7f090024;
	}
	public static final class styleable {
		/**
		 * Attributes that can be used with a PullToRefresh.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #PullToRefresh_ptrAdapterViewBackground com.garlavo.android.collegesports.weberstate.premium:ptrAdapterViewBackground}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PullToRefresh_ptrDrawable com.garlavo.android.collegesports.weberstate.premium:ptrDrawable}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PullToRefresh_ptrHeaderBackground com.garlavo.android.collegesports.weberstate.premium:ptrHeaderBackground}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PullToRefresh_ptrHeaderSubTextColor com.garlavo.android.collegesports.weberstate.premium:ptrHeaderSubTextColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PullToRefresh_ptrHeaderTextColor com.garlavo.android.collegesports.weberstate.premium:ptrHeaderTextColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PullToRefresh_ptrMode com.garlavo.android.collegesports.weberstate.premium:ptrMode}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PullToRefresh_ptrShowIndicator com.garlavo.android.collegesports.weberstate.premium:ptrShowIndicator}</code></td><td></td></tr>
		 * </table>
		 * @see #PullToRefresh_ptrAdapterViewBackground
		 * @see #PullToRefresh_ptrDrawable
		 * @see #PullToRefresh_ptrHeaderBackground
		 * @see #PullToRefresh_ptrHeaderSubTextColor
		 * @see #PullToRefresh_ptrHeaderTextColor
		 * @see #PullToRefresh_ptrMode
		 * @see #PullToRefresh_ptrShowIndicator
		 */
		public static final int[] PullToRefresh={
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
			0x7f010004, 0x7f010005, 0x7f010006
		};
		/**
		 * <p>This symbol is the offset where the <code>{@link com.garlavo.android.collegesports.weberstate.premium.R.attr#ptrAdapterViewBackground}</code>
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 *
		 * @attr name com.garlavo.android.collegesports.weberstate.premium:ptrAdapterViewBackground
		 */
		public static final int PullToRefresh_ptrAdapterViewBackground=0;
		/**
		 * <p>This symbol is the offset where the <code>{@link com.garlavo.android.collegesports.weberstate.premium.R.attr#ptrDrawable}</code>
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 *
		 * @attr name com.garlavo.android.collegesports.weberstate.premium:ptrDrawable
		 */
		public static final int PullToRefresh_ptrDrawable=6;
		/**
		 * <p>This symbol is the offset where the <code>{@link com.garlavo.android.collegesports.weberstate.premium.R.attr#ptrHeaderBackground}</code>
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 *
		 * @attr name com.garlavo.android.collegesports.weberstate.premium:ptrHeaderBackground
		 */
		public static final int PullToRefresh_ptrHeaderBackground=1;
		/**
		 * <p>This symbol is the offset where the <code>{@link com.garlavo.android.collegesports.weberstate.premium.R.attr#ptrHeaderSubTextColor}</code>
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 *
		 * @attr name com.garlavo.android.collegesports.weberstate.premium:ptrHeaderSubTextColor
		 */
		public static final int PullToRefresh_ptrHeaderSubTextColor=3;
		/**
		 * <p>This symbol is the offset where the <code>{@link com.garlavo.android.collegesports.weberstate.premium.R.attr#ptrHeaderTextColor}</code>
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 *
		 * @attr name com.garlavo.android.collegesports.weberstate.premium:ptrHeaderTextColor
		 */
		public static final int PullToRefresh_ptrHeaderTextColor=2;
		/**
		 * <p>This symbol is the offset where the <code>{@link com.garlavo.android.collegesports.weberstate.premium.R.attr#ptrMode}</code>
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 *
		 * @attr name com.garlavo.android.collegesports.weberstate.premium:ptrMode
		 */
		public static final int PullToRefresh_ptrMode=4;
		/**
		 * <p>This symbol is the offset where the <code>{@link com.garlavo.android.collegesports.weberstate.premium.R.attr#ptrShowIndicator}</code>
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 *
		 * @attr name com.garlavo.android.collegesports.weberstate.premium:ptrShowIndicator
		 */
		public static final int PullToRefresh_ptrShowIndicator=5;
	}
}
