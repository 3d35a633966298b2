/*
 * A ListView with a footer that turns an upward drag at the bottom of the list into a load
 * request. onTouchEvent tracks the finger and getScrollState decides whether the drag counts.
 * footerPrepareToRefresh then grows the list's own bottom margin and swaps the footer text, and
 * release calls footerRefreshing, which notifies the OnRefreshListener. The caller ends a round
 * with onRefreshComplete; passing true there, or to onRefreshNoData, sets isFinish and stops
 * further requests. The margin lives in the list's layout params, cast to
 * LinearLayout.LayoutParams, so the list must sit in a LinearLayout.
 */
package com.sollarex.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollarex.GlobalVariable;
import com.sandsview.easylife.R;

/**
 * 刷新列表
 */
public class PullToRefreshListView extends ListView {
	/** 下拉刷新 */
	private static final int PULL_TO_REFRESH = 0;
	/** 松开刷新 */
	private static final int RELEASE_TO_REFRESH = 1;
	/** 刷新中 */
	private static final int REFRESHING = 2;
	private RotateAnimation mFlipAnimation;
	private RotateAnimation mReverseFlipAnimation;
	private String mLastUpdateTime;
	private LayoutInflater mInflater;
	private OnRefreshListener onRefreshListener;

	/**
	 * Starts at -1, which matches none of the three states, so the first drag past the threshold
	 * always switches to RELEASE_TO_REFRESH.
	 */
	private int mRefreshState = -1;
	private TextView tvRefreshText;
	private View mFooterView;
	/**
	 * Y of the previous touch event; it is updated on every move, so each deltaY is the step since
	 * the last event, not since touch-down.
	 */
	private int mLastMotionY;
	private static final String TAG = PullToRefreshListView.class.getSimpleName();
	private GlobalVariable global;
	/**
	 * Margin in pixels that must be exceeded before a release starts a request.
	 */
	private static final int SCROLL_DISTANCE = 5;
	/**
	 * When true, drags no longer move the margin and releases start no request; set by
	 * onRefreshComplete and onRefreshNoData.
	 */
	private boolean isFinish = false;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Run by every constructor; it adds the inflated footer, so getCount includes it.
	 */
	private void init(Context context) {
		// 图标旋转
		mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mFlipAnimation.setInterpolator(new LinearInterpolator());
		mFlipAnimation.setDuration(250);
		mFlipAnimation.setFillAfter(true);
		// 图标反旋转
		mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
		mReverseFlipAnimation.setDuration(250);
		mReverseFlipAnimation.setFillAfter(true);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFooterView = mInflater.inflate(R.layout.refresh_footer_new, null);
		this.tvRefreshText = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mFooterView.setLayoutParams(lp);
		this.addFooterView(this.mFooterView);
		this.global = GlobalVariable.getInstance();
	}

