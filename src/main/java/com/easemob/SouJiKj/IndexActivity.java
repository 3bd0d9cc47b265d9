package com.easemob.SouJiKj;

/**
 * 关于我们: 与帮助页面相同, 显示 id 102 返回的 data.about
 */
public class IndexActivity extends ServiceActivity {

	@Override
	protected String getTitleText() {
		return "关于我们";
	}

	@Override
	protected String getDataKey() {
		return "about";
	}
}
