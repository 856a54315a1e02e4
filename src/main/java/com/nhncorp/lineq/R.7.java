package com.nhncorp.lineq;

// This file is an excerpt of the R resource-identifier class. It shows id constants
// for the note, page, photo, pickup, point, post, profile, question, ranker and ranking views, among others.
public final class R {
	public static final class id {
		public static final int note_layout = 2131362054;
		public static final int note_top_gradient = 2131362057;
		public static final int note_view_count = 2131362059;
		public static final int note_subscription_count = 2131362064;
		public static final int note_page_layout = 2131362734;
		public static final int note_title_layout = 2131362621;
		public static final int note_text_layout = 2131362636;
		public static final int note_video_layout = 2131362632;
		public static final int note_unknown_layout = 2131362634;
		public static final int note_video_thumb_image = 2131362633;
		public static final int note_video_image = 2131362704;
		public static final int note_video_icon = 2131362705;
		public static final int note_image_progress = 2131362635;
		public static final int note_item_attach_image = 2131362668;
		public static final int note_item_attach_icon = 2131362672;
		public static final int note_item_video_icon = 2131362746;
		public static final int note_item_title_edit_text = 2131362674;
		public static final int note_selected_tag_text = 2131362677;
		public static final int note_tag_select_layout = 2131362675;
		public static final int note_item_title_edit_text_hint = 2131362673;
		public static final int note_item_contents_edit_text = 2131362750;
		public static final int note_item_attach_video_image = 2131362745;
		public static final int note_item_attach_video_icon = 2131362751;
		public static final int note_item_web_link_icon = 2131362752;
		public static final int note_item_attach_image_layout = 2131362744;
		public static final int note_title_content_layout = 2131362412;
		public static final int note_title = 2131362683;
		public static final int note_title_content = 2131362413;
		public static final int note_top_gradRelativeLayoutient = 2131362747;
		public static final int note_select_tag_item_layout = 2131362771;
		public static final int note_title_text = 2131362778;
		public static final int note_home_btn = 2131362779;
		public static final int note_outlook_btn = 2131362777;
		public static final int note_view_btn = 2131362625;
		public static final int note_selected_tag_text_hint = 2131362676;
		public static final int note_recommend_layout = 2131362718;
		public static final int note_recommend_text = 2131362719;
		public static final int note_recommend_btn = 2131362720;
		public static final int note_recommend_grid = 2131362759;
		public static final int note_recommend_empty_view = 2131362760;
		public static final int note_viewpager = 2131362620;
		public static final int note_page_video_view_layout = 2131362783;
		public static final int note_page_video_view = 2131362784;
		public static final int note_page_unknown_view_layout = 2131362781;
		public static final int note_page_unknown_view = 2131362782;
		public static final int note_page_count = 2131362062;
		public static final int note_image_source_layout = 2131362689;
		
		
		//Photo
		public static final int photo_view_pager = 2131362332;
		public static final int photo_page_text = 2131362334;
		public static final int photo_top_menu = 2131362333;
		public static final int photo_bottom_menu = 2131362337;
		public static final int photo_close_button = 2131362336;
		public static final int photo_outlink_button = 2131362335;
		public static final int photo_content_prefix_text = 2131362338;
		public static final int photo_content_text = 2131362339;
		public static final int photo_share_layout = 2131362342;
		public static final int photo_save_button = 2131362343;
		public static final int open_gallery = 2131363553;
		public static final int photoAttachDefaultImageView = 2131362793;
		public static final int photo_viewer_more_popup_title = 2131362795;
		public static final int photo_viewer_more_popup_message = 2131362796;
		public static final int photo_view = 2131363548;
		public static final int photo_view_progress = 2131363549;
		public static final int page_image_source = 2131362341;
		public static final int page_image_source_layout = 2131362340;

		//Page
		public static final int page = 2131362249;
		public static final int page_image = 2131362736;
		public static final int page_contents_text = 2131362739;
		public static final int page_contents_layout = 2131362738;
		public static final int page_image_layout = 2131362735;
		public static final int page_bottom_gradient = 2131362712;
		public static final int page_top_gradient = 2131362711;
		public static final int page_child_frame = 2131362755;
		public static final int page_image_progress = 2131362737;
		public static final int page_count_layout = 2131362061;
		public static final int page_youtube_frame = 2131362786;

