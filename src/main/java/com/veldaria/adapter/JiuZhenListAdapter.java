/*
 * Binds a list of UserJiuZhenRenModel records to rows whose root is a HorizontalScrollView. The
 * inner layout is sized to one screen width, so swiping left scrolls the row to reveal a delete
 * button. A single touch listener shared by all rows remembers the row that is open in
 * mScrollView, and the next touch-down on any row closes it and consumes that touch. A delete tap
 * sends a REMOVE message with the record id to parentHandler. A row tap either hands the record
 * back to the calling activity or opens the edit screen, depending on id.
 */
package com.veldaria.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chentaoFramework.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldaria.activity.C_JiuZhenRenUpdataActivity;
import com.veldaria.modelJson.UserJiuZhenRenModel;
import com.yigenzongygz.android.R;

import java.util.List;
import java.util.Map;

public class JiuZhenListAdapter extends BaseAdapter {
	Map<String, Object> Info;
	Context context;
	List<UserJiuZhenRenModel> data;
	UserJiuZhenRenModel jiuZhenRen;
	 protected ImageLoader imageLoader = ImageLoader.getInstance();   
	private LinearLayout.LayoutParams mParams;
	private int mScreenWidth;
	/**
	 * The row that is currently swiped open, or null. A left swipe sets it, and the next
	 * touch-down clears it after scrolling that row closed.
	 */
	public HorizontalScrollView mScrollView;
	private ScrollViewScrollImpl mScrollImpl;
	public boolean mLockOnTouch = false;
	public Handler parentHandler;
	/**
	 * The msg.what value sent to parentHandler when a row's delete button is tapped.
	 */
	public static int REMOVE = 1;
	public static int DEFAULT = 2;
	/**
	 * Chooses what a row tap does: 1 returns the record to the caller, and any other value opens
	 * the edit activity.
	 */
	int id = 0 ;

    /**
     * Posts pageScroll so it runs after the current touch handling on the UI thread. FOCUS_LEFT
     * snaps the row back to its start, and FOCUS_RIGHT pages right to expose the delete button.
     */
    public void scrollView(final HorizontalScrollView view,final int direction) {
        view.post(new Runnable() {     
            @Override     
            public void run() {    
                view.pageScroll(direction);                         
            }     
        });     
    }