	/**
	 * Returns SCROLL_STATE_TOUCH_SCROLL only for an upward drag (deltaY < 0) when all of these
	 * hold: not refreshing, at least one row besides the footer, the footer's bottom inside the
	 * list, and the footer as the last visible position. Every other case is IDLE.
	 */
	private int getScrollState(int deltaY) {
		if (mRefreshState == REFRESHING || deltaY >= 0) {
			return OnScrollListener.SCROLL_STATE_IDLE;
		}

		int count = getCount();
		if (count == 1) { // 列表中只有底部控件，没有数据
			return OnScrollListener.SCROLL_STATE_IDLE;
		}

		// 最后控件的下部大于列表控件的高度——>最后一个控件没有完全显示在列表的可见范围内
		if (mFooterView.getBottom() > getHeight()) {
			return OnScrollListener.SCROLL_STATE_IDLE;
		}

		// 列表最后一个控件是否可见
		int last = getLastVisiblePosition();
		int len = count - 1;
		if (last == len) { // 列表底部数据已经显示，即最后一个控件可见了
			return OnScrollListener.SCROLL_STATE_TOUCH_SCROLL; // 下拉刷新
		}

		return OnScrollListener.SCROLL_STATE_IDLE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean onTouchEvent = true;
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Negative when the finger moves up; for example, going from y 600 to 560 gives -40.
			int deltaY = y - mLastMotionY;
			int scrollState = getScrollState(deltaY);
			if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				if (!isFinish) {
					footerPrepareToRefresh(deltaY);
				}
			}
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Release and cancel are handled alike: past the threshold a request starts, and with
			// a margin of 5 or less it snaps back to 0.
			int bottomMargin = getFooterBottomMargin();
			// 依然需要判断margin，因为用户只是轻轻滑一下时不应进入刷新
			if(Math.abs(bottomMargin) > SCROLL_DISTANCE)
			{
				if (!isFinish) {
					footerRefreshing(); // 进入刷新状态
				}
			}else{
				setFooterBottomMargin(0);
			}
			break;
		}

		// ListView still does the actual scrolling. Any exception it throws is logged and
		// swallowed, and the event is then reported as handled (true).
		try {
			onTouchEvent = super.onTouchEvent(event);
		} catch (Exception e) {
			LogHelper.i("PullToRefreshListView-----onTouchEvent中---super.onTouchEvent(event)--发生异常");
			if(null != e)
			{
				LogHelper.i("PullToRefreshListView-----onTouchEvent中---super.onTouchEvent(event)--异常信息：" + e.getMessage());
			}
		}
		
		return onTouchEvent;
	}

	/**
	 * 获取Footer的bottom margin。
	 */
	private int getFooterBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * 设置Footer的bottom margin。
	 */
	private void setFooterBottomMargin(int bottomMargin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
		lp.bottomMargin = bottomMargin;
		setLayoutParams(lp);
		invalidate();
	}

	/**
	 * 获取footer view的高度。
	 */
	public int getFooterViewHeight() {
		// measure(0, 0) passes UNSPECIFIED specs, so this is the footer's natural height,
		// independent of the list's size.
		mFooterView.measure(0, 0);
		return mFooterView.getMeasuredHeight();
	}

	/**
	 * 进入刷新
	 */
	public void footerRefreshing() {
		// Resets the margin before notifying. If the shared GlobalVariable's getHttpRequest() is
		// non-null, its list flag is set and the loading text replaces the refreshing label before
		// the listener runs.
		mRefreshState = REFRESHING;
		setFooterBottomMargin(0);
		tvRefreshText.setText(R.string.pull_to_refresh_refreshing_label);
		
		if (onRefreshListener != null) {
			if(this.global.getHttpRequest() != null)
			{
				this.global.setPullToRefreshListView(true);
				showLoading();
			}			
			onRefreshListener.onRefresh();
		}
	}

	/**
	 * 下拉刷新准备
	 */
	private void footerPrepareToRefresh(int deltaY) {
		// The release label is set only on the transition, so repeated moves past 5 px do not
		// reset the text. The pull label returns only when the margin is exactly 0.
		int newBottomMargin = changeFooterViewBottomMargin(deltaY);

		if (Math.abs(newBottomMargin) > SCROLL_DISTANCE && mRefreshState != RELEASE_TO_REFRESH) { // 松开刷新
			tvRefreshText.setText(R.string.pull_to_refresh_footer_release_label);
			mRefreshState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newBottomMargin) <= 0) {
			tvRefreshText.setText(R.string.pull_to_refresh_footer_pull_label);
			mRefreshState = PULL_TO_REFRESH;
		}
	}

	/**
	 * 改变Footer的高度，即margin的值
	 */
	private int changeFooterViewBottomMargin(int deltaY) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
		// Grows the margin by 30% of the upward step, truncated to int. From 0, a deltaY of -40
		// gives 12, but -3 gives 0.9, which truncates to 0, so steps of 3 px or less add nothing.
		float newBottomMargin = lp.bottomMargin - deltaY * 0.3f;
		lp.bottomMargin = (int) newBottomMargin;
		setLayoutParams(lp);
		invalidate();
		return lp.bottomMargin;
	}

	/**
	 * 刷新完毕
	 */
	public void onRefreshComplete(String str, boolean flag) {
		// Ends a round: resets the margin and state and shows str. A flag of true stops further
		// requests until isFinish is cleared by a later call passing false.
		setFooterBottomMargin(0);
		tvRefreshText.setText(str);
		mRefreshState = PULL_TO_REFRESH;
		isFinish = flag;
	}
	
	/**
	 * 隐藏刷新文本
	 * 
	 * @param hide 为true时隐藏，否则显示
	 */
	public void hideRefreshText(boolean hide){
		if(hide){
			tvRefreshText.setVisibility(View.GONE);
		}else{
			tvRefreshText.setVisibility(View.VISIBLE);
		}
		
	}
	/**
	 * 不要刷新
	 * 
	 * @param visible 为true时移除底部控件并停止刷新
	 */
	public void onRefreshNoData(boolean visible) 
	{
		// false re-adds the footer only when the list has no footer at all, and true removes it;
		// either way isFinish follows the argument.
		if(!visible)
		{
			if(this.getFooterViewsCount() == 0)
			{
				this.addFooterView(this.mFooterView);
			}
		}else{
			this.removeFooterView(this.mFooterView);
		}
		this.isFinish  = visible;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/**
	 * 刷新监听器
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		mLastUpdateTime = lastUpdateTime;
	}
	
	public void showLoading(){
		tvRefreshText.setText("正在加载数据...");
	}

}
