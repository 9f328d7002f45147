/*
 * Shows a help web page whose URL comes from the static A_AllItenJson.helpurl. On resume, an empty
 * URL triggers a base-data request; the BaseDataGet response then copies helpurl and sets up the
 * WebView. Otherwise the page is set up and loaded straight away. The list refresh callbacks do
 * nothing.
 */
package com.veldaria.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.chentaoFramework.model.BusinessResponse;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.appli.AppContentKey;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.StringHelper;
import com.veldaria.util.XListView;
import com.yigenzongygz.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class C_MyHelpFragment_A extends Fragment implements  BusinessResponse,XListView.IXListViewListener {

	A_AllItenJson aJson;
	Context context;
	private View view;
	int uid;
	LinearLayout ll_title;
	String url;
	 
	private WebView webView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// The shared web layout is trimmed to just webView_all by hiding its title, the other web
		// container and the booking bar.
		view = inflater.inflate(R.layout.d_webimage_activity, null);// 关联布局文件

		LinearLayout ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
		ll_title.setVisibility(View.GONE);
		LinearLayout ll_webView = (LinearLayout) view.findViewById(R.id.ll_webView);
		ll_webView.setVisibility(View.GONE);
		LinearLayout ll_lijiyuyue = (LinearLayout) view.findViewById(R.id.ll_lijiyuyue);
		ll_lijiyuyue.setVisibility(View.GONE);
		webView = (WebView) view.findViewById(R.id.webView_all);
		webView.setVisibility(View.VISIBLE);
		// The request helper is created with this fragment as listener; onResume recreates it only
		// if it is null.
		aJson = new A_AllItenJson(context);
		aJson.addResponseListener(this);
		
		return view;
	}
	@Override
	public void onResume() {
		 
		super.onResume();
		// If helpurl is still empty, base data is requested instead and OnMessageResponse loads
		// the page once helpurl has been filled.
		if(StringHelper.isNullOrEmpty(A_AllItenJson.helpurl)){
			if(aJson==null){
				aJson = new A_AllItenJson(context);
				aJson.addResponseListener(this);
			}
			aJson.getBaseDataGet();
		}else{
			url=A_AllItenJson.helpurl;
			 initCtrls();
		}
		 
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Other responses are ignored; helpurl is read after base data arrives, and initCtrls
		// skips loading if it is still empty.
		if (url.endsWith(AppContentKey.BaseDataGet)) {
			this.url = A_AllItenJson.helpurl;
			initCtrls();
		}
	}
	 @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initCtrls() {
		 // Cache, history and form data are cleared on every setup, and LOAD_NO_CACHE below makes
		 // each load go to the network.
		 webView.clearCache(true);  
		 webView.clearHistory();  
		webView.clearFormData();
		
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// The page starts at 25 percent scale.
		webView.setInitialScale(25);
		
		WebSettings webSettings = webView.getSettings();
		
		webSettings.setJavaScriptEnabled(true);  
		  
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 允许加载网络图片
		webSettings.setBlockNetworkImage(false);
		
		// 覆写shouldOverrideUrlLoading，使得在本WebView中显示点击的网页，而不调用系统浏览器
				webView.setWebViewClient(new WebViewClient() {
					// Returning true after loading the link here keeps navigation inside this
					// WebView.
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						view.loadUrl(url);
						return true;
					}

				});

				// 记录加载进度
				webView.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onReceivedTitle(WebView view, String title) {
					}

					@Override
					public void onProgressChanged(WebView view, final int progress) {

						// Progress handling runs on the handler's thread. maxProgress keeps the
						// highest value seen, so lower reports are ignored. Once it reaches 100,
						// isFinished latches true and later updates change nothing.
						handler.post(new Runnable() {
		                    @Override 
		                    public void run() { 
		                        if (progress > maxProgress) { maxProgress = progress; } 
		                             
		                        if (!isFinished) { 
		                            if (maxProgress >= 100) { 
		                                isFinished = true; 
		                                handler.postDelayed(new Runnable() { 

		                                    @Override
		                                    public void run() {
		                                    
		                                    } 
		                                }, 430); } else { 
		                                isFinished = false; }
		                        }
		                    }
		                });
					}
				});
				
				
				// This object is exposed to page scripts under the name "ecar.js", from API 17 on:
				// below it, any page could reach it through reflection.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					// The exposed object has one empty method, loaded, reachable from page
					// scripts.
					webView.addJavascriptInterface(new Object() {
						public void loaded() {
						}
					}, "ecar.js");
				}
				// 载入网页
				if (!StringHelper.isNullOrEmpty(url))
					webView.loadUrl(url);
				
	}
	 /**
	  * new Handler() binds to the looper of the thread that constructs this fragment.
	  */
	 private Handler handler = new Handler();
			 private Boolean  isFinished = false;
			 private int maxProgress = 0 ;
			 
			 

	@Override
	public void onRefresh(int id) {
		 
		
	}
	@Override
	public void onLoadMore(int id) {
		 
		
	}

}
