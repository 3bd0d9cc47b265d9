package com.easemob.SouJiKj;

/**
 * 长期签约 企业申请: 与个人申请相同, 多一个公司名称, type 为 "2"
 */
public class SigncomActivity extends SignPerActivity {

	@Override
	protected boolean isCompany() {
		return true;
	}
}
