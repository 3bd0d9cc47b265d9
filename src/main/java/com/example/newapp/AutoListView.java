package com.example.newapp;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新, 上拉加载更多的 ListView.
 * 头部 (位置 0) 在下拉超过其高度后松开时刷新; 滚动到最后一行 (底部) 时加载下一页.
 * 每页 10 条: setResultSize 收到少于 10 条时不再加载.
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉刷新 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 加载更多 */
	public interface OnLoadListener {
		void onLoad();
	}

	private static final int PAGE_SIZE = 10;
	/** 手指移动距离与头部拉出距离之比 */
	private static final int RATIO = 2;

	// 头部状态
	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;
	private OnScrollListener outScrollListener;

	private LinearLayout header;
	private TextView headerText;
	private int headerHeight;
	private TextView footer;

	private int state = DONE;
	private boolean tracking;
	private boolean pulled;
	private float startY;

	private boolean loading;
	private boolean loadFull;

	public AutoListView(Context context) {
		super(context);
		init(context);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AutoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		headerHeight = dp(context, 50);
		// 头部: 外层用负的 paddingTop 收起, 里面的文字高度固定
		header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setTextColor(Color.GRAY);
		headerText.setText("下拉刷新");
		header.addView(headerText, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
		header.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(header, null, false);

		// 底部: 不可选, 点击时也加载下一页
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setTextColor(Color.GRAY);
		footer.setText("加载更多");
		footer.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 45)));
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoad();
			}
		});
		addFooterView(footer, null, false);

		super.setOnScrollListener(this);
	}

	private static int dp(Context context, int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				value, context.getResources().getDisplayMetrics());
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		this.refreshListener = l;
	}

	public void setOnLoadListener(OnLoadListener l) {
		this.loadListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// 自己要监听滚动, 外部的监听转发
		this.outScrollListener = l;
	}

	/** 刷新结束: 收起头部 (列表已换新, 加载状态也复位) */
	public void onRefreshComplete() {
		setState(DONE);
		loading = false;
		updateFooter();
	}

	/** 加载结束 */
	public void onLoadComplete() {
		loading = false;
		updateFooter();
	}

	/** 本次取得的条数, 少于一页表示已经全部加载 */
	public void setResultSize(int size) {
		loadFull = size < PAGE_SIZE;
		updateFooter();
	}

	private void updateFooter() {
		if (loading) {
			footer.setText("正在加载...");
		} else if (loadFull) {
			footer.setText("已加载全部");
		} else {
			footer.setText("加载更多");
		}
	}

	/** 数据行数, 不含头部和底部 */
	private int dataCount() {
		return getCount() - getHeaderViewsCount() - getFooterViewsCount();
	}

	private void startLoad() {
		if (loadListener == null || loading || loadFull
				|| state == REFRESHING || dataCount() <= 0) {
			return;
		}
		loading = true;
		updateFooter();
		loadListener.onLoad();
	}

	private void startRefresh() {
		setState(REFRESHING);
		if (refreshListener != null) {
			refreshListener.onRefresh();
		} else {
			setState(DONE);
		}
	}

	private void setState(int newState) {
		state = newState;
		switch (newState) {
		case DONE:
			header.setPadding(0, -headerHeight, 0, 0);
			headerText.setText("下拉刷新");
			break;
		case PULL:
			headerText.setText("下拉刷新");
			break;
		case RELEASE:
			headerText.setText("松开刷新");
			break;
		case REFRESHING:
			header.setPadding(0, 0, 0, 0);
			headerText.setText("正在刷新...");
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (outScrollListener != null) {
			outScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (outScrollListener != null) {
			outScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
		// 底部露出 = 滚到了最后一行
		if (visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoad();
		}
	}

	/** 在最顶端: 收起的头部高度为 0, 布局时不一定算作可见, 所以第一行贴顶也算 */
	private boolean atTop() {
		return getFirstVisiblePosition() == 0 || (getFirstVisiblePosition() <= getHeaderViewsCount()
				&& getChildCount() > 0 && getChildAt(0).getTop() >= getListPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pulled = false;
			tracking = atTop();
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!tracking && atTop()) {
				tracking = true;
				startY = ev.getY();
			}
			if (tracking && state != REFRESHING && refreshListener != null) {
				int dist = (int) ((ev.getY() - startY) / RATIO);
				if (dist > 0 && atTop()) {
					pulled = true;
					header.setPadding(0, dist - headerHeight, 0, 0);
					setState(dist >= headerHeight ? RELEASE : PULL);
				} else if (state == PULL || state == RELEASE) {
					setState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			if (state == RELEASE && ev.getAction() == MotionEvent.ACTION_UP) {
				startRefresh();
			} else if (state == PULL || state == RELEASE) {
				setState(DONE);
			}
			if (pulled) {
				// 下拉过: 不当作点击列表项
				pulled = false;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				boolean r = super.onTouchEvent(cancel);
				cancel.recycle();
				return r;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// 头部不是数据行; 点底部加载下一页
		if (position < getHeaderViewsCount()) {
			return false;
		}
		if (position >= getCount() - getFooterViewsCount()) {
			startLoad();
			return true;
		}
		return super.performItemClick(view, position, id);
	}
}