		//Pickup
		public static final int pickup_layout = 2131362296;
		public static final int pickup_question_layout = 2131362297;
		public static final int pickup_small_thumb_layout = 2131362298;
		public static final int pickup_img = 2131362291;
		public static final int pickup_attach_thumb = 2131362299;
		public static final int pickup_type_image = 2131362301;
		public static final int pickup_question = 2131362300;
		public static final int pickup_title_more = 2131362294;
		public static final int pickup_more_img_layout = 2131362293;
		public static final int pickup_more_img = 2131362295;
		public static final int pickup_title = 2131362292;
		public static final int pickup_bottom_margin_view = 2131362303;
		public static final int pickup_last_white_view = 2131362302;
		public static final int pickup_more_title_layout = 2131362290;
		
		public static final int pickup_top_image = 2131362306;
		public static final int pickup_top_grad_image = 2131362307;
		public static final int pickup_top_image_center_text = 2131362308;
		public static final int pickup_top_image_layout = 2131362305;
		public static final int pickup_user_btn_text = 2131362311;
		public static final int pickup_user_btn_text_layout = 2131362310;
			
		public static final int pickup_title_layout = 2131362802;
		public static final int pickup_content = 2131362806;
		public static final int pickup_profile_image = 2131362804;
		public static final int pickup_content_symbol = 2131362805;
		public static final int pickup_info = 2131362803;
		
		public static final int pickup_ama_user_info = 2131362991;
		public static final int pickup_ama_user_profile_image = 2131362992;
		public static final int pickup_ama_user_nick_title = 2131362993;
		public static final int pickup_ama_user_nick = 2131362994;
		
		public static final int pickup_content_layout = 2131363000;
		public static final int pickup_ama_content_layout = 2131362995;
		public static final int pickup_ama_content_text = 2131362996;
		
		public static final int picup_bottom_layout = 2131363007;
		public static final int pickup_time = 2131362997;
		public static final int pickup_subscribe = 2131362998;
		public static final int pickup_good = 2131363008;
		public static final int pickup_answer = 2131363002;
		
		public static final int pickup_thumb_image = 2131362809;
		public static final int pickup_user_profile_image = 2131363001;
		public static final int pickup_collection_layout = 2131362807;
		public static final int pickup_thumb_layout = 2131362808;
		public static final int pickup_tab_layout = 2131362812;
		public static final int pickup_contents_tab_btn = 2131362813;
		public static final int pickup_contents_tab_text = 2131362814;
		public static final int pickup_view_more_button = 2131362999;
		
		public static final int pickup_header_view = 2131362817;
		public static final int pickup_header_item_divider = 2131362819;
		public static final int pickup_header_item_text = 2131362818;
		
		public static final int pickup_frame_layout = 2131362797;
		
		public static final int pickup_answer_listview = 2131362800;
		public static final int pickup_answer_empty_view = 2131362801;
		
		public static final int pickup_contents_listview = 2131362810;
		public static final int pickup_contents_empty_view = 2131362811;
		
		public static final int pickup_ama_listview = 2131362798;
		public static final int pickup_ama_empty_view = 2131362799;
		
		public static final int pickup_list_sub_layout = 2131362820;
		public static final int pickup_list_usb_items_scrollview = 2131362821;
		public static final int pickup_list_sub_items_layout = 2131362822;
		public static final int pickup_list_sub_items_left_fadeout = 2131362823;
		public static final int pickup_list_sub_items_right_fadeout = 2131362824;
		public static final int pickup_user_tab_text = 2131362816;
		public static final int pickup_recommend_user_btn = 2131362815;
		
		public static final int pickup_list_sub_empty_layout = 2131362825;
		public static final int pickup_list_sub_empty_text = 2131362826;
		
		public static final int pickup_question_listview = 2131362827;
		public static final int pickup_question_empty_view = 2131362828;
		
		public static final int pickup_user_listview = 2131362829;
		public static final int pickup_user_empty_view = 2131362830;
		
		//Point
		public static final int point_exchange_fragment = 2131362831;

