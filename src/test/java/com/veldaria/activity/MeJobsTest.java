/*
 * Tests the screens behind the main screen's me tab and its message icon: messages, my doctors,
 * help and feedback, sharing, and consult records. post() creates server records the way the app
 * sends them, and fails the test on a non-zero code; orders() builds patients and orders on top of
 * it. Tests use RunApp.start, or Robolectric's ActivityController where they need recreate or
 * newIntent. They wait for answers with await, then read Robolectric shadows and the static fields
 * kept by A_AllItenJson and the share SDK classes.
 */
package com.veldaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldaria.RunApp;
import com.veldaria.StubServerTest;
import com.veldaria.mainFragment.ygzMainActivity;
import com.veldaria.modelJson.MyMessageModel;
import com.veldaria.modelJson.ShareModel;
import com.veldaria.modelJson.UserInfoModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.ResUtil;
import com.yigenzongygz.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerState;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeJobsTest extends StubServerTest {
	/** Sets up server state a job needs but other screens make: one POST, as the app sends it. */
	private static JSONObject post(String name, Object... fields) throws Exception {
		// Fields alternate name and value, and each value goes through + "" before encoding, so
		// ints are sent as their decimal text.
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			form.append(i > 0 ? "&" : "").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1] + "", "UTF-8"));
		}
		// The URL comes from ResUtil.getReqUrl, the same builder the app's requests use.
		HttpURLConnection c = (HttpURLConnection) new URL(ResUtil.getReqUrl(name)).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.toString().getBytes("UTF-8"));
		// A Scanner with the \A delimiter returns the whole stream as a single token.
		JSONObject answer = JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		// A non-zero code fails the test, with the server's message as the assertion text.
		assertEquals(answer.getString("message"), 0, answer.getIntValue("code"));
		return answer;
	}

	/** Adds a patient and places n orders of the product (doctor 0: none) for it; each brings a message. */
	private static void orders(UserInfoModel user, String patient, int n, int product, int doctor) throws Exception {
		post("PatientAdd", "uid", user.getId(), "name", patient, "sex", 1, "birthday", "19800101");
		// The first patientlist entry is used, so the user must have had no earlier patient.
		int pid = post("MyCreditInfo", "uid", user.getId()).getJSONArray("patientlist").getJSONObject(0).getIntValue("id");
		for (int i = 0; i < n; i++) {
			post("CreateOrder", "uid", user.getId(), "pid", product, "doctorid", doctor, "patientid", pid);
		}
	}

	private static String shown(View view) {
		StringBuilder texts = new StringBuilder();
		RunApp.collect(view, texts);
		return texts.toString();
	}

	/** Presses the list's row (1 = first, after the header) for a long press, then lets go. */
	private static void longPress(ListView list, int position) {
		// Idling first lets the list lay out its rows, so getChildAt can find the row.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Child views count from the first visible position, so the adapter position is offset by
		// it.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Holding for twice the long-press timeout lets the long-press fire before the up event.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
	}

	private static FragmentActivity main() {
		return (FragmentActivity) RunApp.start(new Intent(RuntimeEnvironment.getApplication(), ygzMainActivity.class));
	}

	/** Taps an entry of the "me" tab and returns what it starts. */
	private static Intent meTab(int entry, Class<? extends Activity> expected) {
		FragmentActivity main = main();
		// The tab's fragment is tagged CFragment; await runs once so it is attached before its
		// view is used.
		main.findViewById(R.id.main_tab_me).performClick();
		await(() -> true);
		main.getSupportFragmentManager().findFragmentByTag("CFragment").getView().findViewById(entry).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void messagesPageLoadMoreReadAndDelete() throws Exception {
		UserInfoModel user = login("13900090101");
		// Twenty orders of product 3 with no doctor bring twenty messages; the server holds a
		// 21st, which the footer loads later.
		orders(user, "张三", 20, 3, 0);
		FragmentActivity main = main();
		main.findViewById(R.id.img_shouye_xiaox).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(C_XiaoXiActivity.class.getName(), open.getComponent().getClassName());
		// The static message cache is cleared so the screen's count starts from this load.
		A_AllItenJson.myMessageModels.clear();
		// Pulled down before the first answer, the list still shows.
		C_XiaoXiActivity[] held = new C_XiaoXiActivity[1];
		ServerState.hold(() -> {
			held[0] = (C_XiaoXiActivity) RunApp.start(open);
			HomeJobsTest.pull(held[0].findViewById(R.id.ct_xlist));
		});
		C_XiaoXiActivity messages = held[0];
		await(() -> messages.adapter != null && messages.myMessageModels.size() == 20);
		ListView list = (ListView) messages.findViewById(R.id.ct_xlist);
		ListAdapter rows = list.getAdapter();
		// The last adapter row is the footer that loads the next page.
		rows.getView(rows.getCount() - 1, null, list).performClick(); // the load-more footer
		await(() -> messages.myMessageModels.size() == 21);
		assertEquals("欢迎加入", messages.myMessageModels.get(20).getTitle());

		MyMessageModel first = messages.myMessageModels.get(0);
		// Position 1, after the header, opens the first message for a result with request code
		// 209.
		list.performItemClick(null, 1, 0);
		ShadowActivity.IntentForResult read = shadowOf(messages).getNextStartedActivityForResult();
		assertEquals(209, read.requestCode);
		// The flag is reset so the wait below sees the status update from this read.
		A_AllItenJson.isMessageReadStatusUpdate = false;
		Activity text = RunApp.start(read.intent);
		await(() -> A_AllItenJson.isMessageReadStatusUpdate);
		assertTrue(shown(text.getWindow().getDecorView()).contains(first.getContent()));
		// Handing back RESULT_OK reloads the first page; the read message then has readstatus 1
		// and a checked ckb_type.
		shadowOf(messages).receiveResult(read.intent, Activity.RESULT_OK, null);
		await(() -> messages.myMessageModels.size() == 20 && messages.myMessageModels.get(0).getReadstatus() == 1);
		assertTrue(((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.ckb_type)).isChecked());
		// The me tab shows 20 unread: 21 messages less the one just read.
		main.findViewById(R.id.main_tab_me).performClick();
		await(() -> main.findViewById(R.id.tv_wo_msgcount) != null
				&& "未读消息：20".equals(((TextView) main.findViewById(R.id.tv_wo_msgcount)).getText().toString()));

		// A long press only asks to delete; it opens no message.
		while (shadowOf(messages).getNextStartedActivityForResult() != null) {
		}
		// Earlier for-result records are drained in the loop above, so the null check sees only
		// what the long press started.
		longPress(list, 1);
		assertNull(shadowOf(messages).getNextStartedActivityForResult());
		// mDialog.positive confirms the delete. Twenty of the 21 remain, so the first row is now
		// another message.
		messages.mDialog.positive.performClick();
		await(() -> ShadowToast.showedToast("删除成功") && messages.myMessageModels.size() == 20
				&& messages.myMessageModels.get(0).getId() != first.getId());

		Intent detail = new Intent(RuntimeEnvironment.getApplication(), D_LookDetailActivity.class);
		detail.putExtra("D_LookDetailActivity_mid", first.getId());
		Activity look = RunApp.start(detail);
		// The look screen puts the message id after == in its title.
		assertTrue(((TextView) look.findViewById(R.id.tvTitle)).getText().toString().endsWith("==" + first.getId()));
	}

	@Test
	public void myDoctorsShowRecordsUnfollowFollowAgainAndOpenTheDoctorPage() throws Exception {
		UserInfoModel user = login("13900090201");
		// The first row of doctors.json gives the doctor's id at index 0 and name at index 1.
		JSONArray doctor = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/data/doctors.json").toPath()), "UTF-8"))
				.getJSONArray("rows").getJSONArray(0);
		post("MyDoctorAdd", "uid", user.getId(), "did", doctor.get(0));
		// Following the doctor, then placing one product-1 order with them, gives the detail
		// screen a record to show.
		orders(user, "李四", 1, 1, doctor.getIntValue(0));
		// Pulled down before the first answer, the list still shows.
		C_MyDoctorActivity[] held = new C_MyDoctorActivity[1];
		ServerState.hold(() -> {
			held[0] = (C_MyDoctorActivity) RunApp.start(meTab(R.id.tv_wo_doctor, C_MyDoctorActivity.class));
			HomeJobsTest.pull(held[0].xlistView);
		});
		C_MyDoctorActivity doctors = held[0];
		await(() -> doctors.adapter != null && shown(doctors.xlistView).contains("[" + doctor.getString(1) + "]"));

		doctors.xlistView.performItemClick(null, 1, 0);
		Intent open = shadowOf(doctors).getNextStartedActivity();
		C_MyDoctorDetailActivity detail = (C_MyDoctorDetailActivity) RunApp.start(open);
		await(() -> detail.adapter != null);
		String records = shown(detail.getWindow().getDecorView());
		assertTrue(records, records.contains("[图文咨询]") && records.contains("[李四]"));

		detail.ckb_guanzhu.performClick();
		// Unfollowing removes the only followed doctor, so the list view stops being shown;
		// following again brings the list and the name back.
		await(() -> ShadowToast.showedToast("已经取消关注") && !doctors.xlistView.isShown());
		detail.ckb_guanzhu.performClick();
		await(() -> ShadowToast.showedToast("关注成功") && doctors.xlistView.isShown()
				&& shown(doctors.xlistView).contains("[" + doctor.getString(1) + "]"));

		detail.img_head.performClick();
		Intent page = shadowOf(detail).getNextStartedActivity();
		assertEquals(A_FindDoctorlistDetailActivity.class.getName(), page.getComponent().getClassName());
		// The head image opens the doctor page with the doctor's id in A_FindDoctorlist_id.
		assertEquals(doctor.getIntValue(0), page.getIntExtra("A_FindDoctorlist_id", 0));
		Activity full = RunApp.start(page);
		await(() -> shown(full.getWindow().getDecorView()).contains("[" + doctor.getString(1) + "]"));
	}

	@Test
	public void helpPageLoadsAndFeedbackNeedsText() {
		login("13900090301");
		A_AllItenJson.helpurl = "";
		// Recreated (as on rotation), the screen keeps its two pages and adds none on top of them.
		FragmentActivity help = Robolectric.buildActivity(C_MyHelpFragmentActivity.class,
				meTab(R.id.tv_wo_help, C_MyHelpFragmentActivity.class)).setup().recreate().get();
		assertEquals(2, ((ViewGroup) help.findViewById(R.id.context)).getChildCount());
		WebView page = (WebView) help.findViewById(R.id.webView_all);
		await(() -> shadowOf(page).getLastLoadedUrl() != null);
		// Only the end of the URL the help page loaded is checked.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/page/help"));

		help.findViewById(R.id.radio_help_b).performClick();
		// The feedback fragment is found by its tag, c_MyHelpFragment_B, and awaited until it is
		// shown.
		View form = help.getSupportFragmentManager().findFragmentByTag("c_MyHelpFragment_B").getView();
		await(form::isShown);
		form.findViewById(R.id.ll_lijiyuyue).performClick();
		// Submitting an empty description shows an error toast and keeps the screen open; with
		// text it finishes and shows success.
		assertTrue(ShadowToast.showedToast("提交内容有误"));
		assertFalse(help.isFinishing());
		((EditText) form.findViewById(R.id.ed_miaoshu)).setText("预约后多久能收到安排通知？");
		form.findViewById(R.id.ll_lijiyuyue).performClick();
		await(help::isFinishing);
		assertTrue(ShadowToast.showedToast("反馈成功"));
	}

	@Test
	public void recommendSharesTheAppToWeiboAndWeChatFriends() throws Exception {
		main();
		// The main screen loads A_AllItenJson.shareModel, and the sheet opens only once its link
		// is set, since both shares send that link.
		await(() -> A_AllItenJson.shareModel != null && A_AllItenJson.shareModel.getLink() != null);
		ShareModel share = A_AllItenJson.shareModel;
		ActivityController<C_RecommendActivity> sheet = Robolectric.buildActivity(C_RecommendActivity.class,
				meTab(R.id.tv_wo_recommend, C_RecommendActivity.class)).setup();
		sheet.get().findViewById(R.id.sina_weibo).performClick();
		// WeiboShareSDK.lastRequest and WXAPIFactory.lastReq are static fields holding the last
		// request sent, read here to see what the sheet produced.
		SendMultiMessageToWeiboRequest weibo = (SendMultiMessageToWeiboRequest) WeiboShareSDK.lastRequest;
		// The Weibo text is the share content followed directly by the link.
		assertEquals(share.getContent() + share.getLink(), weibo.multiMessage.textObject.text);
		Intent failed = new Intent();
		// An answer with error code 2 shows the failure toast and leaves the sheet open.
		failed.putExtra(WeiboShareSDK.EXTRA_RESP_ERRCODE, 2);
		sheet.newIntent(failed);
		assertTrue(ShadowToast.showedToast("分享失败"));
		assertFalse(sheet.get().isFinishing());

		sheet.get().findViewById(R.id.tencent_weixin_1).performClick();
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		// The WeChat request must have scene 0, the fixed title and the share link as its webpage
		// URL; sending it finishes the sheet.
		assertEquals(0, req.scene);
		assertEquals("找名医,就上医跟踪!", req.message.title);
		assertEquals(share.getLink(), req.message.mediaObject.webpageUrl);
		assertTrue(sheet.get().isFinishing());

		// Weibo answers the sheet that asked; single-top, the open sheet takes the answer.
		ActivityController<C_RecommendActivity> again = Robolectric.buildActivity(C_RecommendActivity.class,
				meTab(R.id.tv_wo_recommend, C_RecommendActivity.class)).setup();
		again.get().findViewById(R.id.sina_weibo).performClick();
		Intent answer = shadowOf(again.get()).getNextStartedActivity();
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP,
				RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(answer.getComponent(), 0).launchMode);
		// The Intent the Weibo button started is handed back through newIntent; having no error
		// code, it shows success and finishes the sheet.
		again.newIntent(answer);
		assertTrue(ShadowToast.showedToast("分享成功"));
		assertTrue(again.get().isFinishing());
	}

	@Test
	public void weChatRefreshBroadcastRegistersTheApp() {
		// The id is reset so the await only passes if this broadcast registers the app.
		WXAPIFactory.registeredAppId = null;
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		// The broadcast's receiver registers the app id with WXAPIFactory; the expected id is the
		// string it is configured with.
		await(() -> "YOUR_WX_APP_ID".equals(WXAPIFactory.registeredAppId));
	}

	@Test
	public void consultRecordsPageOpens() {
		login("13900090401");
		Activity records = RunApp.start(meTab(R.id.tv_wo_wenzhen, C_WenZhenJiLuActivity.class));
		// The screen's title must be exactly the consult records title.
		assertEquals("问诊记录", ((TextView) records.findViewById(R.id.tvTitle)).getText().toString());
	}
}
