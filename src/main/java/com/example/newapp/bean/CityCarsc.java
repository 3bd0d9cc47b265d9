/*
 * Mutable record of eight string fields, filled either one by one through the setters or all at
 * once through the full constructor; no value is checked, trimmed or converted on the way in or
 * out.
 */
package com.example.newapp.bean;

public class CityCarsc {

	/*城际车源   数据id    出发地        目的地   出发时间  车牌号     车型      电话     车描述*/
	private  String id;
	private  String starting;
	private  String bourn;
	private  String retime;
	private  String carno;
	private  String carhost;
	private  String phone;
	private  String cardescribe;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	
	public String getStarting() {
		return starting;
	}
	public void setStarting(String starting) {
		this.starting = starting;
	}
	public String getBourn() {
		return bourn;
	}
	public void setBourn(String bourn) {
		this.bourn = bourn;
	}
	public String getRetime() {
		return retime;
	}
	public void setRetime(String retime) {
		this.retime = retime;
	}
	public String getCarno() {
		return carno;
	}
	public void setCarno(String carno) {
		this.carno = carno;
	}
	public String getCarhost() {
		return carhost;
	}
	public void setCarhost(String carhost) {
		this.carhost = carhost;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getCardescribe() {
		return cardescribe;
	}
	public void setCardescribe(String cardescribe) {
		this.cardescribe = cardescribe;
	}
	
	/**
	 * Leaves every field null, so a record built this way must be filled through the setters
	 * before use.
	 */
	public CityCarsc() {
		super();
	}
	
	
	/**
	 * Arguments follow the field declaration order; since all eight are Strings, swapping two
	 * still compiles but stores values in the wrong fields.
	 */
	public CityCarsc(String id, String starting, String bourn, String retime,
			String carno, String carhost, String phone, String cardescribe) {
		super();
		this.id = id;
		this.starting = starting;
		this.bourn = bourn;
		this.retime = retime;
		this.carno = carno;
		this.carhost = carhost;
		this.phone = phone;
		this.cardescribe = cardescribe;
	}
	/**
	 * Lists every field by name, printing unset ones as null, which suits logging.
	 */
	@Override
	public String toString() {
		return "CityCarsc [id=" + id + ", starting=" + starting + ", bourn="
				+ bourn + ", retime=" + retime + ", carno=" + carno
				+ ", carhost=" + carhost + ", phone=" + phone + ", cardescribe="
				+ cardescribe + "]";
	}
	
	
}
