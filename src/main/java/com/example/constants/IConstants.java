/*
 * Holds the app's shared constants: server endpoint URLs, configuration strings and a few string
 * keys. Because they are declared in an interface, every field is implicitly public, static and
 * final. That makes each String a compile-time constant that gets inlined into the classes that
 * read it, so changing a value means recompiling those classes as well. Most endpoints share one
 * path and differ only in the id query parameter.
 */
package com.example.constants;

public interface IConstants {
	/**
	 * The only base URL that ends with a bare '?', so a full query string appended to it, id
	 * included, forms the request.
	 */
	String TONG_YONG_URL = "http://203.0.113.20/transportapi/nInterface.php?";
	/**
	 * Every URL here already carries ?id=, so any further parameter a caller appends must start
	 * with '&', not a second '?'.
	 */
	String UPDATE = "http://203.0.113.10/transportapi/nInterface.php?id=910";
	String API_KEY = "YOUR_API_KEY";
	String APP_ID = "YOUR_APP_ID";
	String MCH_ID = "YOUR_MCH_ID";
	
	String VEHICLE_XIAJIA = "http://203.0.113.10/api/transportapi.php?id=113"; // 车辆下架
	String REGIST = "http://203.0.113.10/transportapi/nInterface.php?id=104"; // 注册
	
	//首页
	String INDENT = "http://203.0.113.10/transportapi/nInterface.php?id=700"; // 接单
	
	// 消息
	String VEHICLE_LIST = "http://203.0.113.10/transportapi/nInterface.php?id=110"; // 车辆列表
	
	//消息-我的
	String INTEGRAL = "http://203.0.113.10/transportapi/nInterface.php?id=603"; // 积分
	String FIND = "http://203.0.113.10/transportapi/nInterface.php?id=604";
	String IDEA = "http://203.0.113.10/transportapi/nInterface.php?id=103"; // 意见反馈
	String MORE = "http://203.0.113.10/transportapi/nInterface.php?id=102"; // 更多
	String ADVERTIS = "http://203.0.113.10/transportapi/nInterface.php?id=101";
	
	//个人资料
	String REGIST_MOD = "http://203.0.113.10/api/oauth_user.php"; // 修改
	
	//车主档案
	String WU_CHE = "http://203.0.113.10/transportapi/nInterface.php?id=119";
	String YOU_CHE = "http://203.0.113.10/transportapi/nInterface.php?id=118";
	
	
	String LOGOUT = "http://203.0.113.10/transportapi/nInterface.php?id=106";
	
	String UPLOAD_USER = "http://203.0.113.10/transportapi/nInterface.php?id=105";
	String UPLOAD_USER_TOX = "http://203.0.113.10/transportapi/nInterface.php?id=107";
	
	String CITY_CARSC = "http://203.0.113.10/transportapi/nInterface.php?id=403";// 获取城市的车数量及排序
	//微信分享 成功跳转界面
	public static class ShowMsgActivity {
		/**
		 * A nested class in an interface is implicitly public and static, so these names are
		 * reached as IConstants.ShowMsgActivity.STitle and so on, without an instance.
		 */
		public static final String STitle = "showmsg_title";
		public static final String SMessage = "showmsg_message";
		public static final String BAThumbData = "showmsg_thumb_data";
	}

	String PUBLISGH_PUBLISH = "http://203.0.113.10/transportapi/nInterface.php?id=402";// 物品列表
	String BIDUSER_PASS = "http://203.0.113.10/transportapi/nInterface.php?id=601"; // 资料认证 提交认证
	String BIDUSER_TIJIAO = "http://203.0.113.10/transportapi/nInterface.php?id=116";
	String DETAILS_XIAJIA = "http://203.0.113.10/transportapi/nInterface.php?id=602";
	String VEHICLE_DETAILS = "http://203.0.113.10/transportapi/nInterface.php?id=111";//拼车详情
		
	String USER_DETAILS = "http://203.0.113.10/transportapi/nInterface.php?id=122";
	String BID_VEHICLE_LIST = "http://203.0.113.10/transportapi/nInterface.php?id=115"; // 竞价列表
	String BID_TIJIAO = "http://203.0.113.10/transportapi/nInterface.php?id=114"; // 物品竞价提交
	String BID_USER_TIJIAO = "http://203.0.113.10/transportapi/nInterface.php?id=120"; // 用户入账提交
	/**
	 * This entry and the two GOODS_FORM URLs use the host that TONG_YONG_URL uses, with a path
	 * that has no .php suffix. Their ids can therefore repeat ids used on the other path, as 116
	 * does.
	 */
	String BID_USER_DETAILS_ORDERID = "http://203.0.113.20/transportapi/nInterface?id=116"; // 用户入账详细 orderid
	
	//mark  资料认证
	String GOODS_FORM1 = "http://203.0.113.20/transportapi/nInterface?id=201";
	String GOODS_FORM2 = "http://203.0.113.20/transportapi/nInterface?id=202";
	
	String GOODS_DETAILS = "http://203.0.113.10/transportapi/nInterface.php?id=109";//物品详情
	String GOODS_DETAILS_PT = "http://203.0.113.10/transportapi/nInterface.php?id=128";//物品详情
	//mark 发布2
	String ADD_GOODS = "http://203.0.113.10/transportapi/nInterface.php?id=800";// 新增物品
	String GOODS_Bid = "http://203.0.113.10/transportapi/nInterface.php?id=108";//  物品 申请 竞价
	String GOODS_Bid_New = "http://203.0.113.10/transportapi/nInterface.php?id=801";
	
	String GET_CAR_TYPE = "http://203.0.113.10/transportapi/nInterface.php?id=137";

	String VEHICLE_LIST_NEW = "http://203.0.113.10/transportapi/nInterface.php?id=850";//拼车列表， 新 上拉下拉
	String CAR_DETAILE = "http://203.0.113.10/transportapi/nInterface.php?id=851";
	String baojia = "http://203.0.113.10/transportapi/nInterface.php?id=852";
	String jifen = "http://203.0.113.10/transportapi/nInterface.php?id=804";
	String SJKJ_TEMP_DB = "user";
	/**
	 * As an interface field this is final and stays false for the whole run, so code cannot assign
	 * a changing login state to it.
	 */
	boolean SJKJ_LOGIN_STATUS = false;
	
	
	String ATTENTION = "http://203.0.113.10/transportapi/nInterface.php?id=130";
	String ATTENTION_NO = "http://203.0.113.10/transportapi/nInterface.php?id=132";
	String SIGN = "http://203.0.113.10/transportapi/nInterface.php?id=133";
	String SIGN_WAP = "http://203.0.113.10/transportapi/nInterface.php?id=134";
	String SIGN_MELIST = "http://203.0.113.10/transportapi/nInterface.php?id=131";
	String SIGN_LIST = "http://203.0.113.10/transportapi/nInterface.php?id=129";
	String SIGN_NOTHING = "http://203.0.113.10/transportapi/nInterface.php?id=136";// 没报名
	String BID_USER_DETAILS = "http://203.0.113.10/transportapi/nInterface.php?id=117";
	String BYTE2URL = "http://203.0.113.10/transportapi/nInterface.php?id=920";
}
