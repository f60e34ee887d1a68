package com.telvetra.app.qlearn.teacher;

public final class R {

	public static final class id {

		public static final int iv_thumb = 2131427468, iv_tree_buttom = 2131427781, iv_unread_voice = 2131427718,
				iv_userhead = 2131427698, iv_vip = 2131427965, iv_voice = 2131427716, iv_wx = 2131428000,
				iv_zone = 2131428002, keyboard_view = 2131427878, large = 2131427349, layout_top = 2131427820,
				left = 2131427362, left_image = 2131427753, left_layout = 2131427752, left_mask = 2131427600,
				line_01 = 2131428024, linearLayout1 = 2131427998, list = 2131427516, listView = 2131427445,
				list_itease_layout = 2131427687, list_mine_praizesetting = 2131427995, list_mine_reward = 2131427987,
				listview = 2131427497, ll = 2131427629, ll_face_container = 2131427674, ll_group = 2131427774,
				ll_loading = 2131427708, ll_root = 2131427948, ll_shop = 2131427900, ll_shop_dummy = 2131427454,
				loading = 2131427475, loading_layout = 2131427667, login_password = 2131427555,
				login_username = 2131427553, look_protocal = 2131427617, lv = 2131427400, lv_tree = 2131427779,
				mChecked = 2131427966, mCircularImage = 2131427964, mGridView = 2131427519, mListview = 2131427909,
				mLived = 2131427967, mUserName = 2131427968, mask = 2131427469, mask_left = 2131427481,
				mask_right = 2131427480, menu_button = 2131428042, menu_title = 2131428041, message = 2131427694,
				message_btn = 2131427821, message_list = 2131427677, message_number = 2131427989,
				message_tv = 2131427822, message_unread = 2131427823, messenger_send_button = 2131427974,
				mic_image = 2131427756, mine_authenticate = 2131427984, mine_avatar = 2131427628,
				mine_class = 2131427634, mine_code_rl = 2131427839, mine_comment_rl = 2131427833,
				mine_comment_tv = 2131427834, mine_follwer = 2131427631, mine_gender = 2131427981,
				mine_id = 2131427829, mine_info = 2131427632, mine_invent_friend_rl = 2131427840,
				mine_myreward_list_item_consume = 2131427992, mine_myreward_list_item_image = 2131427988,
				mine_myreward_list_item_image_right = 2131427996, mine_myreward_list_item_name = 2131427990,
				mine_myreward_list_item_state = 2131427993, mine_myreward_list_item_time = 2131427994,
				mine_name = 2131427630, mine_opinion_rl = 2131427841, mine_order = 2131427904,
				mine_praize_rl = 2131427831, mine_praize_tv = 2131427832, mine_priase_set = 2131427842,
				mine_school = 2131427982, mine_score_mall_rl = 2131427838, mine_score_rl = 2131427837,
				mine_setting_rl = 2131427843, mine_share_rl = 2131427835, mine_share_tv = 2131427836,
				mine_subject = 2131427983, mine_tab = 2131427564, minutes = 2131428048, minutes_space = 2131428047,
				modify_password_btn = 2131427577, money = 2131427589, money_desc = 2131427813,
				month_text_view = 2131427336, move_chart = 2131427537, msg_state = 2131427693,
				msg_status = 2131427719, myGridView = 2131427625, myGridView_like = 2131427876,
				myGridView_readed = 2131427858, myGridView_unread = 2131427855, myHome_title = 2131427582,
				myreward_commit = 2131427986, myreward_number = 2131427985, name = 2131427691,
				never_display = 2131427348, normal = 2131427350, noticeUnreads = 2131427854,
				notice_content = 2131427868, notice_infos = 2131427867, notice_title = 2131427866,
				numberPassword = 2131427373, old_pwd = 2131427427, one2one_button = 2131427566, open = 2131427378,
				open_club_menu_btn = 2131427819, open_graph = 2131427352, order = 2131427587,
				order_content = 2131427568, order_num = 2131427906, order_state = 2131427908,
				order_time = 2131427907, page = 2131427353, pager = 2131427592, pager_view = 2131427744,
				password_input = 2131427614, pay = 2131427913, pay_now_button = 2131427515,
				pb_load_local = 2131427665, percentage = 2131427709, phone_number = 2131427611,
				pic_delete_btn = 2131427935, picker_btn = 2131427763, picker_title = 2131427762,
				picture_gridview = 2131427552, ping_lun_fa_song_post = 2131427424, ping_lun_shu_ru = 2131427425,
				pinlun_queding = 2131427423, pinlun_quxiao = 2131427422, platform_btn1 = 2131428034,
				platform_btn2 = 2131428035, platform_btn3 = 2131428036, platform_btn4 = 2131428037,
				platform_btn5 = 2131428038, pop_button_01 = 2131428007, pop_button_02 = 2131428008,
				pop_button_03 = 2131428009, pop_button_04 = 2131428010, pop_find_friends = 2131428012,
				pop_homewk_copy = 2131428016, pop_homewk_delete = 2131428015, pop_homewk_share = 2131428017,
				pop_layout = 2131427421, pop_nearby = 2131428014, pop_qr_scan = 2131428013,
				pop_select_item1 = 2131428018, pop_select_item2 = 2131428020, pop_select_item3 = 2131428022,
				praise_logo = 2131428004, praise_txt = 2131428005, primary_menu = 2131427683,
				primary_menu_container = 2131427727, private_setting_btn = 2131427569, progressBar = 2131427668,
				progressWheel = 2131427485, progress_bar = 2131427703, progress_bar_parent = 2131428142,
				progress_dialog = 2131427484, province = 2131427646, pull_to_refresh_image = 2131428167,
				pull_to_refresh_progress = 2131428166, pull_to_refresh_text = 2131428168,
				pull_to_refresh_updated_at = 2131428169, qrCircularImage = 2131427604, qrCodeImg = 2131427607,
				qrDesc = 2131427608, qrInfo = 2131427606, qrMessage = 2131427603, qrName = 2131427605,
				qr_title = 2131427602, que_update_pwd = 2131427432, query = 2131427724, quit = 2131427342,
				radiobtn_class = 2131427622, radiobtn_pravite = 2131427623, radiobtn_public = 2131427621,
				re_update_pwd = 2131427431, real_pay = 2131427591, recordDatetext = 2131428025,
				recordEditText = 2131428026, recordText = 2131428027, record_avatar = 2131427869,
				record_button = 2131427874, record_content = 2131427871, record_name = 2131427870,
				record_time = 2131427873, record_type_name = 2131427872, recording_hint = 2131427757,
				rectangle = 2131427370, remove = 2131428223, restart_preview = 2131427341,
				reward_container = 2131427619, reword_iv = 2131427848, reword_lv = 2131427818, right = 2131427363,
				right_image = 2131427755, right_layout = 2131427754, right_mask = 2131427601, rl_back = 2131427627,
				rl_bottom = 2131427731, rl_company = 2131427405, rl_face = 2131427737, rl_group = 2131427771,
				rl_homework = 2131427402, rl_left_tree = 2131427949, rl_picture = 2131427722,
				rl_right_tree = 2131427955, rl_root = 2131427892, rl_tree_head = 2131427961,
				roomLayout = 2131427517, roomTitle = 2131427518, room_backg = 2131427888, room_count = 2131427891,
				room_logo = 2131427889, room_title = 2131427890, root = 2131427751, round = 2131427379,
				saveAddress = 2131427521, saveContentButton = 2131427444, screen_snapshot_imageview = 2131428028,
				scroll_view = 2131427747, scrollview = 2131427343, scrshot_previewImg = 2131428029,
				search_bar_view = 2131427679, search_button = 2131427494, search_clear = 2131427725,
				search_list_view = 2131427495, search_text = 2131428100, section = 2131428098,
				select_address_text = 2131427640, select_content = 2131427638, select_title = 2131427443,
				select_users_text = 2131427641, select_warning_text = 2131427642, sendBtn = 2131428039,
				separator = 2131428045, set_default = 2131427528, shop_detail = 2131427462,
				shop_exchange = 2131427461, shop_free = 2131427458, shop_gv = 2131427456,
				shop_gv_xuni = 2131427397, shop_remain = 2131427460, shopcar_goods_name = 2131427915,
				shopcar_goods_num = 2131427917, shopcar_goods_pic = 2131427914, shopcar_goods_price = 2131427916,
				sidebar = 2131427742, signature = 2131427696, skip_layout = 2131427626,
				slect_class_desc = 2131427545, slect_type_desc = 2131427547, slect_video_desc = 2131427549,
				slideBar = 2131428101, small = 2131427351, sound_layout = 2131427571, standard = 2131427357,
				statistics_piechart = 2131427845, statistics_piechart_company = 2131427407,
				statistics_piechart_homework = 2131427404, stu_credit_desc = 2131427801,
				success_frame = 2131427479, success_tick = 2131427482, sv_outmost_container = 2131427969,
				switch_chat = 2131427575, switch_notification = 2131427570, switch_sound = 2131427572,
				switch_vibrate = 2131427574, system_desc = 2131427787, tab_bar = 2131427746,
				tab_container = 2131427748, text = 2131427672, text1 = 2131427522, textPassword = 2131427374,
				textView = 2131427669, textView1 = 2131427513, textView10 = 2131427816, textView2 = 2131427548,
				textView3 = 2131427546, textView4 = 2131427550, textView5 = 2131427793, textView6 = 2131427812,
				textView7 = 2131427804, textView8 = 2131427808, textView9 = 2131427800,
				textVisiblePassword = 2131427375, textWebPassword = 2131427376, text_user = 2131427426,
				text_user3 = 2131427428, text_user4 = 2131427430, textview = 2131427910, time = 2131427692,
				time_picker = 2131428052, time_picker_dialog = 2131428051, timestamp = 2131427697,
				title = 2131427662, titleEditText = 2131427583, title_bar = 2131427586, title_text = 2131427486,
				title_view = 2131427392, to_mine_info = 2131427830, toolbar_layout = 2131428030, top = 2131427360,
				top_bar = 2131427409, top_mask = 2131427596, total_price = 2131427911, treeFeel = 2131428057,
				tree_rl = 2131428056, tree_text_de = 2131428063, tree_text_lao = 2131428064,
				tree_text_leaf = 2131428059, tree_text_mei = 2131428062, tree_text_ti = 2131428060,
				tree_text_zhi = 2131428061, tree_title = 2131428054, tv = 2131427905, tv1 = 2131427448,
				tv2 = 2131427450, tv3 = 2131427452, tvMsg = 2131427973, tv_ack = 2131427720,
				tv_chatcontent = 2131427701, tv_connect_errormsg = 2131427767, tv_delivered = 2131427721,
				tv_des = 2131427879, tv_file_name = 2131427704, tv_file_size = 2131427705,
				tv_file_state = 2131427706, tv_folder_name = 2131427465, tv_groupName = 2131427775,
				tv_growth_detial = 2131427531, tv_growth_move_introdce = 2131427536, tv_growth_name = 2131427529,
				tv_growth_reward_introdce = 2131427535, tv_growth_reward_title = 2131427532,
				tv_growth_time = 2131427530, tv_image_count = 2131427466, tv_integeral_change = 2131427861,
				tv_integeral_class = 2131427865, tv_integeral_goexchange = 2131427862,
				tv_integeral_home = 2131427863, tv_integeral_remian = 2131427860,
				tv_integeral_takein = 2131427864, tv_invation_code = 2131427418, tv_invation_copy = 2131427419,
				tv_length = 2131427717, tv_location = 2131427707, tv_more = 2131427455, tv_name = 2131427686,
				tv_new = 2131427442, tv_num = 2131427759, tv_record = 2131427656, tv_remian = 2131427394,
				tv_rule = 2131427433, tv_shop_exchange = 2131427453, tv_shop_money = 2131427902,
				tv_shop_name = 2131427901, tv_shop_record = 2131427446, tv_shop_residue = 2131427449,
				tv_shop_total = 2131427451, tv_shopdetail_1 = 2131427457, tv_shopdetail_2 = 2131427459,
				tv_statis_company = 2131427406, tv_statis_homework = 2131427403, tv_statis_title = 2131427846,
				tv_title = 2131427399, tv_userid = 2131427700, type_picker = 2131428207, type_text = 2131427644,
				umeng_socialize_action_comment_im = 2131428083, umeng_socialize_action_comment_tv = 2131428084,
				umeng_socialize_action_like_tv = 2131428088, umeng_socialize_action_pv_im = 2131428096,
				umeng_socialize_action_pv_tv = 2131428097, umeng_socialize_action_share_im = 2131428091,
				umeng_socialize_action_share_tv = 2131428092, umeng_socialize_action_user_center_im = 2131428094,
				umeng_socialize_action_user_center_tv = 2131428095, umeng_socialize_alert_body = 2131428104,
				umeng_socialize_alert_button = 2131428106, umeng_socialize_alert_footer = 2131428105,
				umeng_socialize_avatar_imv = 2131428072, umeng_socialize_bind_cancel = 2131428113,
				umeng_socialize_bind_douban = 2131428111, umeng_socialize_bind_no_tip = 2131428112,
				umeng_socialize_bind_qzone = 2131428107, umeng_socialize_bind_renren = 2131428110,
				umeng_socialize_bind_sina = 2131428109, umeng_socialize_bind_tel = 2131428108,
				umeng_socialize_comment_avatar = 2131428116, umeng_socialize_comment_bt = 2131428082,
				umeng_socialize_comment_item = 2131428114, umeng_socialize_comment_item_content = 2131428118,
				umeng_socialize_comment_item_has_location = 2131428120, umeng_socialize_comment_item_name = 2131428117,
				umeng_socialize_comment_item_profile_gp = 2131428115, umeng_socialize_comment_item_time = 2131428119,
				umeng_socialize_comment_list = 2131428130, umeng_socialize_comment_list_progress = 2131428131,
				umeng_socialize_comment_more_root = 2131428124, umeng_socialize_comment_write = 2131428129,
				umeng_socialize_content = 2131428125, umeng_socialize_divider = 2131428195,
				umeng_socialize_first_area = 2131428134, umeng_socialize_first_area_title = 2131428133,
				umeng_socialize_follow = 2131428139, umeng_socialize_follow_check = 2131428140,
				umeng_socialize_follow_layout = 2131428157, umeng_socialize_full_alert_dialog_divider = 2131428137,
				umeng_socialize_full_alert_dialog_item_icon = 2131428074,
				umeng_socialize_full_alert_dialog_item_status = 2131428076,
				umeng_socialize_full_alert_dialog_item_text = 2131428075, umeng_socialize_funcation_area = 2131428081,
				umeng_socialize_ic = 2131428183, umeng_socialize_icon = 2131428192, umeng_socialize_info = 2131428123,
				umeng_socialize_like_bt = 2131428085, umeng_socialize_like_bt_progress = 2131428089,
				umeng_socialize_like_bt_show = 2131428086, umeng_socialize_like_icon = 2131428087,
				umeng_socialize_line_edit = 2131428128, umeng_socialize_line_serach = 2131428099,
				umeng_socialize_list_fds = 2131428069, umeng_socialize_list_fds_root = 2131428071,
				umeng_socialize_list_progress = 2131428070, umeng_socialize_list_recently_fds_root = 2131428068,
				umeng_socialize_load_error = 2131428181, umeng_socialize_location_ic = 2131428147,
				umeng_socialize_location_progressbar = 2131428148, umeng_socialize_loginAddr = 2131428188,
				umeng_socialize_loginButton = 2131428187, umeng_socialize_loginNm = 2131428185,
				umeng_socialize_login_switch = 2131428186, umeng_socialize_map = 2131428121,
				umeng_socialize_map_invisable = 2131428122, umeng_socialize_msg = 2131428193,
				umeng_socialize_pb = 2131428127, umeng_socialize_platforms_lv = 2131428079,
				umeng_socialize_platforms_lv_second = 2131428080,
				umeng_socialize_post_comment_bottom_area = 2131428144,
				umeng_socialize_post_comment_edittext = 2131428150,
				umeng_socialize_post_comment_fetch_img = 2131428151;

