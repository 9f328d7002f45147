/*
 * Collects a rating and a free-text remark for one order and submits them through A_AllItenJson,
 * then closes the screen once the comment-add reply arrives. onCreate reads the order number from
 * the launching intent, wires the three radio buttons and the submit row to onClick, and registers
 * this activity as the response listener. Choosing a radio button relabels the tag checkboxes, and
 * tapping the submit row turns the chosen radio into a score and sends it. A reply closes the
 * screen only when its URL ends with the OrderCommentAdd key and the static
 * A_AllItenJson.isPingLun flag is true.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.model.BusinessResponse;
import com.chentaoFramework.view.ToastView;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.appli.AppContentKey;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.MyListView;
import com.yigenzongygz.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class C_PingLunActivity extends BaseActivity implements BusinessResponse ,View.OnClickListener{
	TextView tvTitle;
	Button btn_tuichu;
	TextView tv_banbenhao, tv_jianchagenxin;
	RelativeLayout rl_guanyuyigenzong;
	CheckBox cb_tuisong;
	LinearLayout ll_lijiyuyue;
	RadioButton rdb_1 ,rdb_2 ,rdb_3 ;
	CheckBox ckb_1 ,ckb_2 ,ckb_4 ,ckb_5 ;
	EditText ed_jiuzhenren_liuyan ;
	private  String orderNo ;
	private  String content ;
	
	
	MyListView xlistView;
		
	View head_view, foot_view;
	
	boolean isPingLun = false;
	A_AllItenJson aJson ;
	/**
	 * Reassigned in every branch of the submit case before it is sent, so this initial 5 never
	 * reaches the request by itself.
	 */
	int score = 5;

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.c_pinglun);

		Ct_intiTopTitle();
		Intent intent = getIntent();
		// The order number, the submit listener, the views and aJson are set up only inside this
		// branch, so onClick relies on this branch having run.
		if (intent != null) {
			 orderNo = intent.getStringExtra("C_PingLunActivity_orderno");
			ll_lijiyuyue = (LinearLayout) findViewById(R.id.ll_lijiyuyue);
			ll_lijiyuyue.setOnClickListener(this);
			findById();
			aJson = new A_AllItenJson(this);
			aJson.addResponseListener(this);			
		}

	}
	
	private void findById (){
		rdb_1 = (RadioButton) findViewById(R.id.rdb_1);
		rdb_2 = (RadioButton) findViewById(R.id.rdb_2);
		rdb_3 = (RadioButton) findViewById(R.id.rdb_3);
		
		// rdb_3 starts checked, so submitting without touching any radio button sends a score of
		// 10.
		rdb_3.setChecked(true);
		rdb_1.setOnClickListener(this);
		rdb_2.setOnClickListener(this);
		rdb_3.setOnClickListener(this);
		
		ckb_1 = (CheckBox) findViewById(R.id.ckb_1);
		ckb_2 = (CheckBox) findViewById(R.id.ckb_2);
		ckb_4 = (CheckBox) findViewById(R.id.ckb_4);
		ckb_5 = (CheckBox) findViewById(R.id.ckb_5);
		ed_jiuzhenren_liuyan = (EditText) findViewById(R.id.ed_jiuzhenren_liuyan);
		ckb_1.setChecked(true);
		
	}
	private void Ct_intiTopTitle() {
		TextView txtfanhui = (TextView) findViewById(R.id.txtfanhui);
		txtfanhui.setVisibility(View.VISIBLE);
		txtfanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("评论");
	}
	
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the comment-add reply counts, and only while the static flag on A_AllItenJson is
		// true; other URLs or a false flag leave the screen open.
		if(url.endsWith(AppContentKey.OrderCommentAdd)&& A_AllItenJson.isPingLun == true){
			ToastView toast = new ToastView(this,"评论成功") ;
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			finish();
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_lijiyuyue:
				
				// Maps the selection to a score: rdb_1 gives 5 and rdb_2 gives 7. Any other state,
				// including rdb_3 checked, gives 10.
				if(rdb_1.isChecked()){
					score = 5 ;
				}else if(rdb_2.isChecked()){
					score = 7 ;
				}else{
					score = 10 ;
				}
				
				
				// Appending "" keeps the argument a String; an empty EditText sends an empty
				// remark.
				aJson.getOrderCommentAdd(orderNo, score,ed_jiuzhenren_liuyan.getText().toString()+"");
				
				break;

			case R.id.rdb_1: 
				ckb_1.setText("效果一般");
				ckb_2.setText("希望更热情");
				ckb_4.setText("希望更细致");
				// INVISIBLE hides the fourth checkbox but keeps its space, so the row does not
				// shift when rdb_3 shows it again.
				ckb_5.setVisibility(View.INVISIBLE);
				break;
			case R.id.rdb_2:
				ckb_1.setText("效果还不错");
				ckb_2.setText("敬业");
				ckb_4.setText("态度好");
				ckb_5.setVisibility(View.INVISIBLE);
				break;
			case R.id.rdb_3:
				ckb_1.setText("效果非常好");
				ckb_2.setText("非常专业认真");
				ckb_4.setText("非常敬业");
				ckb_5.setVisibility(View.VISIBLE);
				ckb_5.setText("态度很好");
				break;
			
			default:
				break;
			}
		
	}
	
	

}
