/*
 * Shows the signed-in user's coupons in a pull-to-refresh list and lets the user bind a new coupon
 * by code through a dialog. Requests go out through A_AllItenJson, and each reply arrives in
 * OnMessageResponse, which tells list replies from bind replies by URL suffix and reads the
 * results from A_AllItenJson's static fields. When setIstrue(true) is called before the view is
 * built, the screen acts as a picker: tapping a usable coupon hands it back to the host activity
 * with result code 210, and the top button returns 210 with no coupon. The response listener is
 * registered in onCreateView and removed in onDestroyView.
 */
package com.veldaria.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chentaoFramework.model.BusinessResponse;
import com.chentaoFramework.view.ToastView;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.adapter.MyCardListBAdapter;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.MyCardJuanListModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.MyListView;
import com.veldaria.util.StringHelper;
import com.veldaria.util.XListView.IXListViewListener;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class C_MyCouponListFragment extends Fragment implements BusinessResponse,
		IXListViewListener, OnClickListener {
	private View view;
	Context context;
	/**
	 * Stays 0 when no user info is present, and is then still sent with every request.
	 */
	int uid;

	LinearLayout ll_show_nodataimg, ll_two;
	ImageView img_show_zanwuquannobj2x;
	A_AllItenJson aJson;
	MyCardListBAdapter adapter;
	private MyListView xlistView;
	/**
	 * Replaced by A_AllItenJson.myCouponListms on each list reply, so item clicks index into
	 * whichever list was assigned last.
	 */
	List<MyCardJuanListModel> myCouponListms = new ArrayList<MyCardJuanListModel>();
	/**
	 * Never changed here, so refreshes and post-bind reloads always fetch the first page.
	 */
	int page = 1;
	/**
	 * Picker mode flag; onCreateView reads it for the button label, so setIstrue must be called
	 * before the view is created.
	 */
	boolean istrue = false;
	/**
	 * When true, the next list reply reuses the existing adapter with notifyDataSetChanged instead
	 * of building a new one.
	 */
	boolean cttrue = false;
	TextView tv_pay;
	private EditText ed_one;
	Dialog mDialog;
	TextView tv_one;
	private Button btnSubmit;
	/**
	 * Next page for load-more. It starts at 2 because page 1 comes from the initial load, and it
	 * is reset to 2 whenever page 1 is fetched again.
	 */
	int pageLoad = 2;

	public void setIstrue(boolean istrue) {
		this.istrue = istrue;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// A new list view needs a new adapter, so the first reply after it builds one.
		cttrue = false;
		view = inflater.inflate(R.layout.ct_main_xlistfoot_jbtn, null);
		ll_show_nodataimg = (LinearLayout) view
				.findViewById(R.id.ll_show_nodataimg);
		ImageView img_show_nodataimg = (ImageView) view
				.findViewById(R.id.img_show_nodataimg);
		img_show_nodataimg.setBackgroundResource(R.drawable.zanwuquannobj2x);
		xlistView = (MyListView) view.findViewById(R.id.ct_xlist);

		LinearLayout ll_tv_four = (LinearLayout) view
				.findViewById(R.id.ll_tv_four);
		ll_tv_four.setVisibility(View.VISIBLE);
		tv_pay = (TextView) view.findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);
		if (istrue) {
			tv_pay.setText("不使用");
		} else {
			tv_pay.setText("添加优惠券");
		}

		xlistView.setPullRefreshEnable(true);
		// Load-more stays off until a list reply reports more pages through
		// A_AllItenJson.isLoadMyCoup.
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);

		xlistView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list has a header row, so shift to the data index
				position = position - 1;
				if (istrue) {
					// Only coupons with status 1 can be picked; taps on any other coupon do
					// nothing.
					if (myCouponListms.get(position).getStatus() == 1) {
						Intent intent = new Intent();
						intent.putExtra("MyCardJuanListModel_model",
								myCouponListms.get(position));
						// The whole coupon model goes back to the caller in the extra
						// "MyCardJuanListModel_model".
						getActivity().setResult(210, intent);
						getActivity().finish();
					}
				}

			}
		});

		if (ygzApplication.getInstance().getUserInfo() != null) {
			uid = ygzApplication.getInstance().getUserInfo().getId();
		}

		// The listener is registered before the first request is sent, so the page 1 reply is
		// delivered to this fragment.
		aJson = A_AllItenJson.getInstance(context);
		aJson.addResponseListener(this);
		aJson.getMyCouponList(uid, page);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pay:
			// In picker mode this button returns result 210 without the coupon extra and closes
			// the screen; otherwise it opens the add-coupon dialog.
			if (istrue) {
				Intent intent = new Intent();

				getActivity().setResult(210, intent);
				getActivity().finish();
			} else {
				setMyDialog();
			}
			break;
		// btnSubmit exists only in the dialog built by setMyDialog, so ed_one is always set when
		// this case runs.
		case R.id.btnSubmit:
			String code = ed_one.getText().toString();
			// An empty code shows a toast and sends no request, and the dialog stays open.
			if (StringHelper.isNullOrEmpty(code)) {
				ToastView toast = new ToastView(context, "请输入优惠卷码");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			aJson.getCouponBind(uid, code);
			break;
		}
	}

	/**
	 * Builds a fresh dialog on every call and replaces mDialog and ed_one, so the submit handler
	 * reads the field of the dialog now on screen. The layout's second row is hidden because a
	 * coupon code needs only one field.
	 */
	public void setMyDialog() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.user_add_coupons, null);
		mDialog = new Dialog(context, R.style.dialogct_add);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		tv_one = (TextView) view.findViewById(R.id.tv_one);
		tv_one.setText("优惠卷码");
		ed_one = (EditText) view.findViewById(R.id.ed_one);
		ed_one.setHint("请输入优惠卷码");
		ll_two = (LinearLayout) view.findViewById(R.id.ll_two);
		ll_two.setVisibility(View.GONE);
		btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
		btnSubmit.setText("添加");
		btnSubmit.setOnClickListener(this);
		mDialog.show();

	}

	private void ct_adapter() {
		adapter = new MyCardListBAdapter(context, myCouponListms);
		xlistView.setAdapter(adapter);
	}

	@Override
	public void onDestroyView() {
		// Unregistering stops later replies from touching this fragment's views after they are
		// gone.
		aJson.removeResponseListener(this);
		super.onDestroyView();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Replies are matched by URL suffix, and the data comes from A_AllItenJson's static fields
		// rather than from jo.
		if (url.endsWith(AppContentKey.MyCouponList)) {
			myCouponListms = A_AllItenJson.myCouponListms;
			if (A_AllItenJson.isLoadMyCoup) {
				xlistView.setPullLoadEnable(true);
			}else {
				xlistView.setPullLoadEnable(false);
			}
			// With no coupons, the list is hidden and the empty-state image is shown instead.
			if (myCouponListms.size() > 0) {
				ll_show_nodataimg.setVisibility(View.GONE);
				xlistView.setVisibility(View.VISIBLE);
				// The first reply after onCreateView finds cttrue false, so the new list view
				// always gets a new adapter.
				if (cttrue && adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					ct_adapter();
				}
			} else {
				ll_show_nodataimg.setVisibility(View.VISIBLE);
				xlistView.setVisibility(View.GONE);
			}

		} else if (url.endsWith(AppContentKey.CouponBind)) {
			// On success, page 1 is fetched again so the new coupon appears, pageLoad is reset and
			// cttrue is set so the existing adapter is reused. On failure the dialog stays open
			// for another try.
			if (A_AllItenJson.isCouponBind) {
				ToastView toast = new ToastView(context, "添加成功");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				aJson.getMyCouponList(uid, page);
				pageLoad=2;
				cttrue=true;
				if (mDialog != null) {
					mDialog.dismiss();
				}
				if (mDialog != null) {
					mDialog.dismiss();
				}
			} else {
				ToastView toast = new ToastView(context, "添加失败");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
		// This runs after every reply, bind replies included, so a pending refresh spinner always
		// stops.
		xlistView.stopRefresh();
		xlistView.setRefreshTime();
	}

	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh fetches page 1 again and restarts load-more paging at page 2.
		cttrue = true;
		aJson.getMyCouponList(uid, page);
		pageLoad=2;

	}

	@Override
	public void onLoadMore(int id) {
		cttrue = true;
		// The increment happens after the call: the first load-more asks for page 2 and leaves
		// pageLoad at 3, the next asks for page 3, and so on.
		aJson.getMyCouponList(uid, pageLoad++);
	}

}