		public static final int point = 2131361999;
		public static final int point_img = 2131361998;
		public static final int point_layout = 2131361997;
		public static final int point_text = 2131362839;
		public static final int point_exchange_apply_info_button = 2131362836;
		public static final int point_exchange_apply_gift_button = 2131362837;
		public static final int point_exchange_apply_line_point_button = 2131362838;
		public static final int point_exchange_layout = 2131362841;
		public static final int point_exchange_history_Text = 2131362842;
		public static final int point_exchange_retry_layout = 2131362843;
		public static final int point_exchange_retry_btn = 2131362844;
		public static final int point_desc1 = 2131362845;
		public static final int rakuten_bank_button = 2131362846;
		public static final int point_desc2 = 2131362848;
		public static final int point_desc3 = 2131362849;
		public static final int point_100 = 2131362850;
		public static final int point_200 = 2131362851;
		public static final int point_300 = 2131362852;
		public static final int point_400 = 2131362853;
		public static final int point_500 = 2131362854;
		public static final int point_600 = 2131362855;
		public static final int point_700 = 2131362856;
		public static final int point_800 = 2131362857;
		public static final int point_900 = 2131362858;
		public static final int point_1000 = 2131362859;
		public static final int point_desc_layout = 2131362898;
		public static final int point_desc_link_layout = 2131362899;
		public static final int point_desc_link = 2131362900;
		public static final int point_line_gift_tab = 2131362886;
		public static final int point_seven_eleven_tab = 2131362885;
		public static final int point_gift_line_store_btn = 2131362860;
		public static final int point_gift_code_list = 2131362861;
		public static final int point_gift_code_retry_layout = 2131362862;
		public static final int point_gift_code_frame_layout = 2131362887;
		public static final int point_gift_code_retry_btn = 2131362863;
		public static final int point_gift_code_empty_view = 2131362864;
		public static final int point_gift_code_item_layout = 2131362865;
		public static final int point_gift_code_point_text = 2131362866;
		public static final int point_gift_code_gift_code_text_layout = 2131362867;
		public static final int point_gift_code_gift_code_text = 2131362868;
		public static final int point_gift_code_expired_date_text = 2131362869;
		public static final int point_gift_code_copy_btn = 2131362870;
		public static final int point_gift_code_section_layout = 2131362871;
		public static final int point_gift_code_request_date_text = 2131362872;
		public static final int point_gift_code_issue_date_text = 2131362873;
		public static final int point_exchange_holding_point = 2131362875;
		public static final int point_exchange_coupon_layout = 2131362876;
		public static final int point_exchange_coupon_select_layout = 2131362877;
		public static final int point_exchange_coupon_text = 2131362878;
		public static final int point_exchange_request_point_layout = 2131362879;
		public static final int point_exchange_request_point_select_layout = 2131362880;
		public static final int point_exchange_request_point = 2131362881;
		public static final int point_exchange_remaining_point_text_underline = 2131362882;
		public static final int point_exchange_remaining_point_text = 2131362883;
		public static final int point_exchange_request_btn = 2131362884;
		public static final int point_reset_button = 2131362892;
		public static final int point_exchange_guide_02text = 2131362897;
		public static final int point_manage_exchange_info_tab = 2131362908;
		public static final int point_manage_frame_layout = 2131362910;
		public static final int point_manage_gift_code_tab = 2131362909;
		public static final int point_manage_tab_layout = 2131362907;
		public static final int point_seven_eleven_code_list = 2131362914;
		public static final int point_seven_eleven_code_retry_layout = 2131362915;
		public static final int point_seven_eleven_retry_btn = 2131362916;
		public static final int point_seven_eleven_empty_view = 2131362917;
		

		//Popup
		public static final int post_detail_sally_image = 2131361906;
		public static final int post_detail_popup = 2131361901;
		public static final int post_detail_message = 2131363051;
		public static final int post_detail_custom_view = 2131363052;
		public static final int post_detail_negative_button = 2131363053;
		public static final int post_popup_separator = 2131363054;
		public static final int post_detail_positive_button = 2131363055;
		public static final int profile_image = 2131361965;
		public static final int profileImageView = 2131363321;
		public static final int profile_image_layout = 2131362492;
		public static final int period_title_text = 2131363456;
		public static final int period_message = 2131361978;
		public static final int period_layout = 2131363455;
		public static final int profile_name = 2131363065;
		public static final int questioner_mark = 2131361958;
		public static final int point_popup_custom_content_layout = 2131362702;
		public static final int point_popup_selly_image = 2131362698;
		public static final int point_popup_message = 2131362701;
		public static final int point_popup_point = 2131362913;
		public static final int point_popup_btn = 2131362703;
		public static final int popup_first_question_message = 2131362919;
		public static final int qend_menu_button = 2131362920;
		public static final int qend_check02 = 2131362950;

		public static final int qmark = 2131361915;
		
		public static final int related_answer_count_text = 2131362985;
		public static final int related_contents_text_view = 2131361960;
		public static final int related_content_good_text = 2131361961;
		public static final int recent_question = 2131362973;
		


