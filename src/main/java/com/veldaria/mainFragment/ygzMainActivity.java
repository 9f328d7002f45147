/*
 * Hosts the three main tabs in one container and switches them through the radio group. The tab
 * fragments are kept in an array: they are found again by tag after a re-creation, created on
 * first choice and then only hidden or shown. Both a fresh start and a new intent go through
 * selectTab(0), which checks the home button. The check listener then calls showTab, which also
 * recolours the tab labels.
 */
package com.veldaria.mainFragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.chentaoFramework.model.ActivityManagerModel;
import com.yigenzongygz.android.R;

/**
 * 主界面：首页 / 发现 / 我的 三个标签.
 * Declared singleTask: A_OrderActivity reopens it with no extras after closing the other screens,
 * and it then shows the home tab again.
 */
public class ygzMainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Index order is shared with fragments and tabs: 0 home, 1 find, 2 me.
	 */
	private static final String[] TAGS = { "AFragment", "BFragment", "CFragment" };
	/**
	 * An entry stays null until its tab is first shown or is found by tag.
	 */
	private Fragment[] fragments = new Fragment[3];
	private RadioButton[] tabs = new RadioButton[3];
	private RadioGroup main_radiogroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabs);
		// Kept at the bottom of the stack: the "close all screens" loops call
		// popAllActivityExceptOne with the class of the first entry, so this screen stays.
		ActivityManagerModel.activityStack.add(0, this);

		main_radiogroup = (RadioGroup) findViewById(R.id.main_radiogroup);
		tabs[0] = (RadioButton) findViewById(R.id.main_tab_home);
		tabs[1] = (RadioButton) findViewById(R.id.main_tab_find);
		tabs[2] = (RadioButton) findViewById(R.id.main_tab_me);
		// After a re-creation the fragment manager has put the tabs back already.
		FragmentManager fm = getSupportFragmentManager();
		for (int i = 0; i < TAGS.length; i++) {
			fragments[i] = fm.findFragmentByTag(TAGS[i]);
		}
		main_radiogroup.setOnCheckedChangeListener(this);
		selectTab(0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		selectTab(0);
	}

	@Override
	protected void onDestroy() {
		// Removed so the static stack keeps no finished screen.
		ActivityManagerModel.activityStack.remove(this);
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only one button has the checked id, so showTab runs once per change.
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i].getId() == checkedId) {
				showTab(i);
			}
		}
	}

	private void selectTab(int index) {
		// check() on the button that is already checked does not fire the listener, so the tab is
		// shown directly.
		if (tabs[index].isChecked()) {
			showTab(index);
		} else {
			// check() calls onCheckedChanged, which shows the tab.
			main_radiogroup.check(tabs[index].getId());
		}
	}

	/**
	 * A tab's fragment is added the first time it is chosen and afterwards only hidden and shown,
	 * so each tab keeps its list and its requests.
	 */
	private void showTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i != index && fragments[i] != null) {
				ft.hide(fragments[i]);
			}
		}
		if (fragments[index] == null) {
			// Index 0 gives AFragment, 1 gives BFragment and any other index CFragment.
			if (index == 0) {
				fragments[index] = new AFragment();
			} else if (index == 1) {
				fragments[index] = new BFragment();
			} else {
				fragments[index] = new CFragment();
			}
			// Added with its tag so that onCreate can find it again after a re-creation.
			ft.add(R.id.main_container, fragments[index], TAGS[index]);
		} else {
			ft.show(fragments[index]);
		}
		// onNewIntent can come after the state was saved; losing a tab switch then is harmless.
		ft.commitAllowingStateLoss();
		for (int i = 0; i < tabs.length; i++) {
			// The chosen tab's label gets #3F70F9 and the others #888888.
			tabs[i].setTextColor(Color.parseColor(i == index ? "#3F70F9" : "#888888"));
		}
	}
}
