/*
 * Branch main screen: three bottom buttons switch between a home, a message and a mine fragment
 * inside flv_container. changeFragment is the single switching path: it hides every fragment
 * created so far, adds the chosen one on first use and shows it, sets the buttons' selected state
 * and records currentTabId. currentTabId is saved in onSaveInstanceState and read back in onCreate
 * and onRestoreInstanceState, so the same tab reappears after the activity is recreated. Back must
 * be pressed twice within two seconds to leave, which also clears the logged-in user.
 */
package com.zalvetec.verification.ui.branchoffice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalvetec.verification.R;
import com.zalvetec.verification.base.BaseCurveActivity;
import com.zalvetec.verification.common.LoginHelper;
import com.zalvetec.verification.ui.BaseFragment;
import com.zalvetec.verification.ui.LoginActivity;
import com.zalvetec.verification.ui.branchoffice.fragment.BranchFirstFragment;
import com.zalvetec.verification.ui.branchoffice.fragment.BranchMessageFragment;
import com.zalvetec.verification.ui.headoffice.fragment.HeadMineFragment;

public class BranchMainActivity extends BaseCurveActivity {

	private RelativeLayout mainlayout;
	private RelativeLayout isTheBottomLayout;
	private FrameLayout childViewLayout;
	
	/**
	 * Created lazily by changeFragment and then kept, so each tab's fragment and its state survive
	 * switching; null means that tab was never opened.
	 */
	private BranchFirstFragment firstFragment;
	private BranchMessageFragment messageFragment;
	private HeadMineFragment mieFragment;
	
	private Button radio_button0;
	private Button radio_button1;
	private Button radio_button2;
	/**
	 * Holds the view id of the selected button, not an index, even though it is saved under the
	 * key currentFragmentIndex.
	 */
	private int currentTabId=R.id.radio_button0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不恢复旧的 fragment, changeFragment 重新添加, 以免叠在一起
		super.onCreate(null);
		// Only the tab id is taken from the bundle, because passing null to super drops the saved
		// fragments; getInt gives 0 if the key is absent, and 0 matches no case in changeFragment.
		if(savedInstanceState!=null){
			currentTabId=savedInstanceState.getInt("currentFragmentIndex");
		}else{
			currentTabId=R.id.radio_button0;
		}
		// changeFragment touches the buttons and fgManager, so both must already be set up when
		// the base onCreate returns.
		changeFragment(currentTabId);
	}

	@Override
	public int setContentViewFirst() {
		return R.layout.activity_base2;
	}

	@Override
	public void initView() {
		childViewLayout=(FrameLayout) findViewById(R.id.childViewLayout);
		// The branch layout goes inside the shared activity_base2 frame, so the buttons and
		// flv_container can only be found after this addView.
		childViewLayout.addView(getLayoutInflater().inflate(R.layout.activity_branchmain, null));
		
		mainlayout=(RelativeLayout) findViewById(R.id.mainlayout);
		radio_button0=(Button) findViewById(R.id.radio_button0);
		radio_button1=(Button) findViewById(R.id.radio_button1);
		radio_button2=(Button) findViewById(R.id.radio_button2);
		isTheBottomLayout=(RelativeLayout) findViewById(R.id.isTheBottomLayout);
	}

	@Override
	public void initAction() {
		radio_button0.setOnClickListener(new ClickViewIml());
		radio_button1.setOnClickListener(new ClickViewIml());
		radio_button2.setOnClickListener(new ClickViewIml());
	}

	/** fragment切换事件  **/
	private void changeFragment(int id){
		FragmentTransaction ft =  fgManager.beginTransaction();
		// All three fragments share flv_container, so hiding every existing one first leaves only
		// the chosen one visible.
		hideFrament(ft);
		// isFirst records whether the fragment was created in this call; updateFragment then gets
		// false for a new fragment and true for one being shown again.
		boolean isFirst=false;
		BaseFragment currFragment=null;
		switch (id) {
		case R.id.radio_button0:
			radio_button0.setSelected(true);
			radio_button1.setSelected(false);
			radio_button2.setSelected(false);
			if (firstFragment == null) {
				isFirst=true;
				firstFragment = new BranchFirstFragment();
				ft.add(R.id.flv_container,firstFragment);
			}
			ft.show(firstFragment);
			currFragment=firstFragment;
			break;
		case R.id.radio_button1:
			radio_button0.setSelected(false);
			radio_button1.setSelected(true);
			radio_button2.setSelected(false);
			if (messageFragment == null) {
				isFirst=true;
				messageFragment = new BranchMessageFragment();
				ft.add(R.id.flv_container,messageFragment);
			}
			ft.show(messageFragment);
			currFragment=messageFragment;
			break;
		case R.id.radio_button2:
			radio_button0.setSelected(false);
			radio_button1.setSelected(false);
			radio_button2.setSelected(true);
			if (mieFragment == null) {
				isFirst=true;
				mieFragment = new HeadMineFragment();
				ft.add(R.id.flv_container,mieFragment);
			}
			ft.show(mieFragment);
			currFragment=mieFragment;
			break;
		// An unknown id, e.g. 0, changes no button or fragment, but the hide above is still
		// committed, leaving the container empty.
		default:
			break;
		}
		currentTabId=id;
		// commitAllowingStateLoss lets the switch go through even after state has been saved, as
		// when onRestoreInstanceState calls this.
		ft.commitAllowingStateLoss();
		if(currFragment!=null){
			currFragment.updateFragment(!isFirst);
		}
	}
	
	/** fragment隐藏 **/
	private void hideFrament(FragmentTransaction ft){
		if (firstFragment != null) {
			ft.hide(firstFragment);
		}

		if (messageFragment != null) {
			ft.hide(messageFragment);
		}
		if (mieFragment != null) {
			ft.hide(mieFragment);
		}
	}
	
	/**
	 * Each button's id is passed straight on to changeFragment, which is why a tab id and its
	 * button id are the same value.
	 */
	private class ClickViewIml implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.radio_button0: // 首页
				changeFragment(R.id.radio_button0);
				break;
			case R.id.radio_button1: // 消息
				changeFragment(R.id.radio_button1);
				break;
			case R.id.radio_button2: // 我的
				changeFragment(R.id.radio_button2);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(outState!=null){
			outState.putInt("currentFragmentIndex", currentTabId);
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState!=null){
			int tabId=savedInstanceState.getInt("currentFragmentIndex");
			// Resource ids are positive, so the 0 that getInt returns for a missing key is
			// skipped.
			if(tabId>0){
				changeFragment(tabId);
			}
		}
	}

	/**
	 * Time of the last back press that showed the hint; with the initial 0 the first press always
	 * shows the hint.
	 */
	private long exitTime=0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue=false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// More than 2000 ms since the hint counts as a fresh first press: pressing at 5000 ms
			// and again at 6500 ms exits, while a second press at 7500 ms only shows the hint
			// again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast toast=Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				exitTime = System.currentTimeMillis();
			} else {
				// Resetting to 0 means a later return to this screen again needs two presses; the
				// logged-in user is cleared before closing.
				exitTime=0;
				LoginHelper.clearLoginUser();
				finish();
			}
			return true;
		}else{
			returnValue= super.onKeyDown(keyCode, event);	
		}
		return returnValue;
	}
	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent carrying the ExitLogin extra, delivered to the running instance, replaces this
		// screen with LoginActivity.
		if(intent!=null&&intent.hasExtra("ExitLogin")){
			Intent intentgo = new Intent(this, LoginActivity.class);
			startActivity(intentgo);
			finish();
		}
	}
}
