/*
 * Shows a bottom-anchored share sheet that sends a link, text and thumbnail to Weibo or to WeChat
 * chat or Moments. onCreate takes the share data either from intent extras, when the FindModel
 * flag extra is 1, or from the static A_AllItenJson.shareModel, and then fills shareImage. The
 * image is downloaded from photoUrl in the background, or drawn from the launcher drawable when
 * there is no URL. The Weibo row registers the SDK and calls shareSinaContent, and Weibo's reply
 * comes back through onNewIntent to onResponse. Each WeChat row builds a webpage message with a
 * 150x150 thumbnail and sends it with scene 0 or 1.
 */
package com.veldaria.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chentaoFramework.view.ToastView;
import com.echebaoct.wxapi.WeixinUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldaria.modelJson.FindModel;
import com.veldaria.modelJson.ShareModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.yigenzongygz.android.R;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * IWeiboHandler.Response 微博回调
 * 
 */
public class C_RecommendActivity extends Activity implements IWeiboHandler.Response {

	LinearLayout sinaWeibo; // 微博
	Context context;
	IWeiboShareAPI weiboAPI;
	WeiboAuth mWeibo;
	LinearLayout tencent_weixin_1; // weixin 好友
	LinearLayout tencent_weixin_2; // weixin 朋友圈
	private IWXAPI weixinAPI = null;
	ImageView imgxx;
	/**
	 * Shared loader singleton; onCreate initialises it with the default configuration before any
	 * use.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	String photoUrl;
	Bitmap shareImage;
	String link_url, shareContent, title;
	/**
	 * Permission scope string passed to WeiboAuth when the Weibo row is tapped.
	 */
	String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog";

