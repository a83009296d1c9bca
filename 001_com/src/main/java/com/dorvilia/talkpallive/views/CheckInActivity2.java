/*
 * Shows a 21-day check-in plan. The page builds 21 slots and fetches the user's check-in records
 * from the server. It marks each slot as checked, rewarded, missed, due today or upcoming, and
 * lets the user claim bonuses and share progress. Control runs onCreate → onPageSwitched →
 * initItems → loadDailyBonuses, whose success callback calls applyBonuses; that fills checkInList,
 * consecutiveDays and checkedInToday, then refreshProgress paints the progress view and closes the
 * loading dialog. A tap on the reward button claims the first unclaimed bonus through claimReward,
 * whose success path repaints and calls onRewardClaimed, while one lazily created DialogUtils
 * serves every dialog until onDestroy releases it.
 */
package com.dorvilia.talkpallive.views;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.MeFragmentEvent;
import com.dorvilia.talkpallive.model.CheckInBean;
import com.dorvilia.talkpallive.model.DailyBonusesRespose;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.plugin.PluginNotice;
import com.dorvilia.talkpallive.utils.AnimationUtils;
import com.dorvilia.talkpallive.utils.DateUtils;
import com.dorvilia.talkpallive.utils.DialogUtils;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.SoundUtils;
import com.dorvilia.talkpallive.views.customviews.progress.CheckInProgress;

import io.reactivex.annotations.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The view fields below are filled by the binding class when ButterKnife.bind runs in onCreate,
 * and its unbind sets them back to null.
 */
