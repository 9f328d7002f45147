/*
 * Shows a web page named by the launching intent, under a title bar with a share button and,
 * depending on an integer flag, buttons for customer-service chat and phone booking. onCreate
 * reads the link, name, title and share extras, may mark a message as read, and maps the link
 * markers "AFragment" and "AFragment_text" onto entries of the static image and text lists in
 * A_AllItenJson. It then picks which WebView to show and hands it to initCtrls, which configures
 * it and loads url. The chat button needs a logged-in user: otherwise D_LoginActivity is started
 * for result 200 and onActivityResult refreshes userInfo; with a user, setLongin signs into the
 * chat SDK when needed before ChatActivity opens.
 */
package com.veldaria.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.FindModel;
import com.veldaria.modelJson.UserInfoModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.NetworkHelper;
import com.veldaria.util.StringHelper;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现：：：发现二级详情页
 */
public class B_DiscContentActivity extends BaseActivity implements BusinessResponse,OnClickListener {
	 /**
	  * isFinished and maxProgress are changed only inside runnables posted to this handler from
	  * onProgressChanged.
	  */
	 private Boolean isFinished = false; //判断是否加载完毕
     private int maxProgress = 0;// 最大进度
    private Handler handler = new Handler();//消息处理
    /**
     * Set only when the page was opened from the message page; onDestroy checks it for null before
     * unregistering.
     */
    A_AllItenJson aJson;
    String url;
    String name;
    String title;
    String sharecontent;
    String shareicon;
    TextView tvTitle;
    TextView tv_zixunkefu;//咨询客服  
    TextView tv_lijiyuyue;//立即预约  热线预约
    LinearLayout ll_webView;
    LinearLayout ll_lijiyuyue;
    /**
     * Null means no user is logged in; onClick uses this to choose between the login page and the
     * chat.
     */
    UserInfoModel userInfo;//用户信息
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d_webimage_activity);
		// Must run before the title is set further down, because it assigns tvTitle.
		Ct_intiTopTitle();
		//读取登录信息
		if(ygzApplication.getInstance().getUserInfo()!=null){
			userInfo=ygzApplication.getInstance().getUserInfo();
		}
		tv_zixunkefu = (TextView)findViewById(R.id.tv_zixunkefu);
		tv_lijiyuyue = (TextView)findViewById(R.id.tv_lijiyuyue);
		Intent  intent =getIntent();
		// Both link and name must be non-empty; otherwise the page closes at once with RESULT_OK
		// and nothing is loaded.
		if(intent!=null&&!StringHelper.isNullOrEmpty(intent.getStringExtra(FindModel.FindModel_link))&&!StringHelper.isNullOrEmpty(intent.getStringExtra(FindModel.FindModel_name))){
			url=intent.getStringExtra(FindModel.FindModel_link);
			name=intent.getStringExtra(FindModel.FindModel_name);
			title=intent.getStringExtra(FindModel.FindModel_title);
			sharecontent=intent.getStringExtra(FindModel.FindModel_sharecontent);
			shareicon=intent.getStringExtra(FindModel.FindModel_shareicon);
			// 0 when the extra is absent, which selects the layout without buttons.
			button=intent.getIntExtra("FindModel_button", 0);
			//获取标记来源
			///***标记 有值 说消息页跳转过来的 mid 如果消息页跳转过来 mid 为有值
			String biaoji=intent.getStringExtra("D_textActivity_biaoji");
			// The read-status update is sent only when the marker equals "我的消息" and a user is
			// logged in; the message id defaults to 0 if the extra is missing.
			if(!StringHelper.isNullOrEmpty(biaoji)&&biaoji.equals("我的消息")){
				    if(ygzApplication.getInstance().getUserInfo()!=null){
					    int uid=ygzApplication.getInstance().getUserInfo().getId();
					    int mid=intent.getIntExtra("D_textActivity_mid", 0);
					    aJson=A_AllItenJson.getInstance(this);
						// Registered so responses reach OnMessageResponse; onDestroy removes it
						// again.
						aJson.addResponseListener(this);
						/*********修改信息**********/
						aJson.getMessageReadStatusUpdate(uid, mid);
				    }
			
			}
		
			// For the markers, name carries a list index as decimal text; for example url
			// "AFragment" and name "2" become the title and link of imglist entry 2. A non-numeric
			// name or an out-of-range index throws, is caught and printed, and url and name stay
			// as passed in.
			try{
		        	if(url.equals("AFragment")){
							//首页heade 第几张图 第几个跳转URL
				    	 int index=Integer.parseInt(name);
				    	 name=A_AllItenJson.imglist.get(index).getTitle();
		             	 url=A_AllItenJson.imglist.get(index).getLink();
		             	 
				        }else if(url.equals("AFragment_text")){
				        	//第几个文字广播
					       int index=Integer.parseInt(name);
					       name=A_AllItenJson.textlist.get(index).getTitle();
					       url=A_AllItenJson.textlist.get(index).getLink();
			        }
			    }catch(Exception e){
		    	 System.out.println("dev==B_DiscContentActivity="+e);
		         }
    		 
			   tvTitle.setText(name);
			   // A page opened without a title is shared under its name.
			   if (StringHelper.isNullOrEmpty(title)) {
				   title = name;
			   }
			   // The share text falls back to the name, like the title above.
			   if (StringHelper.isNullOrEmpty(sharecontent)) {
				   sharecontent = name;
			   }
			 
			   // 1 shows chat only, 2 shows phone only with the label "热线预约", 3 shows both; a
			   // click listener is attached only to the buttons made visible.
			   if(button!=0){
				   if(button==1){
					 tv_zixunkefu.setVisibility(View.VISIBLE); 
					 tv_zixunkefu.setOnClickListener(this);
					 tv_lijiyuyue.setVisibility(View.INVISIBLE);
					}else if(button==2){
					 tv_zixunkefu.setVisibility(View.INVISIBLE); 
					 tv_lijiyuyue.setVisibility(View.VISIBLE);
					 tv_lijiyuyue.setOnClickListener(this);
					 tv_lijiyuyue.setText("热线预约");
					}else if(button==3){
					 tv_zixunkefu.setVisibility(View.VISIBLE); 
					 tv_lijiyuyue.setVisibility(View.VISIBLE);
					 tv_zixunkefu.setOnClickListener(this);
					 tv_lijiyuyue.setOnClickListener(this);
					 tv_lijiyuyue.setText("热线预约");
				}
		     	//设置webview 
				WebView webView=(WebView)findViewById(R.id.webView);
				initCtrls(webView);
			
			   }else{//没有按钮
					// With no buttons, the button bar and its WebView are hidden and the separate
					// full-size webView_all is used instead.
					ll_webView = (LinearLayout)findViewById(R.id.ll_webView);
					ll_lijiyuyue = (LinearLayout)findViewById(R.id.ll_lijiyuyue);
					ll_webView.setVisibility(View.GONE);
					ll_lijiyuyue.setVisibility(View.GONE);
					WebView webView=(WebView)findViewById(R.id.webView_all);
					webView.setVisibility(View.VISIBLE);
					initCtrls(webView);
				   }
	   }else{
		   setResult(RESULT_OK);
           finish(); 
	 }
}
  //初始头部分
    private void Ct_intiTopTitle(){
        TextView txtfanhui =(TextView)findViewById(R.id.txtfanhui);
        txtfanhui.setVisibility(View.VISIBLE);
        txtfanhui.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
		tvTitle=(TextView)findViewById(R.id.tvTitle);
		ImageView img_shouye_xiaox=(ImageView)findViewById(R.id.img_shouye_xiaox);
		img_shouye_xiaox.setVisibility(View.VISIBLE);
		img_shouye_xiaox.setBackgroundResource(R.drawable.fenxyuandian3x);
		// The extras are read when the button is clicked, so they carry the resolved url and the
		// fallback title and share text; marker 1 is passed as the source.
		img_shouye_xiaox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(B_DiscContentActivity.this,C_RecommendActivity.class);
				intent.putExtra(FindModel.FindModel_biaoji, 1);//标记 1 从首页推荐  标记2 发现二级详情推荐 或网页推荐
				intent.putExtra(FindModel.FindModel_link, url);//分享链接
				intent.putExtra(FindModel.FindModel_title, title);//分享 标题
				intent.putExtra(FindModel.FindModel_sharecontent, sharecontent);//分享 内容
				intent.putExtra(FindModel.FindModel_shareicon, shareicon);//分享icon
				startActivity(intent);
			}
		});
		
    }
    // 初始化WebView
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @SuppressWarnings("deprecation")
    private void initCtrls(WebView webView) {
    	//清楚网页缓存
    	webView.clearCache(true);
    	// Cache, history and form data are cleared each time the page is set up.
    	webView.clearHistory();
    	webView.clearFormData();
        // 设置滚动条
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//WebView.SCROLLBARS_INSIDE_OVERLAY 去掉秘密的滚动条
        //WebView初始化自适应
        webView.setInitialScale(25);
        // 设置WebView属性
        WebSettings webSettings = webView.getSettings();
        // 支持脚本
        webSettings.setJavaScriptEnabled(true);
        //*******设置默认编码方式防止中文乱码
        webSettings.setDefaultTextEncodingName("utf-8");
       // LOAD_NO_CACHE 不使用缓存，只从网络获取数据.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setRenderPriority(RenderPriority.HIGH);
        webSettings.setBlockNetworkImage(false);//允许加载网络图片
        // 在当前WebView内打开页面中的链接
        webView.setWebViewClient(new WebViewClient() {
                    // Loading the link here and returning true keeps navigation inside this
                    // WebView.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view,String url) {
                        // 根据URL进行处理
                        view.loadUrl(url);
                        return true;
                    }
                });
        // maxProgress keeps the highest progress seen; once it reaches 100, isFinished latches to
        // true and later callbacks only raise maxProgress.
        webView.setWebChromeClient(new WebChromeClient() {
 			@Override
 			public void onProgressChanged(WebView view, final int progress) {
 				/**
 				 * 重写网页加载进度事件  只要网页访问就会触发此方法
 				 * 获取进度条显示的百分数
 				 * 记录最大进度
 				 * 进度到100 或者最大访进度大于100
 				 * 说明网页访问完成
 				 */
 				handler.post(new Runnable() {
 					@Override
 					public void run() {
 						// For example, reports of 10, 70 and 100 leave maxProgress at 100 and set
 						// isFinished.
 						if (progress > maxProgress) {
 							maxProgress = progress;
 						}
 						if (!isFinished) {
 							if (maxProgress >= 100) {
 								isFinished = true;
 								// 网页访问完成
 								handler.postDelayed(new Runnable() {
 									@Override
 									public void run() {
 									}
 								}, 430);
 							} else {
 								isFinished = false;
 							}
 						}
 					}
 				});
 			}

 			@Override
 			public void onReceivedTitle(WebView view, String title) {
 			}
 		});
        // 构造WebView调用的Java接口
        Object jsInterface = new Object() {
            @SuppressWarnings("unused")//页面加载完毕 调用此方法
			public void loaded() {
            	
           }
        };
        // 将Java接口设置为WebView的接口（API 17 以下的接口可被页面通过反射访问，不注册）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // On API 17 and above the object is registered under "ecar.js"; on API 11 to 16
            // nothing is added and three built-in bridge names are removed.
            webView.addJavascriptInterface(jsInterface, "ecar.js");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        // 调用WebView加载页面的方法
        if(!StringHelper.isNullOrEmpty(url)){
        	// url can still be empty here if a list entry resolved in onCreate has no link; then
        	// nothing is loaded.
        	webView.loadUrl(url);
        }
	}
    //屏蔽物理返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back always closes the page with RESULT_OK and never walks the WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			handled = true;
		} else {
			// Every other key gets the default handling.
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	/**请求成功时*/
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
	}
	
	// 判断点击预约
	int button = 0;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_zixunkefu://咨询客服
			// Checks run in order: logged-in user, then network, then chat-SDK login state.
			if(userInfo!=null){
				if(NetworkHelper.DetectNetWork(this).isConect()){
					if(DemoHXSDKHelper.getInstance().isLogined()){  	
						Intent intent = new Intent(B_DiscContentActivity.this,ChatActivity.class);
						intent.putExtra("ChatActivity_name", "kefu");
						startActivity(intent);
					}else{
						// Chat login uses the user id as the name and the password the server
						// issued at login.
						setLongin(""+userInfo.getId(), userInfo.getChatpwd());
					}

				}else{
					ToastView toast = new ToastView(this, "网络异常");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}else{
				Intent intent =new Intent(this, D_LoginActivity.class);
				// Request code 200 is matched in onActivityResult.
				startActivityForResult(intent, 200);
			}
			break;
          case R.id.tv_lijiyuyue://热线预约
	        	// ACTION_DIAL only opens the dialer with the number filled in; the user still has
	        	// to place the call.
	        	Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:4001234567"));
		        startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
			// The result code is ignored; a successful login is detected by the application now
			// holding user info.
			if(requestCode == 200){
				if(ygzApplication.getInstance().getUserInfo()!=null){//登录成功
					userInfo = ygzApplication.getInstance().getUserInfo();
				}
			}
	}

	/**
	 * On success, seeds the contact list, updates the nickname and opens the customer-service
	 * chat; if seeding throws, it logs out of the chat SDK and the chat is not opened. UI work
	 * from the callbacks goes through runOnUiThread.
	 */
	private void setLongin(final String currentUsername,final String currentPassword){
		try{
			EMChatManager.getInstance().login(currentUsername, currentPassword, new EMCallBack() {// 回调
						@Override
						public void onSuccess() {
							try {
								initializeContacts();
							} catch (Exception e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									public void run() {
										DemoHXSDKHelper.getInstance().logout(true, null);
									}
								});
								return;
							}
							//更新当前用户的nickname 此方法的作用是在ios离线推送时能够显示用户nick
							boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(ygzApplication.currentUserNick.trim());
							if (!updatenick) {
								System.out.println("环信相关_LoginActivity更新当前用户失败");
						      }
							///////////**环信 登录成功**/////
						  Intent  intent=new Intent(B_DiscContentActivity.this,ChatActivity.class);
						  intent.putExtra("ChatActivity_name", "kefu");
						  startActivity(intent);
					  }
						@Override
						public void onProgress(int progress, String status) {
						}
						@Override
						public void onError(final int code, final String message) {
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(getApplicationContext(), "huanx_Login"+getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
								}
							});
						}
					});
			}catch(Exception e){
				// Exceptions thrown while starting the login are printed only, with no message to
				// the user.
				System.out.println(e);
			}
		
	
	}
				/**
				 * 加载联系人
				 */
				private void initializeContacts() {
					// Three fixed entries keyed by username (new friends, groups, robots) with
					// nicknames from string resources are stored in memory through the SDK helper,
					// then saved through UserDao.
					Map<String, User> userlist = new HashMap<String, User>();
					// 添加user"申请与通知"
					User newFriends = new User();
					newFriends.setUsername("item_new_friends");
					String strChat = B_DiscContentActivity.this.getResources().getString(R.string.Application_and_notify);
					newFriends.setNick(strChat);
					userlist.put("item_new_friends", newFriends);
					// 添加"群聊"
					User groupUser = new User();
					String strGroup = B_DiscContentActivity.this.getResources().getString(R.string.group_chat);
					groupUser.setUsername("item_groups");
					groupUser.setNick(strGroup);
					groupUser.setHeader("");
					userlist.put("item_groups", groupUser);
					// 添加"Robot"
					User robotUser = new User();
					String strRobot = B_DiscContentActivity.this.getResources().getString(
							R.string.robot_chat);
					robotUser.setUsername("item_robots");
					robotUser.setNick(strRobot);
					robotUser.setHeader("");
					userlist.put("item_robots", robotUser);
					// 存入内存
					((DemoHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
					// 存入db
					UserDao dao = new UserDao(this);
					// The order of map values is unspecified, so the saved list order is
					// arbitrary.
					List<User> users = new ArrayList<User>(userlist.values());
					dao.saveContactList(users);
				}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null unless the message-read branch of onCreate ran.
		if (aJson != null) {
			aJson.removeResponseListener(this);
		}
	}
}
