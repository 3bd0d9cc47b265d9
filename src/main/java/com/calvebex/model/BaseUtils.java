/*
 * Parses the province, city and district tree from assets/data.xml into arrays and maps that the
 * pickers read, and tracks a current selection. Callers construct it with a Context and must call
 * initProvinceDatas before reading the public fields, which start out as empty collections.
 * Parsing is one streaming pass: a START_TAG opens a new name and a new child list, and the
 * matching END_TAG files the finished list under its parent's name.
 */
package com.calvebex.model;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市区数据, 读取 assets/data.xml:
 * &lt;root&gt;&lt;province name&gt;&lt;city name&gt;&lt;district name zipcode/&gt;...
 */
public class BaseUtils {

	/** 所有省 */
	public String[] mProvinceDatas = new String[0];
	/** 省 - 市 */
	public Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/** 市 - 区 */
	public Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	/** 区 - 邮编 */
	public Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();

	/** 当前选中 */
	public String mCurrentProviceName;
	/**
	 * The province and city names stay null until initProvinceDatas finds at least one entry,
	 * while the district and zip fields start as empty strings.
	 */
	public String mCurrentCityName;
	public String mCurrentDistrictName = "";
	public String mCurrentZipCode = "";

	private Context context;

	public BaseUtils(Context context) {
		this.context = context;
	}

	/*
	 * 解析 data.xml, 当前选中设为第一个省, 其第一个市, 第一个区
	 */
	public void initProvinceDatas() {
		// Results are built in locals and assigned to the fields only after parsing, so each field
		// is replaced as a whole rather than filled in place.
		List<String> provinces = new ArrayList<String>();
		Map<String, String[]> cityMap = new HashMap<String, String[]>();
		Map<String, String[]> districtMap = new HashMap<String, String[]>();
		Map<String, String> zipMap = new HashMap<String, String>();
		InputStream input = null;
		try {
			input = context.getAssets().open("data.xml");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(input, "UTF-8");
			String province = null;
			String city = null;
			List<String> cities = new ArrayList<String>();
			List<String> districts = new ArrayList<String>();
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String tag = parser.getName();
					if ("province".equals(tag)) {
						province = parser.getAttributeValue(null, "name");
						// A fresh list for each province and each city keeps every parent's
						// children apart; the list becomes an array when the parent's end tag
						// arrives.
						cities = new ArrayList<String>();
					} else if ("city".equals(tag)) {
						city = parser.getAttributeValue(null, "name");
						districts = new ArrayList<String>();
					} else if ("district".equals(tag)) {
						String name = parser.getAttributeValue(null, "name");
						String zip = parser.getAttributeValue(null, "zipcode");
						districts.add(name);
						// District names are the map keys, so a name that appears under two cities
						// keeps the zip of the later one; a missing zipcode attribute is stored as
						// an empty string.
						zipMap.put(name, zip == null ? "" : zip);
					}
				} else if (event == XmlPullParser.END_TAG) {
					String tag = parser.getName();
					if ("city".equals(tag)) {
						// Cities are added only at their end tag, so a city with no districts
						// still gets an entry mapped to an empty array, and a repeated city name
						// replaces the earlier district array.
						cities.add(city);
						districtMap.put(city, districts.toArray(new String[districts.size()]));
					} else if ("province".equals(tag)) {
						provinces.add(province);
						cityMap.put(province, cities.toArray(new String[cities.size()]));
					}
				}
				event = parser.next();
			}
		} catch (Exception e) {
			// A read or parse error is only logged; whatever was collected before it is still
			// published below.
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
				}
			}
		}
		mProvinceDatas = provinces.toArray(new String[provinces.size()]);
		mCitisDatasMap = cityMap;
		mDistrictDatasMap = districtMap;
		mZipcodeDatasMap = zipMap;
		// 默认选中第一项
		if (mProvinceDatas.length > 0) {
			mCurrentProviceName = mProvinceDatas[0];
			String[] cityList = mCitisDatasMap.get(mCurrentProviceName);
			if (cityList != null && cityList.length > 0) {
				mCurrentCityName = cityList[0];
				String[] districtList = mDistrictDatasMap.get(mCurrentCityName);
				if (districtList != null && districtList.length > 0) {
					mCurrentDistrictName = districtList[0];
					mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
				}
			}
		}
	}
}
