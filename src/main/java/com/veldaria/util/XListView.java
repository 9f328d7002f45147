/*
 * Extends ListView with a drag-to-refresh header and a load-more footer, both driving one
 * listener. onTouchEvent grows the header while the list is at its top; a release past
 * mHeaderHeight enters refreshing and calls onRefresh. onScroll or a footer tap starts loading
 * more. mPullRefreshing and mPullLoading refuse new requests until the owner calls stopRefresh,
 * and load-more is also refused while a refresh runs.
 */
package com.veldaria.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yigenzongygz.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with a pull-to-refresh header and a load-more footer.
 * The header is always list header 0, even with refresh off, so item positions start at 1.
 * The footer is in the list only while loading more is enabled.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh(int id);

		void onLoadMore(int id);
	}

	/**
	 * Header states; setHeaderState changes the hint and spinner only when the state actually
	 * changes.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;
	// Dragging moves the header by the finger distance divided by this.
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;
	/**
	 * Handed back to the listener on each call, so one listener can tell several lists apart.
	 */
	private int mListenerId;

	private LinearLayout mHeaderContainer;
	private TextView mHeaderHint, mHeaderTime;
	private ProgressBar mHeaderProgress;
	/**
	 * The pull distance at which a release starts a refresh, and also the header height held while
	 * it runs.
	 */
	private int mHeaderHeight;
	private int mHeaderState = STATE_NORMAL;

	private View mFooterView;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	/**
	 * -1 means no touch is being tracked, and onTouchEvent then seeds it from the first event it
	 * sees.
	 */
	private float mLastY = -1;
	/**
	 * The last state from onScrollStateChanged; onScroll ignores calls made while this is idle.
	 */
	private int mScrollState = SCROLL_STATE_IDLE;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContainer = (LinearLayout) header.findViewById(R.id.v_xlistview_header_container);
		mHeaderHint = (TextView) header.findViewById(R.id.v_xlistview_header_hint);
		mHeaderTime = (TextView) header.findViewById(R.id.v_xlistview_header_time);
		mHeaderProgress = (ProgressBar) header.findViewById(R.id.v_xlistview_header_progress);
		mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.v_xlistview_header_height);
		// Not selectable, so item click listeners never see the header.
		addHeaderView(header, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.v_xlistview_footer_hint);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.v_xlistview_footer_progress);
		// A tap on the footer loads more as well, under the same guards as scrolling.
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});

		// Uses super's setter, so this list is its own scroll listener; an outside
		// setOnScrollListener call replaces it, and scroll-triggered loading stops.
		super.setOnScrollListener(this);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Turning refresh off also collapses the header and drops a running refresh; the header
		// itself stays in the list at zero height.
		if (!enable) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			setHeaderVisibleHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		// The early return keeps the footer from being added or removed twice.
		if (enable == mEnablePullLoad) {
			return;
		}
		mEnablePullLoad = enable;
		if (enable) {
			// Resets the hint, so a footer removed mid-load does not come back showing the
			// spinner.
			setFooterLoading(false);
			addFooterView(mFooterView, null, false);
		} else {
			mPullLoading = false;
			removeFooterView(mFooterView);
		}
	}

	/** Ends a running refresh and a running load-more. */
	public void stopRefresh() {
		// The owner calls this after handling onRefresh or onLoadMore. Until then the flags stay
		// set and further refreshes or loads are refused.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			setHeaderVisibleHeight(0);
		}
		if (mPullLoading) {
			mPullLoading = false;
			setFooterLoading(false);
		}
	}

	/** Stamps the header's "last updated" label with the current time. */
	public void setRefreshTime() {
		mHeaderTime.setText(getContext().getString(R.string.v_xlistview_header_last_time)
				+ new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
	}

	public void setXListViewListener(IXListViewListener listener, int id) {
		mListener = listener;
		mListenerId = id;
	}

	private void setHeaderVisibleHeight(int height) {
		// Negative heights, from pushing the header up past closed, clamp to zero.
		if (height < 0) {
			height = 0;
		}
		// Only the inner container is resized; the header view itself stays in the list.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
		lp.height = height;
		mHeaderContainer.setLayoutParams(lp);
	}

	/**
	 * Reads the height last set through the container's layout params.
	 */
	private int getHeaderVisibleHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderState(int state) {
		if (state == mHeaderState) {
			return;
		}
		mHeaderState = state;
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		if (state == STATE_READY) {
			mHeaderHint.setText(R.string.v_xlistview_header_hint_ready);
		} else if (state == STATE_LOADING) {
			mHeaderHint.setText(R.string.v_xlistview_header_hint_loading);
		} else {
			mHeaderHint.setText(R.string.v_xlistview_header_hint_normal);
		}
	}

	private void setFooterLoading(boolean loading) {
		mFooterProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		mFooterHint.setText(loading ? R.string.v_xlistview_footer_hint_loading
				: R.string.v_xlistview_footer_hint_normal);
	}

	private void startLoadMore() {
		// Refuses a second load while one runs, any load during a refresh, and any load with the
		// footer turned off.
		if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		setFooterLoading(true);
		if (mListener != null) {
			mListener.onLoadMore(mListenerId);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers gestures whose ACTION_DOWN this view did not receive.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Moves the header only with the list at its top, and only when pulling down or when
			// shrinking a header that already shows.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// Finger travel is damped by OFFSET_RADIO: 90 pixels of movement change the header
				// height by 50.
				int height = getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO);
				setHeaderVisibleHeight(height);
				setHeaderState(height >= mHeaderHeight ? STATE_READY : STATE_NORMAL);
				// Keeps the header row at the top of the list while its height changes.
				setSelection(0);
			}
			break;
		default:
			// Finger up or cancelled.
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > 0) {
				// A release at or past the threshold snaps the header to full height, shows
				// loading and calls onRefresh; a release short of it collapses the header.
				if (getHeaderVisibleHeight() >= mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					setHeaderVisibleHeight(mHeaderHeight);
					if (mListener != null) {
						mListener.onRefresh(mListenerId);
					}
				} else {
					setHeaderState(STATE_NORMAL);
					setHeaderVisibleHeight(0);
				}
			}
			break;
		}
		// Every event still reaches ListView, so normal scrolling and clicks go on.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
	}

	/**
	 * Skipping idle calls keeps the onScroll calls made during layout from loading. The count
	 * includes the header and footer, so with 12 rows in all, first 5 and 7 visible, 5+7 reaches
	 * 12 and loading starts.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The user scrolled down to the footer.
		if (mScrollState != SCROLL_STATE_IDLE && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}
}
