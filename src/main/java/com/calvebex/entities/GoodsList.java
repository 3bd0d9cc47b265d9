/*
 * Holds one freight listing as a plain mutable bean. It carries an identifier and owner, a title,
 * a vehicle type, and pickup and delivery locations, each split into province, city and street
 * text. It also holds the delivery date and time, a contact, load figures, an image reference and
 * tender_num. Every field starts as null, and each setter stores its argument unchanged with no
 * check or conversion, so whatever fills the object decides what the values look like.
 */
package com.calvebex.entities;

public class GoodsList {	

	private String id;
	private String user_id;   
	private String titleStr;
	private String car_type;			 
	/**
	 * Pickup location is split into province, city and street text, and the delivery fields below
	 * follow the same split. The delivery province field is named deliveryprovince with a
	 * lowercase p, and its accessors keep that spelling.
	 */
	private String pickupProvince;
	private String pickupCity;
	private String pickupAddrStr;
	private String deliveryprovince;
	private String deliveryCity;
	private String deliveryAddrStr;
	/**
	 * Date and time are separate strings with no format enforced here, so combining, parsing or
	 * comparing them is left to the caller.
	 */
	private String delivery_date;
	private String delivery_time;
	private String contactName;
	private String cellphone;
	private String distribution_num;  //配送趟数
	private Object shipmentType;    //运输方式（整车零担托运---shipment_type  ）
	/**
	 * Weight and volume are kept as text, so any arithmetic needs the caller to parse them and to
	 * handle null or non-numeric values first.
	 */
	private String weightStr;
	private String volumeStr;
	private String loading;
	/**
	 * Only the string reference is stored; nothing in this class loads or checks the image.
	 */
	private String thumb_img;
	private String tender_num;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getTitleStr() {
		return titleStr;
	}
	public void setTitleStr(String titleStr) {
		this.titleStr = titleStr;
	}
	public String getCar_type() {
		return car_type;
	}
	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}
	public String getPickupProvince() {
		return pickupProvince;
	}
	public void setPickupProvince(String pickupProvince) {
		this.pickupProvince = pickupProvince;
	}
	public String getPickupCity() {
		return pickupCity;
	}
	public void setPickupCity(String pickupCity) {
		this.pickupCity = pickupCity;
	}
	public String getPickupAddrStr() {
		return pickupAddrStr;
	}
	public void setPickupAddrStr(String pickupAddrStr) {
		this.pickupAddrStr = pickupAddrStr;
	}
	public String getDeliveryprovince() {
		return deliveryprovince;
	}
	public void setDeliveryprovince(String deliveryprovince) {
		this.deliveryprovince = deliveryprovince;
	}
	public String getDeliveryCity() {
		return deliveryCity;
	}
	public void setDeliveryCity(String deliveryCity) {
		this.deliveryCity = deliveryCity;
	}
	public String getDeliveryAddrStr() {
		return deliveryAddrStr;
	}
	public void setDeliveryAddrStr(String deliveryAddrStr) {
		this.deliveryAddrStr = deliveryAddrStr;
	}
	public String getDelivery_date() {
		return delivery_date;
	}
	public void setDelivery_date(String delivery_date) {
		this.delivery_date = delivery_date;
	}
	public String getDelivery_time() {
		return delivery_time;
	}
	public void setDelivery_time(String delivery_time) {
		this.delivery_time = delivery_time;
	}
	public String getContactName() {
		return contactName;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public String getCellphone() {
		return cellphone;
	}
	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}
	public String getDistribution_num() {
		return distribution_num;
	}
	public void setDistribution_num(String distribution_num) {
		this.distribution_num = distribution_num;
	}
	/**
	 * Returns Object, unlike every other accessor, so callers must test or cast its type before
	 * use because the class never constrains what is stored.
	 */
	public Object getShipmentType() {
		return shipmentType;
	}
	public void setShipmentType(Object shipmentType) {
		this.shipmentType = shipmentType;
	}
	public String getWeightStr() {
		return weightStr;
	}
	public void setWeightStr(String weightStr) {
		this.weightStr = weightStr;
	}
	public String getVolumeStr() {
		return volumeStr;
	}
	public void setVolumeStr(String volumeStr) {
		this.volumeStr = volumeStr;
	}
	public String getLoading() {
		return loading;
	}
	public void setLoading(String loading) {
		this.loading = loading;
	}
	public String getThumb_img() {
		return thumb_img;
	}
	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}
	public String getTender_num() {
		return tender_num;
	}
	public void setTender_num(String tender_num) {
		this.tender_num = tender_num;
	}
	
	
}
