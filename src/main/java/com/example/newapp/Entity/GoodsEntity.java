/*
 * A plain data holder for one goods listing, with a getter and a setter for each field: id, start
 * and end places, cargo details, quote, times, contact phones and media links. It is either built
 * empty and filled through setters, or built at once through the seventeen-argument constructor.
 * With the constructor, callers must follow the declared parameter order, because most parameters
 * are Strings and a swapped pair still compiles. No method validates or converts anything, so any
 * field may be null.
 */
package com.example.newapp.Entity;

public class GoodsEntity {
	
	/**
	 * Fields have package access, so classes in com.example.newapp.Entity can read and write them
	 * directly, bypassing the setters.
	 */
	Long goodsid; //物品ID
	String goodsname; //物品名称
	String goodschufa;//出发地点
	String goodsmudi;//目的地点
	String goodshuowuleixin;//货物类型
	/**
	 * Phone numbers are boxed Longs. They may be null, and only the numeric value is kept, so a
	 * leading zero or a plus sign in the source text does not survive.
	 */
	Long goodsshouphone;//收货人手机号
	/**
	 * Weight, quantity, volume and the quote are Strings, so any arithmetic needs parsing first,
	 * and the parsing fails on text that is not a number.
	 */
	String goodszhongliang;//货物重量
	String goodsshuliang;//货物数量
	String goodstiji;//货物体积
	String goodsjia;//我的报价
	/**
	 * Both times are raw Strings and no format is enforced here. Comparing them as strings orders
	 * them correctly only if every producer uses one fixed-width, sortable format.
	 */
	String goodsyouxiaotime;//有效时间
	String goodsfabutime;//发布时间
	Long goodsfahuorenphone;//发货人手机号
	String goodszhuangtai;//状态
	String goodsmiaoshu;//货物描述
	
	String goodstouxiangURL;//发货人头像URL
	String goodstupianshipinURL ;//物品图片视频地址URL
	
	@Override
	public String toString() {
		// Concatenates every field in declaration order. Null fields print as the text null rather
		// than throwing, and the phone Longs print as plain digits.
		return "GoodsEntity [goodsid=" + goodsid + ", goodsname=" + goodsname + ", goodschufa=" + goodschufa
				+ ", goodsmudi=" + goodsmudi + ", goodshuowuleixin=" + goodshuowuleixin + ", goodsshouphone="
				+ goodsshouphone + ", goodszhongliang=" + goodszhongliang + ", goodsshuliang=" + goodsshuliang
				+ ", goodstiji=" + goodstiji + ", goodsjia=" + goodsjia + ", goodsyouxiaotime=" + goodsyouxiaotime
				+ ", goodsfabutime=" + goodsfabutime + ", goodsfahuorenphone=" + goodsfahuorenphone + ", goodszhuangtai="
				+ goodszhuangtai + ", goodsmiaoshu=" + goodsmiaoshu + ", goodstouxiangURL=" + goodstouxiangURL
				+ ", goodstupianshipinURL=" + goodstupianshipinURL + "]";
	}
	/**
	 * Leaves every field null, so a caller fills the object through setters afterwards.
	 */
	public GoodsEntity() {
		super();
	}
	

	public GoodsEntity(Long goodsid, String goodsname, String goodschufa, String goodsmudi, String goodshuowuleixin,
			Long goodsshouphone, String goodszhongliang, String goodsshuliang, String goodstiji, String goodsjia,
			String goodsyouxiaotime, String goodsfabutime, Long goodsfahuorenphone, String goodszhuangtai,
			String goodsmiaoshu, String goodstouxiangURL, String goodstupianshipinURL) {
		super();
		this.goodsid = goodsid;
		this.goodsname = goodsname;
		this.goodschufa = goodschufa;
		this.goodsmudi = goodsmudi;
		this.goodshuowuleixin = goodshuowuleixin;
		this.goodsshouphone = goodsshouphone;
		this.goodszhongliang = goodszhongliang;
		this.goodsshuliang = goodsshuliang;
		this.goodstiji = goodstiji;
		this.goodsjia = goodsjia;
		this.goodsyouxiaotime = goodsyouxiaotime;
		this.goodsfabutime = goodsfabutime;
		this.goodsfahuorenphone = goodsfahuorenphone;
		this.goodszhuangtai = goodszhuangtai;
		this.goodsmiaoshu = goodsmiaoshu;
		this.goodstouxiangURL = goodstouxiangURL;
		this.goodstupianshipinURL = goodstupianshipinURL;
	}


