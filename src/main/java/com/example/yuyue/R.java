package com.example.yuyue;

/**
 * 应用的所有图片、控件、组件的资源标识符。该文件为自动生成，如有组件添加，系统会自动添加相应资源ID。
 * 编译项目时候，系统会自动为你生成该文件，不需要你自己编写
 */
public final class R {
	public static final class attr {
	}

	/**
	 * activity组件尺寸定义
	 */
	public static final class dimen {
		/**
		 * 水平方向边界间隔
		 */
		public static final int activity_horizontal_margin = 0x7f040000;
		/**
		 * 垂直方向边界间隔
		 */
		public static final int activity_vertical_margin = 0x7f040001;
	}

	/**
	 * 所有图片资源的索引
	 */
	public static final class drawable {
		public static final int appicon = 0x7f020000;
		public static final int appicon_old = 0x7f020001;
		public static final int boder = 0x7f020002;
		public static final int de_back = 0x7f020003;
		public static final int delete = 0x7f020004;
		public static final int down = 0x7f020005;
		public static final int edittextback = 0x7f020006;
		public static final int gomap = 0x7f020007;
		public static final int grayback = 0x7f020008;
		public static final int h = 0x7f020009;
		public static final int head_boy = 0x7f02000a;
		public static final int head_girl = 0x7f02000b;
		public static final int huangdian = 0x7f02000c;
		public static final int ic_action_search = 0x7f02000d;
		public static final int ic_launcher = 0x7f02000e;
		public static final int icon_en = 0x7f02000f;
		public static final int icon_free = 0x7f020010;
		public static final int icon_gcoding = 0x7f020011;
		public static final int index1_1 = 0x7f020012;
		public static final int index1_2 = 0x7f020013;
		public static final int index2_1 = 0x7f020014;
		public static final int index2_2 = 0x7f020015;
		public static final int index3_1 = 0x7f020016;
		public static final int index3_2 = 0x7f020017;
		public static final int index4_1 = 0x7f020018;
		public static final int index4_2 = 0x7f020019;
		public static final int item01 = 0x7f02001a;
		public static final int item02 = 0x7f02001b;
		public static final int item03 = 0x7f02001c;
		public static final int item04 = 0x7f02001d;
		public static final int item05 = 0x7f02001e;
		public static final int item06 = 0x7f02001f;
		public static final int item07 = 0x7f020020;
		public static final int item08 = 0x7f020021;
		public static final int juhua = 0x7f020022;
		public static final int loading = 0x7f020023;
		public static final int loading_head = 0x7f020024;
		public static final int login = 0x7f020025;
		public static final int menu1 = 0x7f020026;
		public static final int menu2 = 0x7f020027;
		public static final int menu3 = 0x7f020028;
		public static final int menu4 = 0x7f020029;
		public static final int menu5 = 0x7f02002a;
		public static final int menu6 = 0x7f02002b;
		public static final int menu7 = 0x7f02002c;
		public static final int menu8 = 0x7f02002d;
		public static final int myyuyue_1 = 0x7f02002e;
		public static final int myyuyue_2 = 0x7f02002f;
		public static final int page_indicator_focused = 0x7f020030;
		public static final int page_indicator_unfocused = 0x7f020031;
		public static final int search = 0x7f020032;
		public static final int search_btn_background = 0x7f020033;
		public static final int search_frame = 0x7f020034;
		public static final int search_top_background = 0x7f020035;
		public static final int share = 0x7f020036;
		public static final int textcolor = 0x7f020037;
		public static final int ti_back = 0x7f020038;
		public static final int ticaomeizi = 0x7f020039;
		public static final int top_background = 0x7f02003a;
		public static final int uibackpink = 0x7f02003b;
		public static final int usericon_bg_circle = 0x7f02003c;
		public static final int welcom2 = 0x7f02003d;
		public static final int welcome1 = 0x7f02003e;
		public static final int whiteback = 0x7f02003f;
		public static final int zhi_back = 0x7f020040;
	}

