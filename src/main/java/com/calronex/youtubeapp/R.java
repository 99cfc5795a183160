package com.calronex.youtubeapp;

/**
 * IMPORTANT: This file will be overwritten whenever a build is executed. No
 * edits made to this file will be saved. If you need additional definitions,
 * create a new definition file instead.
 */
public final class R {

	public static final class bool {
		public static final int ga_autoActivityTracking = 2131034112;
		public static final int ga_reportUncaughtExceptions = 2131034113;
	}

	public static final class color {
		public static final int actin_tab_bar_separator = 2131165189;
		public static final int color_tabs_separator = 2131165188;
		public static final int duration_background = 2131165193;
		public static final int list_background_color = 2131165192;
		public static final int list_item_background = 2131165185;
		public static final int no_favorites = 2131165194;
		public static final int tab_bar_selected_color = 2131165191;
		public static final int tab_bar_vertical_separator = 2131165190;
		public static final int transparent = 2131165184;
		public static final int color_theme;
		public static final int color_tabs_dark;
		public static final int search_hint_color;

		static {
			color_theme = 2131165186;
			color_tabs_dark = 2131165187;
			search_hint_color = 2131165195;
		}
	}

	public static final class dimen {
		public static final int add_to_favorites_share_margin_left = 2131230729;
		public static final int add_to_favorites_share_margin_right = 2131230730;
		public static final int add_to_favorites_share_text_margin_top = 2131230731;
		public static final int add_to_favorites_share_text_size = 2131230728;
		public static final int list_item_description_holder_padding_bottom = 2131230722;
		public static final int list_item_description_holder_padding_left = 2131230723;
		public static final int list_item_description_holder_padding_right = 2131230724;
		public static final int list_item_description_holder_padding_top = 2131230721;
		public static final int list_item_description_size = 2131230727;
		public static final int list_item_duration_text_size = 2131230733;
		public static final int list_item_title_size = 2131230726;
		public static final int no_favorites_description_margin_left_right = 2131230737;
		public static final int no_favorites_description_text_size = 2131230735;
		public static final int no_favorites_title_margin_left_right = 2131230736;
		public static final int no_favorites_title_text_size = 2131230734;
		public static final int tab_text_size = 2131230732;
		public static final int list_item_image_holder_height;
		public static final int tab_v_divider_padding;

		static {
			list_item_image_holder_height = 2131230720;
			tab_v_divider_padding = 2131230725;
		}
	}

	public static final class drawable {
		public static final int action_bar_app_icon;
		public static final int add_to_favorites_icon;
		public static final int attention_sign = 2130837506;
		public static final int close_icon;
		public static final int download_spicy_food = 2130837508;
		public static final int favorite_icon = 2130837509;
		public static final int ic_launcher = 2130837510;
		public static final int icon = 2130837511;
		public static final int list_background = 2130837512;
		public static final int no_image_icon;
		public static final int people_orange_separator = 2130837514;
		public static final int remove_favorite_icon;
		public static final int search_icon;
		public static final int separator_vertical_community = 2130837517;
		public static final int shape = 2130837518;
		public static final int share_icon = 2130837519;
		public static final int slide_control = 2130837520;
		public static final int splash_screen = 2130837521;
		public static final int tab_bg_pressed = 2130837522;
		public static final int tab_bg_selected = 2130837523;
		public static final int tab_bg_selector = 2130837524;
		public static final int tab_bg_unselected = 2130837525;
		public static final int tab_separator = 2130837527;
		public static final int tab_text_selector = 2130837528;
		public static final int text_color_selected = 2130837529;
		public static final int tab_divider;
		public static final int text_input_line;

		static {
			action_bar_app_icon = 2130837504;
			add_to_favorites_icon = 2130837505;
			close_icon = 2130837507;
			no_image_icon = 2130837513;
			remove_favorite_icon = 2130837515;
			search_icon = 2130837516;
			tab_divider = 2130837526;
			text_input_line = 2130837530;
		}
	}

