/*
 * Callback that hands three string values from a click to whoever handles it.
 */
package com.example.newapp.adapter;

public interface ClickDataListener {
	public void clickData(String Eurl,String Ephone,String ZT);

}
