/*
 * Shows the detail page for one review or replay item, which arrives as JSON in the "content"
 * intent extra, with the "type" extra choosing review (0) or replay (1). onCreate decodes the item
 * and calls onPageSwitched, which fills the views and sets the locked flag from the application's
 * stored unlocks and the course category. While the item is locked, onResume and taps on the
 * status picture open an unlock dialog that offers sharing and, for payable categories, a
 * purchase. Once the item is unlocked, the same tap starts VideoWatchActivity for reviews or
 * PlaybackActivity for replays. unlockContent clears the flag and records the unlock with the
 * application.
 */
package com.dorvilia.talkpallive.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.listener.DialogListener;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.dorvilia.talkpallive.model.ReviewsAndReplaysData;
import com.dorvilia.talkpallive.model.ReviewsAndReplaysData.DataBean.LectureBean;
import com.dorvilia.talkpallive.model.ReviewsAndReplaysData.DataBean.LectureBean.CourseBean;
import com.dorvilia.talkpallive.utils.DateUtils;
import com.dorvilia.talkpallive.utils.DialogUtils;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.PhotoUtil;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;

public class ReviewOrReplayDetailActivity extends BaseActivity {


    @BindView(R.id.tt_head)
    TemplateTitle ttHead;
    @BindView(R.id.iv_image)
    SimpleDraweeView ivImage;
    @BindView(R.id.tv_teacher)
    TextView tvTeacher;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.view_tip)
    TextView viewTip;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.btn_status_pic)
    ImageView btnStatusPic;
    @BindView(R.id.tv_status)
    TextView tvStatus;


    /**
     * Decoded item. It stays null when getIntent returns null, and then onPageSwitched fills no
     * views.
     */
    ReviewsAndReplaysData.DataBean reviewData;
    /**
     * 0 selects the review label and VideoWatchActivity. 1 selects PlaybackActivity. Any other
     * value shows the replay label, but a tap starts nothing.
     */
    int detailType = 0;
    /**
     * Starts true, but onPageSwitched runs inside onCreate and recomputes it before the first
     * onResume reads it.
     */
    boolean locked = true;

    private DialogUtils dialogUtils;
    /**
     * Stays 0 when the lecture has no course. It is passed to isUnlocked as given.
     */
    int courseId = 0;
    /**
     * Set only when the lecture carries a course. A null value skips the free-category override.
     */
    CourseBean course;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_or_replay_detail);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            reviewData = GsonUtil.fromJson(intent.getStringExtra("content"), ReviewsAndReplaysData.DataBean.class);
            detailType = intent.getIntExtra("type", 0);
        }

        ttHead.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Must run after ButterKnife.bind, because it writes to the bound views.
        onPageSwitched();
    }


    void onPageSwitched() {

        if (reviewData != null) {
            if (reviewData.getLecture() != null) {
                PhotoUtil.displayImage(ivImage, reviewData.getLecture().getCover());
                ttHead.setTitle(reviewData.getLecture().getTitle());
                tvDesc.setText(reviewData.getLecture().getDescription());

                // course and courseId are only assigned here, so a lecture without a course leaves
                // them at null and 0.
                if(reviewData.getLecture().getCourse() != null)
                {
                    course = reviewData.getLecture().getCourse();
                    courseId = reviewData.getLecture().getCourse().getId();
                }
            }

            // The teacher line is filled only when both room and broadcaster exist. Otherwise the
            // layout's own text stays.
            if (reviewData.getRoom() != null && reviewData.getRoom().getBroadcaster() != null) {
                tvTeacher.setText(String.format(getString(R.string.teacher_name), reviewData.getRoom().getBroadcaster().getUsername()));
            }

            tvTime.setText(DateUtils.formatScheduleTime(reviewData.getTime()));

            // Only 0 gets the review label. Every other type value gets the replay label.
            if (detailType == 0) {
                tvStatus.setText(getString(R.string.begin_review));
            } else {
                tvStatus.setText(getString(R.string.begin_replay));
            }
        }

        // The application's record for this type, item id and course id decides the lock. A stored
        // unlock gives false.
        locked = TalkpalApplication.getInstance().isUnlocked(detailType, reviewData.getId(),courseId)? false:true;

        // A featured or open course is unlocked even if no unlock was ever stored.
        if(course != null && ("featured".equals(course.getCategory()) || "open".equals(course.getCategory())))
        {
            L.log("直接是免费的特色课，不需要解锁");
            locked = false;
        }

        // The big lock image is shown while locked, and the play image once unlocked.
        btnStatusPic.setImageResource(locked ? R.mipmap.img_lock_big : R.mipmap.img_unlock_play);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the foreground. For example, coming back from PayActivity while
        // still locked shows the dialog again.
        if (locked) {
            showUnlockDialog();
        }


    }


    /**
     * Changes nothing unless sendReward is true. Then it updates the picture at once and stores
     * the unlock under detailType and the item id.
     */
    public void unlockContent(boolean sendReward) {

        if (sendReward) {
            locked = false;
            btnStatusPic.setImageResource(locked ? R.mipmap.img_lock_big : R.mipmap.img_unlock_play);

            TalkpalApplication.getInstance().saveUnlocked(detailType, reviewData.getId());
        }

    }


    @OnClick(R.id.btn_status_pic)
    public void onViewClicked() {

        // Locked taps reopen the dialog instead of playing.
        if (locked) {
            showUnlockDialog();

        } else {
            if (reviewData != null) {
                if (detailType == 0) // 回顾播放
                {
                    // The item id goes out as "coursesId" and the lecture id as "classId". Without
                    // a lecture, no activity starts.
                    LectureBean lecture = reviewData.getLecture();
                    Intent intent = new Intent(this, VideoWatchActivity.class);
                    intent.putExtra("coursesId", "" + reviewData.getId());
                    if (null != lecture) {

                        intent.putExtra("classId", "" + lecture.getId());
                        startPage(intent);
                    }
                } else if (detailType == 1) // 回放播放
                {
                    LectureBean lecture = reviewData.getLecture();

                    // CurLiveInfo is set before the playback page opens. PlaybackActivity gets the
                    // item id as "classId".
                    if (lecture != null) {
                        CurLiveInfo.setHostName(lecture.getTitle() + "");
                        CurLiveInfo.setLecture_title(lecture.getTitle());
                    }

                    Intent intent = new Intent(this, PlaybackActivity.class);
                    intent.putExtra("classId", reviewData.getId() + "");
                    startPage(intent);
                }

            }
        }


    }


    /**
     * Does nothing without an item. The DialogUtils instance is created on first use and then
     * reused for later dialogs and for the back-key check.
     */
    void showUnlockDialog() {

        if (reviewData != null) {
            if (dialogUtils == null) {
                dialogUtils = new DialogUtils(this);
            }

            // Only the categories "primary" and "1-on-1" count as payable. A missing lecture or
            // course leaves the item non-payable.
            boolean isPayable = false;
            if (reviewData.getLecture() != null && reviewData.getLecture().getCourse() != null) {
                String category = reviewData.getLecture().getCourse().getCategory();
                if ("primary".equals(category) || "1-on-1".equals(category)) {
                    isPayable = true;
                }
            }

            // The listener can capture only a final copy, and the same value is also passed to the
            // dialog.
            final boolean payable = isPayable;

            dialogUtils.showUnlockVideoDialog(new DialogListener() {
                @Override
                public void onShare() {
                    super.onShare();

                    dialogUtils.shareToWechat(1002);
                }

                @Override
                public void onPurchase() {
                    super.onPurchase();

                    // payable was set only when the lecture and course existed, so these chained
                    // getters read that same course.
                    if (payable) {
                        CourseBean course = reviewData.getLecture().getCourse();

                        //埋点+付费购买点
                        visitEventsUtils.sendEvent("59", visitEventsUtils.buildParams("" + course.getId()));


                        L.log("data:" + course.getCover());

                        // PayActivity receives the course id and the course title, the title under
                        // the key "level".
                        Intent intent = new Intent(ReviewOrReplayDetailActivity.this, PayActivity.class);
                        intent.putExtra("coursesId", "" + course.getId());
                        intent.putExtra("level", "" + course.getTitle());
                        startPage(intent);
                    }
                }
            }, isPayable);


        }


    }


    @Override
    public void onBackPressed() {

        // The back key closes an open dialog first, and only leaves the page when no dialog is
        // showing.
        if (dialogUtils != null && dialogUtils.isDialogShowing()) {
            dialogUtils.dismissDialog();
        } else {
            super.onBackPressed();
        }
    }
}