        public static final int umeng_socialize_text = 2131428126;
        public static final int umeng_socialize_text_view = 2131428073;
        public static final int umeng_socialize_share_root = 2131428154;
        public static final int umeng_socialize_share_titlebar = 2131428155;
        public static final int umeng_socialize_title = 2131428077;
        public static final int umeng_socialize_share_info = 2131428078;
        public static final int umeng_socialize_share_area = 2131428189;
        public static final int umeng_socialize_share_tv = 2131428190;
        public static final int umeng_socialize_toggle = 2131428194;
        public static final int umeng_socialize_share_bt = 2131428090;
        public static final int umeng_socialize_share_bottom_area = 2131428156;
        public static final int umeng_socialize_share_location = 2131428158;
        public static final int umeng_socialize_share_at = 2131428159;
        public static final int umeng_socialize_share_previewImg = 2131428160;
        public static final int umeng_socialize_share_previewImg_remove = 2131428161;
        public static final int umeng_socialize_share_previewImg_progressbar = 2131428162;
        public static final int umeng_socialize_share_edittext = 2131428163;
        public static final int umeng_socialize_share_word_num = 2131428164;
        public static final int umeng_socialize_share_config_area = 2131428191;
        public static final int umeng_socialize_user_center_bt = 2131428093;
        public static final int umeng_socialize_post_comment_titlebar = 2131428143;
        public static final int umeng_socialize_post_comment_location = 2131428145;
        public static final int umeng_socialize_post_comment_previewImg = 2131428146;
        public static final int umeng_socialize_post_ws_area = 2131428149;
        public static final int umeng_socialize_post_cws_ic = 2131428152;
        public static final int umeng_socialize_post_cws_selected = 2131428153;
        public static final int umeng_socialize_post_fetch_image = 2131428165;
        public static final int umeng_socialize_progress = 2131428102;
        public static final int umeng_socialize_tipinfo = 2131428103;
        public static final int umeng_socialize_spinner_img = 2131428172;
        public static final int umeng_socialize_spinner_txt = 2131428173;
        public static final int umeng_socialize_title_bar_middle_tab = 2131428176;
        public static final int umeng_socialize_title_middle_left = 2131428177;
        public static final int umeng_socialize_title_bar_middleTv = 2131428175;
        public static final int umeng_socialize_title_middle_right = 2131428178;
        public static final int umeng_socialize_title_bar_rightBt = 2131428179;
        public static final int umeng_socialize_title_bar_rightBt_progress = 2131428180;
        public static final int umeng_socialize_ucenter_info = 2131428182;
        public static final int umeng_socialize_title_tv = 2131428184;
        public static final int umeng_socialize_titlebar = 2131428138;
        public static final int umeng_socialize_title_bar_leftBt = 2131428174;
        public static final int umeng_socialize_second_area_title = 2131428135;
        public static final int umeng_socialize_second_area = 2131428136;
        public static final int umeng_xp_ScrollView = 2131428132;
        public static final int webView = 2131428141;
        public static final int umeng_socialize_shareboard_image = 2131428170;
        public static final int umeng_socialize_shareboard_pltform_name = 2131428171;
        public static final int xlistview_header_content = 2131428211;
        public static final int xlistview_header_text = 2131428212;
        public static final int xlistview_header_time = 2131428214;
        public static final int xlistview_header_hint_textview = 2131428213;
        public static final int xlistview_header_arrow = 2131428215;
        public static final int xlistview_header_progressbar = 2131428216;
        public static final int xlistview_footer_content = 2131428208;
        public static final int xlistview_footer_progressbar = 2131428209;
        public static final int xlistview_footer_hint_textview = 2131428210;
        public static final int update_blacklist = 2131428220;
        public static final int update_contacts = 2131428219;
        public static final int update_groups = 2131428221;
        public static final int unknown = 2131427354;
        public static final int umeng_socialize_switcher = 2131428067;
        public static final int unread_gridview = 2131427585;
        public static final int unread_msg_number = 2131427690;
        public static final int update_pwd = 2131427429;
        public static final int user_avatar = 2131427980;
        public static final int user_button = 2131427636;
        public static final int user_button_text = 2131427637;
        public static final int user_circularImage = 2131427962;
        public static final int user_class = 2131427635;
        public static final int user_sex = 2131427633;
        public static final int user_state = 2131427773;
        public static final int vPager = 2131427675;
        public static final int value_title = 2131427609;
        public static final int vibrate_layout = 2131427573;
        public static final int video_desc = 2131427797;
        public static final int view_line = 2131427899;
        public static final int viewpager = 2131427414;
        public static final int vip = 2131427963;
        public static final int voice_recorder = 2131427678;
        public static final int ward_chart = 2131427533;
        public static final int warningEdt = 2131427551;
        public static final int warning_frame = 2131427483;
        public static final int webview = 2131427383;
        public static final int x = 2131427380;
        public static final int xListView = 2131427541;
        public static final int xMyScrollView = 2131427398;
        public static final int y = 2131427381;
        public static final int z = 2131427382;
        public static final int about_us_btn = 2131428352;
        public static final int addAddress = 2131428353;
        public static final int address = 2131428354;
        public static final int address_item_address_txt = 2131428355;
        public static final int address_item_edit_btn = 2131428356;
        public static final int address_item_name_txt = 2131428357;
        public static final int address_item_tel_txt = 2131428358;
        public static final int address_manage_btn = 2131428359;
        public static final int agrre_deal = 2131428360;
        public static final int arrow = 2131428361;
        public static final int author_radio_rdg = 2131428362;
        public static final int avatar = 2131428363;
        public static final int back_goods = 2131428364;
        public static final int back_goods_going = 2131428365;
        public static final int barchart_move = 2131428366;
        public static final int barchart_reward = 2131428367;
        public static final int bmapView = 2131428368;
        public static final int bmap_address_et = 2131428369;
        public static final int bt_commit = 2131428370;
        public static final int bt_invation = 2131428371;
        public static final int bt_submit = 2131428372;
        public static final int btn_cancel = 2131428373;
        public static final int btn_confirm = 2131428374;
        public static final int btn_login = 2131428375;
        public static final int btn_myLoaction = 2131428376;
        public static final int btn_register_now = 2131428377;
        public static final int button1 = 2131428378;
        public static final int button_activity = 2131428379;
        public static final int button_award = 2131428380;
        public static final int button_class_manager = 2131428381;
        public static final int button_credit = 2131428382;
        public static final int button_grow = 2131428383;
        public static final int button_homework = 2131428384;
        public static final int button_money = 2131428385;
        public static final int button_stu_credit = 2131428386;
        public static final int button_system = 2131428387;
        public static final int button_video = 2131428388;
        public static final int buy_address_btn = 2131428389;
        public static final int buy_address_info = 2131428390;
        public static final int buy_address_name = 2131428391;
        public static final int buy_address_telphone = 2131428392;
        public static final int buy_course_money = 2131428393;
        public static final int cacheTv = 2131428394;
        public static final int changeButton = 2131428395;
        public static final int changeImageButton = 2131428396;
        public static final int check_code_input = 2131428397;
        public static final int checkbox = 2131428398;
        public static final int circularImage = 2131428399;
        public static final int city = 2131428400;
        public static final int classLayout = 2131428401;
        public static final int class_button = 2131428402;
        public static final int class_circularImage = 2131428403;
        public static final int class_name_infos = 2131428404;
        public static final int class_school_infos = 2131428405;
        public static final int class_teacher_infos = 2131428406;
        public static final int class_text = 2131428407;
        public static final int clear_number = 2131428408;
        public static final int clear_pwd = 2131428409;
        public static final int comment_circularImage = 2131428410;
        public static final int comment_content = 2131428411;
        public static final int comment_name = 2131428412;
        public static final int comment_reply = 2131428413;
        public static final int comment_reply_name = 2131428414;
        public static final int comment_statistics = 2131428415;
        public static final int comment_time = 2131428416;
        public static final int confirm_input = 2131428417;
        public static final int contact = 2131428418;
        public static final int content = 2131428419;
        public static final int contentEditText = 2131428420;
        public static final int contentLayout = 2131428421;
        public static final int content_edttext = 2131428422;
        public static final int couny = 2131428423;
        public static final int course_order_id = 2131428424;
        public static final int delete = 2131428425;
        public static final int detail_title = 2131428426;
        public static final int dialog_datePicker = 2131428427;
        public static final int dialog_title = 2131428428;
        public static final int edit_addr_area_input = 2131428429;
        public static final int edit_addr_detail_input = 2131428430;
        public static final int edit_addr_mailcode_input = 2131428431;
        public static final int edit_addr_name_input = 2131428432;
        public static final int edit_addr_phone_input = 2131428433;
        public static final int et_class_name = 2131428434;
        public static final int et_jifen = 2131428435;
        public static final int et_name = 2131428436;
        public static final int et_num = 2131428437;
        public static final int feedback_commit = 2131428438;
        public static final int feedback_content = 2131428439;
        public static final int feedback_num = 2131428440;
        public static final int find_friends_input = 2131428441;
        public static final int fruits_iv = 2131428442;
        public static final int fruits_tv = 2131428443;
        public static final int ft_class_name = 2131428444;
        public static final int ft_left_content = 2131428445;
        public static final int ft_left_logo = 2131428446;
        public static final int ft_left_pic = 2131428447;
        public static final int ft_left_score = 2131428448;
        public static final int ft_left_time = 2131428449;
        public static final int ft_right_content = 2131428450;
        public static final int ft_right_logo = 2131428451;
        public static final int ft_right_pic = 2131428452;
        public static final int ft_right_score = 2131428453;
        public static final int ft_right_time = 2131428454;
        public static final int get_check_code = 2131428455;
        public static final int goods_add_btn = 2131428456;
        public static final int goods_icon = 2131428457;
        public static final int goods_minus_btn = 2131428458;
        public static final int goods_name = 2131428459;
        public static final int goods_number_tv = 2131428460;
        public static final int goods_price = 2131428461;
        public static final int goods_total_price = 2131428462;
        public static final int home_simple_banner = 2131428463;
        public static final int homewk_button = 2131428464;
        public static final int homewk_content = 2131428465;
        public static final int homewk_credit = 2131428466;
        public static final int homewk_flowerCount = 2131428467;
        public static final int homewk_follwer = 2131428468;
        public static final int homewk_logo = 2131428469;
        public static final int homewk_name = 2131428470;
        public static final int homewk_pics = 2131428471;
        public static final int homewk_readCount = 2131428472;
        public static final int homewk_time = 2131428473;
        public static final int homewk_unread = 2131428474;
        public static final int homewk_unreadCount = 2131428475;
        public static final int homewk_warning = 2131428476;
        public static final int hs = 2131428477;
        public static final int icon = 2131428478;
        public static final int integer_lv = 2131428479;
        public static final int item_avator = 2131428480;
        public static final int item_game = 2131428481;
        public static final int item_integeral_name = 2131428482;
        public static final int item_integeral_score = 2131428483;
        public static final int item_integeral_time = 2131428484;
        public static final int item_introduce = 2131428485;
        public static final int item_name = 2131428486;
        public static final int item_persom_name = 2131428487;
        public static final int item_pic_view = 2131428488;
        public static final int item_shop_des = 2131428489;
        public static final int item_shop_iv = 2131428490;
        public static final int item_shop_name = 2131428491;
        public static final int item_shop_price = 2131428492;
        public static final int item_sname = 2131428493;
        public static final int item_time = 2131428494;
        public static final int iv_more = 2131428495;
        public static final int iv_next = 2131428496;
        public static final int iv_next_class = 2131428497;
        public static final int iv_shop_icon = 2131428498;
        public static final int home_tab = 2131428499;
        public static final int grow_tab = 2131428500;
        public static final int chat_tab = 2131428501;
        public static final int write_record_btn = 2131428502;
        public static final int share_cancel = 2131428503;
        public static final int container = 2131428504;
        public static final int btn_add_friend = 2131428505;
        public static final int about_version = 2131428506;
        public static final int credit_page = 2131428507;
        public static final int statistics_page = 2131428508;
	}
    public static final class layout {
        public static final int activity_about = 2130903040;
        public static final int activity_capture = 2130903041;
        public static final int activity_feedback = 2130903042;
        public static final int activity_fic_content = 2130903043;
        public static final int activity_fictitious = 2130903044;
        public static final int activity_home_statisc_list = 2130903045;
        public static final int activity_home_work_statistic = 2130903046;
        public static final int activity_image_crop = 2130903047;
        public static final int activity_image_grid = 2130903048;
        public static final int activity_image_preview = 2130903049;
        public static final int activity_integral_rule = 2130903050;
        public static final int activity_invitation_friend = 2130903051;
        public static final int activity_ju_bao = 2130903052;
        public static final int activity_my_amend_pwd = 2130903053;
        public static final int activity_my_integral = 2130903054;
        public static final int activity_new_praize = 2130903055;
        public static final int activity_praize_setting = 2130903056;
        public static final int activity_select_lists = 2130903057;
        public static final int activity_select_praize_type = 2130903058;
        public static final int activity_set_group_info = 2130903059;
        public static final int activity_shop = 2130903060;
        public static final int activity_shop_content = 2130903061;
        public static final int activity_shop_detial = 2130903062;
        public static final int adapter_camera_item = 2130903063;
        public static final int adapter_folder_list_item = 2130903064;
        public static final int adapter_image_list_item = 2130903065;
        public static final int adapter_simple_image = 2130903066;
        public static final int address_dialog = 2130903067;
        public static final int alert_dialog = 2130903068;
        public static final int arc_menu = 2130903069;
        public static final int aty_add_friends = 2130903070;
        public static final int aty_address_manage = 2130903071;
        public static final int aty_bmap_select_address = 2130903072;
        public static final int aty_buy_now = 2130903073;
        public static final int aty_classromm_comment = 2130903074;
        public static final int aty_classromm_comment_statistics = 2130903075;
        public static final int aty_classroom_credit = 2130903076;
        public static final int aty_create_new_address = 2130903077;
        public static final int aty_growth_report = 2130903078;
        public static final int aty_homework_details = 2130903079;
        public static final int aty_homework_publish = 2130903080;
        public static final int aty_login = 2130903081;
        public static final int aty_menu = 2130903082;
        public static final int aty_mine_order = 2130903083;
        public static final int aty_mine_setting = 2130903084;
        public static final int aty_my_classlists = 2130903085;
        public static final int aty_my_homework = 2130903086;
        public static final int aty_notice_publish = 2130903087;
        public static final int aty_notice_unread = 2130903088;
        public static final int aty_order_id = 2130903089;
        public static final int aty_picture_scan = 2130903090;
        public static final int aty_qr_scan = 2130903091;
        public static final int aty_qrcode_show = 2130903092;
        public static final int aty_record_value = 2130903093;
        public static final int aty_register = 2130903094;
        public static final int aty_reward_movable = 2130903095;
        public static final int aty_select_authorization = 2130903096;
        public static final int aty_select_classwithstudents = 2130903097;
        public static final int aty_skipping = 2130903098;
        public static final int aty_user_homepager = 2130903099;
        public static final int aty_write_record = 2130903100;
        public static final int category_tab = 2130903101;
        public static final int city_picker2 = 2130903102;
        public static final int city_picker3 = 2130903103;
        public static final int com_facebook_activity_layout = 2130903104;
        public static final int com_facebook_login_fragment = 2130903105;
        public static final int com_facebook_tooltip_bubble = 2130903106;
        public static final int copy_activity_invitation_friend = 2130903107;
        public static final int date_picker_dialog = 2130903108;
        public static final int date_picker_done_button = 2130903109;
        public static final int date_picker_header_view = 2130903110;
        public static final int date_picker_selected_date = 2130903111;
        public static final int date_picker_view_animator = 2130903112;
        public static final int dialog_date = 2130903113;
        public static final int divider = 2130903114;
        public static final int ease_activity_baidumap = 2130903115;
        public static final int ease_activity_show_big_image = 2130903116;
        public static final int ease_activity_show_file = 2130903117;
        public static final int ease_alert_dialog = 2130903118;
        public static final int ease_chat_menu_item = 2130903119;
        public static final int ease_chat_message_list = 2130903120;
        public static final int ease_commom_back_btn = 2130903121;
        public static final int ease_conversation_item = 2130903122;
        public static final int ease_emojicon = 2130903123;
        public static final int ease_expression_gridview = 2130903124;
        public static final int ease_fragment_chat = 2130903125;
        public static final int ease_fragment_contact_list = 2130903126;
        public static final int ease_fragment_conversation_list = 2130903127;
        public static final int ease_layout_chat_primary_menu = 2130903128;
        public static final int ease_layout_emojicon_menu = 2130903129;
        public static final int ease_row_big_expression = 2130903130;
        public static final int ease_row_chat_history = 2130903131;
        public static final int ease_row_contact = 2130903132;
        public static final int ease_row_expression = 2130903133;
        public static final int ease_row_receive_present = 2130903134;
        public static final int ease_row_received_bigexpression = 2130903135;
        public static final int ease_row_received_file = 2130903136;
        public static final int ease_row_received_location = 2130903137;
        public static final int ease_row_received_message = 2130903138;
        public static final int ease_row_received_picture = 2130903139;
        public static final int ease_row_received_video = 2130903140;
        public static final int ease_row_received_video_call = 2130903141;
        public static final int ease_row_received_voice = 2130903142;
        public static final int ease_row_received_voice_call = 2130903143;
        public static final int ease_row_sent_bigexpression = 2130903144;
        public static final int ease_row_sent_file = 2130903145;
        public static final int ease_row_sent_location = 2130903146;
        public static final int ease_row_sent_message = 2130903147;
        public static final int ease_row_sent_picture = 2130903148;
        public static final int ease_row_sent_present = 2130903149;
        public static final int ease_row_sent_video = 2130903150;
        public static final int ease_row_sent_video_call = 2130903151;
        public static final int ease_row_sent_voice = 2130903152;
        public static final int ease_row_sent_voice_call = 2130903153;
        public static final int ease_scroll_tab_item = 2130903154;
        public static final int ease_search_bar = 2130903155;
        public static final int ease_search_bar_with_padding = 2130903156;
        public static final int ease_showvideo_activity = 2130903157;
        public static final int ease_widget_chat_input_menu = 2130903158;
        public static final int ease_widget_chat_primary_menu = 2130903159;
        public static final int ease_widget_contact_list = 2130903160;
        public static final int ease_widget_emojicon = 2130903161;
        public static final int ease_widget_emojicon_tab_bar = 2130903162;
        public static final int ease_widget_switch_button = 2130903163;
        public static final int ease_widget_title_bar = 2130903164;
        public static final int ease_widget_voice_recorder = 2130903165;
        public static final int em_activity_chat = 2130903166;
        public static final int em_activity_group_details = 2130903167;
        public static final int em_activity_group_pick_contacts = 2130903168;
        public static final int em_activity_new_friends_msg = 2130903169;
        public static final int em_activity_new_group = 2130903170;
        public static final int em_chat_neterror_item = 2130903171;
        public static final int em_context_menu_for_image = 2130903172;
        public static final int em_context_menu_for_location = 2130903173;
        public static final int em_context_menu_for_text = 2130903174;
        public static final int em_context_menu_for_video = 2130903175;
        public static final int em_context_menu_for_voice = 2130903176;
        public static final int em_fragment_groups = 2130903177;
        public static final int em_grid = 2130903178;
        public static final int em_layout_loading_data = 2130903179;
        public static final int em_row_add_group = 2130903180;
        public static final int em_row_contact_with_checkbox = 2130903181;
        public static final int em_row_group = 2130903182;
        public static final int em_row_invite_msg = 2130903183;
        public static final int em_widget_contact_item = 2130903184;
        public static final int fragment_contactlist = 2130903185;
        public static final int fragment_files_tree = 2130903186;
        public static final int fragment_good_order = 2130903187;
        public static final int fragment_home = 2130903188;
        public static final int fragment_rewardsandmovable = 2130903189;
        public static final int fragment_tab_group = 2130903190;
        public static final int fragment_tab_mine = 2130903191;
        public static final int gridpasswordview = 2130903192;
        public static final int head_class_comment = 2130903193;
        public static final int head_reword_move = 2130903194;
        public static final int header_homework_details = 2130903195;
        public static final int header_myintegeral = 2130903196;
        public static final int header_notice_details = 2130903197;
        public static final int header_record_detail = 2130903198;
        public static final int header_view_homework = 2130903199;
        public static final int image_detail_fragment = 2130903200;
        public static final int include_keyboardview = 2130903201;
        public static final int include_top_bar = 2130903202;
        public static final int item_address = 2130903203;
        public static final int item_classromm_comment_statistics_list = 2130903204;
        public static final int item_classroom_type = 2130903205;
        public static final int item_comment = 2130903206;
        public static final int item_comment_home = 2130903207;
        public static final int item_fictitious = 2130903208;
        public static final int item_homework_list = 2130903209;
        public static final int item_like_head = 2130903210;
        public static final int item_mine_order = 2130903211;
        public static final int item_mine_order_inner = 2130903212;
        public static final int item_my_class = 2130903213;
        public static final int item_my_homework = 2130903214;
        public static final int item_my_integeral = 2130903215;
        public static final int item_my_notice = 2130903216;
        public static final int item_picture = 2130903217;
        public static final int item_picture_grid_view = 2130903218;
        public static final int item_priaze_list = 2130903219;
        public static final int item_rewardsandmovable_adaptert = 2130903220;
        public static final int item_search_friends = 2130903221;
        public static final int item_shop = 2130903222;
        public static final int item_textview = 2130903223;
        public static final int item_tree = 2130903224;
        public static final int item_tree_head = 2130903225;
        public static final int item_user_avatr = 2130903226;
        public static final int loadingview_layout_svprogresshud = 2130903227;
        public static final int loadingview_svprogressdefault = 2130903228;
        public static final int messenger_button_send_blue_large = 2130903229;
        public static final int messenger_button_send_blue_round = 2130903230;
        public static final int messenger_button_send_blue_small = 2130903231;
        public static final int messenger_button_send_white_large = 2130903232;
        public static final int messenger_button_send_white_round = 2130903233;
        public static final int messenger_button_send_white_small = 2130903234;
        public static final int mine_entry = 2130903235;
        public static final int mine_feedback = 2130903236;
        public static final int mine_info = 2130903237;
        public static final int mine_info_entry = 2130903238;
        public static final int mine_myreward = 2130903239;
        public static final int mine_myreward_list_item = 2130903240;
        public static final int mine_praizesetting = 2130903241;
        public static final int mine_praizesetting_list_item = 2130903242;
        public static final int pop_share = 2130903243;
        public static final int pop_wx_praise = 2130903244;
        public static final int popup_addcourse = 2130903245;
        public static final int popup_classwithstudents = 2130903246;
        public static final int popup_dialog_club = 2130903247;
        public static final int popup_dialog_homework = 2130903248;
        public static final int popup_dialog_three_items = 2130903249;
        public static final int popup_dialog_two_items = 2130903250;
        public static final int popup_recorddetial = 2130903251;
        public static final int ray_menu = 2130903252;
        public static final int record_date_selecter_entry = 2130903253;
        public static final int record_edttext_entry = 2130903254;
        public static final int record_text_entry = 2130903255;
        public static final int shake_umeng_socialize_scrshot_snapshot = 2130903256;
        public static final int shake_umeng_socialize_share_dlg = 2130903257;
        public static final int student_menu_for_selecter = 2130903258;
        public static final int textview = 2130903259;
        public static final int time_header_label = 2130903260;
        public static final int time_picker_dialog = 2130903261;
        public static final int tree = 2130903262;
        public static final int tree_branch = 2130903263;
        public static final int umeng_bak_at_list = 2130903264;
        public static final int umeng_bak_at_list_item = 2130903265;
        public static final int umeng_bak_platform_item_simple = 2130903266;
        public static final int umeng_bak_platform_selector_dialog = 2130903267;
        public static final int umeng_socialize_actionbar = 2130903268;
        public static final int umeng_socialize_at_item = 2130903269;
        public static final int umeng_socialize_at_overlay = 2130903270;
        public static final int umeng_socialize_at_view = 2130903271;
        public static final int umeng_socialize_base_alert_dialog = 2130903272;
        public static final int umeng_socialize_base_alert_dialog_button = 2130903273;
        public static final int umeng_socialize_bind_select_dialog = 2130903274;
        public static final int umeng_socialize_comment_content = 2130903275;
        public static final int umeng_socialize_comment_detail = 2130903276;
        public static final int umeng_socialize_comment_detail_nomap = 2130903277;
        public static final int umeng_socialize_comment_item = 2130903278;
        public static final int umeng_socialize_comment_more = 2130903279;
        public static final int umeng_socialize_comment_view = 2130903280;
        public static final int umeng_socialize_composer_header = 2130903281;
        public static final int umeng_socialize_facebook_login_activity_layout = 2130903282;
        public static final int umeng_socialize_failed_load_page = 2130903283;
        public static final int umeng_socialize_full_alert_dialog = 2130903284;
        public static final int umeng_socialize_full_alert_dialog_item = 2130903285;
        public static final int umeng_socialize_full_curtain = 2130903286;
        public static final int umeng_socialize_oauth_dialog = 2130903287;
        public static final int umeng_socialize_post_comment = 2130903288;
        public static final int umeng_socialize_post_comment_platform = 2130903289;
        public static final int umeng_socialize_post_share = 2130903290;
        public static final int umeng_socialize_pull_to_refresh_header = 2130903291;
        public static final int umeng_socialize_shareboard_item = 2130903292;
        public static final int umeng_socialize_simple_spinner_item = 2130903293;
        public static final int umeng_socialize_titile_bar = 2130903294;
        public static final int umeng_socialize_titile_bar_comment = 2130903295;
        public static final int umeng_socialize_ucenter = 2130903296;
        public static final int umeng_socialize_ucenter_platform_item = 2130903297;
        public static final int vw_footer = 2130903298;
        public static final int vw_header = 2130903299;
        public static final int vw_xscrollview_layout = 2130903300;
        public static final int window_record_type = 2130903301;
        public static final int xlistview_footer = 2130903302;
        public static final int xlistview_header = 2130903303;
        public static final int year_label_text_view = 2130903304;
    }

