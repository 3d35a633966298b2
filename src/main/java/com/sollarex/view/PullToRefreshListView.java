/*
 * A ListView whose footer row drives a pull-up-to-load gesture. When the last row is fully on
 * screen and the finger moves up, the list's own bottom margin grows by 0.3 of each move, and the
 * footer text switches to the release label once the margin passes SCROLL_DISTANCE. Releasing past
 * that point enters REFRESHING and calls the OnRefreshListener. The caller must then call
 * onRefreshComplete, which resets margin and state so another pull is accepted. isFinish, set
 * through onRefreshComplete or onRefreshNoData, stops both dragging and refreshing.
 */
package com.sollarex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollarex.GlobalVariable;
import com.sollarex.util.LogHelper;
import com.sandsview.easylife.R;

@SuppressLint("ClickableViewAccessibility")
public class PullToRefreshListView extends ListView {

	private static final String TAG = PullToRefreshListView.class.getSimpleName();

	/**
	 * Values of mRefreshState; SCROLL_DISTANCE is the bottom margin in pixels that must be
	 * exceeded before a release triggers a refresh.
	 */
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int SCROLL_DISTANCE = 5;

	/**
	 * Starts as -1, which matches none of the three states, until a pull, a refresh or
	 * onRefreshComplete sets it.
	 */
	private int mRefreshState = -1;
	private LayoutInflater mInflater;

	private View mFooterView;

	private int mLastMotionY;

	private OnRefreshListener onRefreshListener;

	private String mLastUpdateTime;

	private TextView tvRefreshText;

	private RotateAnimation mFlipAnimation;
	private RotateAnimation mReverseFlipAnimation;
	/**
	 * 标志下拉是否已经结束
	 */
	private boolean isFinish = false;

	private GlobalVariable global;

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

	private void init(Context context) {
		mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mFlipAnimation.setInterpolator(new LinearInterpolator());
		mFlipAnimation.setDuration(250);
		mFlipAnimation.setFillAfter(true);

		mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
		mReverseFlipAnimation.setDuration(250);
		mReverseFlipAnimation.setFillAfter(true);

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mFooterView = mInflater.inflate(R.layout.refresh_footer_new, null);
		tvRefreshText = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mFooterView.setLayoutParams(lp);

		addFooterView(mFooterView);

		global = GlobalVariable.getInstance();
	}