		public static final int profile_settings_name = 2131362495;
		public static final int profile_point = 2131362560;
		public static final int profile_layout = 2131362491;
		public static final int profile_edit_button = 2131362559;
		public static final int profile_settings_introduce = 2131362497;
		public static final int profile_ama_follwing_layout = 2131362556;
		public static final int profile_user_info_layout = 2131362557;
		public static final int profile_info_layout = 2131362555;
		public static final int profile_adopt_count_text = 2131362574;
		public static final int profile_adopt_layout = 2131362573;
		public static final int profile_good_count_text = 2131362576;
		public static final int profile_follow_count_text = 2131362579;
		public static final int profile_follow_layout = 2131362578;
		public static final int question_cnt_layout = 2131362406;
		public static final int question_info_layout = 2131362395;
		public static final int question_cnt = 2131362407;
		public static final int profile_follower_count_text = 2131362581;
		public static final int profile_follower_layout = 2131362580;
		public static final int profile_share_image = 2131362577;
		public static final int question_button = 2131362583;

		public static final int question_complete = 2131362000;
		public static final int question_blind_layout = 2131362965;
		public static final int question_q_image = 2131362414;
		
		public static final int recent_ama_listview = 2131362401;


		//Profile
		public static final int profile_good_layout= 2131362575;
		public static final int recent_ama_count_text = 2131363187;
		
		public static final int official_user_layout = 2131362561;

		public static final int profile_popup_layout = 2131363064;

		public static final int profile_line_nickname = 2131363066;
		public static final int profile_answer_count= 2131363067;
		public static final int profile_answer_ratio = 2131363068;
		public static final int profile_introduce_text = 2131363069;
		public static final int profile_popup_separator = 2131363070;
		public static final int profile_popup_tags = 2131363072;
		public static final int profile_no_tags = 2131363073;
		public static final int profile_expert_layout = 2131363074;
		public static final int profile_expert_tags_layout = 2131363075;
		public static final int profile_expert_tags_title = 2131363076;
		public static final int profile_expert_tags_count = 2131363077;
		public static final int profile_level_guide_layout = 2131363063;

		
		//Question
		public static final int question = 2131363474;
		public static final int question_content = 2131363029;
		public static final int question_layout = 2131363095;
		public static final int question_btn_layout = 2131363315;
		public static final int question_btn = 2131363316;
		public static final int q_btn = 2131363314;
		public static final int question_image_text = 2131362982;
		public static final int question_user_info_layout = 2131363018;
		public static final int question_user_picture = 2131363019;
		public static final int question_user_nick_layout = 2131363020;
		public static final int question_user_nick = 2131363021;
		public static final int question_submission_time = 2131363022;
		public static final int question_modify_time_layout = 2131363023;
		public static final int question_modify_time = 2131363024;
		public static final int question_point_layout = 2131363027;
		public static final int question_point = 2131363028;
		
		public static final int question_attach_layout = 2131363032;
		public static final int question_attachSticker = 2131363033;
		public static final int question_attach_thumb_layout = 2131363034;
		public static final int question_attach_thumb  = 2131363035;
		public static final int question_attach_video_frame_layout = 2131363036;
		public static final int question_attach_video = 2131363037;
		public static final int question_attach_thumb_list = 2131363038;
		public static final int question_attach_thumb_list_layout = 2131363039;
		public static final int question_subscription_button = 2131363041;
		public static final int question_subscription_button_text = 2131363042;
		public static final int question_answer_button = 2131363043;
		public static final int question_answer_button_text = 2131363044;
		public static final int question_context_menu_button = 2131363045;
		public static final int question_share_button = 2131363046;
		
		
		//Ranker
		public static final int ranker_list_layout = 2131363413;
		public static final int ranker_list = 2131363142;
		public static final int ranker_list_empty_text = 2131363143;
		public static final int ranker_header_layout = 2131363144;
		public static final int ranker_desc = 2131363145;
		public static final int ranking_no = 2131363147;
		public static final int ranker_image_left_margin = 2131363148;
		public static final int ranker_image= 2131363149;
		public static final int ranker_name_tag_layout = 2131363150;
		public static final int ranker_nickname_icon = 2131363151;
		public static final int ranker_name = 2131363152;
		public static final int ranker_tag_layout = 2131363153;
		public static final int ranker_tag_list = 2131363154;
		public static final int ranker_intro_text = 2131363155;
		public static final int ranker_count = 2131363156;
		public static final int ranker_action = 2131363157;
		public static final int ranker_follow_layout = 2131363158;
				
		
		public static final int ranking_banner_detail_msg_1 = 2131363173;
		public static final int ranking_banner_detail_msg_2 = 2131363175;
		
