/*
 * End-to-end tests of the account screens against StubServer: the login form, keeping the user,
 * the me tab, profile editing with an avatar crop, settings with logout, and free consult into
 * chat. The tests drive real activities and assert on toasts, started intents, visible texts and
 * the server's own answers. click and shown both end by draining the main looper, so work a tap or
 * a reply posted has run before any assertion. loginOnScreen goes through the login screen, while
 * StubServerTest.login skips the UI. logOutLocally clears only the app's own copies of the user.
 */
package com.veldaria.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chent.activity.ChatActivity;
import com.umeng.message.PushAgent;
import com.veldaria.RunApp;
import com.veldaria.StubServerTest;
import com.veldaria.appli.ygzApplication;
import com.veldaria.mainFragment.ygzMainActivity;
import com.veldaria.modelJson.FindModel;
import com.veldaria.modelJson.UserInfoModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.modelRequest.D_loaduserJson;
import com.veldaria.modelRequest.D_loginJson;
import com.veldaria.util.SharedPfHelper;
import com.yigenzongygz.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends StubServerTest {
	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Draining right after the click lets the messages the click posted run before the caller
		// asserts.
		await(() -> true);
	}

	private static String shown(Activity screen) {
		// Draining first makes texts set by replies that have already arrived show up in the dump.
		await(() -> true);
		StringBuilder texts = new StringBuilder();
		RunApp.collect(screen.getWindow().getDecorView(), texts);
		return texts.toString();
	}

	/** The user's steps on the login screen: number, send code, the code that came, log in. */
	private static void loginOnScreen(String mobile) {
		D_LoginActivity login = Robolectric.buildActivity(D_LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_tel)).setText(mobile);
		// Reset so the wait below is ended only by the code this tap requests.
		D_loginJson.checkcode = null;
		click(login, R.id.tv_sendcode);
		await(() -> D_loginJson.checkcode != null);
		((EditText) login.findViewById(R.id.ed_code)).setText(D_loginJson.checkcode);
		click(login, R.id.bt_login);
		// The login screen finishing is the sign that login went through. A refused code keeps it
		// open, as the first test checks.
		await(login::isFinishing);
	}

	private static ygzMainActivity meTab() {
		ygzMainActivity main = Robolectric.buildActivity(ygzMainActivity.class).setup().get();
		click(main, R.id.main_tab_me);
		return main;
	}

	private static void logOutLocally() {
		ygzApplication.getInstance().setUserInfo(null);
		// Both the in-memory user and the saved copy are cleared. The first test shows that a
		// saved user alone is enough for the me tab to restore it.
		SharedPfHelper.saveObject(app(), SharedPfHelper.FILENAME, null);
	}

	private static byte[] get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Any status other than 200 fails the test before the body is read.
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// The loop stops when read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}

	@Test
	public void loginChecksTheFormLogsInKeepsTheUserAndJoinsChatAndPush() throws Exception {
		// Starting with no user, in memory or saved, lets the null check after the refused login
		// mean something.
		logOutLocally();
		D_LoginActivity login = Robolectric.buildActivity(D_LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_tel)).setText("");
		click(login, R.id.tv_sendcode);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.et_tel)).setText("13911110001");
		click(login, R.id.bt_login);
		assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.ed_code)).setText("000000");
		click(login, R.id.bt_login);
		// The wrong-code answer comes from the server, so its toast is awaited rather than read at
		// once. Afterwards the screen must stay open with no user set.
		await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNull(ygzApplication.getInstance().getUserInfo());

		// The agreement link opens the page the server serves.
		await(() -> !A_AllItenJson.argeeurl.isEmpty());
		// argeeurl is filled by an asynchronous request, hence the wait above. The same URL must
		// arrive as the intent extra and be the last one the page's WebView loaded.
		click(login, R.id.tv_protocol);
		Intent agreement = shadowOf(login).getNextStartedActivity();
		assertEquals(A_AllItenJson.argeeurl, agreement.getStringExtra(FindModel.FindModel_link));
		Activity page = RunApp.start(agreement);
		assertEquals(A_AllItenJson.argeeurl, shadowOf((WebView) page.findViewById(R.id.webView_all)).getLastLoadedUrl());
		// Fetching the URL directly proves the server really serves an HTML page there.
		assertTrue(new String(get(A_AllItenJson.argeeurl), "UTF-8").contains("<h3>"));

		loginOnScreen("13911110001");
		UserInfoModel user = ygzApplication.getInstance().getUserInfo();
		assertEquals("13911110001", user.getMobile());
		// Compared by id, because the object read back from storage is a different instance.
		assertEquals(user.getId(), ((UserInfoModel) SharedPfHelper.readObject(app(), SharedPfHelper.FILENAME)).getId());
		// Chat login runs after app login without the test triggering it, so the current chat user
		// is awaited. It must be the numeric id as a string.
		await(() -> String.valueOf(user.getId()).equals(EMChatManager.getInstance().getCurrentUser()));
		// The chat password is the one the server issued, not one made from the id.
		String[] guessed = {null};
		EMChatManager.getInstance().login(user.getId() + "", user.getId() + "EasemoB", new EMCallBack() {
			public void onSuccess() {
				guessed[0] = "in";
			}

			public void onError(int code, String message) {
				guessed[0] = "refused";
			}

			public void onProgress(int progress, String status) {
			}
		});
		// A callback that has not run by now leaves null, which also fails this assertion.
		assertEquals("refused", guessed[0]);
		assertTrue(PushAgent.getInstance(app()).isEnabled());
		// The next start fills in the number and restores the saved user.
		D_LoginActivity again = Robolectric.buildActivity(D_LoginActivity.class).setup().get();
		// A fresh login screen fills in the number from the saved user.
		assertEquals("13911110001", ((EditText) again.findViewById(R.id.et_tel)).getText().toString());
		ygzApplication.getInstance().setUserInfo(null);
		assertTrue(shown(meTab()).contains("[13911110001]"));
		// With only the in-memory user cleared, the me tab still shows the number, and the
		// application must hold the same id restored from the saved copy.
		assertEquals(user.getId(), ygzApplication.getInstance().getUserInfo().getId());
	}

	@Test
	public void meTabShowsTheUserAndOpensEachEntry() {
		UserInfoModel user = login("13911110002");
		ygzMainActivity main = meTab();
		String texts = shown(main);
		// collect joins texts with single spaces in view order, so the order and spacing of this
		// run matter. A balance of 0 and one unread message are expected for a new user.
		assertTrue(texts, texts.contains("[" + user.getName() + "] [13911110002] [余额：￥0] [未读消息：1]"));
		int[] ids = { R.id.rl_wo_head, R.id.tv_wo_order, R.id.tv_wo_doctor, R.id.tv_wo_file, R.id.tv_wo_jiuzhenren,
				R.id.tv_wo_card, R.id.tv_wo_balance, R.id.tv_wo_xiaoxi, R.id.tv_wo_wenzhen, R.id.tv_wo_recommend,
				R.id.tv_wo_help, R.id.tv_wo_setting };
		Class<?>[] screens = { C_PersonInfoActivity.class, C_MyOrderActivity.class, C_MyDoctorActivity.class,
				C_MyPatientFileActivity.class, C_JiuZhenRenGuanLiActivity.class, C_MyCardFragmentActivity.class,
				C_MyBalanceAccountActivity.class, C_XiaoXiActivity.class, C_WenZhenJiLuActivity.class,
				C_RecommendActivity.class, C_MyHelpFragmentActivity.class, C_SettingActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(main, ids[i]);
			// ids[i] must open screens[i]. Each started intent is taken off the queue right after
			// its click, so the next check reads only the next one.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		// The refreshes the tab sent on each return land first; they would log the user in again.
		long settled = System.currentTimeMillis() + 1000;
		await(() -> System.currentTimeMillis() > settled);
		logOutLocally();
		main = meTab();
		// Logged out, the tab shows the login/register label, and an entry such as orders leads to
		// the login screen instead of its own.
		assertTrue(shown(main).contains("[登录/注册]"));
		click(main, R.id.tv_wo_order);
		assertEquals(D_LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** Picks a picture the test made from the gallery; answers the crop request that follows. */
	private static IntentForResult pickPicture(C_PersonInfoActivity info) throws Exception {
		// The picked file is a 40 by 30 blue PNG written to the cache directory. It is wider than
		// it is high, so it differs from the 30 by 30 crop checked later.
		File picture = new File(app().getCacheDir(), "picked.png");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		click(info, R.id.img_head);
		// In the avatar dialog, btn_photocard is the button that leads to the gallery request
		// asserted next.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.btn_photocard).performClick();
		IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// Answering the gallery request with the file's URI must make the screen ask for a crop
		// with request code 2.
		shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(2, crop.requestCode);
		return crop;
	}

	/**
	 * Native graphics mode makes bitmaps really encode and decode, which the pixel width and byte
	 * comparison below depend on.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void profileChangesNameSexAndAvatarAndTheMeTabShowsThem() throws Exception {
		login("13911110003");
		// The controller is kept so the main screen can be paused while the profile screen covers
		// it and resumed afterwards.
		ActivityController<ygzMainActivity> main = Robolectric.buildActivity(ygzMainActivity.class).setup();
		click(main.get(), R.id.main_tab_me);
		click(main.get(), R.id.rl_wo_head);
		C_PersonInfoActivity info = (C_PersonInfoActivity) RunApp.start(shadowOf(main.get()).getNextStartedActivity());
		// Pausing here means resume() below goes through the return path that refreshes the tab.
		main.pause();
		assertTrue(shown(info).contains("[13911110003]"));
		((EditText) info.findViewById(R.id.ed_name)).setText("张三");
		// Choosing rb_nv must end as sex 0 on the stored user, which is checked at the end.
		click(info, R.id.rb_nv);

		// The crop screen writes the square it cut to the output it was given.
		IntentForResult crop = pickPicture(info);
		// The source is read from the crop intent's data, and the top-left 30 by 30 square goes as
		// JPEG to the URI in its output extra. The avatar can only be 30 wide if the screen loads
		// that file.
		Bitmap source = BitmapFactory.decodeFile(crop.intent.getData().getPath());
		File cropped = new File(((Uri) crop.intent.getParcelableExtra("output")).getPath());
		try (FileOutputStream out = new FileOutputStream(cropped)) {
			Bitmap.createBitmap(source, 0, 0, 30, 30).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

		assertEquals(30, ((ImageView) info.findViewById(R.id.img_head)).getDrawable().getIntrinsicWidth());

		click(info, R.id.ll_lijiyuyue);
		// Saving is asynchronous, and the screen finishes only once it is done.
		await(info::isFinishing);

		main.resume();
		// The new name reaches the tab through a server refresh, so it is awaited rather than
		// asserted at once.
		await(() -> shown(main.get()).contains("[张三]"));
		UserInfoModel user = ygzApplication.getInstance().getUserInfo();
		assertEquals(0, user.getSex());
		// The avatar URL the server now holds must serve exactly the bytes of the cropped file.
		assertArrayEquals(Files.readAllBytes(cropped.toPath()), get(user.getHeadimg()));
	}

	@Test
	public void aCancelledCropStillSavesTheNameAndKeepsTheAvatar() throws Exception {
		login("13911110006");
		C_PersonInfoActivity info = Robolectric.buildActivity(C_PersonInfoActivity.class).setup().get();
		// The picture is picked, and then the crop request is answered as cancelled with no data.
		shadowOf(info).receiveResult(pickPicture(info).intent, Activity.RESULT_CANCELED, null);
		((EditText) info.findViewById(R.id.ed_name)).setText("赵六");
		click(info, R.id.ll_lijiyuyue);
		await(info::isFinishing);
		// The user is reloaded from the server with the static result cleared first, so the
		// assertions check stored state rather than the app's copy.
		D_loaduserJson.userInfo = null;
		new D_loaduserJson(info).getloaduser(ygzApplication.getInstance().getUserInfo().getId() + "", true);
		await(() -> D_loaduserJson.userInfo != null);
		assertEquals("赵六", D_loaduserJson.userInfo.getName());
		// The name was saved while the avatar stayed as it was before the cancelled crop.
		assertEquals("", D_loaduserJson.userInfo.getHeadimg());
	}

	@Test
	public void settingsTogglePushCheckUpdateShowAboutAndLogOut() throws Exception {
		loginOnScreen("13911110004");
		UserInfoModel user = ygzApplication.getInstance().getUserInfo();
		ActivityController<ygzMainActivity> main = Robolectric.buildActivity(ygzMainActivity.class).setup();
		View badge = main.get().findViewById(R.id.img_shouye_xiaox);
		// The badge's drawable is compared by resource id. The logged-in user's drawable is
		// checked here, and the other drawable is expected after logout.
		assertEquals(R.drawable.xiaoxi_shouyes2x, shadowOf(badge.getBackground()).getCreatedFromResId());
		click(main.get(), R.id.main_tab_me);
		click(main.get(), R.id.tv_wo_setting);
		Intent opened = shadowOf(main.get()).getNextStartedActivity();
		C_SettingActivity settings = (C_SettingActivity) RunApp.start(opened);
		main.pause();
		assertTrue(shown(settings).contains("[当前版本 :"));

		// Each click on the checkbox toggles both the push agent and the stored setting: the first
		// click turns push off, and the second must turn it back on.
		click(settings, R.id.cb_tuisong);
		assertFalse(PushAgent.getInstance(app()).isEnabled());
		assertEquals("2", SharedPfHelper.saveAndget_tuisong(app(), null, false));
		click(settings, R.id.cb_tuisong);
		assertTrue(PushAgent.getInstance(app()).isEnabled());

		click(settings, R.id.tv_jianchagenxin);
		// The update check answers with the no-new-version toast.
		assertEquals("亲！暂无最新版", ShadowToast.getTextOfLatestToast());

		await(() -> !A_AllItenJson.abouturl.isEmpty());
		click(settings, R.id.rl_guanyuyigenzong);
		Intent about = shadowOf(settings).getNextStartedActivity();
		assertEquals(A_AllItenJson.abouturl, about.getStringExtra(FindModel.FindModel_link));
		assertTrue(new String(get(A_AllItenJson.abouturl), "UTF-8").contains("<h3>"));

		click(settings, R.id.tv_lijiyuyue);
		// Confirming logout must finish settings with result code 20301 and clear the in-memory
		// user, the saved copy, the chat login and push.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.btn_photocard).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(20301, shadowOf(settings).getResultCode());
		assertNull(ygzApplication.getInstance().getUserInfo());
		assertNull(SharedPfHelper.readObject(app(), SharedPfHelper.FILENAME));
		assertFalse(HXSDKHelper.getInstance().isLogined());
		assertFalse(PushAgent.getInstance(app()).isEnabled());
		// The paused main screen is handed the settings result by the test, with the same intent,
		// before it resumes and redraws.
		shadowOf(main.get()).receiveResult(opened, 20301, null);
		main.resume();
		assertTrue(shown(main.get()).contains("[登录/注册]"));
		assertFalse(shown(main.get()).contains(user.getMobile()));
		// The home tab no longer shows the unread badge of the user who left.
		assertEquals(R.drawable.xiaoxi2x_wu, shadowOf(badge.getBackground()).getCreatedFromResId());
	}

	@Test
	public void freeConsultLogsIntoChatAndATypedMessageShows() {
		logOutLocally();
		ygzMainActivity main = Robolectric.buildActivity(ygzMainActivity.class).setup().get();
		click(main, R.id.tv_mianfeizixun);
		assertEquals(D_LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		loginOnScreen("13911110005");
		String chatUser = String.valueOf(ygzApplication.getInstance().getUserInfo().getId());
		await(() -> chatUser.equals(EMChatManager.getInstance().getCurrentUser()));
		// Chat is logged out on purpose, so the next free-consult tap must log into chat again by
		// itself, which the assertion on the current user confirms.
		HXSDKHelper.getInstance().logout(true, null);
		main = Robolectric.buildActivity(ygzMainActivity.class).setup().get();
		click(main, R.id.tv_mianfeizixun);
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat target arrives as the ChatActivity_name extra, and free consult passes qkys.
		assertEquals("qkys", chat.getStringExtra("ChatActivity_name"));
		assertEquals(chatUser, EMChatManager.getInstance().getCurrentUser());

		Activity screen = RunApp.start(chat);
		EditText input = null;
		View send = null;
		// Controls are found by type among touchables. The input is the EditText, and send is the
		// last other TextView, which includes buttons since Button extends TextView.
		for (View v : screen.getWindow().getDecorView().getTouchables()) {
			if (v instanceof EditText) {
				input = (EditText) v;
			} else if (v instanceof TextView) {
				send = v;
			}
		}
		assertNotNull(send);
		input.setText("医生您好");
		send.performClick();
		// The sent message must appear in the list as the chat user's id, a colon and the text.
		assertTrue(shown(screen).contains("[" + chatUser + ": 医生您好]"));

		// Customer service on a content page and consult on the triage result go the same way.
		Intent content = new Intent(app(), B_DiscContentActivity.class).putExtra(FindModel.FindModel_link, "about:blank")
				.putExtra(FindModel.FindModel_name, "文章").putExtra("FindModel_button", 1);
		// about:blank keeps the content page's WebView from fetching anything. The page is given
		// FindModel_button 1 before tv_zixunkefu is clicked.
		Activity page = RunApp.start(content);
		click(page, R.id.tv_zixunkefu);
		assertEquals("kefu", shadowOf(page).getNextStartedActivity().getStringExtra("ChatActivity_name"));
		Activity triage = RunApp.start(new Intent(app(), A_ZhiNengDaoZResActivity.class));
		click(triage, R.id.tv_zixunquanke);
		assertEquals("qkys", shadowOf(triage).getNextStartedActivity().getStringExtra("ChatActivity_name"));
	}
}