	/**
	 * The context is cast to Activity both here and in the row click handler, so a non-Activity
	 * context throws ClassCastException. The screen width in pixels becomes the width of each
	 * row's content, which pushes the delete button just past the right edge.
	 */
	public JiuZhenListAdapter(Context mContext,
			List<UserJiuZhenRenModel> data, int id) {
		super();
		this.context = mContext;
		this.data = data;
		this.id = id;
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		// 窗口的宽度
		display.getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		// 设置可以滑动的ScrollView的宽度
		mParams = new LinearLayout.LayoutParams(mScreenWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		mScrollImpl = new ScrollViewScrollImpl();
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder viewHolder = null;
		// This field is overwritten on every bind. The click listeners below use
		// data.get(position) instead, because by click time this field holds whichever row was
		// bound last.
		jiuZhenRen = data.get(position);
		if (convertView == null) {
			viewHolder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.c_jiuzhenrenlist_item, null);
			
			// The inflated root is itself the scroll view. Every row gets the same mScrollImpl
			// instance, so its startX is shared across rows.
			viewHolder.scrollView = (HorizontalScrollView) convertView;
			viewHolder.scrollView.setOnTouchListener(mScrollImpl);
			viewHolder.view1 = (LinearLayout) convertView
					.findViewById(R.id.ll_horizontalscrollview);
			viewHolder.view1.setLayoutParams(mParams);
			viewHolder.ll_item = ((LinearLayout) convertView.findViewById(R.id.ll_item));
			viewHolder.img_head = ((ImageView) convertView.findViewById(R.id.img_head));
			viewHolder.tv_name = ((TextView) convertView.findViewById(R.id.tv_name));
			viewHolder.tv_sex = ((TextView) convertView.findViewById(R.id.tv_sex));
			viewHolder.tv_year = ((TextView) convertView.findViewById(R.id.tv_year));
			viewHolder.tv_content = ((TextView) convertView.findViewById(R.id.tv_content));
			viewHolder.tv_moren = ((TextView) convertView.findViewById(R.id.tv_moren));
			viewHolder.btn_delete = ((Button) convertView.findViewById(R.id.btn_delete));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = ((Holder) convertView.getTag());
		}
		
		// Appending "" turns a null name into the text "null". For sex, only the value 1 shows 男,
		// and every other value shows 女.
		viewHolder.tv_name.setText(jiuZhenRen.getName()+"");
		if (jiuZhenRen.getSex()==1) {
			viewHolder.tv_sex.setText("男");
		}else {
			viewHolder.tv_sex.setText("女");
		}
		viewHolder.tv_year.setText(jiuZhenRen.getAge()+"岁");
		viewHolder.tv_content.setText(jiuZhenRen.getRelation()+"");
		// Both branches set the text, so a recycled row never keeps the default tag from the
		// record it showed before.
		if (jiuZhenRen.getIsdefault()==1) {
			viewHolder.tv_moren.setText("【默认就诊人】");
		}else {
			viewHolder.tv_moren.setText("");
		}
		
		viewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The message goes straight to handleMessage rather than through the queue, so it
				// runs synchronously inside the click. parentHandler must be assigned before any
				// delete tap.
				Message msg = new Message();
				msg.what = REMOVE;
				msg.arg1 = data.get(position).getId();
				parentHandler.handleMessage(msg);

			}
		});
		viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// With id 1 the record is returned under result code 211 and the activity
				// finishes. Otherwise the record is passed to the edit screen. In both cases the
				// model goes into Intent extras, so it must be Serializable or Parcelable.
				if(id==1){
					Intent in=new Intent();
					in.putExtra("UserJiuZhenRen_model", data.get(position));
					((Activity) context).setResult(211,in);
					((BaseActivity) context).finish();
				}else{
					Intent in = new Intent(context, C_JiuZhenRenUpdataActivity.class);
					in.putExtra("UserJiuZhenRen", data.get(position));
					context.startActivity(in);
				}
			}
		});
		// Resets a recycled row that may have been left swiped open.
		viewHolder.scrollView.scrollTo(0, 0);
		return convertView;
	}

	class Holder {
		private TextView tv_name;
		private TextView tv_sex;
		private TextView tv_year;
		private TextView tv_content;
		private TextView tv_moren;
		private ImageView img_head;
		private LinearLayout ll_item;
		private Button btn_delete;
		private Button btn_moren;
		private HorizontalScrollView scrollView;
		private LinearLayout view1;
	}

	/**
	 * Opens a row on a left swipe and snaps it back otherwise. It also closes a previously opened
	 * row on the next touch-down.
	 */
	private class ScrollViewScrollImpl implements View.OnTouchListener {
		private float startX = 0;

		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
			// If another row is open, this scrolls it closed, forgets it and returns true. That
			// touch then neither scrolls nor clicks anything.
			case MotionEvent.ACTION_DOWN:
				if (mScrollView != null) {
					scrollView(mScrollView,HorizontalScrollView.FOCUS_LEFT);
					mScrollView = null;
					mLockOnTouch = true;
					return true;
				}
				startX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				HorizontalScrollView scrollView = (HorizontalScrollView) view;
				// The swipe must go more than 50 pixels left. For example, startX 300 with an up
				// at 240 gives 300 > 290, so the row opens. An up at 260 gives 300 > 310, which is
				// false, so the row snaps back.
				if (startX > event.getX() + 50) {
					// 向左滑动，滚动到右侧显示删除按钮
					startX = 0;
					scrollView(scrollView,HorizontalScrollView.FOCUS_RIGHT);
					mScrollView = scrollView;
				} else {
					scrollView(scrollView,HorizontalScrollView.FOCUS_LEFT);
				}
				break;
			}
			// Returning false lets the scroll view process the event with its own scrolling.
			return false;
		}
	}
}