    public static final class integer {
        public static final int svanimation_default_duration = 2131492864;
    }

    public static final class menu {
        public static final int em_context_contact_list = 2131558400;
        public static final int em_context_tab_contact = 2131558401;
        public static final int em_delete_contact = 2131558402;
        public static final int em_delete_message = 2131558403;
        public static final int em_remove_from_blacklist = 2131558404;
    }

    public static final class raw {
        public static final int shake_sound = 2131099648;
    }

    public static final class string {
        public static final int Add_a_button_was_clicked = 2131165506;
        public static final int Add_a_friend = 2131165448;
        public static final int Add_group_members_fail = 2131165499;
        public static final int Agree_with_failure = 2131165571;
        public static final int Agreed_to_your_group_chat_application = 2131165621;
        public static final int Application_and_notify = 2131165402;
        public static final int Apply_to_the_group_of = 2131165565;
        public static final int Are_agree_with = 2131165568;
        public static final int Are_connected_to_each_other = 2131165550;
        public static final int Are_logged_out = 2131165545;
        public static final int Are_moving_to_blacklist = 2131165495;
        public static final int Are_removed = 2131165508;
        public static final int Cant_chat_with_yourself = 2131165480;
        public static final int Change_the_group_name = 2131165577;
        public static final int Confirm_password_cannot_be_empty = 2131165537;
        public static final int Connection_failure = 2131165555;
        public static final int Current_version = 2131165410;
        public static final int Delete_failed = 2131165482;
        public static final int Delete_the_contact = 2131165575;
        public static final int Did_not_download = 2131165562;
        public static final int Dissolve_group_chat_tofail = 2131165498;
        public static final int Download_the_pictures = 2131165546;
        public static final int Download_the_pictures_new = 2131165547;
        public static final int Empty_the_chat_record = 2131165420;
        public static final int Exit_the_group_chat = 2131165444;
        public static final int Exit_the_group_chat_failure = 2131165497;
        public static final int Failed_to_create_groups = 2131165533;
        public static final int Failed_to_download_file = 2131165548;
        public static final int Failed_to_get_group_chat_information = 2131165510;
        public static final int Failed_to_join_the_group_chat = 2131165515;
        public static final int File_does_not_exist = 2131165469;
        public static final int Group_chat = 2131165440;
        public static final int Group_chat_information = 2131165423;
        public static final int Group_chat_profile = 2131165415;
        public static final int Group_name_cannot_be_empty = 2131165531;
        public static final int Group_of_Lord = 2131165424;
        public static final int Hands_free = 2131165434;
        public static final int Has_agreed_to = 2131165566;
        public static final int Has_agreed_to_your_friend_request = 2131165563;
        public static final int agree_protocol = 2131165622;
        public static final int checkcode_empty = 2131165623;
        public static final int checkcode_wrong = 2131165624;
        public static final int connect_conflict = 2131165633;
        public static final int login_password_empty = 2131165625;
        public static final int login_username_empty = 2131165626;
        public static final int net_break = 2131165627;
        public static final int password_different = 2131165628;
        public static final int password_length_alert = 2131165629;
        public static final int phone_empty = 2131165630;
        public static final int register_repassword_empty = 2131165631;
        public static final int sever_break = 2131165632;
        public static final int This_user_is_already_your_friend = 2131165634;
    }

