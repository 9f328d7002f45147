/*
 * Shows the help and feedback screen by reusing the card layout: it hides the card radio group and
 * shows the help group. It puts two fragments, help page A and feedback form B, into one container
 * and switches between them by hiding and showing. addFragment2 must fill the fragment list before
 * changeFragment runs. The two help radio buttons call changeFragment with a 1-based index and
 * swap the underline views.
 */
package com.veldaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yigenzongygz.android.R;

import java.util.ArrayList;

public class C_MyHelpFragmentActivity extends FragmentActivity implements OnClickListener{

	//申请一个FragmentManger类
	private FragmentManager fragmentManager;

	private FragmentTransaction fragmentTransaction;

	int id=0;
	//存储Fragment的list
	private ArrayList<Fragment> list;
	RadioButton radio_help_a,radio_help_b;
	View view_help_left,view_help_rigth;
	C_MyHelpFragment_A c_MyHelpFragment_A;
	C_MyHelpFragment_B  c_MyHelpFragment_B;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView adds any content, or the
		// platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_mycard);
		//我的卡卷CheckBox布局
		RadioGroup	 radiogroup_mycar = (RadioGroup)findViewById(R.id.radiogroup_mycar);
		// The c_mycard layout holds both the card tabs and the help tabs, so only the help group
		// is left visible.
		radiogroup_mycar.setVisibility(View.GONE);
		 //帮助与反馈CheckBox布局
		RadioGroup radiogroup_help = (RadioGroup)findViewById(R.id.radiogroup_help);
		radiogroup_help.setVisibility(View.VISIBLE);
		
		Ct_intiTopTitle();
		 
		Intent intent = this.getIntent();  
		  if(intent != null)  
		  {  
		   //获取从Intent传值过来的id字段中的值  
		   id = intent.getIntExtra("C_MyCardFragmentActivity_id", 0);
		   
		   }  
		//初始化组件
		 radio_help_a = (RadioButton)findViewById(R.id.radio_help_a);
		 radio_help_b = (RadioButton)findViewById(R.id.radio_help_b);
		 
		 view_help_left = findViewById(R.id.view_help_left);
		 view_help_rigth = findViewById(R.id.view_help_rigth);
		 
		 //设置监听
		radio_help_a.setOnClickListener(this);
		radio_help_b.setOnClickListener(this);
		 
		 //加载fragment
		 addFragment2();

	}
	private void Ct_intiTopTitle() {
		 
		// The back label in the top bar just closes this activity.
		TextView txtfanhui = (TextView) findViewById(R.id.txtfanhui);
		txtfanhui.setVisibility(View.VISIBLE);
		txtfanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});

		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("帮助与反馈");

	}
	/**
	 * Both fragments go into the same container R.id.context in one transaction. Switching later
	 * only toggles visibility, so each fragment keeps its views and state while hidden. A screen
	 * recreated (e.g. on rotation) gets both back from the manager under their tags and reuses
	 * them instead of adding new ones.
	 */
	private void addFragment2() {
		//初始化fragment
		list = new ArrayList<Fragment>();
		FragmentManager fragmentManager = this.getSupportFragmentManager(); 
		c_MyHelpFragment_A = (C_MyHelpFragment_A) fragmentManager.findFragmentByTag("c_MyHelpFragment_A");
		c_MyHelpFragment_B = (C_MyHelpFragment_B) fragmentManager.findFragmentByTag("c_MyHelpFragment_B");
		// Both tags must be found to count as restored; if only one is found, two new fragments
		// are created.
		boolean restored = c_MyHelpFragment_A != null && c_MyHelpFragment_B != null;
		if (!restored) {
			c_MyHelpFragment_A = new C_MyHelpFragment_A();
			c_MyHelpFragment_B = new C_MyHelpFragment_B();
		}
		list.add(c_MyHelpFragment_A);
		list.add(c_MyHelpFragment_B);

		//实例化FragmentTransaction
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		//添加两个Fragment
		if (!restored) {
			fragmentTransaction.add(R.id.context, c_MyHelpFragment_A, "c_MyHelpFragment_A");
			fragmentTransaction.add(R.id.context, c_MyHelpFragment_B, "c_MyHelpFragment_B");
		}

		// This commit and the one in changeFragment are separate transactions, queued in this
		// order.
		fragmentTransaction.commit();
		// Every creation, restored or not, starts on fragment A with B hidden.
		changeFragment(1);
	}
	//切换Fragment
	protected void changeFragment(int id) {
		fragmentManager = this.getSupportFragmentManager(); 
		//实例化FragmentTransaction
		fragmentTransaction = fragmentManager.beginTransaction();

		// The index is 1-based: list position i is shown only when i + 1 equals id. For example,
		// id 2 hides position 0 and shows position 1; an id outside 1..size hides every fragment.
		for (int i = 0; i < list.size(); i++) {
			if (i + 1 != id) {
				//隐藏当前Fragment
				fragmentTransaction.hide(list.get(i));

			} else if (i + 1 == id) {

				//显示
				fragmentTransaction.show(list.get(i));

			}
		}
		fragmentTransaction.commit();

	}
	@Override
	public void onClick(View view) {

		// Besides switching fragments, each case swaps the two underline views and unchecks the
		// other button explicitly.
		switch(view.getId()){
		case R.id.radio_help_a:
				changeFragment(1);
				view_help_left.setVisibility(View.VISIBLE);
				view_help_rigth.setVisibility(View.GONE);
				radio_help_b.setChecked(false);
				break;
		case R.id.radio_help_b:
				changeFragment(2);
				view_help_left.setVisibility(View.GONE);
				view_help_rigth.setVisibility(View.VISIBLE);
				radio_help_a.setChecked(false);
				break;
		}
	}
}