	// message 0 triggers a Weibo share
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				shareSinaContent();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_dialog_actvity);
		context = this;
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		Intent intent = getIntent();
		if (intent != null) {
			// Only the flag-1 path sets photoUrl. On the shareModel path photoUrl stays null, so
			// the launcher icon becomes the WeChat thumbnail and Weibo gets no image object.
			if (getIntent().getIntExtra(FindModel.FindModel_biaoji, 0) == 1) {
				link_url = getIntent().getStringExtra(FindModel.FindModel_link);
				title = intent.getStringExtra(FindModel.FindModel_title);
				shareContent = getIntent().getStringExtra(
						FindModel.FindModel_sharecontent);
				photoUrl = getIntent().getStringExtra(
						FindModel.FindModel_shareicon);
			} else if (A_AllItenJson.shareModel != null) {
				shareModels = A_AllItenJson.shareModel;
				// Concatenating "" makes each value a String; a null getter result becomes the
				// literal text null.
				shareContent = shareModels.getContent() + "";
				link_url = shareModels.getLink() + "";
				title = shareModels.getTitle() + "";
			}

		}

		imgxx = (ImageView) findViewById(R.id.imgxx);
		// The download finishes later on the UI thread, so a share tapped before then finds
		// shareImage null and goes out without a thumbnail.
		if (photoUrl != null) {
			getBitMap(photoUrl);
		} else {
			Drawable drawable = context.getResources().getDrawable(
					com.chentao.arequest.R.drawable.ic_launcher);
			drawableToBitmap(drawable);
		}

		ct_tencent_weixin();

		// ------微博分享
		sinaWeibo = (LinearLayout) findViewById(R.id.sina_weibo);
		sinaWeibo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The Weibo auth object and API are created and registered on each tap, just
				// before the share request.
				mWeibo = new WeiboAuth(C_RecommendActivity.this,
						"YOUR_WEIBO_APP_KEY", "http://www.share.example/index.html", SCOPE);
				weiboAPI = WeiboShareSDK.createWeiboAPI(
						C_RecommendActivity.this, "YOUR_WEIBO_APP_KEY");
				weiboAPI.registerApp();
				shareSinaContent();
			}
		});
		findViewById(R.id.ct_share_dialog_btn_quxiao).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		View view = this.getWindow().getDecorView();
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view
				.getLayoutParams();
		// Anchoring the window at the bottom and stretching it to the display width turns the
		// activity window into a bottom sheet.
		lp.gravity = Gravity.BOTTOM;
		lp.width = getWindowManager().getDefaultDisplay().getWidth();
		this.getWindowManager().updateViewLayout(view, lp);
	}

	// ---------------微信分享
	ShareModel shareModels;

	private void ct_tencent_weixin() {
		tencent_weixin_1 = (LinearLayout) findViewById(R.id.tencent_weixin_1);
		tencent_weixin_2 = (LinearLayout) findViewById(R.id.tencent_weixin_2);

		/**
		 * 
		 * @param context
		 *            上下文
		 * @param appId
		 *            微信开放平台应用id
		 * @param checkSignature
		 *            是否验证签名
		 */
		weixinAPI = WXAPIFactory.createWXAPI(this, // 上下文
				"YOUR_WEIXIN_APP_ID", false);
		// 将应用的appId注册到微信
		weixinAPI.registerApp("YOUR_WEIXIN_APP_ID");

		Button launchButton = (Button) findViewById(R.id.cttttttttt);
		launchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toast shows the boolean returned by openWXApp.
				Toast.makeText(
						C_RecommendActivity.this,
						"launch result = "
								+ weixinAPI.openWXApp(), Toast.LENGTH_LONG)
						.show();

			}
		});

		tencent_weixin_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = link_url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.description = shareContent;
				if (shareImage != null) {
					// Scales to a fixed 150x150 whatever the source aspect ratio, then converts
					// the scaled bitmap to bytes for the message thumbnail.
					Bitmap thumbBmp = Bitmap.createScaledBitmap(shareImage,
							150, 150, true);
					msg.thumbData = WeixinUtil.bmpToByteArray(thumbBmp, true);
				}

				// 构造一个Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// Produces "img" followed by the current time in milliseconds, so two taps in
				// different milliseconds get different transaction ids.
				req.transaction = buildTransaction("img");
				req.message = msg;
				// In the WeChat SDK, scene 0 sends to a chat and scene 1 sends to Moments.
				req.scene = 0;

				// 分享到朋友圈
				if (req.scene == 1) {
					msg.title = "找名医,就上医跟踪!";
				} else {
					msg.title = "找名医,就上医跟踪!";
				}
				// Sends only when the WeChat app is installed and closes the sheet right after
				// sending; otherwise a toast is shown and the sheet stays open.
				if (weixinAPI.isWXAppInstalled()) {
					if (weixinAPI != null) {
						weixinAPI.sendReq(req);
						finish();
					}
				} else {
					Toast.makeText(C_RecommendActivity.this, "未安装微信客户端",
							Toast.LENGTH_LONG).show();
				}

			}
		});

		tencent_weixin_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = link_url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.description = shareContent;
				if (shareImage != null) {
					Bitmap thumbBmp = Bitmap.createScaledBitmap(shareImage,
							150, 150, true);
					msg.thumbData = WeixinUtil.bmpToByteArray(thumbBmp, true);
				}

				// 构造一个Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("img");
				req.message = msg;
				// Same message as the chat row, but sent to Moments and titled with the share
				// title instead of the fixed slogan.
				req.scene = 1;

				// 分享到朋友圈
				if (req.scene == 1) {
					msg.title = title;
				} else {
					msg.title = title;
				}
				if (weixinAPI.isWXAppInstalled()) {
					if (weixinAPI != null) {
						weixinAPI.sendReq(req);
						finish();
					}
				} else {
					Toast.makeText(C_RecommendActivity.this, "未安装微信客户端",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// btnSetOnClickListener
		Button ctfasong = (Button) findViewById(R.id.ctfasong);
		ctfasong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
		// 来接收微博客户端返回的数据；执行成功，返回 true，并调用
		// {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
		weiboAPI.handleWeiboResponse(intent, this);
	}

	// ----------------------------------------------------------------------------------------
	public void getBitMap(String imageUrl) {
		// 取得图片
		final String loadUrl = imageUrl;
		// Fetches and decodes the image off the UI thread. Any exception is printed and yields a
		// null bitmap, which onPostExecute stores as shareImage on the UI thread.
		new AsyncTask<String, Integer, Bitmap>() {
			protected Bitmap doInBackground(String... contents) {
				Bitmap resultBitmap = null;
				InputStream is = null;
				try {
					URL url = new URL(loadUrl);
					URLConnection conn = url.openConnection();
					is = conn.getInputStream();
					is.available();
					FlushedInputStream fis = new FlushedInputStream(is);
					resultBitmap = BitmapFactory.decodeStream(fis);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						// Close failures are swallowed, including the case where the connection
						// failed before the stream was assigned.
						is.close();
					} catch (Exception e) {
					}
				}
				return resultBitmap;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				shareImage = result;
				super.onPostExecute(result);
			}
		}.execute(new String[0]);
	}

	public void drawableToBitmap(Drawable drawable) {
		// The drawable's intrinsic size sets the bitmap size. Non-opaque drawables get ARGB_8888
		// so transparency is kept, while opaque ones use RGB_565, which stores no alpha and uses
		// half the memory.
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		shareImage = bitmap;
	}

	public void shareSinaContent() {
		if (weiboAPI.isWeiboAppSupportAPI()) {
			int supportApi = weiboAPI.getWeiboAppSupportAPI();
			System.out.println(supportApi);
			// Weibo apps reporting API level 10351 or higher get a multi-message with optional
			// image; lower levels get a single text-only message.
			if (supportApi >= 10351) {
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
				TextObject textObject = new TextObject();
				// Content and link are joined with no separator, so "abc" and "def" become
				// "abcdef".
				textObject.text = shareContent + link_url;
				weiboMessage.textObject = textObject;
				if (photoUrl != null) {
					ImageObject imageObject = new ImageObject();
					// When photoUrl is set but the download has not finished, an empty image
					// object is still attached.
					if (shareImage != null)
						imageObject.setImageObject(shareImage);
					weiboMessage.imageObject = imageObject;
				}

				// 2. 初始化从第三方到微博的消息请求
				SendMultiMessageToWeiboRequest req = new SendMultiMessageToWeiboRequest();
				// 用transaction唯一标识一个请求
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.multiMessage = weiboMessage;
				// 3. 发送请求消息到微博，唤起微博分享界面
				System.out.println("req:" + req);
				weiboAPI.sendRequest(req);

			} else {
				WeiboMessage weiboMessage = new WeiboMessage();
				TextObject textObject = new TextObject();
				textObject.text = shareContent + link_url;
				weiboMessage.mediaObject = textObject;
				// 1. 初始化微博的分享消息
				SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.message = weiboMessage;
				// 3. 发送请求消息到微博，唤起微博分享界面
				weiboAPI.sendRequest(request);
			}
		}
	}

	private String buildTransaction(final String type) {
		// A null type gives just the millisecond timestamp; otherwise the type is prefixed, as in
		// "img" plus the timestamp.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Success (0) and cancel (1) show a toast and close the sheet, failure (2) shows a toast
		// but keeps it open, and any other code does nothing.
		switch (baseResp.errCode) {
		case 0:
			ToastView toastOk = new ToastView(this, "分享成功");
			toastOk.setGravity(Gravity.CENTER, 0, 0);
			toastOk.show();
			finish();
			break;
		case 1:
			ToastView toastCancel = new ToastView(this, "取消分享");
			toastCancel.setGravity(Gravity.CENTER, 0, 0);
			toastCancel.show();
			finish();
			break;
		case 2:
			ToastView toastErr = new ToastView(this, "分享失败");
			toastErr.setGravity(Gravity.CENTER, 0, 0);
			toastErr.show();
			break;
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Called only for touches no child view consumed, such as a tap on the empty part of the
		// window, and it closes the sheet.
		finish();
		return true;
	}
}