public class CheckInActivity2 extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_share)
    TextView btnShare;
    @BindView(R.id.tv_check_in_days)
    TextView tvCheckInDays;
    @BindView(R.id.btn_get_reward)
    ImageView btnGetReward;

    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.iv_check_in_step1_ok)
    ImageView ivCheckInStep1Ok;
    @BindView(R.id.check_in_step1)
    RelativeLayout checkInStep1;
    @BindView(R.id.iv_check_in_step2_ok)
    ImageView ivCheckInStep2Ok;
    @BindView(R.id.check_in_step2)
    RelativeLayout checkInStep2;
    @BindView(R.id.iv_check_in_step3_ok)
    ImageView ivCheckInStep3Ok;
    @BindView(R.id.check_in_step3)
    RelativeLayout checkInStep3;

    @BindView(R.id.tv_check_in_step1)
    TextView tvCheckInStep1;

    @BindView(R.id.tv_check_in_step2)
    TextView tvCheckInStep2;

    @BindView(R.id.tv_check_in_step3)
    TextView tvCheckInStep3;

    @BindView(R.id.tv_see_you_tomorrow)
    TextView tv_see_you_tomorrow;
    @BindView(R.id.check_in_progress)
    CheckInProgress checkInProgress;

    /**
     * Created on first use by getDialogUtils; onDestroy releases it and sets the field back to
     * null.
     */
    private DialogUtils dialogUtils;

    /**
     * Holds 21 slots once initItems has run, and slot i stands for day i+1 of the period;
     * applyBonuses and refreshProgress both index it by that rule.
     */
    List<CheckInBean> checkInList;

    DailyBonusesRespose dailyBonuses;

    /**
     * Created in applyBonuses with 14, the same id that onRewardClaimed plays; it is null until
     * the first response is applied, so onRewardClaimed checks for null.
     */
    SoundUtils soundUtils;

    /**
     * Taken from the record with the highest day number in the period; share also puts it into the
     * share title.
     */
    int consecutiveDays = 0;

    /**
     * True only when that latest record is dated today; clickBtnGetReward uses it to pick its
     * dialog when nothing is left to claim.
     */
    boolean checkedInToday = false;

    /**
     * Set from the logged-in user in share and used there to build the share link.
     */
    int userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Lollipop on, content is laid out under the status bar and the status bar colour is
        // cleared, so the page background shows through it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            L.info("系统  >=LOLLIPOP");
            final Window window = getWindow();
            View systemOverlay = window.getDecorView();
            systemOverlay.setSystemUiVisibility(systemOverlay.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.parseColor("#00000000"));
        }
        // The layout must be set before ButterKnife.bind, and both must come before
        // onPageSwitched, which writes to the bound views.
        setContentView(R.layout.activity_check_in2);
        ButterKnife.bind(this);
        onPageSwitched();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a page that never needed a dialog.
        if (this.dialogUtils != null) {
            this.dialogUtils.release();
            this.dialogUtils = null;
        }
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.blue_9be4f9);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page-view event each time the page comes to the foreground, not only when it is
        // created.
        visitEventsUtils.onEvent(getString(R.string.Viewed_21_days_English_learning_plan_page), null);
    }

    /**
     * Resets the header to 0 days and the steps to 1 before any data arrives, then builds the
     * slots and starts the network load.
     */
    void onPageSwitched() {
        showConsecutiveDays(0);
        updateSteps(1);
        initItems();
    }

    /**
     * First greys out and disables all three steps and hides the tomorrow hint, then lights steps
     * up by falling through the switch: step 3 enables steps 3, 2 and 1, step 2 enables 2 and 1,
     * and step 1 enables only 1. The reward icon depends on the exact step, and step 3 also shows
     * the tomorrow hint. Any other value leaves every step off and the icon unchanged.
     */
    void updateSteps(int step) {
        checkInStep1.setEnabled(false);
        ivCheckInStep1Ok.setVisibility(View.GONE);
        tvCheckInStep1.setTextColor(Color.parseColor("#bec1c8"));

        checkInStep2.setEnabled(false);
        ivCheckInStep2Ok.setVisibility(View.GONE);
        tvCheckInStep2.setTextColor(Color.parseColor("#bec1c8"));

        checkInStep3.setEnabled(false);
        ivCheckInStep3Ok.setVisibility(View.GONE);
        tvCheckInStep3.setTextColor(Color.parseColor("#bec1c8"));

        tv_see_you_tomorrow.setVisibility(View.GONE);
        switch (step) {
            // The cases have no break, so each one continues into the cases below it.
            case 3:
                tv_see_you_tomorrow.setVisibility(View.VISIBLE);
                btnGetReward.setImageResource(R.mipmap.checkin_gift_pai);

                checkInStep3.setEnabled(true);
                ivCheckInStep3Ok.setVisibility(View.VISIBLE);
                tvCheckInStep3.setTextColor(Color.WHITE);
            case 2:
                if (step == 2)
                    btnGetReward.setImageResource(R.mipmap.checkin_gift);

                checkInStep2.setEnabled(true);
                ivCheckInStep2Ok.setVisibility(View.VISIBLE);
                tvCheckInStep2.setTextColor(Color.WHITE);
            case 1:
                if (step == 1)
                    btnGetReward.setImageResource(R.mipmap.checkin_gift_lock);

                checkInStep1.setEnabled(true);
                ivCheckInStep1Ok.setVisibility(View.VISIBLE);
                tvCheckInStep1.setTextColor(Color.WHITE);
        }
    }

    /**
     * Slot numbers run from 1 to 21; the load must come after the list is built, because
     * applyBonuses writes into these slots.
     */
    void initItems() {
        checkInList = new ArrayList<>();
        for (int i = 0; i < 21; i++) {
            CheckInBean checkInBean = new CheckInBean();
            checkInBean.setNum(i + 1);
            checkInList.add(checkInBean);
        }
        loadDailyBonuses();
    }

    void loadDailyBonuses() {
        // Non-cancelable loading dialog, closed by refreshProgress on success or by onError on
        // failure.
        getDialogUtils().showLoadingDialog("加载数据中", false);
        netServer.getDailyBonuses(new BaseCallBackListener() {
            @Override
            public void onSuccess(Object respose) {
                super.onSuccess(respose);
                dailyBonuses = (DailyBonusesRespose) respose;
                if (dailyBonuses.getData() != null)
                    L.debug("respose = " + GsonUtil.toJson(dailyBonuses));

                applyBonuses();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // On failure the slots keep their initial state and no progress is painted.
                getDialogUtils().dismissDialog();
                L.error("获取打卡记录 onError = " + e.getMessage());
            }

            @Override
            public void onComplete() {
                super.onComplete();
                L.debug("获取打卡记录 Complete");
            }

        });
    }

    /**
     * Marks each returned record on its slot and takes the record with the highest day number as
     * the latest. From that record it derives the consecutive days, whether today is already
     * checked, and the slot index for today.
     */
    void applyBonuses() {
        int drawToIndex = 0;
        if (dailyBonuses != null) {
            List<DailyBonusesRespose.DataBean> beanList = dailyBonuses.getData();
            if (beanList != null) {
                if (beanList.size() <= 0)
                    checkedInToday = false;

                DailyBonusesRespose.DataBean maxBean = null;
                for (int i = 0; i < beanList.size(); i++) {
                    DailyBonusesRespose.DataBean dataBean = beanList.get(i);
                    // Server day numbers start at 1 while slot indexes start at 0.
                    int index = dataBean.getNth_day_in_period() - 1;
                    if (checkInList.size() >= index) {
                        CheckInBean item = checkInList.get(index);
                        item.setAlreadyCheckIn(true);
                        item.setDailyBonusesBean(dataBean);
                    }
                    // Keeps the record with the largest day number; when two numbers are equal,
                    // the first one seen stays.
                    if (maxBean == null)
                        maxBean = dataBean;
                    else {
                        if (dataBean.getNth_day_in_period() > maxBean.getNth_day_in_period())
                            maxBean = dataBean;
                    }
                }
                consecutiveDays = maxBean == null ? 0 : maxBean.getConsecutive_days();
                showConsecutiveDays(consecutiveDays);

                checkedInToday = maxBean == null ? false : maxBean.getDate().equals(getToday());
                // index of today within the period
                drawToIndex = maxBean == null ? 0 : maxBean.getNth_day_in_period() - 1
                        + daysSince(maxBean.getDate());
                // Example: if the latest record is day 5 dated two days ago, drawToIndex is 4 + 2
                // = 6, so unchecked slots 0 to 5 become past (missed) and slot 6 is due today. If
                // that record is dated today, drawToIndex is 4.
                for (int i = 0; i < drawToIndex && i < checkInList.size(); i++) {
                    CheckInBean checkInBean = checkInList.get(i);
                    if (!checkInBean.isAlreadyCheckIn())
                        checkInBean.setPast(true);
                }
                // When today is already checked, no slot is marked due and the steps move to 2;
                // the bound check skips an index above day 21 or below zero.
                if (!checkedInToday) {
                    L.info("size = " + checkInList.size() + " posi = " + drawToIndex);
                    if (checkInList.size() > drawToIndex && drawToIndex >= 0)
                        checkInList.get(drawToIndex).setTodayNeedCheckIn(true);
                } else
                    updateSteps(2);
                // Step 3 applies only when today's record also has its reward taken, and it
                // overrides the step 2 set just above.
                if (maxBean != null && maxBean.getDate().equals(getToday()) && maxBean.isTaken()) {
                    updateSteps(3);
                }
            }
        }

        // Runs even when the response held no data, so the sound is ready and refreshProgress
        // still closes the loading dialog.
        this.soundUtils = new SoundUtils(this, 14);
        refreshProgress();

    }

    /**
     * Gives each slot a progress item type, checking in this order: checked-in, due today, missed,
     * otherwise normal. It then redraws the view and closes the loading dialog.
     */
    void refreshProgress() {
        if (checkInList != null) {
            for (int i = 0; i < checkInList.size(); i++) {
                CheckInBean checkInBean = checkInList.get(i);
                // A checked-in slot shows checked once its reward is taken, otherwise get_reward;
                // a check-in dated today overrides either with today_checked.
                if (checkInBean.isAlreadyCheckIn()) {
                    if (checkInBean.getDailyBonusesBean() != null &&
                            checkInBean.getDailyBonusesBean().isTaken())
                        checkInProgress.setItemType(i, CheckInProgress.ItemType.checked);
                    else
                        checkInProgress.setItemType(i, CheckInProgress.ItemType.get_reward);

                    if (checkInBean.getDailyBonusesBean().getDate().equals(getToday())) {
                        checkInProgress.setItemType(i, CheckInProgress.ItemType.today_checked);
                    }

                } else if (checkInBean.isTodayNeedCheckIn()) {
                    checkInProgress.setItemType(i, CheckInProgress.ItemType.need_check);
                } else if (checkInBean.isPast()) {
                    checkInProgress.setItemType(i, CheckInProgress.ItemType.no_check);
                } else
                    checkInProgress.setItemType(i, CheckInProgress.ItemType.normal);
            }
            checkInProgress.refresh();
        }
        getDialogUtils().dismissDialog();
    }

    /**
     * Parses both dates as yyyy-MM-dd in the default time zone and divides the millisecond gap by
     * one day; rounding absorbs a 23- or 25-hour day around a clock change. A date three days
     * before today gives 3, and a string that fails to parse gives 0.
     */
    int daysSince(String date) {
        int countDateDiff = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date fDate = sdf.parse(date);
            // Today's string is parsed, formatted and parsed again, which gives midnight of today
            // in the same format as the record date.
            Date oDate = sdf.parse(sdf.format(sdf.parse(getToday())));
            countDateDiff = (int) Math.round((oDate.getTime() - fDate.getTime()) / (1000.0 * 60 * 60 * 24));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return countDateDiff;
    }

    /**
     * Claims at most one reward per tap: the first slot in day order whose record exists and is
     * not yet taken. Only when no such slot exists does it show a dialog. If today is not checked,
     * the dialog asks the user to check in; otherwise it says nothing is left and the steps move
     * to 3.
     */
    @OnClick(R.id.btn_get_reward)
    void clickBtnGetReward() {
        boolean getTodayReward = true;
        if (checkInList != null) {
            for (int i = 0; i < checkInList.size(); i++) {
                CheckInBean bean = checkInList.get(i);
                if (bean.getDailyBonusesBean() == null ||
                        bean.getDailyBonusesBean().isTaken())
                    continue;
                claimReward(
                        bean.getDailyBonusesBean(),
                        i
                );
                getTodayReward = false;
                break;
            }
        }
        if (getTodayReward)
            if (!checkedInToday) {
                getDialogUtils().showUncheckInDialog(getResources().getString(R.string.get_today_reward),
                        getResources().getString(R.string.get_today_reward_desc));
            } else {
                getDialogUtils().showUncheckInDialog(getResources().getString(R.string.no_reward),
                        getResources().getString(R.string.no_reward_desc));
                updateSteps(3);
            }
    }

    /**
     * Opens the rules page in BannerWebActivity with sharing turned off.
     */
    @OnClick(R.id.ll)
    void showRulesDialog() {
        Intent intent = new Intent(this, BannerWebActivity.class);
        intent.putExtra("url", "http://www.learning-app.example/static/H5/help/ClockRules.html");
        intent.putExtra("title", getString(R.string.check_in_rules));
        intent.putExtra("isShare", false);
        startActivity(intent);
    }

    /**
     * Back and share use one handler and are told apart by view id.
     */
    @OnClick({R.id.btn_back, R.id.btn_share,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_share:
                share();
                break;
        }
    }

    /**
     * Needs a logged-in user: the link carries the user id and today's date as yyyy-MM-dd, and the
     * title carries consecutiveDays. Without login data a toast is shown instead.
     */
    void share() {
        LoginResponse loginResponse = TalkpalApplication.getInstance().getLoginResponse();
        if (loginResponse != null && loginResponse.getData() != null) {
            userId = loginResponse.getData().getId();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(new Date());
            getDialogUtils().setShareUrl("https://zh-cn.learning-app.example/users/" + userId + "/21days?date=" + date);
            getDialogUtils().setShareTitle(getString(R.string.check_in_share_title, consecutiveDays));
            getDialogUtils().showShareDialog(1003);
        } else
            showToastAuto(getResources().getString(R.string.upload_userempty));
    }

    /**
     * Creates the shared helper lazily, so every caller gets the same instance, and a new one is
     * made if onDestroy has cleared the old one.
     */
    DialogUtils getDialogUtils() {
        if (dialogUtils == null)
            dialogUtils = new DialogUtils(this);
        return dialogUtils;
    }

    /**
     * On success, marks the bonus taken and also the record stored on the slot at position; if
     * that record is dated today the steps go to 3. The progress is then repainted before
     * onRewardClaimed shows the collect dialog. On failure only a log line is written and nothing
     * changes.
     */
    void claimReward(final DailyBonusesRespose.DataBean bonus, final int position) {
        netServer.getReward(bonus.getId(), new BaseCallBackListener<Object>() {
            @Override
            public void onSuccess(Object respose) {
                super.onSuccess(respose);
                bonus.setTaken(true);
                if (checkInList.get(position) != null && checkInList.get(position).getDailyBonusesBean() != null) {
                    checkInList.get(position).getDailyBonusesBean().setTaken(true);
                    if (checkInList.get(position).getDailyBonusesBean().getDate().equals(getToday()))
                        updateSteps(3);
                    refreshProgress();
                }
                onRewardClaimed(bonus);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                L.debug("获取奖励失败：" + e.getMessage());
            }
        });
    }

    /**
     * Formats the day count into the check_in_day text and styles only the digits. The span starts
     * at the first occurrence of the number and covers one digit, or two when days is above 9, so
     * 12 gives a two-character span.
     */
    void showConsecutiveDays(int days) {
        String content = String.format(
                getString(R.string.check_in_day),
                days + ""
        );
        int start = content.indexOf(days + "");
        int end = start + (days > 9 ? 2 : 1);
        SpannableString ss = new SpannableString(content);
        // AbsoluteSizeSpan reads the size first, then a flag that is non-zero for dip, so 8 turns
        // dip on; setDataPosition(0) rewinds the parcel so the constructor reads from the start.
        Parcel parcel = Parcel.obtain();

        // size 22, in dip
        parcel.writeInt(22);
        parcel.writeInt(8);
        parcel.setDataPosition(0);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(parcel);
        ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fdac30)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // bold italic
        Parcel parcel1 = Parcel.obtain();
        parcel1.writeInt(3);
        parcel1.setDataPosition(0);
        StyleSpan styleSpan = new StyleSpan(parcel1);
        ss.setSpan(styleSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCheckInDays.setText(ss);
        // The pop-in animation runs only when the view starts out invisible, so later updates
        // change the text without animating again.
        if (tvCheckInDays.getVisibility() == View.INVISIBLE) {
            tvCheckInDays.setVisibility(View.VISIBLE);
            AnimationUtils.getInstance().
                    popIn((View) tvCheckInDays, (Animator.AnimatorListener) null);
        }
    }

    /**
     * Plays sound 14 and shows the bonus's pal points, or 0 when the bonus or its points are
     * missing. It then posts a MeFragmentEvent tagged update_pal_point and dismisses the plugin
     * message notice.
     */
    void onRewardClaimed(DailyBonusesRespose.DataBean bonusesBean) {
        if (this.soundUtils != null) this.soundUtils.play(14);
        if (bonusesBean != null)
            getDialogUtils().showCollectPalpointDialog(bonusesBean.getBonus() != null ?
                    bonusesBean.getBonus().getPal_points() : 0, 5000);
        else
            getDialogUtils().showCollectPalpointDialog(0, 5000);
        EventManager.post(new MeFragmentEvent(2, "update_pal_point"));
        PluginNotice.getInstance().dismissMessageNotice(this);
    }

    /**
     * Record dates are compared with this string by equals, and daysSince parses it as yyyy-MM-dd,
     * so both must use that format.
     */
    String getToday() {
        return DateUtils.getTodayString();
    }

    /**
     * Back first closes an open dialog and consumes the key; with no dialog open, the activity
     * handles back as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dialogUtils != null && dialogUtils.isDialogShowing()) {
                dialogUtils.dismissDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
