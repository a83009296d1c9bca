/*
 * Shows a ranking screen with week and total tab buttons, three top-place image and name slots, a
 * row for one ranking entry and a list. ButterKnife binds all of these views in onCreate, and each
 * tab button shows a toast naming the tab that was clicked.
 */
package com.dorvilia.talkpallive.views;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.utils.ToastUtil;

/**
 * 心智伙伴周排行榜和总排行榜界面
 */
public class MentalPalRankingActivity extends BaseActivity {


    /**
     * The fields below are assigned by MentalPalRankingActivity_ViewBinding when ButterKnife.bind
     * runs, so they must not be private.
     */
    @BindView(R.id.btn_week_ranking)
    TextView btnWeekRanking;
    @BindView(R.id.btn_total_ranking)
    TextView btnTotalRanking;
    @BindView(R.id.iv_second)
    SimpleDraweeView ivSecond;
    @BindView(R.id.tv_second_name)
    TextView tvSecondName;
    @BindView(R.id.iv_first)
    SimpleDraweeView ivFirst;
    @BindView(R.id.tv_first_name)
    TextView tvFirstName;
    @BindView(R.id.iv_third)
    SimpleDraweeView ivThird;
    @BindView(R.id.tv_third_name)
    TextView tvThirdName;
    @BindView(R.id.tv_ranking_num)
    TextView tvRankingNum;
    @BindView(R.id.iv_ranking_img)
    SimpleDraweeView ivRankingImg;
    @BindView(R.id.tv_ranking_name)
    TextView tvRankingName;
    @BindView(R.id.tv_total_reward)
    TextView tvTotalReward;
    @BindView(R.id.rl_ranking_list)
    RecyclerView rlRankingList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mental_ranking);
        // Must follow setContentView so the bound ids exist; binding throws if any of them is
        // absent.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_week_ranking, R.id.btn_total_ranking})
    public void onViewClicked(View view) {
        // Any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.btn_week_ranking:
                ToastUtil.show("点击了周排行榜");
                break;
            case R.id.btn_total_ranking:
                ToastUtil.show("点击了总排行榜");
                break;
        }
    }
}