	/**
	 * 界面布局上所有组件的ID
	 * 该部分的参数为在界面布局文件上进行设置。即在布局文件上修改Id属性
	 * @example:R.id.loginbutton是登入界面上登入按钮的ID,从中可以通过语句直接找到登入按钮的控件对象。如： (Button) findViewById(R.id.loginbutton);
	 */
	public static final class id {
		public static final int Spinner01 = 0x7f080015;
		public static final int Spinner02 = 0x7f080016;
		public static final int Spinner03 = 0x7f080017;
		public static final int action_settings = 0x7f08006c;
		public static final int activity_pic = 0x7f080002;
		public static final int ask = 0x7f080048;
		public static final int bmapView = 0x7f080020;
		public static final int btnSearch = 0x7f080065;
		public static final int button1 = 0x7f080021;
		public static final int button2 = 0x7f080008;
		public static final int com_head = 0x7f080003;
		public static final int com_name = 0x7f080004;
		public static final int container = 0x7f080042;
		public static final int cover1 = 0x7f08005e;
		public static final int cover2 = 0x7f080061;
		public static final int detail = 0x7f08004f;
		public static final int editText1 = 0x7f08001a;
		public static final int editText2 = 0x7f08001b;
		public static final int editText3 = 0x7f08001c;
		public static final int editText4 = 0x7f080049;
		public static final int editText5 = 0x7f08004a;
		public static final int etSearch = 0x7f080067;
		public static final int extralayout = 0x7f080023;
		public static final int f1 = 0x7f080045;
		public static final int f2 = 0x7f080011;
		public static final int f3 = 0x7f080043;
		public static final int first1_fanhui = 0x7f080046;
		public static final int first2_fanhui = 0x7f080012;
		public static final int first3_fanhui = 0x7f080044;
		public static final int forget = 0x7f080053;
		public static final int fxbtn = 0x7f08000f;
		public static final int icon = 0x7f080069;
		public static final int imageView1 = 0x7f080010;
		public static final int imageView2 = 0x7f08004e;
		public static final int info1 = 0x7f080024;
		public static final int info10 = 0x7f08002d;
		public static final int info11 = 0x7f08002e;
		public static final int info12 = 0x7f08002f;
		public static final int info2 = 0x7f080025;
		public static final int info3 = 0x7f080026;
		public static final int info4 = 0x7f080027;
		public static final int info5 = 0x7f080028;
		public static final int info6 = 0x7f080029;
		public static final int info7 = 0x7f08002a;
		public static final int info8 = 0x7f08002b;
		public static final int info9 = 0x7f08002c;
		public static final int infohh1 = 0x7f080032;
		public static final int infohh2 = 0x7f080035;
		public static final int infohh3 = 0x7f080038;
		public static final int infohh4 = 0x7f08003b;
		public static final int infohh5 = 0x7f08003e;
		public static final int infohh6 = 0x7f080041;
		public static final int infoxh1 = 0x7f080031;
		public static final int infoxh2 = 0x7f080034;
		public static final int infoxh3 = 0x7f080037;
		public static final int infoxh4 = 0x7f08003a;
		public static final int infoxh5 = 0x7f08003d;
		public static final int infoxh6 = 0x7f080040;
		public static final int layout01 = 0x7f080014;
		public static final int listview = 0x7f080057;
		public static final int listview_free = 0x7f08005a;
		public static final int listview_yuyue = 0x7f080019;
		public static final int loginbutton = 0x7f08001d;
		public static final int main = 0x7f080047;
		public static final int main_city = 0x7f080064;
		public static final int main_top = 0x7f080063;
		public static final int mainlayout = 0x7f080001;
		public static final int pull_to_refresh_load_progress = 0x7f080050;
		public static final int pull_to_refresh_loadmore_text = 0x7f080051;
		public static final int reg = 0x7f080052;
		public static final int regbutton = 0x7f080068;
		public static final int rlSearchFrameDelete = 0x7f080066;
		public static final int scrollView1 = 0x7f080000;
		public static final int scrollView2 = 0x7f080022;
		public static final int swipe_container = 0x7f080056;
		public static final int swipe_container_free = 0x7f080059;
		public static final int swipe_container_yuyue = 0x7f080018;
		public static final int tab1 = 0x7f080055;
		public static final int tab2 = 0x7f080058;
		public static final int tab3 = 0x7f08005b;
		public static final int tab4 = 0x7f08005f;
		public static final int tabhost = 0x7f080054;
		public static final int textView1 = 0x7f080007;
		public static final int textView2 = 0x7f08006a;
		public static final int textView3 = 0x7f08006b;
		public static final int text_Info = 0x7f080062;
		public static final int textview = 0x7f08004d;
		public static final int title = 0x7f080013;
		public static final int tv1 = 0x7f080005;
		public static final int tv2 = 0x7f080006;
		public static final int tv3 = 0x7f080009;
		public static final int tv4 = 0x7f08000a;
		public static final int tv5 = 0x7f08000b;
		public static final int tv6 = 0x7f08000c;
		public static final int tv7 = 0x7f08000d;
		public static final int tv8 = 0x7f080060;
		public static final int user_head = 0x7f08001e;
		public static final int user_name = 0x7f08001f;
		public static final int viewGroup = 0x7f08004c;
		public static final int viewPager = 0x7f08004b;
		public static final int weiwancheng = 0x7f08005d;
		public static final int yiwancheng = 0x7f08005c;
		public static final int yuyuebtn = 0x7f08000e;
		public static final int zbinfo1 = 0x7f080030;
		public static final int zbinfo2 = 0x7f080033;
		public static final int zbinfo3 = 0x7f080036;
		public static final int zbinfo4 = 0x7f080039;
		public static final int zbinfo5 = 0x7f08003c;
		public static final int zbinfo6 = 0x7f08003f;
	}

