/*
 * Shows a 21-day check-in calendar, fills it from the server's daily-bonus records, and lets the
 * user claim earned rewards or share their streak. onCreate binds the views and calls
 * onPageSwitched, which builds 21 blank cards and starts fetchDailyBonuses. When the server
 * answers, refreshCheckInState marks checked-in, missed and today's cards and sets the streak
 * counter. The reward button then calls claimReward on the first unclaimed bonus, and
 * showRewardDialog plays the sound and shows the points. The card list, the streak count and
 * today's flag are fields shared by these steps.
 */
package com.dorvilia.talkpallive.views;

import android.animation.Animator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.adapters.CheckInAdapter;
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
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.SoundUtils;
import com.dorvilia.talkpallive.views.customviews.progress.TalkPalProgress;

import io.reactivex.annotations.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Most of the state is filled asynchronously, so consecutiveDays and checkedInToday keep their
 * defaults of 0 and false until the bonus request succeeds.
 */
public class CheckInActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_share)
    TextView btnShare;
    @BindView(R.id.tv_check_in_days)
    TextView tvCheckInDays;
    @BindView(R.id.data_layout)
    RecyclerView dataLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_combo)
    ImageView ivCombo;
    @BindView(R.id.talkpal_progress)
    TalkPalProgress talkpal_progress;
    @BindView(R.id.tv_mysterious)
    TextView tv_mysterious;
    @BindView(R.id.btn_reward)
    TextView btn_reward;

    /**
     * Card i shows day i + 1 of the period, and refreshCheckInState relies on that index mapping.
     */
    List<CheckInBean> checkInList;
    CheckInAdapter checkInAdapter;
    /**
     * Created only in refreshCheckInState, so it stays null until the first successful fetch;
     * showRewardDialog checks for that.
     */
    SoundUtils soundPlayer;

    private DialogUtils dialogUtils;
    int consecutiveDays = 0;//连续打卡天数
    boolean checkedInToday = false;//今天是否打卡

    /**
     * Last successful server response. It is never cleared, and onError leaves it unchanged.
     */
    DailyBonusesRespose dailyBonuses;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            L.info("系统  >=LOLLIPOP");
            Window window = getWindow();
            View decorView = window.getDecorView();
            //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // The flags are OR-ed into the existing visibility so that flags already set on the
            // decor view are kept.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
            window.setStatusBarColor(Color.parseColor("#00000000"));
        }
        setContentView(R.layout.activity_check_in);
        // Must run after setContentView and before onPageSwitched, because every @BindView field
        // is null until binding.
        ButterKnife.bind(this);

        // Builds the grid and starts the network fetch. Everything after this point depends on the
        // server callback.
        onPageSwitched();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(dialogUtils != null){
            dialogUtils.release();
            dialogUtils = null;
        }
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.feeec6);
    }

    @Override
    protected void onResume() {
        super.onResume();

        visitEventsUtils.logEvent(getString(R.string.Viewed_21_days_English_learning_plan_page), null);
    }

    void onPageSwitched() {
        // Shows 0 right away so the header has text before any server data arrives.
        showCheckInDays(0);
        // With 6 columns, the 21 cards fill three full rows and a fourth row of three.
        GridLayoutManager layoutManager = new GridLayoutManager(CheckInActivity.this, 6);
        dataLayout.setLayoutManager(layoutManager);
        initCheckInList();
    }

    void initCheckInList() {
        // Builds a new list every time, which drops any state from earlier cards. The adapter is
        // rebuilt for the same reason.
        checkInList = new ArrayList<>();
        // 初始化 checkInList 数据
        for (int i = 0; i < 21; i++) {
            CheckInBean checkInBean = new CheckInBean();
            checkInBean.setNum(i + 1);
            checkInList.add(checkInBean);
        }

        checkInAdapter = new CheckInAdapter(R.layout.item_check_in, checkInList);
        dataLayout.setAdapter(checkInAdapter);

        // Started only after the adapter is attached, because the callback updates cards through
        // checkInAdapter.
        fetchDailyBonuses();
    }

    /**
     * 获取奖励信息, 包括奖励状态
     */
    void fetchDailyBonuses(){
        netServer.getDailyBonuses(new BaseCallBackListener<DailyBonusesRespose>() {
            @Override
            public void onSuccess(DailyBonusesRespose respose) {
                super.onSuccess(respose);
                dailyBonuses = respose;
                if (dailyBonuses.getData() != null) {
                    L.debug("respose = " + dailyBonuses.getData().size());
                }

                // Runs only on success. On error the page keeps its blank cards and a zero streak.
                refreshCheckInState();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                L.error("获取打卡记录 onError = "+e.getMessage());
            }

            @Override
            public void onComplete() {
                super.onComplete();
                L.debug("获取打卡记录 Complete");
            }
        });
    }

    /**
     * 根据服务器返回的 dailyBonuses 数据刷新页面
     */
    void refreshCheckInState(){
        // Does nothing to the cards when there is no response or no data list. Even then, the
        // sound player is still created and the floating label is still shown.
        if(dailyBonuses != null){
            List<DailyBonusesRespose.DataBean> dataList = dailyBonuses.getData();
            if (dataList != null) {
                if (dataList.size() <= 0) {//没有打过卡
                    checkedInToday = false;
                }

                DailyBonusesRespose.DataBean lastBean = null;//最后一次打卡记录
                for (int i = 0; i < dataList.size(); i++) {
                    DailyBonusesRespose.DataBean bean = dataList.get(i);
                    // The server day number is 1-based, so day 1 goes to card 0. A day beyond the
                    // 21 cards is skipped by the size check that follows.
                    int pos = bean.getNth_day_in_period() - 1;
                    if(checkInList.size() > pos){
                        CheckInBean checkInBean = checkInList.get(pos);
                        checkInBean.setAlreadyCheckIn(true);
                        checkInBean.setDailyBonusesBean(bean);

                        checkInAdapter.notifyItemChanged(pos);
                    }

                    // Keeps the record with the highest day number. If two records share that day,
                    // the first one stays.
                    if(lastBean == null){
                        lastBean = bean;
                    }else if(bean.getNth_day_in_period() > lastBean.getNth_day_in_period()){
                        lastBean = bean;
                    }
                }

                // The streak comes from the latest record, not from counting records, so missed
                // days in between do not lower the shown value.
                consecutiveDays = lastBean == null ? 0 : lastBean.getConsecutive_days();
                talkpal_progress.setCurrentProgress(consecutiveDays);
                showCheckInDays(consecutiveDays);
                // Today counts as checked in only if the latest record's date string exactly
                // matches today's date string.
                checkedInToday = lastBean == null ? false : lastBean.getDate().equals(getTodayDate());

                // Gives the index of the card that belongs to today. Example: the latest record is
                // day 5, dated 2 days ago, so 5 - 1 + 2 = 6. Cards 0–5 are checked, and the
                // unchecked one among them (day 6) becomes past. If today is not checked, card 6
                // (day 7) is today's card.
                int checkInSize = lastBean == null ? 0 : lastBean.getNth_day_in_period() - 1 + getDaysSince(lastBean.getDate());
                // 上次打卡到今天之间未打卡的卡片标为打卡失败
                for (int i = 0; i < checkInSize && i < checkInList.size(); i++) {
                    CheckInBean checkInBean = checkInList.get(i);
                    if (!checkInBean.isAlreadyCheckIn()) {
                        checkInBean.setPast(true);
                        checkInAdapter.notifyItemChanged(i);
                    }
                }
                if (!checkedInToday) {//今天没打卡
                    // If today falls past the last card, no card is marked for today.
                    if (checkInList.size() > checkInSize) {
                        checkInList.get(checkInSize).setTodayNeedCheckIn(true);
                        checkInAdapter.notifyItemChanged(checkInSize);
                    }
                }

            }
        }
        soundPlayer = new SoundUtils(this, 14);

        // Positions the label from the last laid-out child. See setMysteriousVisible.
        setMysteriousVisible(true);
    }

    /**
     * 计算现在与指定日期的时间天数差值
     */
    int getDaysSince(String pastDate){
        // Returns 0 if either date fails to parse, which makes today's index equal the latest
        // record's own card.
        int daysSince = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = sdf.parse(pastDate);
            Date date2 = sdf.parse(sdf.format(sdf.parse(getTodayDate())));// 当前日期
            // Rounding, instead of truncating, absorbs day lengths of 23 or 25 hours around clock
            // changes. For example, 25 hours / 24 rounds to 1 day.
            daysSince = (int) Math.round((date2.getTime() - date1.getTime()) / (double) (1000 * 60 * 60 * 24));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return daysSince;
    }

    @OnClick(R.id.btn_reward) void clickBtnGetReward() {
        // Each click claims at most one reward: the lowest-numbered card whose bonus is not yet
        // taken. Cards without a server record are never claimed.
        boolean showHelpDialog = true;
        if(checkInList != null){
            for(int i=0; i<checkInList.size(); i++){
                CheckInBean checkInBean = checkInList.get(i);
                if(checkInBean.getDailyBonusesBean() != null
                        && !checkInBean.getDailyBonusesBean().isTaken()){//未领取，可领取
                    claimReward(checkInBean.getDailyBonusesBean(), i);

                    showHelpDialog = false;

                    break;
                }
            }
        }

        if(showHelpDialog){
            // With nothing to claim, the text depends on today's status. If the user has not
            // checked in, it prompts them to earn today's reward. Otherwise it says nothing is
            // left.
            if(!checkedInToday){
                getDialogUtils().showUncheckInDialog(getResources().getString(R.string.get_today_reward), getResources().getString(R.string.get_today_reward_desc));
            }else {
                getDialogUtils().showUncheckInDialog(getResources().getString(R.string.no_reward), getResources().getString(R.string.no_reward_desc));
            }
        }
    }

    @OnClick(R.id.btn_rule)
    void showRulesDialog() {
        getDialogUtils().showConfirmDialog(getString(R.string.check_in_rules), getString(R.string.check_in_rules_desc),
                getString(R.string.guide_ok), "left", null);
    }

    DialogUtils getDialogUtils(){
        // Created lazily and released in onDestroy. onKeyDown reads the field directly, so it
        // never creates a dialog object.
        if(dialogUtils == null){
            dialogUtils = new DialogUtils(this);
        }

        return dialogUtils;
    }

    void claimReward(final DailyBonusesRespose.DataBean bean, final int position){
        // The server is told which bonus by its record id. The local state changes only in
        // onSuccess, so a failed request leaves the card claimable on the next click.
        netServer.getReward(bean.getId(), new BaseCallBackListener<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // The card holds the same record object stored by refreshCheckInState, and the
                // check below also refreshes that card's row.
                bean.setTaken(true);

                if (checkInList.get(position) != null && checkInList.get(position).getDailyBonusesBean() != null) {
                    checkInList.get(position).getDailyBonusesBean().setTaken(true);

                    checkInAdapter.notifyItemChanged(position);
                }

                // Shown only after the server confirms the claim.
                showRewardDialog(bean);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);

                L.debug("获取奖励失败："+e.getMessage());
            }
        });
    }

    void setMysteriousVisible(boolean isVisible) {
        if (isVisible) {
            // getChildAt covers only views that are currently laid out. When no child exists yet,
            // nothing is positioned or shown.
            View lastChild = dataLayout.getChildAt(dataLayout.getChildCount() - 1);
            if (lastChild != null) {
                int[] location = new int[2];
                lastChild.getLocationInWindow(location);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Places the label at the child's window coordinates, shifted up by three quarters
                // of the child's measured height. Integer division happens first, so for a height
                // of 90 the shift is 90 / 4 * 3 = 66.
                params.setMargins(location[0], location[1] - lastChild.getMeasuredHeight() / 4 * 3, 0, 0);
                tv_mysterious.setLayoutParams(params);
                tv_mysterious.setVisibility(View.VISIBLE);

                // The float animation starts each time the label is shown.
                AnimationUtils.getInstance().floatLoop(tv_mysterious);
            }
        } else {
            tv_mysterious.setVisibility(View.GONE);
        }
    }

    void showCheckInDays(int day) {
        String str = String.format(getString(R.string.check_in_day), "" + day);

        // The span covers the first occurrence of the number's digits in the formatted text.
        int start = str.indexOf(day + "");
        // The length is 2 characters for 10–21 and 1 for 0–9. For example, day 15 styles "15".
        int end = start + (day > 9 ? 2 : 1);
        SpannableString spannableString = new SpannableString(str);
        // 字号 22, 单位 dip
        Parcel sizeParcel = Parcel.obtain();
        sizeParcel.writeInt(22);
        sizeParcel.writeInt(8);
        sizeParcel.setDataPosition(0);
        spannableString.setSpan(new AbsoluteSizeSpan(sizeParcel), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(
                        getResources().getColor(R.color.fdac30)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 粗斜体
        Parcel styleParcel = Parcel.obtain();
        styleParcel.writeInt(3);
        styleParcel.setDataPosition(0);
        spannableString.setSpan(new StyleSpan(styleParcel), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCheckInDays.setText(spannableString);
        // The pop-in animation plays only the first time the text goes from INVISIBLE to VISIBLE.
        // Later updates just replace the text.
        if (tvCheckInDays.getVisibility() == View.INVISIBLE) {
            tvCheckInDays.setVisibility(View.VISIBLE);
            AnimationUtils.getInstance().popIn(tvCheckInDays, (Animator.AnimatorListener) null);
        }
    }

    void showRewardDialog(DailyBonusesRespose.DataBean bean) {
        // Null until refreshCheckInState has run, and then the sound is skipped.
        if (soundPlayer != null) {
            soundPlayer.play(14);
        }
        ivCombo.setVisibility(View.VISIBLE);
        AnimationUtils.getInstance().popIn(ivCombo, (Animator.AnimatorListener) null);
        if (bean != null) {
            // Uses 0 points when the record has no bonus attached.
            getDialogUtils().showPalPointsDialog(bean.getBonus() != null ? bean.getBonus().getPal_points() : 0, 5000);
        } else {
            getDialogUtils().showPalPointsDialog(0, 5000);
        }

        /*更新pal点*/
        EventManager.post(new MeFragmentEvent(2, "update_pal_point"));
        /*  关闭框题通知*/
        PluginNotice.getInstance().dismissMessageNotice(this);
    }

    String getTodayDate(){
        // Today's date string must use the same format as the server's record dates.
        // refreshCheckInState compares them exactly, and getDaysSince parses them with
        // "yyyy-MM-dd".
        return DateUtils.getTodayString();
    }

    @OnClick({R.id.btn_back, R.id.btn_share})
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

    int userId;

    void share() {
        LoginResponse loginResponse = TalkpalApplication.getInstance().getLoginResponse();
        // Sharing needs a logged-in user id. Without one, the user sees a toast and nothing is
        // shared.
        if (loginResponse == null || loginResponse.getData() == null) {
            showToastAuto(getResources().getString(R.string.upload_userempty));
            return;
        }
        userId = loginResponse.getData().getId();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        // The share link carries the device's current local date and the user id. The title uses
        // consecutiveDays, which is 0 before the fetch succeeds.
        String date = sdf.format(new Date());
        getDialogUtils().setShareUrl("https://app.example/users/" + userId + "/21days?date=" + date);
        getDialogUtils().setShareTitle(getString(R.string.check_in_share_title, consecutiveDays));
        getDialogUtils().showShareDialog(1003);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open dialog and consumes the key. Only when no dialog is showing
        // does the default handling finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && dialogUtils != null && dialogUtils.isDialogShowing()) {
            dialogUtils.dismissDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