	public static final class id {
		public static final int addToFavoritesHolder;
		public static final int addToFavoritesIcon;
		public static final int addToFavoritesText;
		public static final int descriptionHolder = 2131361800;
		public static final int duration;
		public static final int favoriteIcon;
		public static final int horizontalProgress;
		public static final int icon = 2131361795;
		public static final int iconsHolder;
		public static final int image;
		public static final int imageHolder = 2131361797;
		public static final int itemDescription;
		public static final int itemInfo;
		public static final int itemTitle;
		public static final int pager = 2131361794;
		public static final int realtabcontent;
		public static final int share = 2131361811;
		public static final int shareHolder;
		public static final int slideMenu;
		public static final int tabsText;
		public static final int text = 2131361796;
		public static final int youtubeplayerfragment;
		public static final int adHolder;
		public static final int tabsLayout = 2131361813;

		static {
			addToFavoritesHolder = 2131361807;
			addToFavoritesIcon = 2131361808;
			addToFavoritesText = 2131361809;
			duration = 2131361799;
			favoriteIcon = 2131361801;
			horizontalProgress = 2131361812;
			iconsHolder = 2131361806;
			image = 2131361798;
			itemDescription = 2131361804;
			itemInfo = 2131361803;
			itemTitle = 2131361802;
			realtabcontent = 2131361793;
			shareHolder = 2131361810;
			slideMenu = 2131361805;
			tabsText = 2131361814;
			youtubeplayerfragment = 2131361815;
			adHolder = 2131361792;
		}
	}

	public static final class integer {
		public static final int ga_dispatchPeriod = 2131099648;
	}

	public static final class layout {
		public static final int activity_main = 2130903040;
		public static final int activity_splash;
		public static final int favorites_listview_layout;
		public static final int list_item_layout;
		public static final int listview_layout;
		public static final int tab_activity_layout;
		public static final int tabs_bg;
		public static final int youtube_player_layout;
		public static final int ad_layout = 2130903042;
		public static final int fragment_tabs = 2130903044;
		public static final int fragment_tabs_pager = 2130903045;
		public static final int list_item_icon_text = 2130903046;
		public static final int tab_widget_layout = 2130903050;

		static {
			activity_splash = 2130903041;
			favorites_listview_layout = 2130903043;
			list_item_layout = 2130903047;
			listview_layout = 2130903048;
			tab_activity_layout = 2130903049;
			tabs_bg = 2130903051;
			youtube_player_layout = 2130903052;
		}
	}

	public static final class string {
		public static final int add_to_favorites;
		public static final int admob_id;
		public static final int all_uc;
		public static final int app_name;
		public static final int day_ago;
		public static final int days_ago;
		public static final int favorites_uc;
		public static final int hour_ago;
		public static final int hours_ago;
		public static final int min_ago;
		public static final int mins_ago;
		public static final int month_ago;
		public static final int months_ago;
		public static final int parse_application_id;
		public static final int parse_client_key;
		public static final int parse_server_url;
		public static final int remove_favorite;
		public static final int sec_ago;
		public static final int secs_ago;
		public static final int share_text_to;
		public static final int week_ago;
		public static final int weeks_ago;
		public static final int year_ago;
		public static final int years_ago;
		public static final int ga_trackingId = 2130968576;
		public static final int latest_uc = 2130968586;
		public static final int no_favorites_description = 2130968602;
		public static final int no_favorites_title = 2130968601;
		public static final int share = 2130968583;

		static {
			add_to_favorites = 2130968581;
			admob_id = 2130968578;
			all_uc = 2130968584;
			app_name = 2130968577;
			day_ago = 2130968593;
			days_ago = 2130968594;
			favorites_uc = 2130968585;
			hour_ago = 2130968595;
			hours_ago = 2130968596;
			min_ago = 2130968597;
			mins_ago = 2130968598;
			month_ago = 2130968591;
			months_ago = 2130968592;
			parse_application_id = 2130968579;
			parse_client_key = 2130968580;
			parse_server_url = 2130968604;
			remove_favorite = 2130968582;
			sec_ago = 2130968599;
			secs_ago = 2130968600;
			share_text_to = 2130968603;
			week_ago = 2130968589;
			weeks_ago = 2130968590;
			year_ago = 2130968587;
			years_ago = 2130968588;
		}
	}

	public static final class style {
		public static final int AppBaseTheme = 2131296256;
		public static final int AppTheme = 2131296257;
	}
}