	/**
	 * 界面布局的所有layoutID号
	 */
	public static final class layout {
		public static final int activity_activity_detail = 0x7f030000;
		public static final int activity_activity_yiyuyue = 0x7f030001;
		public static final int activity_activitylist = 0x7f030002;
		public static final int activity_changepwd = 0x7f030003;
		public static final int activity_comdetail = 0x7f030004;
		public static final int activity_location = 0x7f030005;
		public static final int activity_main = 0x7f030006;
		public static final int activity_selectcity = 0x7f030007;
		public static final int activity_selectmenu = 0x7f030008;
		public static final int activity_setask = 0x7f030009;
		public static final int activity_setuserdetail = 0x7f03000a;
		public static final int activity_two = 0x7f03000b;
		public static final int blankscrowview = 0x7f03000c;
		public static final int fragment_main = 0x7f03000d;
		public static final int getask = 0x7f03000e;
		public static final int item = 0x7f03000f;
		public static final int listview_footer = 0x7f030010;
		public static final int login = 0x7f030011;
		public static final int main = 0x7f030012;
		public static final int main_top = 0x7f030013;
		public static final int menu = 0x7f030014;
		public static final int regester = 0x7f030015;
		public static final int resetpwd = 0x7f030016;
		public static final int spinner_item = 0x7f030017;
		public static final int tab_indicator = 0x7f030018;
		public static final int useryuyue = 0x7f030019;
	}

	/**
	 * 所有选项菜单资源ID
	 */
	public static final class menu {
		public static final int activity_detail = 0x7f070000;
		public static final int activity_yiyuyue = 0x7f070001;
		public static final int activitylist = 0x7f070002;
		public static final int changepwd = 0x7f070003;
		public static final int comdetail = 0x7f070004;
		public static final int location_demo = 0x7f070005;
		public static final int main = 0x7f070006;
		public static final int selectcity = 0x7f070007;
		public static final int selectmenu = 0x7f070008;
		public static final int setask = 0x7f070009;
		public static final int setuserdetail = 0x7f07000a;
		public static final int two = 0x7f07000b;
		public static final int urlin_main = 0x7f07000c;
	}

	/**
	 * 所有文本资源ID
	 */
	public static final class string {
		public static final int app_name = 0x7f050000;
		public static final int hello_world = 0x7f050001;
		public static final int action_settings = 0x7f050002;
		public static final int title_activity_location_demo = 0x7f050003;
		public static final int title_activity_activity_detail = 0x7f050004;
		public static final int title_activity_two = 0x7f050005;
		public static final int title_activity_activitylist = 0x7f050006;
		public static final int back = 0x7f050007;
		public static final int title_activity_selectmenu = 0x7f050008;
		public static final int title_activity_selectcity = 0x7f050009;
		public static final int title_activity_activity_yiyuyue = 0x7f05000a;
		public static final int title_activity_comdetail = 0x7f05000b;
		public static final int title_activity_setask = 0x7f05000c;
		public static final int title_activity_setuserdetail = 0x7f05000d;
		public static final int title_activity_changepwd = 0x7f05000e;
		public static final int title_activity_urlin_main = 0x7f05000f;
	}

	/**
	 * 系统界面主题样式定义
	 */
	public static final class style {
		public static final int dialog = 0x7f060000;
		public static final int AppBaseTheme = 0x7f060001;
		public static final int AppTheme = 0x7f060002;
	}
}
