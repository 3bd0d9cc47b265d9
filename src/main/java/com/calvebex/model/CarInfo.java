/*
 * Plain mutable holder for the vehicle-owner registration form. Every field has a getter and
 * setter pair with no validation, so null, empty and inconsistent values pass through unchanged.
 * The two password fields are stored separately and are never compared here, and the verification
 * code is never checked here; any such check is left to the code that fills and reads this object.
 */
package com.calvebex.model;

/**
 * 车主注册表单
 */
public class CarInfo {

	private String name;
	private String tel;
	private String verification;
	private String password;
	private String password_again;
	private String weChat;
	private String email;
	private String carNumber;
	private String address;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getVerification() {
		return verification;
	}

	public void setVerification(String verification) {
		this.verification = verification;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword_again() {
		return password_again;
	}

	public void setPassword_again(String password_again) {
		this.password_again = password_again;
	}

	public String getWeChat() {
		return weChat;
	}

	public void setWeChat(String weChat) {
		this.weChat = weChat;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
