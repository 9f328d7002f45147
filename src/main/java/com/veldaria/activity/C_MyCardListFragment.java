/*
 * Lists the user's service cards with pull-to-refresh and paged load-more, with data fetched
 * through the shared A_AllItenJson. Replies arrive in OnMessageResponse, filtered by URL suffix,
 * and are read from that class's static fields. When istrue is false, the footer button opens a
 * dialog to bind a new card; a bind success reloads page 1. When istrue is true, tapping a card
 * returns it to the hosting activity with result code 209, and the footer button returns 209 with
 * no card. setIstrue must be called before onCreateView, because the footer label and click
 * behaviour depend on it.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chentaoFramework.model.BusinessResponse;
import com.chentaoFramework.view.ToastView;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.adapter.MyCardListAAdapter;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.MyCardListModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.MyListView;
import com.veldaria.util.StringHelper;
import com.veldaria.util.XListView;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * **我的卡册界面
 * 
 */
public class C_MyCardListFragment extends Fragment implements
		BusinessResponse, XListView.IXListViewListener, View.OnClickListener {
	private View view;
	private MyListView xlistView;
	LinearLayout ll_show_nodataimg;
	Context context;
	Dialog mDialog;

	private EditText ed_one;
	private EditText ed_two;
	private Button btnSubmit;

	/**
	 * Replaced by A_AllItenJson.myCardLists on every list reply, so item taps index into the
	 * latest server list.
	 */
	List<MyCardListModel> myCardLists = new ArrayList<MyCardListModel>();
	MyCardListAAdapter adapter;
	int uid;
	TextView tv_pay;
	// 为true时刷新已有适配器
	boolean cttrue;
	// 是否为选择服务卡模式
	boolean istrue = false;
	LinearLayout ll_title;
	A_AllItenJson aJson;
	/**
	 * page stays 1 for the first load and refresh. pageLoad is the next page for load-more: it
	 * starts at 2, and refresh or a successful bind reset it to 2.
	 */
	int page = 1;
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
		img_show_nodataimg.setBackgroundResource(R.drawable.zanwufuwukanobj2x);

		xlistView = (MyListView) view.findViewById(R.id.ct_xlist);

		LinearLayout ll_tv_four = (LinearLayout) view
				.findViewById(R.id.ll_tv_four);

		ll_tv_four.setVisibility(View.VISIBLE);
		tv_pay = (TextView) view.findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);
		if (istrue) {
			tv_pay.setText("不使用");
		} else {
			tv_pay.setText("添加服务卡");
		}

		xlistView.setPullRefreshEnable(true);
		// Load-more starts disabled and is turned on only when a list reply sets isLoadMyCard.
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);

		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int itemPosition, long id) {

				// 减去列表头部
				int position = itemPosition - 1;
				if (istrue) {
					Intent intent = new Intent();
					intent.putExtra("MyCardListModel_model",
							myCardLists.get(position));
					getActivity().setResult(209, intent);
					getActivity().finish();

				}
			}
		});
		if (ygzApplication.getInstance().getUserInfo() != null) {
			uid = ygzApplication.getInstance().getUserInfo().getId();
		}
		aJson = A_AllItenJson.getInstance(context);
		// 设置此界面为响应数据的界面
		aJson.addResponseListener(this);

		// 调用接口，获取数据
		aJson.getMyCardList(uid, page);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pay:
			if (istrue) {
				Intent intent = new Intent();
				// Result 209 without a "MyCardListModel_model" extra tells the caller that no card
				// is chosen.
				getActivity().setResult(209, intent);
				getActivity().finish();
			} else {
				setMyDialog();
			}
			break;
		case R.id.btnSubmit:// 添加服务卡
			String cardno = ed_one.getText().toString();
			String pwd = ed_two.getText().toString();

			// Both fields must be non-empty before the bind request is sent, and each missing
			// field gets its own toast.
			if (StringHelper.isNullOrEmpty(cardno)) {
				ToastView toast = new ToastView(context, "请输入服务卡");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}

			if (StringHelper.isNullOrEmpty(pwd)) {
				ToastView toast = new ToastView(context, "请输入服务卡密码");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}

			// The outcome arrives in the CardBind branch of OnMessageResponse, which closes the
			// dialog only on success.
			aJson.getCardBind(uid, cardno, pwd);
			break;

		default:
			break;
		}
	}

	public void setMyDialog() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.user_add_coupons, null);
		// A new dialog is built on each open. ed_one, ed_two and btnSubmit are reassigned, so the
		// submit handler reads the most recently opened dialog.
		mDialog = new Dialog(context, R.style.dialogct_add);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		ed_one = (EditText) view.findViewById(R.id.ed_one);
		ed_two = (EditText) view.findViewById(R.id.ed_two);
		btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);

		mDialog.show();
	}

	private void ct_adapter() {
		// Builds a fresh adapter over the list reference held at this moment and attaches it to
		// the list view.
		adapter = new MyCardListAAdapter(context, myCardLists);
		xlistView.setAdapter(adapter);
	}

	@Override
	public void onDestroyView() {
		// Paired with addResponseListener in onCreateView, so replies stop reaching a fragment
		// whose views are gone.
		aJson.removeResponseListener(this);
		super.onDestroyView();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// 服务卡列表
		if (url.endsWith(AppContentKey.MyCardList)) {
			myCardLists = A_AllItenJson.myCardLists;
			if (A_AllItenJson.isLoadMyCard) {
				xlistView.setPullLoadEnable(true);
			} else {
				xlistView.setPullLoadEnable(false);
			}
			if (myCardLists.size() > 0) {
				ll_show_nodataimg.setVisibility(View.GONE);
				xlistView.setVisibility(View.VISIBLE);
				// The first reply after onCreateView has cttrue false and builds an adapter.
				// Refresh, load-more and bind set it true so the existing adapter is notified
				// instead.
				if (cttrue && adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					ct_adapter();
				}
			} else {
				// An empty reply hides the list and shows the placeholder image.
				ll_show_nodataimg.setVisibility(View.VISIBLE);
				xlistView.setVisibility(View.GONE);
			}
			// 服务卡绑定
		} else if (url.endsWith(AppContentKey.CardBind)) {
			if (A_AllItenJson.isCardBind) {
				ToastView toast = new ToastView(context, "添加成功");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// Rebinding succeeded, so the first page is reloaded and paging starts over from
				// page 2.
				aJson.getMyCardList(uid, page);
				pageLoad = 2;
				cttrue = true;

				if (mDialog != null) {
					mDialog.dismiss();
				}
			} else {
				ToastView toast = new ToastView(context, "添加失败");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
		// Runs after any reply, including URLs this fragment ignores, so the pull-to-refresh
		// header always stops spinning.
		xlistView.stopRefresh();
		xlistView.setRefreshTime();
	}

	@Override
	public void onRefresh(int id) {
		cttrue = true;
		aJson.getMyCardList(uid, page);
		pageLoad = 2;
	}

	@Override
	public void onLoadMore(int id) {
		cttrue = true;
		// The post-increment sends the current value and then advances it: the first load-more
		// asks for page 2, the next for page 3.
		aJson.getMyCardList(uid, pageLoad++);
	}
}
