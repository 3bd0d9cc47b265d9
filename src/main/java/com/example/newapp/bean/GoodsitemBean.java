/*
 * Groups five int values and five strings for one goods item, all supplied at once by the only
 * constructor and then read or changed directly through public fields.
 */
package com.example.newapp.bean;

public class GoodsitemBean {

	public  int goodsitemimage1;//会员头像
	public  int goodsitemimage2;
	public  int goodsitemimage3;
	public  int goodsitemimage4;
	public  int goodsitemimage5;
	
	public  String goodsitemfa;//出发地
	public  String goodsitemmudi;//目的地
	public  String goodsitemzhong;//经过或中转
	public  String goodsitemjia;
	public  String goodsitemfatiem;//发贴时间
	
	/**
	 * There is no no-argument constructor, so every instance needs all ten values, the five ints
	 * first in field order.
	 */
	public GoodsitemBean(int goodsitemimage1, int goodsitemimage2,
			int goodsitemimage3, int goodsitemimage4, int goodsitemimage5,
			String goodsitemfa, String goodsitemmudi, String goodsitemzhong,
			String goodsitemjia, String goodsitemfatiem) {
		super();
		this.goodsitemimage1 = goodsitemimage1;
		this.goodsitemimage2 = goodsitemimage2;
		this.goodsitemimage3 = goodsitemimage3;
		this.goodsitemimage4 = goodsitemimage4;
		this.goodsitemimage5 = goodsitemimage5;
		this.goodsitemfa = goodsitemfa;
		this.goodsitemmudi = goodsitemmudi;
		this.goodsitemzhong = goodsitemzhong;
		this.goodsitemjia = goodsitemjia;
		this.goodsitemfatiem = goodsitemfatiem;
	}
	
	
	
	
	
}