		public static final int ranking_banner_indicator_group = 2131363183;
		public static final int ranking_banner_ranker_desc = 2131363161;
		public static final int ranking_banner_ranker_list_layout = 2131363162;
		public static final int ranking_banner_user_list_image_1 = 2131363163;
		public static final int ranking_banner_user_list_image_2 = 2131363164;
		public static final int ranking_banner_user_list_image_3 = 2131363165;
		public static final int ranking_banner_user_list_image_4 = 2131363166;
		public static final int ranking_banner_user_list_image_5 = 2131363167;
		public static final int ranking_banner_user_list_image_6 = 2131363168;
		public static final int ranking_banner_user_list_more = 2131363169;
		public static final int ranking_banner_user_nickname = 2131363172;
		public static final int ranking_banner_user_profile_image = 2131363171;
		public static final int ranking_banner_user_profile_root_layout = 2131363170;
		public static final int ranking_header_banner_layout = 2131363181;
		public static final int ranking_header_banner_pager = 2131363182;
		public static final int ranking_layout = 2131362440;
		public static final int ranking_list_empty_layout = 2131363184;
		public static final int ranking_listview = 2131363185;
		public static final int ranking_banner_tag_name = 2131363174;
		public static final int ranking_banner_answer_ranker_layout = 2131363160;
		public static final int refresh_layout = 2131362254;
		public static final int ranking_tab_layout = 2131363176;
		public static final int ranking_tab = 2131363178;
		public static final int refresh_loading_image = 2131363193;
		
		public static final int ranking_user_list_image_1 = 2131363414;
		public static final int ranking_user_list_image_2 = 2131363415;
		public static final int ranking_user_list_image_3 = 2131363416;
		public static final int ranking_user_list_image_4 = 2131363417;
		public static final int ranking_user_list_image_5 = 2131363418;
		public static final int ranking_user_list_image_6 = 2131363419;
		public static final int ranking_user_list_more = 2131363420;
		
		public static final int reason_radio = 2131363201;
		public static final int reason_layout = 2131363200;
		public static final int reason_text = 2131363202;

		
		
		//etc
		public static final int other_answer_msg_check_box = 2131363080;
		public static final int recommand_tag_list = 2131363536;
		public static final int point_popup_content_basic_layout = 2131362699;
		public static final int point_popup_content_layout = 2131362697;
		public static final int point_popup_title = 2131362700;
		public static final int page_youtube_layout = 2131362785;
		public static final int profile_popup = 2131363050;
		public static final int rangking_top_check_box = 2131363087;
		public static final int page_count_text = 2131362626;
		public static final int privacy_policy_webview = 2131363062;
		public static final int post_detail_footer_radio_layout = 2131362975;
		public static final int post_detail_footer_pager_view_more = 2131362979;
		public static final int post_detail_footer_item_layout = 2131362981;
		public static final int post_detail_footer_attach_layout = 2131363003;
		public static final int post_detail_footer_attach = 2131363004;
		public static final int post_detail_footer_video_cover = 2131363005;
		public static final int post_detail_footer_video_play_icon = 2131363006;
		public static final int post_detail_bottom_margin = 2131363047;
		public static final int post_detail_header_bottom_layout = 2131363048;
		public static final int post_detail_ad_layout = 2131363049;
		public static final int postAttachButtonsLayout = 2131363098;
		public static final int postAttachStickerImageView = 2131363100;
		public static final int post_attach_sticker_new_image = 2131363101;
		public static final int postAttachStickerArrow = 2131363102;
		public static final int postAttachPhotoImageView = 2131363104;
		public static final int postAttachPhotoArrow = 2131363105;
		public static final int postAttachVideoImageView = 2131363107;
		public static final int postAttachVideoArrow = 2131363108;
		public static final int postAttachMapImageView = 2131363110;
		public static final int postAttachMapArrow = 2131363111;
		public static final int postAttachPointImageView = 2131363114;
		public static final int postAttachPointTextView = 2131363115;
		public static final int postAttachPointLayout = 2131363116;
		public static final int postAttachPointArrow = 2131363117;
		public static final int paste_button = 2131362226;
		public static final int positive_button = 2131362229;
		public static final int possible_subscribe = 2131363061;
		public static final int pr_layout = 2131362613;
		public static final int progressCircle = 2131363079;
		public static final int pullAndLoadListView = 2131362255;
		public static final int pullDownFromTop = 2131361805;
		public static final int pullUpFromBottom = 2131361806;
		public static final int push_notification_all_select_check_box = 2131363082;
		public static final int radio_japan = 2131362112;
		public static final int radio_taiwan = 2131362109;
		public static final int recommend_tag_box_layout = 2131362070;
		public static final int recommend_tag_name = 2131362075;
		public static final int recommend_tag_subscribe_cnt = 2131362076;
		public static final int recommend_tag_subscribe_cnt_person = 2131362077;
		public static final int recommend_tag_layout = 2131362082;
		public static final int recommend_tag_content_list_layout = 2131362083;
	}
}
