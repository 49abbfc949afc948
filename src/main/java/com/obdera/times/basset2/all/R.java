package com.obdera.times.basset2.all;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int a1 = 2130837504;
		public static final int a10 = 2130837505;
		public static final int a11 = 2130837506;
		public static final int a12 = 2130837507;
		public static final int a2 = 2130837508;
		public static final int a3 = 2130837509;
		public static final int a4 = 2130837510;
		public static final int a5 = 2130837511;
		public static final int a6 = 2130837512;
		public static final int a7 = 2130837513;
		public static final int a8 = 2130837514;
		public static final int a9 = 2130837515;
		public static final int about_bg = 2130837516;
		public static final int area = 2130837517;
		public static final int btn_act1 = 2130837518;
		public static final int btn_act1_normal = 2130837519;
		public static final int btn_act1_up = 2130837520;
		public static final int btn_act2 = 2130837521;
		public static final int btn_act2_normal = 2130837522;
		public static final int btn_act2_up = 2130837523;
		public static final int btn_act3 = 2130837524;
		public static final int btn_act3_normal = 2130837525;
		public static final int btn_act3_up = 2130837526;
		public static final int btn_act4 = 2130837527;
		public static final int btn_act4_normal = 2130837528;
		public static final int btn_act4_up = 2130837529;
		public static final int btn_act5 = 2130837530;
		public static final int btn_act5_normal = 2130837531;
		public static final int btn_act5_up = 2130837532;
		public static final int btn_camera = 2130837533;
		public static final int btn_close = 2130837534;
		public static final int btn_game = 2130837535;
		public static final int btn_more = 2130837536;
		public static final int btn_pclose = 2130837537;
		public static final int btn_psave = 2130837538;
		public static final int btn_pshare = 2130837539;
		public static final int btn_share = 2130837540;
		public static final int btn_tip = 2130837541;
		public static final int btn_tip_normal = 2130837542;
		public static final int btn_tip_up = 2130837543;
		public static final int camera = 2130837544;
		public static final int camera_press = 2130837545;
		public static final int close = 2130837546;
		public static final int close_press = 2130837547;
		public static final int default_background = 2130837548;
		public static final int game = 2130837549;
		public static final int game_press = 2130837550;
		public static final int icon = 2130837551;
		public static final int image1 = 2130837552;
		public static final int image10 = 2130837553;
		public static final int image2 = 2130837554;
		public static final int image3 = 2130837555;
		public static final int image4 = 2130837556;
		public static final int image5 = 2130837557;
		public static final int image6 = 2130837558;
		public static final int image7 = 2130837559;
		public static final int image8 = 2130837560;
		public static final int image9 = 2130837561;
		public static final int info = 2130837562;
		public static final int level = 2130837563;
		public static final int levelrestart = 2130837564;
		public static final int more = 2130837565;
		public static final int more_press = 2130837566;
		public static final int p_close = 2130837567;
		public static final int p_closep = 2130837568;
		public static final int p_save = 2130837569;
		public static final int p_savep = 2130837570;
		public static final int p_share = 2130837571;
		public static final int p_sharep = 2130837572;
		public static final int picbg1 = 2130837573;
		public static final int share = 2130837574;
		public static final int share_press = 2130837575;
		public static final int title_pic = 2130837576;
		public static final int top_bj = 2130837577;
		public static final int viewpic = 2130837578;
	}

	public static final class id {
		public static final int AdsView = 2131361798;
		public static final int BgLayout = 2131361802;
		public static final int ImageLevelButton = 2131361823;
		public static final int ImageViewButton = 2131361825;
		public static final int ViewImages = 2131361829;
		public static final int about = 2131361814;
		public static final int aboutBtn = 2131361793;
		public static final int app_library = 2131361795;
		public static final int btnAct1 = 2131361803;
		public static final int btnAct2 = 2131361804;
		public static final int btnAct3 = 2131361805;
		public static final int btnAct4 = 2131361807;
		public static final int btnAct5 = 2131361806;
		public static final int btnTip = 2131361808;
		public static final int btncamera = 2131361810;
		public static final int btngame = 2131361811;
		public static final int btnmore = 2131361809;
		public static final int close = 2131361794;
		public static final int closeto = 2131361818;
		public static final int dialog = 2131361828;
		public static final int faceId = 2131361820;
		public static final int gridItem_imgView = 2131361799;
		public static final int grid_title = 2131361800;
		public static final int image = 2131361812;
		public static final int info = 2131361813;
		public static final int infoBtn = 2131361801;
		public static final int jigsaw_start_btn = 2131361824;
		public static final int jigsaw_stepNum_tv = 2131361826;
		public static final int jigsaw_time_tv = 2131361827;
		public static final int mainId = 2131361819;
		public static final int main_JigsawView = 2131361821;
		public static final int main_level_spinner = 2131361822;
		public static final int pic_gallery = 2131361797;
		public static final int save = 2131361815;
		public static final int saveto = 2131361817;
		public static final int share = 2131361796;
		public static final int shareto = 2131361816;
		public static final int textView1 = 2131361792;
	}

	public static final class layout {
		public static final int about = 2130903040;
		public static final int dialoglib = 2130903041;
		public static final int gallery_layout = 2130903042;
		public static final int grid_item = 2130903043;
		public static final int info = 2130903044;
		public static final int main = 2130903045;
		public static final int menu = 2130903046;
		public static final int menupuzzle = 2130903047;
		public static final int picture = 2130903048;
		public static final int puzzle = 2130903049;
		public static final int view = 2130903050;
	}

	public static final class color {
		public static final int gray = 2131099650;
		public static final int red = 2131099649;
		public static final int white = 2131099648;
	}

	public static final class raw {
		public static final int a10 = 2131034112;
		public static final int a11 = 2131034113;
		public static final int a12 = 2131034114;
		public static final int a13 = 2131034115;
		public static final int a14 = 2131034116;
		public static final int b09 = 2131034117;
		public static final int c2 = 2131034118;
		public static final int f06 = 2131034119;
		public static final int f07 = 2131034120;
		public static final int h08 = 2131034121;
		public static final int p01 = 2131034122;
		public static final int t15 = 2131034123;
	}

	public static final class anim {
		public static final int anim = 2130968576;
	}

	public static final class array {
		public static final int levelArray = 2131230720;
	}

	public static final class string {
		public static final int aboutOne = 2131165193;
		public static final int app_name = 2131165184;
		public static final int confirm = 2131165196;
		public static final int dialog_message = 2131165186;
		public static final int dialog_negative = 2131165188;
		public static final int dialog_positive = 2131165187;
		public static final int dialog_title = 2131165185;
		public static final int level = 2131165198;
		public static final int level01 = 2131165200;
		public static final int level02 = 2131165201;
		public static final int level03 = 2131165202;
		public static final int level04 = 2131165203;
		public static final int okDialog = 2131165199;
		public static final int playFour = 2131165192;
		public static final int playOne = 2131165189;
		public static final int playThree = 2131165191;
		public static final int playTwo = 2131165190;
		public static final int stepNum = 2131165194;
		public static final int success = 2131165197;
		public static final int time = 2131165195;
	}

	public static final class style {
		public static final int Button = 2131296262;
		public static final int Fill_Parent = 2131296257;
		public static final int Fill_Parent_Text = 2131296256;
		public static final int LineContent = 2131296259;
		public static final int MarginWrapContent = 2131296260;
		public static final int Theme_CustomDialog = 2131296261;
		public static final int WrapContent = 2131296258;
		public static final int dialog = 2131296263;
	}
}
