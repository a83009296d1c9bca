/*
 * One option row of a vote: a title, a count label and a seek bar the user cannot drag. The bar's
 * maximum is the room's member count, read once when the view is built. Votes are kept in
 * voteCount. The chosen and not-chosen themes both turn the title white, animate the bar from
 * empty up to the count, and set a background to match.
 */
package com.dorvilia.talkpallive.views.customviews.room;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.dorvilia.talkpallive.utils.Constants;
import com.dorvilia.talkpallive.utils.L;

public class VoteView extends RelativeLayout {

    TextView titleText, persionText;
    /**
     * Starts at 0 and only grows, through addVote.
     */
    int voteCount;

    SeekBar progressBar;

    RelativeLayout voteRelative;
    Context context;

    public VoteView(Context context) {
        super(context);
        init(context);
    }

    public VoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void initViews() {

        // A null context leaves every view field null.
        if (context != null) {
            LayoutInflater.from(context).inflate(R.layout.view_model_vote, this);

            progressBar = (SeekBar) findViewById(R.id.model_vote_sb);
            titleText = (TextView) findViewById(R.id.model_vote_tv);
            persionText = (TextView) findViewById(R.id.model_vote_tv_per);
            voteRelative = (RelativeLayout) findViewById(R.id.model_vote_relative);

            // Consuming every touch keeps the user from dragging the bar; only code sets its
            // progress.
            progressBar.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            int member = CurLiveInfo.getMembers();
            // Zero and negatives become 1. Example: 30 members and 3 votes
            // fill a tenth of the bar.
            if (member <= 0) {
                member = 1;
            }
            L.log("CurLiveInfo.getMembers():" + member);

            // Read only here, so later changes to the member count do not rescale the bar.
            progressBar.setMax(member);
        }
    }

    void init(Context context) {
        this.context = context;
        initViews();
    }

    public void setText(String pointName) {
        titleText.setText(pointName);
    }

    public void updatePersonText() {
        // The count is passed to the string resource as text.
        persionText.setText(String.format(context.getString(R.string.persion), voteCount + ""));
    }

    public void setClickTheme(int vote) {
        // A vote is added only when the value equals Constants.RESULT_INVALID; any other value
        // just applies the theme to the current count.
        if (vote == Constants.RESULT_INVALID) {
            addVote();
        }
        setTextWhite();
        animateProgress();
        voteRelative.setBackground(getResources().getDrawable(R.drawable.bg_vote_click));
    }

    public void setNotClickTheme() {
        setTextWhite();
        animateProgress();
        voteRelative.setBackground(getResources().getDrawable(R.drawable.bg_vote_not_click));
    }

    public void setTextWhite() {
        titleText.setTextColor(getResources().getColor(R.color.white));
    }

    public void animateProgress() {
        progressBar.setVisibility(View.VISIBLE);
        persionText.setVisibility(View.VISIBLE);
        // Each call starts again from 0 and rises over two seconds to the current count.
        ValueAnimator animator = ValueAnimator.ofInt(0, voteCount);
        animator.setDuration(2000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int i = (int) animation.getAnimatedValue();
                L.log("进度：" + i + "----progress: " + voteCount);
                progressBar.setProgress(i);

            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                L.log("结束：重置：" + voteCount);
                progressBar.setProgress(voteCount);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public void refreshProgress() {
        progressBar.setProgress(voteCount);
    }

    /**
     * Updates the bar at once, with no animation, then the count label.
     */
    public void addVote() {
        voteCount++;
        L.log("设置pro：" + voteCount);
        refreshProgress();
        updatePersonText();
    }


}