	/**
	 * The id is a boxed Long, so unboxing getGoodsid() into a long throws NullPointerException
	 * while the id is unset. The setters accept null and do no checks.
	 */
	public Long getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(Long goodsid) {
		this.goodsid = goodsid;
	}
	
	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getGoodschufa() {
		return goodschufa;
	}

	public void setGoodschufa(String goodschufa) {
		this.goodschufa = goodschufa;
	}

	public String getGoodsmudi() {
		return goodsmudi;
	}

	public void setGoodsmudi(String goodsmudi) {
		this.goodsmudi = goodsmudi;
	}

	public String getGoodshuowuleixin() {
		return goodshuowuleixin;
	}

	public void setGoodshuowuleixin(String goodshuowuleixin) {
		this.goodshuowuleixin = goodshuowuleixin;
	}

	public Long getGoodsshouphone() {
		return goodsshouphone;
	}

	public void setGoodsshouphone(Long goodsshouphone) {
		this.goodsshouphone = goodsshouphone;
	}

	public String getGoodszhongliang() {
		return goodszhongliang;
	}

	public void setGoodszhongliang(String goodszhongliang) {
		this.goodszhongliang = goodszhongliang;
	}

	public String getGoodsshuliang() {
		return goodsshuliang;
	}

	public void setGoodsshuliang(String goodsshuliang) {
		this.goodsshuliang = goodsshuliang;
	}

	public String getGoodstiji() {
		return goodstiji;
	}

	public void setGoodstiji(String goodstiji) {
		this.goodstiji = goodstiji;
	}

	public String getGoodsjia() {
		return goodsjia;
	}

	public void setGoodsjia(String goodsjia) {
		this.goodsjia = goodsjia;
	}

	public String getGoodsyouxiaotime() {
		return goodsyouxiaotime;
	}

	public void setGoodsyouxiaotime(String goodsyouxiaotime) {
		this.goodsyouxiaotime = goodsyouxiaotime;
	}

	public String getGoodsfabutime() {
		return goodsfabutime;
	}

	public void setGoodsfabutime(String goodsfabutime) {
		this.goodsfabutime = goodsfabutime;
	}

	public Long getGoodsfahuorenphone() {
		return goodsfahuorenphone;
	}

	public void setGoodsfahuorenphone(Long goodsfahuorenphone) {
		this.goodsfahuorenphone = goodsfahuorenphone;
	}

	public String getGoodszhuangtai() {
		return goodszhuangtai;
	}

	public void setGoodszhuangtai(String goodszhuangtai) {
		this.goodszhuangtai = goodszhuangtai;
	}

	public String getGoodsmiaoshu() {
		return goodsmiaoshu;
	}

	public void setGoodsmiaoshu(String goodsmiaoshu) {
		this.goodsmiaoshu = goodsmiaoshu;
	}


	/**
	 * The two URL fields are plain Strings, and nothing here checks that they hold a well-formed
	 * URL.
	 */
	public String getGoodstouxiangURL() {
		return goodstouxiangURL;
	}


	public void setGoodstouxiangURL(String goodstouxiangURL) {
		this.goodstouxiangURL = goodstouxiangURL;
	}


	public String getGoodstupianshipinURL() {
		return goodstupianshipinURL;
	}


	public void setGoodstupianshipinURL(String goodstupianshipinURL) {
		this.goodstupianshipinURL = goodstupianshipinURL;
	}
	
	
}
