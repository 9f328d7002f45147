/*
 * Shows the doctors returned by an intelligent-guide query for a department code passed in the
 * launching Intent, and lets the user open a doctor's detail page or start a consultation chat.
 * onCreate reads the extras, fills the header, registers with the shared A_AllItenJson request
 * object and asks for page 1. OnMessageResponse then takes the result list that A_AllItenJson
 * holds statically and binds or refreshes the adapter. Pull-to-refresh asks for page 1 again, and
 * load-more walks through the later pages. The consult button needs an app user, and logs in to
 * the chat SDK first when it is not yet logged in.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.BusinessResponse;
import com.chentaoFramework.view.ToastView;
import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chent.activity.ChatActivity;
import com.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldaria.adapter.FinddoctorListAdapter;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.UserDoctorModel;
import com.veldaria.modelJson.UserInfoModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.MyListView;
import com.veldaria.util.NetworkHelper;
import com.veldaria.util.XListView;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class A_ZhiNengDaoZResActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener, View.OnClickListener {

	TextView tvTitle, tv_top_1, tv_top_2, tv_top_3;

	ImageView img_dv, img_head;
	TextView tv_menzhengshjian2x, tv_gerenxinxi2x;
	TextView tv_yuyue_a, tv_yuyue_b, tv_yuyue_c;
	TextView tv_yuyue_place_a, tv_yuyue_place_b, tv_yuyue_place_c;
	CheckBox ckb_guanzhu;
	MyListView xlistView;
	FinddoctorListAdapter adapter;
	TextView tv_keshi, tv_zixunquanke, tv_name, tv_shanchanglinyu,
			tv_xueli, tv_hospital, tv_department_professional;

	String gerenxinxi2x, menzhengshjian2x;
	A_AllItenJson aJson;
	UserInfoModel userInfo;
	public UserDoctorModel get_userDoctorModel;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题，也要在setContentView之前
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_zhinenglistres);

		Ct_intiTopTitle();

		// userInfo stays null when nobody is logged in, and the consult tap then opens the login
		// screen instead.
		if (ygzApplication.getInstance().getUserInfo() != null) {
			userInfo = ygzApplication.getInstance().getUserInfo();
		}

		Intent intent = getIntent();
		// All view lookups, listeners and the first request are set up only inside this branch.
		if (intent != null) {
			departmentcode = intent.getStringExtra("A_ZhiNengDaoZResActivity_code");
			int sex = intent.getIntExtra("A_ZhiNengDaoZResActivity_top1", 0);
			String top2_str = intent.getStringExtra("A_ZhiNengDaoZResActivity_top2_str");
			String top3_str = intent.getStringExtra("A_ZhiNengDaoZResActivity_top3_str");
			String keshi_str = intent.getStringExtra("A_ZhiNengDaoZResActivity_tv_keshi");

			tv_top_1 = (TextView) findViewById(R.id.tv_top_1);
			tv_top_2 = (TextView) findViewById(R.id.tv_top_2);
			tv_top_3 = (TextView) findViewById(R.id.tv_top_3);
			tv_keshi = (TextView) findViewById(R.id.tv_keshi);
			tv_zixunquanke = (TextView) findViewById(R.id.tv_zixunquanke);

			xlistView = (MyListView) findViewById(R.id.ct_xlist);

			// Any value other than 0 shows male; a missing extra defaults to 0 and so shows
			// female.
			if (sex == 0) {
				tv_top_1.setText("女");
			} else {
				tv_top_1.setText("男");
			}
			// Concatenating with "" turns a missing extra into the text "null" instead of passing
			// null to setText.
			tv_top_2.setText(top2_str + "");
			tv_top_3.setText(top3_str + "");
			tv_keshi.setText(keshi_str + "");

			tv_zixunquanke.setOnClickListener(this);
			tv_top_2.setOnClickListener(this);
			tv_top_3.setOnClickListener(this);

			xlistView.setPullRefreshEnable(true);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			// The id 1 is handed back to onRefresh and onLoadMore, which ignore it.
			xlistView.setXListViewListener(this, 1);
			
			xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 列表带下拉头，位置需减一
					int item = position - 1;

					if (userDoctorModels_ZNDZRes.size() > 0) {
						Intent intent = new Intent(A_ZhiNengDaoZResActivity.this,
								A_FindDoctorlistDetailActivity.class);
						// With the refresh header at position 0, a tap on the first doctor row
						// arrives as position 1 and reads index 0.
						intent.putExtra("A_FindDoctorlist_id", userDoctorModels_ZNDZRes.get(item).getId());
						startActivity(intent);
					}
				}
			});

			// The request object is shared, so every response it delivers reaches
			// OnMessageResponse, which filters by URL.
			aJson = A_AllItenJson.getInstance(this);
			aJson.addResponseListener(this);
			aJson.getGetIntelligentGuide(page, departmentcode);
		}
	}

	private void Ct_intiTopTitle() {
		TextView txtfanhui = (TextView) findViewById(R.id.txtfanhui);
		txtfanhui.setVisibility(View.VISIBLE);
		txtfanhui.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("导诊结果");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Both header values simply close this screen.
		case R.id.tv_top_2:
			finish();
			break;
		case R.id.tv_top_3:
			finish();
			break;
		case R.id.tv_zixunquanke:
			// No app user opens login; no network shows a centred toast; a chat session already
			// logged in opens the chat at once; otherwise the chat login runs first and opens the
			// chat when it succeeds.
			if (userInfo != null) {
				if (NetworkHelper.DetectNetWork(A_ZhiNengDaoZResActivity.this)
						.isConect()) {

					if (DemoHXSDKHelper.getInstance().isLogined()) {
						Intent intent = new Intent(
								A_ZhiNengDaoZResActivity.this,
								ChatActivity.class);
						intent.putExtra("ChatActivity_name", "qkys");
						startActivity(intent);
					} else {
						setLongin(userInfo.getId() + "",
								userInfo.getChatpwd());
					}
				} else {
					ToastView toast = new ToastView(
							A_ZhiNengDaoZResActivity.this, "网络异常");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else {
				// Request code 200 is matched in onActivityResult.
				startActivityForResult(new Intent(this, D_LoginActivity.class),
						200);
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is ignored. userInfo is reloaded whenever the application now holds a user,
		// so a cancelled login leaves it null and the next tap opens login again.
		if (requestCode == 200 && ygzApplication.getInstance().getUserInfo() != null) {
			userInfo = ygzApplication.getInstance().getUserInfo();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the shared request object from calling back into this finished
		// activity.
		aJson.removeResponseListener(this);
	}

	private void setAdapter() {
		// A new adapter is built over whatever list the field references at this moment.
		adapter = new FinddoctorListAdapter(A_ZhiNengDaoZResActivity.this,
				userDoctorModels_ZNDZRes, 0, 0);
		// ct_xlist
		xlistView.setAdapter(adapter);
	}

	/**
	 * page is never changed, so every refresh asks for page 1.
	 */
	int page = 1;
	String departmentcode = "";
	/**
	 * cttrue stays false until the first refresh or load-more, so the first response always
	 * creates the adapter.
	 */
	boolean cttrue = false;
	List<UserDoctorModel> userDoctorModels_ZNDZRes = new ArrayList<UserDoctorModel>();

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(AppContentKey.GetIntelligentGuide)) {

			// The field is replaced by the list held statically in A_AllItenJson, and item clicks
			// read from that list too.
			userDoctorModels_ZNDZRes = A_AllItenJson.userDoctorModels_ZNDZRes;
			
			// On an empty result nothing is bound, but the field already points at the empty list,
			// so row taps do nothing.
			if (userDoctorModels_ZNDZRes.size() > 0) {
				// Load-more stays available only while A_AllItenJson flags that more pages exist.
				if (A_AllItenJson.isLoaduserDoctorModels_ZNDZRes) {
					xlistView.setPullLoadEnable(true);
				} else {
					xlistView.setPullLoadEnable(false);
				}
				if (cttrue && adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					setAdapter();
				}
			}
		}
		// This runs for every response, whatever its URL, so the pull-to-refresh indicator always
		// stops.
		xlistView.stopRefresh();
		xlistView.setRefreshTime();
	}

	@Override
	public void onRefresh(int id) {
		cttrue = true;
		aJson.getGetIntelligentGuide(page, departmentcode);
		// Resetting to 2 makes the next load-more continue after page 1: after a refresh,
		// load-more asks for 2, then 3.
		pageLoad = 2;
	}

	int pageLoad = 2;

	@Override
	public void onLoadMore(int id) {
		cttrue = true;
		// The post-increment sends the current page and then advances it, whether or not the
		// response succeeds.
		aJson.getGetIntelligentGuide(pageLoad++, departmentcode);
	}

	// 用环信登录
	private void setLongin(String currentUsername, String currentPassword) {
		try {
			// On success the login seeds the contacts, updates the nickname and opens the chat; on
			// failure it shows a toast with the SDK message.
			EMChatManager.getInstance().login(currentUsername,
					currentPassword, new EMCallBack() {

						@Override
						public void onSuccess() {
							try {
								// If seeding the contacts fails, the chat session is logged out on
								// the UI thread and the chat is not opened.
								initializeContacts();
							} catch (Exception e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									public void run() {
										DemoHXSDKHelper.getInstance().logout(
												true, null);
									}
								});
								return;
							}

							// The nickname comes from the application's static currentUserNick. A
							// failed update is only printed, and the chat still opens.
							boolean updatenick = EMChatManager.getInstance()
									.updateCurrentUserNick(
											ygzApplication.currentUserNick
													.trim());
							if (!updatenick) {
								System.out
										.println("环信相关_LoginActivity更新当前用户失败");
							}
							Intent intent = new Intent(
									A_ZhiNengDaoZResActivity.this,
									ChatActivity.class);
							intent.putExtra("ChatActivity_name", "qkys");
							startActivity(intent);
						}

						@Override
						public void onProgress(int progress, String status) {

						}

						@Override
						public void onError(int code, String message) {
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(
											getApplicationContext(),
											"huanx_Login"
													+ getString(R.string.Login_failed)
													+ message,
											Toast.LENGTH_SHORT).show();
								}
							});
						}
					});
		} catch (Exception e) {
			// Exceptions thrown directly by the login call are only printed, with no message to
			// the user.
			System.out.println(e);
		}
	}

	/**
	 * Builds three placeholder entries keyed by their usernames, then stores them both in
	 * DemoHXSDKHelper's in-memory contact list and in the database through UserDao.
	 */
	private void initializeContacts() {
		Map<String, User> userlist = new HashMap<String, User>();
		// 添加user"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = getResources().getString(R.string.Application_and_notify);
		newFriends.setNick(strChat);

		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		User groupUser = new User();
		String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);

		// 添加"Robot"
		User robotUser = new User();
		String strRobot = getResources().getString(R.string.robot_chat);
		robotUser.setUsername("item_robots");
		robotUser.setNick(strRobot);
		robotUser.setHeader("");
		userlist.put("item_robots", robotUser);
		// 存入内存
		((DemoHXSDKHelper) HXSDKHelper.getInstance())
				.setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(A_ZhiNengDaoZResActivity.this);
		// The list is copied from the HashMap's values, so the saved order is not defined.
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);

	}
}