	/**
	 * Returns SCROLL_STATE_TOUCH_SCROLL only for an upward move (negative delta) while not
	 * refreshing. The list must also hold more than the footer alone, and the footer must be the last
	 * visible row with its bottom inside the view. Otherwise it returns SCROLL_STATE_IDLE.
	 */
	private int getScrollState(int deltaY) {
		int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
		if (mRefreshState != REFRESHING) {
			if (deltaY < 0) {
				int count = getCount();
				if (count != 1 && mFooterView.getBottom() <= getHeight() && getLastVisiblePosition() == count - 1) {
					scrollState = OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;// 底部滚动
				}
			}
		}
		return scrollState;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release, a margin beyond SCROLL_DISTANCE starts a refresh unless isFinish is set,
			// and a smaller one snaps back to 0; a drag that left the margin at 6 refreshes, one
			// that left it at 4 is only reset.
			int bottomMargin = getFooterBottomMargin();
			if (Math.abs(bottomMargin) > SCROLL_DISTANCE) {
				if (!isFinish) {
					footerRefreshing();
				}
			} else {
				setFooterBottomMargin(0);
			}
			break;

		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			if (getScrollState(deltaY) == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				if (!isFinish) {
					footerPrepareToRefresh(deltaY);
				}
			}
			mLastMotionY = y;
			break;
		}
		// Starts true so that, if ListView's own handling throws, the exception is only logged and
		// the event is still reported as consumed.
		boolean onTouchEvent = true;
		try {
			onTouchEvent = super.onTouchEvent(event);
		} catch (Exception e) {
			LogHelper.i(TAG + "-----onTouchEvent中---super.onTouchEvent(event)--发生异常");
			if (e != null) {
				LogHelper.i(TAG + "-----onTouchEvent中---super.onTouchEvent(event)--异常信息：" + e.getMessage());
			}
		}
		return onTouchEvent;
	}

	/**
	 * Reads the bottom margin of this list view itself, not of the footer view; the cast requires
	 * the list's parent to be a LinearLayout, or a ClassCastException is thrown.
	 */
	private int getFooterBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
		return lp.bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
		lp.bottomMargin = margin;
		// Passing the params back through setLayoutParams is what requests a new layout with the
		// changed margin; editing lp alone would not.
		setLayoutParams(lp);
		invalidate();
	}

	public int getFooterViewHeight() {
		mFooterView.measure(0, 0);
		return mFooterView.getMeasuredHeight();
	}

	public void footerRefreshing() {
		// REFRESHING makes getScrollState return SCROLL_STATE_IDLE, so pulls are ignored until onRefreshComplete
		// resets the state.
		mRefreshState = REFRESHING;
		setFooterBottomMargin(0);
		tvRefreshText.setText(R.string.pull_to_refresh_refreshing_label);
		// With no listener, the state still becomes REFRESHING and stays so until
		// onRefreshComplete. When the shared GlobalVariable holds an HTTP request, it is flagged
		// and the refreshing label is replaced by the loading text before the listener runs.
		if (onRefreshListener != null) {
			if (global.getHttpRequest() != null) {
				global.setPullToRefreshListView(true);

				showLoading();
			}
			onRefreshListener.onRefresh();
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		// A 20 px upward move gives deltaY -20 and adds 6 to the running margin (0.3 of 20,
		// truncated). Past 5 the release label shows, and a margin of 0 restores the pull label.
		// Margins of 1 to 5 leave label and state unchanged.
		int newBottomMargin = changeFooterViewBottomMargin(deltaY);
		if (Math.abs(newBottomMargin) > SCROLL_DISTANCE && mRefreshState != RELEASE_TO_REFRESH) {
			tvRefreshText.setText(R.string.pull_to_refresh_footer_release_label);
			mRefreshState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newBottomMargin) <= 0) {
			tvRefreshText.setText(R.string.pull_to_refresh_footer_pull_label);
			mRefreshState = PULL_TO_REFRESH;
		}
	}

	private int changeFooterViewBottomMargin(int deltaY) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
		float newBottomMargin = lp.bottomMargin - deltaY * 0.3f;
		lp.bottomMargin = (int) newBottomMargin;
		setLayoutParams(lp);
		invalidate();
		return lp.bottomMargin;
	}

	public void onRefreshComplete(String updateMsg, boolean isFinish) {
		// Must follow each refresh so pulls are accepted again; passing true for isFinish blocks
		// further pulls until a later call passes false.
		setFooterBottomMargin(0);

		tvRefreshText.setText(updateMsg);
		mRefreshState = PULL_TO_REFRESH;
		this.isFinish = isFinish;
	}

	public void hideRefreshText(boolean hide) {
		if (hide) {
			tvRefreshText.setVisibility(View.GONE);
		} else {
			tvRefreshText.setVisibility(View.VISIBLE);
		}
	}

	public void onRefreshNoData(boolean isFinish) {
		// The footer is re-added only when the list has no footer views at all, so repeated calls
		// do not add it twice; a finished list drops it.
		if (!isFinish) {
			if (getFooterViewsCount() == 0) {
				addFooterView(mFooterView);
			}
		} else {
			removeFooterView(mFooterView);
		}
		this.isFinish = isFinish;
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		onRefreshListener = refreshListener;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public void setLastUpdateTime(String time) {
		mLastUpdateTime = time;
	}

	public void showLoading() {
		tvRefreshText.setText("正在加载数据...");
	}

}
