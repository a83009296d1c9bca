/*
 * Hosts six tabs in one content container. switchTab builds each tab's fragment with
 * newTabFragment the first time the tab is chosen, and after that only hides and shows fragments
 * in one transaction. onCreate picks up any fragments the FragmentManager restored under their
 * "tab"+index tags, so they are not built twice. It then wires the tab clicks, hides the
 * one-on-one tab, opens the home tab and starts Bugly's Beta and the host's push and config calls.
 * Next it requests the one-on-one courses and, through loadUserOrders, the user's orders; each
 * request needs a login response with data. The public methods let other code set the red dots,
 * change the tab shown and open the host's screens by class name, and two back presses within two
 * seconds leave the app.
 */
package com.dorvilia.talkpallive.homeplugin;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.replugin.RePlugin;
import com.dorvilia.talkpallive.homeplugin.activity.BaseActivity;
import com.dorvilia.talkpallive.homeplugin.api.CallBackListener;
import com.dorvilia.talkpallive.homeplugin.api.NetServer;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.RetrofitData.UserOrders;
import com.dorvilia.talkpallive.homeplugin.event.EventManager;
import com.dorvilia.talkpallive.homeplugin.event.MeFragmentEvent;
import com.dorvilia.talkpallive.homeplugin.fragment.FunnyTimeFragment;
import com.dorvilia.talkpallive.homeplugin.fragment.HomeFragment;
import com.dorvilia.talkpallive.homeplugin.fragment.MeFragment;
import com.dorvilia.talkpallive.homeplugin.fragment.MentalPalFragment;
import com.dorvilia.talkpallive.homeplugin.fragment.OneOnOneFragment;
import com.dorvilia.talkpallive.homeplugin.fragment.VideoTabFragment;
import com.dorvilia.talkpallive.homeplugin.presenters.LoginHelper;
import com.dorvilia.talkpallive.homeplugin.provider.HostNotice;
import com.dorvilia.talkpallive.homeplugin.utils.DialogUtils;
import com.dorvilia.talkpallive.homeplugin.utils.L;
import com.tencent.bugly.beta.Beta;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件的首页：课程、一对一（有一对一课程时才显示）、视频、趣味、脑力、我的，共六个页签。
 * 宿主的页面通过 ComponentName(宿主包名, 类名) 打开。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These constants are indexes into TAB_IDS and fragments, and newTabFragment switches on them,
     * so their order must match the order of TAB_IDS.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_ONE_ON_ONE = 1;
    public static final int TAB_VIDEO = 2;
    public static final int TAB_FUNNY = 3;
    public static final int TAB_MENTAL = 4;
    public static final int TAB_ME = 5;

    /**
     * Tab view ids in tab order. The length of this array sets the size of fragments, and onClick
     * maps a clicked id back to its index here.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_one_on_one, R.id.tab_video,
            R.id.tab_funny, R.id.tab_mental, R.id.tab_me};

    private FragmentManager fragmentManager;
    /**
     * A slot stays null until its tab is first chosen, or until onCreate finds a restored fragment
     * under tag "tab"+i. switchTab relies on null meaning "not yet added".
     */
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    /**
     * Holds -1 only until the switchTab(TAB_HOME) call in onCreate.
     */
    private int currentTab = -1;
    private View oneOnOneTab;
    private View messageFlag;
    private View meFlag;
    /**
     * Time in milliseconds of the last back press that showed the exit tip. It starts at 0, so the
     * first press always shows the tip.
     */
    private long lastBackTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_main);
        fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < fragments.length; i++) {
            // After recreation the manager brings back the fragments it had. Looking them up by
            // the same tag that switchTab uses keeps switchTab from adding a second copy of a tab.
            fragments[i] = fragmentManager.findFragmentByTag("tab" + i);
        }
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        oneOnOneTab = findViewById(R.id.tab_one_on_one);
        messageFlag = findViewById(R.id.message_flag);
        meFlag = findViewById(R.id.me_flag);
        // The tab stays hidden until setOneOnOneFlag(true) makes it visible.
        oneOnOneTab.setVisibility(View.GONE);
        // This must come after setContentView and the fragmentManager assignment, because
        // switchTab uses both.
        switchTab(TAB_HOME);

        // Beta's autoInit is off in HomeApplication, so it starts here.
        Beta.init(getApplicationContext(), false);
        HostNotice.getInstance().setJpushAlias(this);
        HostNotice.getInstance().startBaiduPush(this);
        HostNotice.getInstance().initConfig(this);

        LoginResponse loginResponse = HomeApplication.getInstance().getLoginResponse();
        // Without a login response carrying data, the one-on-one courses are not requested.
        // loadUserOrders makes the same check itself.
        if (loginResponse != null && loginResponse.getData() != null) {
            new LoginHelper(this).loadOneOnOneCourses(loginResponse.getData().getId());
        }
        loadUserOrders();
        if (HostNotice.getInstance().isFirstRegister(this)) {
            new DialogUtils(this).showGuideDialog();
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                switchTab(i);
                // Choosing the Me tab clears its red dot.
                if (i == TAB_ME) {
                    setMeFlag(false);
                }
            }
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Each fragment is created the first time its tab is chosen, then hidden and shown.
     */
    public void switchTab(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Every created fragment other than the chosen one is hidden; slots still null are
            // skipped.
            if (fragments[i] != null && i != index) {
                transaction.hide(fragments[i]);
            }
            // Only the chosen tab view is marked selected; all six are updated on each call.
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        // The first selection creates the fragment and adds it under "tab"+index, the tag onCreate
        // looks up. Later selections only show it.
        if (fragments[index] == null) {
            fragments[index] = newTabFragment(index);
            transaction.add(R.id.home_content, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        // Unlike commit(), this does not throw if the activity's state was already saved, for
        // example when setOneOnOneFlag switches tabs late. The change can then be lost if the
        // state is restored.
        transaction.commitAllowingStateLoss();
        currentTab = index;
    }

    /**
     * Any index outside 1 to 5, TAB_HOME included, gives a HomeFragment. switchTab itself needs 0
     * to 5, or the array access throws.
     */
    private Fragment newTabFragment(int index) {
        switch (index) {
            case TAB_ONE_ON_ONE:
                return new OneOnOneFragment();
            case TAB_VIDEO:
                return new VideoTabFragment();
            case TAB_FUNNY:
                return new FunnyTimeFragment();
            case TAB_MENTAL:
                return new MentalPalFragment();
            case TAB_ME:
                return new MeFragment();
            default:
                return new HomeFragment();
        }
    }

    // MainActivityEvent handlers

    public void classroom() {
        switchTab(TAB_HOME);
    }

    public void setMessageFlag(boolean show) {
        messageFlag.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void noop() {
    }

    public void setMeFlag(boolean show) {
        meFlag.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the one-on-one tab when the user has one-on-one courses; hiding it while it is chosen
     * goes back to the home tab.
     */
    public void setOneOnOneFlag(boolean show) {
        oneOnOneTab.setVisibility(show ? View.VISIBLE : View.GONE);
        // If the one-on-one tab is hidden while it is the tab shown, the view moves to home, so no
        // hidden tab stays selected.
        if (!show && currentTab == TAB_ONE_ON_ONE) {
            switchTab(TAB_HOME);
        }
    }

    /**
     * The user's orders, for the red dot of an unfinished one (MeFragmentEvent 12).
     */
    public void loadUserOrders() {
        LoginResponse loginResponse = HomeApplication.getInstance().getLoginResponse();
        if (loginResponse == null || loginResponse.getData() == null) {
            return;
        }
        // The orders are requested with the user id from the login response. A failed request
        // changes no state and posts no event.
        NetServer.getInstance().getUserOrders(loginResponse.getData().getId(), new CallBackListener<UserOrders>() {
            @Override
            public void onSuccess(UserOrders userOrders) {
                if (userOrders != null) {
                    HomeApplication.getInstance().setUserOrders(userOrders);
                }
                // The refresh event is posted even when userOrders is null, in which case the
                // stored orders are left as they were.
                EventManager.post(new MeFragmentEvent(MeFragmentEvent.TYPE_REFRESH_ORDERS));
            }

            @Override
            public void onError(Throwable e) {
                // The message is joined to the text as it is, so a throwable without a message
                // adds "null".
                L.logError("获取订单失败：" + e.getMessage());
            }
        });
    }

    // Host screens, opened by component name in the host's package

    public void startPluginActivity(String className) {
        startPluginActivityWithExtras(className, null);
    }

    public void startPluginActivityWithExtras(String className, HashMap<String, String> extras) {
        Intent intent = new Intent();
        // The package comes from RePlugin's host context, so className must be the full name of an
        // activity in the host's package, not in this plugin.
        intent.setComponent(new ComponentName(RePlugin.getHostContext().getPackageName(), className));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) {
            // Every extra goes in as a String extra. A null map adds none.
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        startActivity(intent);
    }

    public void startHostActivity(String className) {
        // This does exactly what startPluginActivity does, since both build the component in the
        // host's package.
        startPluginActivity(className);
    }

    /**
     * Back twice within two seconds leaves the app through the host.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press counts, and only when alertView is not showing.
        // Otherwise, or for other keys, the key goes to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && (alertView == null || !alertView.isShowing())) {
            long now = System.currentTimeMillis();
            // For example, a press at 10000 ms sets lastBackTime and shows the tip. A press at
            // 11500 (difference 1500) exits, while one at 12500 (difference 2500) would show the
            // tip again. A difference of exactly 2000 exits.
            if (now - lastBackTime > 2000) {
                lastBackTime = now;
                showToast(getString(R.string.home_exit_tip));
            } else {
                // The host is asked to end the app before this activity finishes.
                HostNotice.getInstance().killApp(this);
                finish();
            }
            // A back press handled here is consumed, so the default back action never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