    public static final class attr {
        public static final int isShow = 2130771968;
        public static final int isEdit = 2130771969;
    }

    public static final class anim {
        public static final int svfade_in_center = 2130968576;
        public static final int svfade_out_center = 2130968577;
        public static final int svslide_in_bottom = 2130968578;
        public static final int svslide_in_top = 2130968579;
        public static final int svslide_out_bottom = 2130968580;
        public static final int svslide_out_top = 2130968581;
    }

    public static final class color {
        public static final int chart_title_color = 2131034112;
        public static final int green = 2131034113;
        public static final int record_detial_bg = 2131034114;
        public static final int statis_reword_color = 2131034115;
        public static final int statis_text_color = 2131034116;
        public static final int tree_content_bg_color = 2131034117;
        public static final int white = 2131034118;
    }

    public static final class drawable {
        public static final int app_logo = 2130837504;
        public static final int check_select_addr_no = 2130837505;
        public static final int check_select_addr_yes = 2130837506;
        public static final int corners_gray_5_radus = 2130837507;
        public static final int corners_gray_half_bottom = 2130837508;
        public static final int corners_gray_half_top = 2130837509;
        public static final int corners_grey_bg = 2130837510;
        public static final int corners_grow_bg = 2130837511;
        public static final int corners_shop_green = 2130837512;
        public static final int corners_shop_yellow = 2130837513;
        public static final int corners_white_10_radus = 2130837514;
        public static final int credit_blue_button = 2130837515;
        public static final int credit_green_button = 2130837516;
        public static final int credit_purple_button = 2130837517;
        public static final int credit_red_button = 2130837518;
        public static final int credit_sky_blue_button = 2130837519;
        public static final int credit_yellow_button = 2130837520;
        public static final int defalut_avatar_nv = 2130837521;
        public static final int defalut_avatar_teacher = 2130837522;
        public static final int ease_default_avatar = 2130837523;
        public static final int em_checkbox_bg_gray_selector = 2130837524;
        public static final int em_checkbox_bg_selector = 2130837525;
        public static final int icon_credit_nan = 2130837526;
        public static final int icon_homework_logo_01 = 2130837527;
        public static final int icon_homework_logo_02 = 2130837528;
        public static final int icon_homework_logo_03 = 2130837529;
        public static final int icon_homework_logo_04 = 2130837530;
        public static final int imgbtn_photo_selecter = 2130837531;
        public static final int shop_broom = 2130837532;
        public static final int skiping_for_teacher = 2130837533;
        public static final int static_bet = 2130837534;
        public static final int statisc_know = 2130837535;
        public static final int statisc_labour = 2130837536;
        public static final int statisc_morals = 2130837537;
        public static final int statisc_sport = 2130837538;
        public static final int test = 2130837539;
        public static final int tree_beautiful = 2130837540;
        public static final int tree_buttom = 2130837541;
        public static final int tree_class_default = 2130837542;
        public static final int tree_cry = 2130837543;
        public static final int tree_konw = 2130837544;
        public static final int tree_labour = 2130837545;
        public static final int tree_middle = 2130837546;
        public static final int tree_morality = 2130837547;
        public static final int tree_simle = 2130837548;
        public static final int tree_sport = 2130837549;
        public static final int tree_top = 2130837550;
    }

    public static final class style {
        public static final int ActionSheetAnimation = 2131296256;
        public static final int AnimationPreview = 2131296257;
    }

    public static final class styleable {
        public static final int[] MineEntryText = { 0x7f010000, 0x7f010001 };
        public static final int MineEntryText_isShow = 0;
        public static final int MineEntryText_isEdit = 1;
    }
}
