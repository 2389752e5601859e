/*
 * Hosts three tab fragments in one container and switches between them with hide/show
 * transactions, so each tab keeps its state. initView inflates the tab layout into the base child
 * container and finds the three tab buttons. initAction routes their clicks through ClickViewIml
 * to changeFragment, which marks the tapped button selected, adds its fragment on first use and
 * asks it to update. The selected tab id is saved in the instance state and reapplied on
 * recreation. A double back press clears the login user and closes the screen, and an "ExitLogin"
 * intent sends the user back to LoginActivity.
 */
package com.zalvetec.verification.ui.headoffice;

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
import com.zalvetec.verification.ui.branchoffice.fragment.BranchMessageFragment;
import com.zalvetec.verification.ui.headoffice.fragment.HeadMineFragment;
import com.zalvetec.verification.ui.headoffice.fragment.HeadOfficeFirstFragment;

public class HeadOfficeMainActivity extends BaseCurveActivity {
    /**
     * changeFragment calls setSelected on these buttons, so initView must have assigned them
     * before onCreate calls changeFragment.
     */
    private Button radio_button0,radio_button1,radio_button2;
    /**
     * Each tab fragment is created lazily by changeFragment and then kept for the activity's
     * lifetime; null means that tab has not been opened yet.
     */
    private HeadOfficeFirstFragment firstFragment;
    private HeadMineFragment mieFragment;
    private BranchMessageFragment messageFragment;
    /**
     * A tab button's id (R.id.radio_button0..2). changeFragment only recognises these three ids.
     */
    private int currentTabId = R.id.radio_button0;
    private FrameLayout childViewLayout;
    private RelativeLayout isTheBottomLayout;
    private RelativeLayout mainlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The old tab fragments are not restored: changeFragment adds fresh ones, so none overlap.
        super.onCreate(null);
        if (savedInstanceState != null) {
            currentTabId = savedInstanceState.getInt("currentFragmentIndex");
        } else {
            currentTabId = R.id.radio_button0;
        }
        // On a fresh start this opens the first tab; after recreation it reopens the saved tab by
        // adding a new fragment for it.
        changeFragment(currentTabId);
    }

    @Override
    public int setContentViewFirst() {
        return R.layout.activity_base2;
    }

    @Override
    public void initView() {
        childViewLayout = (FrameLayout)findViewById(R.id.childViewLayout);
        childViewLayout.addView(getLayoutInflater().inflate(R.layout.activity_branchmain, null));
        mainlayout = (RelativeLayout)findViewById(R.id.mainlayout);
        radio_button0 = (Button)findViewById(R.id.radio_button0);
        radio_button1 = (Button)findViewById(R.id.radio_button1);
        radio_button2 = (Button)findViewById(R.id.radio_button2);
        isTheBottomLayout=(RelativeLayout)findViewById(R.id.isTheBottomLayout);
    }

    @Override
    public void initAction() {
        radio_button0.setOnClickListener(new ClickViewIml());
        radio_button1.setOnClickListener(new ClickViewIml());
        radio_button2.setOnClickListener(new ClickViewIml());
    }

    /**
     * Hides every existing tab, adds the chosen one on first use, then shows it. Each fragment is
     * added at most once and afterwards only hidden or shown, so its state survives tab switches.
     * An unknown id leaves all tabs hidden and currFragment null, but still becomes
     * currentTabId.
     */
    private void changeFragment(int resId) {
        // isFirst is true only when this call created the fragment; it is passed to updateFragment
        // negated, so updateFragment(false) means "just added" and updateFragment(true) means
        // "shown again".
        boolean isFirst = false;
        FragmentTransaction ft = fgManager.beginTransaction();
        // Hiding every existing fragment first means exactly one tab is visible after the
        // transaction, whichever was shown before.
        hideFrament(ft);
        BaseFragment currFragment = null;
        switch (resId) {
            case R.id.radio_button0:
                radio_button0.setSelected(true);
                radio_button1.setSelected(false);
                radio_button2.setSelected(false);
                if (firstFragment == null) {
                    isFirst = true;
                    firstFragment = new HeadOfficeFirstFragment();
                    ft.add(R.id.flv_container, firstFragment);
                }
                ft.show(firstFragment);
                currFragment = firstFragment;
                break;
            case R.id.radio_button1:
                radio_button0.setSelected(false);
                radio_button1.setSelected(true);
                radio_button2.setSelected(false);
                if (messageFragment == null) {
                    isFirst = true;
                    messageFragment = new BranchMessageFragment();
                    ft.add(R.id.flv_container, messageFragment);
                }
                ft.show(messageFragment);
                currFragment = messageFragment;
                break;
            case R.id.radio_button2:
                radio_button0.setSelected(false);
                radio_button1.setSelected(false);
                radio_button2.setSelected(true);
                if (mieFragment== null) {
                    isFirst = true;
                    mieFragment= new HeadMineFragment();
                    ft.add(R.id.flv_container, mieFragment);
                }
                ft.show(mieFragment);
                currFragment= mieFragment;
                break;
        }
        currentTabId = resId;
        // commitAllowingStateLoss lets the switch go through even when it runs after the state has
        // been saved, for example from onRestoreInstanceState, where a plain commit would throw.
        ft.commitAllowingStateLoss();
        // currFragment stays null for an unknown id, so no fragment is asked to update in that
        // case.
        if (currFragment != null) {
            currFragment.updateFragment(!isFirst);
        }
    }

    private class ClickViewIml implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each button's id is forwarded unchanged, so a tab's button id doubles as its key in
            // changeFragment and in the saved state.
            switch (v.getId()) {
                case R.id.radio_button0:
                    changeFragment(R.id.radio_button0);
                    break;
                case R.id.radio_button1:
                    changeFragment(R.id.radio_button1);
                    break;
                case R.id.radio_button2:
                    changeFragment(R.id.radio_button2);
                    break;
            }
        }
    }

    /**
     * Only fragments already created are hidden; those still null were never added to the manager
     * and have nothing to hide.
     */
    private void hideFrament(FragmentTransaction transaction) {
        if (firstFragment != null) {
            transaction.hide(firstFragment);
        }
        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }
        if (mieFragment != null) {
            transaction.hide(mieFragment);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The key "currentFragmentIndex" must match the key read in onCreate and
            // onRestoreInstanceState.
            outState.putInt("currentFragmentIndex", currentTabId);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            int resId = savedInstanceState.getInt("currentFragmentIndex");
            // Bundle.getInt returns 0 when the key is missing, so this check skips the switch when
            // no tab was saved. When a tab was saved, onCreate has already created its fragment,
            // so this second call only hides and shows it and calls updateFragment(true).
            if (resId > 0) {
                changeFragment(resId);
            }
        }
    }

    /**
     * Time in milliseconds of the last back press that showed the exit prompt; 0 means no prompt
     * is pending.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A press counts as the confirming second press only within 2000 ms of the prompt.
            // Example: prompt at t=10000, next press at 11500 gives 1500, which exits; a press at
            // 12500 gives 2500, which shows the prompt again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast toast = Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                exitTime = System.currentTimeMillis();
            } else {
                exitTime = 0;
                LoginHelper.clearLoginUser();
                finish();
            }
            // Every back key-down is consumed here, so the default back handling never runs. Other
            // keys and key-up events go to the superclass.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent carrying the "ExitLogin" extra triggers this. The activity opens the
        // login screen and finishes itself; other new intents are ignored.
        if(intent != null && intent.hasExtra("ExitLogin")){
            Intent intentgo=new Intent(this,LoginActivity.class);
            startActivity(intentgo);
            finish();
        }
    }

}
