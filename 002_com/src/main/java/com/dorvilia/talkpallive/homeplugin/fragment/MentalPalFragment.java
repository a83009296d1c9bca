/*
 * Fills a quiz screen from two sources. The user's avatar and name come from the user info that
 * HomeApplication holds. Next-game, scholarship, ranking and card figures come from a network
 * request for the fixed room id. onCreateView binds the views, then refreshUserInfo sets the user
 * fields and calls loadMentalPalData, whose success handler stores mentalPalData and fills the
 * views if they still exist. Clicks open host screens: invite and leaderboards go through
 * mainActivity, rules opens a web banner, and begin opens the room with the room id and, once
 * loaded, the next lesson.
 */
package com.dorvilia.talkpallive.homeplugin.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qihoo360.replugin.RePlugin;
import com.dorvilia.talkpallive.homeplugin.HomeApplication;
import com.dorvilia.talkpallive.homeplugin.MainActivity;
import com.dorvilia.talkpallive.homeplugin.R;
import com.dorvilia.talkpallive.homeplugin.api.CallBackListener;
import com.dorvilia.talkpallive.homeplugin.bean.MentalPalData;
import com.dorvilia.talkpallive.homeplugin.bean.SchedulesData;
import com.dorvilia.talkpallive.model.RetrofitData.RetrofitResult;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.homeplugin.utils.DateUtils;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.homeplugin.utils.L;
import com.dorvilia.talkpallive.homeplugin.utils.PhotoUtil;

import io.reactivex.annotations.NonNull;

public class MentalPalFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.btn_rules)
    TextView btnRules;
    @BindView(R.id.tv_next_game_tip)
    TextView tvNextGameTip;
    @BindView(R.id.tv_time_day)
    TextView tvTimeDay;
    @BindView(R.id.tv_time_hours)
    TextView tvTimeHours;
    @BindView(R.id.tv_scholarship_num)
    TextView tvScholarshipNum;
    @BindView(R.id.btn_begin_warming)
    TextView btnBeginWarming;
    /**
     * Assigned by a cast in onAttach, so attaching to any activity other than MainActivity throws
     * ClassCastException there; the click handler relies on it being set.
     */
    private MainActivity mainActivity;
    @BindView(R.id.btn_leaderboards)
    ImageView btnLeaderboards;
    @BindView(R.id.iv_user_img)
    SimpleDraweeView ivUserImg;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_ranking)
    TextView tvUserRanking;
    @BindView(R.id.tv_resurrection_card_num)
    TextView tvResurrectionCardNum;
    @BindView(R.id.tv_my_scholarship)
    TextView tvMyScholarship;
    @BindView(R.id.btn_invite)
    TextView btnInvite;
    /**
     * userInfo is read again on each refreshUserInfo call. mentalPalData keeps the last successful
     * reply and is read both by onMentalPalDataLoaded and by the begin click.
     */
    UserInfoBean userInfo;
    MentalPalData mentalPalData;

    /**
     * The same id is sent with the data request and put in the room_id extra, so the room that
     * opens matches the figures shown.
     */
    String roomId = "32";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mainActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mentalpal, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Runs after ButterKnife.bind because it writes into the bound avatar and name views.
        refreshUserInfo();
        return view;
    }

    void refreshUserInfo() {
        userInfo = HomeApplication.getInstance().getUserInfo();
        // Missing user info or data skips the avatar and name but still starts the data request.
        if (userInfo != null && userInfo.getData() != null) {
            PhotoUtil.loadImage(ivUserImg, userInfo.getData().getProfile_image_url());
            // Concatenating with "" turns the username into a String before it reaches setText.
            tvUserName.setText("" + userInfo.getData().getUsername());
        }

        loadMentalPalData();
    }

    void onMentalPalDataLoaded() {
        // A reply that comes after the view is gone has nothing to fill.
        if (mentalPalData != null && getView() != null) {
            SchedulesData.DataBean game = mentalPalData.getLesson();
            // A reply without a lesson leaves the tip and the time views as they were, while the
            // four counters below are still set.
            if (game != null) {
                tvNextGameTip.setText(getString(R.string.mentalpal_next_game_title, game.getLecture().getTitle()));
                // The one game time is formatted twice, as an "MM-dd" day text and an "HH:mm" hour
                // text, for two separate views.
                tvTimeDay.setText(DateUtils.formatWithPattern(game.getTime(), "MM-dd"));
                tvTimeHours.setText(DateUtils.formatWithPattern(game.getTime(), "HH:mm"));
            }
            // Each value is inserted into its string resource through getString's format
            // arguments.
            tvScholarshipNum.setText(getString(R.string.mentalpal_scholarship_num, mentalPalData.getScholarship()));
            tvUserRanking.setText(getString(R.string.mentalpal_ranking, mentalPalData.getRanking()));
            tvResurrectionCardNum.setText(getString(R.string.mentalpal_cards_num, mentalPalData.getResurrection_cards()));
            tvMyScholarship.setText(getString(R.string.mentalpal_my_scholarship_num, mentalPalData.getMy_scholarship()));
        }
    }

    void loadMentalPalData() {
        // The reply is cast to RetrofitResult<MentalPalData>. A null reply or one without data
        // keeps the earlier mentalPalData, and an error is only logged, so the screen keeps
        // whatever it showed before.
        netServer.getMentalPalData(roomId, new CallBackListener() {
            @Override
            public void onSuccess(Object res) {
                handleMentalPalResult((RetrofitResult<MentalPalData>) res);
            }

            public void handleMentalPalResult(RetrofitResult<MentalPalData> res) {
                super.onSuccess(res);
                if (res != null && res.getData() != null) {
                    mentalPalData = res.getData();
                    onMentalPalDataLoaded();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                L.logError(e);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which is why onMentalPalDataLoaded checks
        // getView() before using them.
        unbinder.unbind();
    }

    @OnClick({R.id.btn_begin_warming, R.id.btn_leaderboards, R.id.btn_invite, R.id.btn_rules})
    public void onViewClicked(View view) {
        // Invite and leaderboards pass a host class name to mainActivity.startHostActivity; rules
        // and begin build their intents here in the host package and only print failures.
        switch (view.getId()) {
            case R.id.btn_invite:
                mainActivity.startHostActivity("com.dorvilia.talkpallive.views.MentalResurrectionCardActivity");
                break;
            case R.id.btn_rules:
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(RePlugin.getHostContext().getPackageName(), "com.dorvilia.talkpallive.views.BannerWebActivity"));
                    intent.putExtra("url", "http://www.langapp.example/static/H5/help/rule.html");
                    intent.putExtra("title", "规则");
                    intent.putExtra("isShare", false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_begin_warming:
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(RePlugin.getHostContext().getPackageName(), "com.dorvilia.talkpallive.views.MentalPalRoomActivity"));
                    intent.putExtra("room_id", roomId);
                    // Before the first successful reply, the room opens with room_id and without
                    // the data extra.
                    if (mentalPalData != null) {
                        // the next game's lesson sets the room's live info in the host
                        intent.putExtra("data", GsonUtil.toJson(mentalPalData.getLesson()));
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_leaderboards:
                mainActivity.startHostActivity("com.dorvilia.talkpallive.views.MentalPalRankingActivity");
                break;
        }
    }
}
