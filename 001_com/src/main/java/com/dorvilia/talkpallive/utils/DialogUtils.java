package com.dorvilia.talkpallive.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.adapters.TalkerLeaderBoardAdapter;
import com.dorvilia.talkpallive.event.CoursesInfoActivityEvent;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.MainActivityEvent;
import com.dorvilia.talkpallive.event.PCPayActivityEvent;
import com.dorvilia.talkpallive.event.PlaybackActivityEvent;
import com.dorvilia.talkpallive.event.RoomFragEvent;
import com.dorvilia.talkpallive.listener.DialogListener;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.dorvilia.talkpallive.model.TalkerData.WordType;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.views.BaseActivity;
import com.dorvilia.talkpallive.views.customviews.dialog.AlertView;
import com.dorvilia.talkpallive.views.customviews.dialog.OnDismissListener;
import com.dorvilia.talkpallive.views.customviews.dialog.OnItemClickListener;
import com.dorvilia.talkpallive.views.customviews.dialog.OnRechargeCallBackListener;
import com.dorvilia.talkpallive.views.customviews.dialog.OnShowListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 公用对话框工具
 */

public class DialogUtils {
    /**
     * Values stored in shareType. Every share sender compares against these three to pick the
     * link, title and summary, so any other value leaves the link and text unset or null.
     */
    public static final int SHARE_TYPE_RANK = 1001;
    public static final int SHARE_TYPE_INVITE = 1002;
    public static final int SHARE_TYPE_CUSTOM = 1003;
    /**
     * Multiplier from RatingBar stars to the feedback score: 3.5 stars gives (int) (3.5 * 2) = 7,
     * and the full 5 stars gives 10.
     */
    public static final int DEFAULT_SCALE = 2;

    /**
     * Set to 2 by showEnterAnimationDialog and put back to 0 by the dismiss listeners of that
     * dialog and of the two result dialogs.
     */
    public int dialogState;
    /**
     * Weak, so holding this helper does not keep a finished activity alive; release clears it and
     * sets it to null, after which getActivity returns null.
     */
    public WeakReference<BaseActivity> activityRef;

    /**
     * The single dialog this helper owns. Each show method replaces it, and dismissDialog,
     * isDialogShowing, dismissAfterDelay and the button handlers act on whatever it holds when
     * they run.
     */
    private AlertView alertView;
    /**
     * Subscription of the pending auto-dismiss timer. A new dismissAfterDelay disposes it, and
     * onComplete clears it once the timer has fired.
     */
    Disposable countdownDisposable;

    /**
     * Non-null only while a loading dialog built by showLoadingDialog exists. That is what lets an
     * update call change the text instead of rebuilding; the dialog's dismiss listener sets it
     * back to null.
     */
    TextView loadingText;
    /**
     * Read by the feedback commit button; reassigned on every showFeedbackDialog.
     */
    EditText feedbackEdit;
    //将评分转换成0-10
    private int rating = 5;
    /**
     * Invite countdown: the timer thread runs the task once a second, and the task forwards the
     * remaining seconds to this handler, which changes the views on the thread the handler was
     * created on.
     */
    private Handler countdownHandler;
    private Timer countdownTimer;
    private TimerTask countdownTask;

    /**
     * Created for each QQ share and handed to the SDK as the callback.
     */
    private QQShareListener qqShareListener;
    private Tencent tencent;
    /**
     * Created on each WeChat send and kept in the field so release can unregister and detach it.
     */
    private IWXAPI wxApi;
    private WXMediaMessage wxMessage;
    /**
     * Set by setCourseId and put into the leaderboard link for SHARE_TYPE_RANK shares.
     */
    private String courseId = null;
    /**
     * shareUrl and shareTitle are used only when shareType is SHARE_TYPE_CUSTOM.
     */
    private String shareUrl = null;
    private String shareTitle = null;
    private int shareType = 0;
    /**
     * WeChat target, session or timeline, chosen by the share button or by shareToWechat. It is
     * also passed to the activity's setResultCode before sending.
     */
    private int shareScene;
    /**
     * Refreshed from TalkpalApplication by showShareDialog and shareToWechat; each sender treats
     * null, or an id of 0, as "cannot share" and shows share_error.
     */
    private UserInfoBean userInfo;

    /**
     * Returns null when activityRef is null after release, or once the activity has been
     * garbage-collected.
     */
    private BaseActivity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    /**
     * Receives the 80x80 avatar for WeChat sharing. Both outcomes end in sendWechatMessage, so a
     * failed load still shares, with the app icon as thumbnail. It is held in a field because
     * Picasso keeps only a weak reference to a Target.
     */
    private Target picassoTarget = new Target() {
        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            L.log("huidiao回调：onBitmapLoaded");
            sendWechatMessage(bitmap);
        }
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            L.log("huidiao回调：onBitmapFailed");
            // Fallback thumbnail decoded from the app's WeChat icon resource, so sendWechatMessage
            // always receives a bitmap.
            Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(),
                    R.mipmap.wecharicon);
            sendWechatMessage(bitmap);
        }
        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Keeps only a weak reference to the activity, which supplies every context, string, toast and
     * result code used below.
     */
    public DialogUtils(BaseActivity context) {
        this.activityRef = new WeakReference<>(context);
    }

    /**
     * Incoming video invite with the inviter's avatar and name and a 15-second countdown on the
     * decline button. Declining and timing out post RoomFragEvent(7, 0), and accepting posts
     * RoomFragEvent(7, 1).
     */
    public void showInviteVideoDialog(final String uri, final String name) {
        try {
            if (alertView != null) {
                alertView.dismissImmediately();
                alertView = null;
            }
            alertView = new AlertView(null, null, null, null, null,
                    getActivity(), AlertView.Style.transparentAlert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                }
            })
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(Object o) {
                            // Runs on every close path, whether a button, the timeout or
                            // dismissAll, and stops the countdown there so no tick reaches the
                            // handler after the dialog is gone.
                            countdownHandler = null;
                            countdownTimer.cancel();
                            countdownTimer = null;
                            countdownTask.cancel();
                            countdownTask = null;
                        }
                    }).setCancelable(false);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_invite_video, null);
            final TextView invite_no = view.findViewById(R.id.invite_no);
            final TextView invite_yes = view.findViewById(R.id.invite_yes);
            final SimpleDraweeView profile_avatar = view.findViewById(R.id.profile_avatar);

            final TextView alert_tv = view.findViewById(R.id.alert_tv);
            // The label starts at 15 because the first tick, one second later, sends 14.
            invite_no.setText(String.format(getActivity().getString(R.string.invite_no), "15"));
            alert_tv.setText(String.format(getActivity().getString(R.string.room_invite), name));
            PhotoUtil.loadImage(profile_avatar, uri, 100, 100);
            invite_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decline posts first and then closes, while accept closes first and then
                    // posts; the receiver sees both events with the same type 7 and tells them
                    // apart by the second argument.
                    EventManager.post(new RoomFragEvent(7, 0));
                    dismissDialog();
                }
            });
            invite_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    EventManager.post(new RoomFragEvent(7, 1));
                }
            });
            alertView.setContentView(view);
            alertView.show();
            // Clears a countdown left from an earlier invite before a new one starts, so two tasks
            // never post into the same label.
            if (countdownHandler != null) {
                countdownHandler = null;
            }
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            if (countdownTask != null) {
                countdownTask.cancel();
                countdownTask = null;
            }

            // A Handler built with no Looper binds to the calling thread's Looper, so this method
            // must run on the main thread for handleMessage to be allowed to touch the views.
            countdownHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        // msg.what carries the seconds left. At 0 the invite counts as declined,
                        // and the label still updates afterwards to show 0.
                        if (msg.what == 0) {
                            EventManager.post(new RoomFragEvent(7, 0));
                            dismissDialog();
                        }
                        if (invite_no != null) {
                            invite_no.setText(String.format(getActivity().getString(R.string.invite_no), "" + msg.what));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissDialog();
                    }
                    super.handleMessage(msg);
                }
            };
            countdownTimer = new Timer();
            countdownTask = new TimerTask() {
                // Counts down from 14: the tick at 1 s sends 14, the tick at 14 s sends 1 and the
                // tick at 15 s sends 0, which declines. The whole invite therefore lasts 15
                // seconds.
                int time = 14;

                @Override
                public void run() {
                    Message message = new Message();
                    message.what = time;
                    countdownHandler.sendMessage(message);
                    time = time - 1;
                }
            };
            // First run after 1000 ms, then once every 1000 ms until the timer is cancelled.
            countdownTimer.schedule(countdownTask, 1000, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Feedback form with a half-star rating and a comment. A valid submit posts RoomFragEvent(20,
     * rating, comment) and closes the dialog; invalid input leaves the dialog open.
     */
    public void showFeedbackDialog() {
        if (alertView != null) {
            alertView.dismissImmediately();
            alertView = null;
        }
        // Always true here, since the block above has just set alertView to null.
        if (alertView == null) {
            alertView = new AlertView(null, null, null, null, null,
                    getActivity(), AlertView.Style.Alert, null).setCancelable(false)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(Object o) {
                        }
                    });
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_feedback, null);
        feedbackEdit = view.findViewById(R.id.alert_edit);
        RatingBar ratingbar = view.findViewById(R.id.ratingbar);
        // With 5 stars, max 10 and step 0.5, the bar yields multiples of 0.5 from 0 to 5, and
        // doubling them gives the whole numbers 0 to 10.
        ratingbar.setNumStars(5);
        ratingbar.setMax(10);
        ratingbar.setRating(2.5f);
        // Seeds the field from the default 2.5 stars, giving 5, so a submit with no touch on the
        // bar sends 5.
        rating = (int) (ratingbar.getRating() * DEFAULT_SCALE);
        ratingbar.setStepSize(0.5f);
        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                L.log(rating + "");
                // DialogUtils.this is needed because the listener's parameter named rating hides
                // the field: 4.5 stars stores 9.
                DialogUtils.this.rating = (int) (rating * DEFAULT_SCALE);
            }
        });
        view.findViewById(R.id.alert_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String feedbackComment = feedbackEdit.getText().toString();
                // An empty comment shows room_feedbackempty and one over 300 characters shows
                // room_feedback_content; both keep the dialog open so the text is not lost.
                if (TextUtils.isEmpty(feedbackComment)) {
                    getActivity().showToastAuto(getActivity().getString(R.string.room_feedbackempty));
                } else if (feedbackComment.length() > 300) {
                    getActivity().showToastAuto(getActivity().getString(R.string.room_feedback_content));
                } else {
                    EventManager.post(new RoomFragEvent(20, rating, feedbackComment));
                    dismissDialog();
                }
            }
        });
        view.findViewById(R.id.alert_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        alertView.setContentView(view);
        alertView.show();
    }

    /**
     * Decorative entry dialog whose image slides in once the dialog is shown. It marks dialogState
     * as 2 while it is up.
     */
    public void showEnterAnimationDialog() {
        try {
            if (alertView != null) {
                alertView.dismissImmediately();
                alertView = null;
            }
            alertView = new AlertView(null, null, null, null, null,
                    getActivity(), AlertView.Style.transparentAlert, AlertView.Margins.nothing, null)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(Object o) {
                            dialogState = 0;
                        }
                    }).setCancelable(false);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_enter_animation, null);
            final View iv_enter = view.findViewById(R.id.iv_enter);
            // Hidden until onShow, so the slide animation in AnimationUtils starts from an
            // invisible view rather than flashing the final position.
            iv_enter.setVisibility(View.INVISIBLE);
            alertView.setContentView(view);
            alertView.setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(Object o) {
                    AnimationUtils.getInstance().slideAlertIn(alertView, iv_enter);
                }
            });
            alertView.show();
            dialogState = 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a right or wrong mark on a half-black backdrop. A positive duration closes it after
     * that many milliseconds; 0 or less leaves it open until something else closes it.
     */
    public void showRoomResultDialog(boolean isRight, int duration) {
        try {
            if (alertView != null) {
                alertView.dismissImmediately();
                alertView = null;
            }
            alertView = new AlertView(null, null, null, null, null,
                    getActivity(), AlertView.Style.transparentAlert, AlertView.Margins.nothing, null)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(Object o) {
                            dialogState = 0;
                        }
                    }).setCancelable(false);
            alertView.setBackgroundColor(getActivity().getResources().getColor(R.color.half_black));
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_room_result, null);
            ImageView iv_bg_rotate = view.findViewById(R.id.bg_rotate);
            ImageView iv_mark = view.findViewById(R.id.trophy);
            if (isRight) {
                iv_mark.setImageResource(R.mipmap.choose_right_look);
            } else {
                iv_mark.setImageResource(R.mipmap.choose_false_look);
            }

            if (duration > 0) {
                // Called after alertView already points at this dialog, so the timer captures this
                // dialog and not the previous one.
                dismissAfterDelay(duration);
            }

            alertView.setContentView(view);
            alertView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Score result. scoreNum picks the badge: 1, or any value other than 0 to 4, shows fighting, 2
     * don't give up, 3 come on, 4 awesome, and 0 keeps the layout's image. score is drawn as two
     * digit images only from 60 up.
     */
    public void showScoreResultDialog(int scoreNum, int score, int duration) {
        try {
            if (alertView != null) {
                alertView.dismissImmediately();
                alertView = null;
            }
            alertView = new AlertView(null, null, null, null, null,
                    getActivity(), AlertView.Style.transparentAlert, AlertView.Margins.nothing, null)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(Object o) {
                            dialogState = 0;
                        }
                    }).setCancelable(false);
            alertView.setBackgroundColor(getActivity().getResources().getColor(R.color.half_black));
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_room_result, null);
            ImageView iv_bg_rotate = view.findViewById(R.id.bg_rotate);
            ImageView iv_mark = view.findViewById(R.id.trophy);
            ImageView fractionOne = view.findViewById(R.id.fraction_one);
            ImageView fractionTwo = view.findViewById(R.id.fraction_two);
            switch (scoreNum) {
                case 1:
                    iv_mark.setImageResource(R.mipmap.mark_fighting);
                    break;
                case 2:
                    iv_mark.setImageResource(R.mipmap.mark_dontgiveup);
                    break;
                case 3:
                    iv_mark.setImageResource(R.mipmap.mark_comeon);
                    break;
                case 4:
                    iv_mark.setImageResource(R.mipmap.mark_awesome);
                    break;
                case 0:
                    break;
                default:
                    iv_mark.setImageResource(R.mipmap.mark_fighting);
                    break;
            }
            // 设置分数
            if (score < 60) {
                // Scores below 60 hide both digit views, so only the badge is shown.
                fractionOne.setVisibility(View.GONE);
                fractionTwo.setVisibility(View.GONE);
            } else {
                String scoreStr = String.valueOf(score);
                fractionOne.setVisibility(View.VISIBLE);
                fractionTwo.setVisibility(View.VISIBLE);
                // Splits the decimal score into its first digit and the rest: 85 becomes "85", so
                // firFraction is 8 and secFraction is 5. Each digit indexes a ScoreUtils image
                // array.
                int firFraction = Integer.parseInt(scoreStr.substring(0, 1));
                int secFraction = Integer.parseInt(scoreStr.substring(1));
                // Digit style follows the badge: scoreNum 4 uses the awesome set, 3 the come-on
                // set, and every other value the normal set.
                fractionOne.setImageResource((scoreNum == 4) ?
                        ScoreUtils.AWESOME_NUMBER_IMAGES[firFraction] : (scoreNum == 3) ? ScoreUtils.COMEON_NUMBER_IMAGES[firFraction] : ScoreUtils.NORMAL_NUMBER_IMAGES[firFraction]);
                fractionTwo.setImageResource((scoreNum == 4) ?
                        ScoreUtils.AWESOME_NUMBER_IMAGES[secFraction] : (scoreNum == 3) ? ScoreUtils.COMEON_NUMBER_IMAGES[secFraction] : ScoreUtils.NORMAL_NUMBER_IMAGES[secFraction]);
            }
            // 设置延迟隐藏
            if (duration > 0) {
                // Started before show but after alertView holds this dialog, so the delayed close
                // targets it.
                dismissAfterDelay(duration);
            }

            alertView.setContentView(view);
            alertView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by the result and collect dialogs with a duration in milliseconds. A new call drops the
     * pending timer; on the value, it dismisses the dialog it was started for, if that is still showing.
     */
    public void dismissAfterDelay(int duration) {
        // Identity check target: if a later show replaces alertView before the timer fires, onNext
        // finds a different dialog and leaves it alone.
        final AlertView target = alertView;
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        // Observable.timer emits a single 0L after the delay on RxJava's computation scheduler;
        // observeOn moves that emission to the main thread so the dismiss touches the view there.
        Observable.timer(duration, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Stores the new subscription in place of the one disposed above, so the
                        // next call can cancel this timer.
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        if (alertView == target && isDialogShowing()) {
                            dismissDialog();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Reached right after the single emission. It drops the reference so a
                        // later call does not dispose an already finished timer.
                        if (countdownDisposable != null) {
                            countdownDisposable.dispose();
                            countdownDisposable = null;
                        }
                    }
                });
    }

    /**
     * Closes the dialog before calling the caller's listener, passing the confirm button as the
     * view.
     */
    public void showUnlockCoursesDialog(final View.OnClickListener listener) {
        try {
            if (alertView != null) {
                alertView.dismissImmediately();
                alertView = null;
            }
            alertView = new AlertView(null, null, null, null, null,
                    getActivity(), AlertView.Style.transparentAlert, null).setCancelable(false);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_unlock_courses, null);
            view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
            alertView.setContentView(view);
            alertView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With isUpdateText true and a loading dialog still alive, only its text changes, and the
     * dialog is shown again if hidden. Any other call rebuilds the dialog: ("Saving", true) right
     * after ("Loading", false) just relabels it.
     */
    public void showLoadingDialog(String text, boolean isUpdateText) {
        try {
            // loadingText is null after the loading dialog closes, or when another dialog replaced
            // it, so an update request falls through and rebuilds the loading dialog.
            if (isUpdateText && alertView != null && loadingText != null) {
                loadingText.setText(text);
                if (!alertView.isShowing()) {
                    alertView.show();
                }
            } else {
                if (alertView != null) {
                    alertView.dismissImmediately();
                    alertView = null;
                }
                alertView = new AlertView(null, null, null, null, null,
                        getActivity(), AlertView.Style.transparentAlert, null).setCancelable(false);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_loading, null);
                loadingText = view.findViewById(R.id.tv_loading_text);
                loadingText.setText(text);
                alertView.setContentView(view);
                alertView.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {
                        // Clearing the view reference on close forces the next update call to
                        // build a fresh dialog instead of writing to a detached view.
                        loadingText = null;
                    }
                });
                alertView.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recharge picker with presets of 100 and 400 and an "other" amount field. On a valid confirm,
     * listener.onRecharge receives the amount as a string and the dialog closes.
     */
    public void showRechargeDialog(final OnRechargeCallBackListener listener) {
        try {
            if (alertView != null) {
                alertView.dismissImmediately();
                alertView = null;
            }
            alertView = new AlertView(null, null, null, null, null,
                    getActivity(), AlertView.Style.transparentAlert, null).setCancelable(false);

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_recharge, null);
            final TextView btn_100 = view.findViewById(R.id.btn_100);
            final TextView btn_400 = view.findViewById(R.id.btn_400);
            final TextView tv_recharge_price = view.findViewById(R.id.tv_recharge_price);
            final TextView tv_original_price = view.findViewById(R.id.tv_original_price);
            final TextView btn_cancel = view.findViewById(R.id.btn_cancel);
            final TextView btn_sure = view.findViewById(R.id.btn_sure);
            final EditText et_other = view.findViewById(R.id.et_other);
            final View btn_other = view.findViewById(R.id.btn_other);

            // A one-element array so the anonymous click listener can change the selection: 100 or
            // 400 for a preset, -1 for a typed amount, 0 before anything is chosen.
            final int[] selectMoney = {0};

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One listener serves all five buttons and branches on the view id; the preset
                    // cases also hide the other-amount field and its keyboard.
                    switch (v.getId()) {
                        case R.id.btn_cancel:
                            dismissDialog();
                            break;
                        case R.id.btn_100:
                            selectMoney[0] = 100;
                            tv_recharge_price.setText(String.format(getActivity().getResources().getString(R.string.yuan2), "100"));
                            btn_400.setSelected(false);
                            btn_other.setSelected(false);
                            btn_100.setSelected(true);
                            et_other.setVisibility(View.GONE);
                            KeyboardUtils.hideKeyboardForView(et_other.getContext(), et_other);
                            break;
                        case R.id.btn_400:
                            selectMoney[0] = 400;
                            tv_recharge_price.setText(String.format(getActivity().getResources().getString(R.string.yuan2), "400"));
                            btn_100.setSelected(false);
                            btn_other.setSelected(false);
                            btn_400.setSelected(true);
                            et_other.setVisibility(View.GONE);
                            KeyboardUtils.hideKeyboardForView(et_other.getContext(), et_other);
                            break;
                        case R.id.btn_other:
                            btn_100.setSelected(false);
                            btn_400.setSelected(false);
                            btn_other.setSelected(true);
                            // -1 tells the confirm branch to read the typed amount instead of a
                            // preset.
                            selectMoney[0] = -1;
                            et_other.setVisibility(View.VISIBLE);
                            et_other.requestFocus();
                            KeyboardUtils.showKeyboard(et_other.getContext(), et_other);
                            // Mirrors the typed amount into the price label as the user types,
                            // showing 0 while the field is empty.
                            et_other.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    if (s != null) {
                                        if (TextUtils.isEmpty(s.toString())) {
                                            tv_recharge_price.setText(String.format(getActivity().getResources().getString(R.string.yuan2), "0"));
                                        } else {
                                            tv_recharge_price.setText(String.format(getActivity().getResources().getString(R.string.yuan2), s.toString()));
                                        }
                                    }
                                }
                            });
                            // Sets the label from whatever the field already holds, so switching
                            // back to "other" shows the earlier entry right away.
                            if (TextUtils.isEmpty(et_other.getText().toString())) {
                                tv_recharge_price.setText(String.format(getActivity().getResources().getString(R.string.yuan2), "0"));
                            } else {
                                tv_recharge_price.setText(String.format(getActivity().getResources().getString(R.string.yuan2), et_other.getText().toString()));
                            }
                            break;
                        case R.id.btn_sure:
                            String money;
                            // Builds the amount as text: a preset of 400 becomes "400", and a
                            // typed "50" is passed unchanged.
                            if (selectMoney[0] == -1) {
                                money = et_other.getText().toString();
                            } else {
                                money = "" + selectMoney[0];
                            }
                            // An empty amount, or one that parses to 0 or less, shows
                            // inputRechargePlease and keeps the dialog open.
                            if (TextUtils.isEmpty(money) || Double.parseDouble(money) <= 0) {
                                getActivity().showToastAuto(v.getResources().getString(R.string.inputRechargePlease));
                            } else {
                                if (listener != null) {
                                    listener.onRecharge(money);
                                }
                                dismissDialog();
                            }
                            break;
                    }
                }
            };

            btn_100.setOnClickListener(onClickListener);
            btn_400.setOnClickListener(onClickListener);
            btn_cancel.setOnClickListener(onClickListener);
            btn_sure.setOnClickListener(onClickListener);
            btn_other.setOnClickListener(onClickListener);
            alertView.setContentView(view);
            // Hides the soft keyboard whichever way the dialog closes, because the other-amount
            // field may have opened it.
            alertView.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                    KeyboardUtils.hideKeyboardForView(et_other.getContext(), et_other);
                }
            });
            alertView.show();
            // Selects the 400 preset after show through the same listener, so the label, the
            // selection state and selectMoney start consistent.
            onClickListener.onClick(btn_400);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Check-in reward dialog that a tap outside can close; the background view starts rotating
     * once the dialog is shown. The reward line stays in its layout state unless rewardScore is
     * above 0.
     */
    public void showCheckInSuccessDialog(int rewardScore) {
        try {
            if (alertView != null) {
                alertView.dismissImmediately();
                alertView = null;
            }
            alertView = new AlertView(null, null, null, null, null,
                    getActivity(), AlertView.Style.transparentAlert, AlertView.Margins.nothing, null)
                    .setCancelable(true);

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_check_in_success, null);
            final View iv_bg = view.findViewById(R.id.iv_bg);
            TextView tv_reward_num = view.findViewById(R.id.tv_reward_num);
            if (rewardScore > 0) {
                // The score is turned into a string before formatting into check_in_pc.
                tv_reward_num.setText(String.format(getActivity().getString(R.string.check_in_pc), "" + rewardScore));
                tv_reward_num.setVisibility(View.VISIBLE);
            }

            alertView.setContentView(view);
            alertView.setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(Object o) {
                    AnimationUtils.getInstance().rotateView(iv_bg);
                }
            });
            alertView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reward dialog like the check-in one but not cancelable, with an optional auto-close after
     * duration milliseconds. With rewardMp 0 or less the reward line is hidden.
     */
    public void showCollectPalpointDialog(int rewardMp, int duration) {
        try {
            if (alertView != null) {
                alertView.dismissImmediately();
                alertView = null;
            }
            alertView = new AlertView(null, null, null, null, null,
                    getActivity(), AlertView.Style.transparentAlert, AlertView.Margins.nothing, null)
                    .setCancelable(false);

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_collect_palpoint_success, null);

            final View iv_bg = view.findViewById(R.id.iv_bg);
            TextView tv_reward_num = view.findViewById(R.id.tv_reward_num);
            if (rewardMp > 0) {
                // Unlike the check-in dialog, this one passes the int itself to String.format with
                // add_palpoint.
                tv_reward_num.setText(String.format(getActivity().getResources().getString(R.string.add_palpoint), rewardMp));
                tv_reward_num.setVisibility(View.VISIBLE);
            } else {
                tv_reward_num.setVisibility(View.GONE);
            }
            alertView.setContentView(view);
            alertView.setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(Object o) {
                    AnimationUtils.getInstance().rotateView(iv_bg);
                }
            });

            if (duration > 0) {
                // Scheduled before show; the identity check in dismissAfterDelay still matches,
                // because alertView already holds this dialog.
                dismissAfterDelay(duration);
            }

            alertView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed message dialog whose only button closes it.
     */
    public void showYeahDialog() {
        try {
            if (alertView != null) {
                alertView.dismissImmediately();
                alertView = null;
            }
            alertView = new AlertView(null, null, null, null, null,
                    getActivity(), AlertView.Style.transparentAlert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                }
            })
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(Object o) {
                        }
                    }).setCancelable(false);

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_yeah, null);

            Button btn_confirm = view.findViewById(R.id.btn_confirm);
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });

            alertView.setContentView(view);
            alertView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Guide dialog. Its dismiss listener posts MainActivityEvent(3) on every close, so the main
     * screen hears about it however it closes.
     */
    public void showGuideDialog() {
        try {
            if (alertView != null) {
                alertView.dismissImmediately();
                alertView = null;
            }
            alertView = new AlertView(null, null, null, null, null,
                    getActivity(), AlertView.Style.transparentAlert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                }
            })
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(Object o) {
                            EventManager.post(new MainActivityEvent(3));
                        }
                    }).setCancelable(false);

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_guide, null);

            Button btn_confirm = view.findViewById(R.id.btn_confirm);
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });

            alertView.setContentView(view);
            alertView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same dialog with no extra action; the confirm button only closes it.
     */
    public void showPaySuccessDialog(String amount) {
        showPaySuccessDialog(amount, null);
    }

    /**
     * Shows the paid amount formatted into paysucc_dialog. Confirm runs the optional listener
     * first and then closes the dialog.
     */
    public void showPaySuccessDialog(String amount, final View.OnClickListener onClickListener) {
        try {
            if (alertView != null) {
                alertView.dismissImmediately();
                alertView = null;
            }
            alertView = new AlertView(null, null, null, null, null,
                    getActivity(), AlertView.Style.transparentAlert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                }
            }).setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(Object o) {
                        }
                    }).setCancelable(false);

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pay_succ, null);

            TextView pay_succ_tv = view.findViewById(R.id.pay_succ_tv);
            pay_succ_tv.setText(String.format(getActivity().getResources().getString(R.string.paysucc_dialog), amount));

            Button btn_confirm = view.findViewById(R.id.btn_confirm);
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                    dismissDialog();
                }
            });

            alertView.setContentView(view);
            alertView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed success message whose only button closes it.
     */
    public void showRechargeSuccessDialog() {
        try {
            if (alertView != null) {
                alertView.dismissImmediately();
                alertView = null;
            }
            alertView = new AlertView(null, null, null, null, null,
                    getActivity(), AlertView.Style.transparentAlert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                }
            }).setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(Object o) {
                        }
                    })
                    .setCancelable(false);

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_recharge_succ, null);

            Button btn_confirm = view.findViewById(R.id.btn_confirm);
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });

            alertView.setContentView(view);
            alertView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the layout's button text and centers the description.
     */
    public void showConfirmDialog(String title, String desc, View.OnClickListener onClickListener) {
        showConfirmDialog(title, desc, null, "center", onClickListener);
    }

    /**
     * Generic title, description and confirm dialog. btnText replaces the button label only when
     * non-empty, and align sets the description gravity to "left", "right" or "center".
     */
    public void showConfirmDialog(String title, String desc, String btnText, String align, final View.OnClickListener onClickListener) {
        try {
            if (alertView != null) {
                alertView.dismissImmediately();
                alertView = null;
            }
            alertView = new AlertView(null, null, null, null, null,
                    getActivity(), AlertView.Style.transparentAlert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                }
            })
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(Object o) {
                        }
                    }).setCancelable(false);

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_comfirm_normal, null);

            TextView btn_confirm = view.findViewById(R.id.btn_confirm);
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView tv_desc = view.findViewById(R.id.tv_desc);

            if (!TextUtils.isEmpty(btnText)) {
                btn_confirm.setText(btnText);
            }
            tv_desc.setText(desc);
            tv_title.setText(title);

            // Any align string other than the three named ones falls back to center.
            switch (align) {
                case "left":
                    tv_desc.setGravity(Gravity.LEFT);
                    break;
                case "right":
                    tv_desc.setGravity(Gravity.RIGHT);
                    break;
                case "center":
                    tv_desc.setGravity(Gravity.CENTER);
                    break;
                default:
                    tv_desc.setGravity(Gravity.CENTER);
                    break;
            }
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller's action runs before the close, so it can still read alertView as
                    // this dialog.
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                    dismissDialog();
                }
            });

            alertView.setContentView(view);
            alertView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing no drawable keeps the avatar image defined in the layout.
     */
    public void showUncheckInDialog(String title, String desc) {
        showTodayUncheckInDialog(null, title, desc);
    }

    /**
     * Title, description and optional image with a single close button.
     */
    public void showTodayUncheckInDialog(Drawable drawable, String title, String desc) {
        try {
            if (alertView != null) {
                alertView.dismissImmediately();
                alertView = null;
            }
            alertView = new AlertView(null, null, null, null, null,
                    getActivity(), AlertView.Style.transparentAlert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                }
            })
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(Object o) {
                        }
                    }).setCancelable(false);

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_today_uncheck_in, null);

            ImageView iv_avatar = view.findViewById(R.id.iv_avatar);
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView tv_desc = view.findViewById(R.id.tv_desc);
            tv_title.setText(title);
            tv_desc.setText(desc);
            if (drawable != null) {
                iv_avatar.setImageDrawable(drawable);
            }
            view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });

            alertView.setContentView(view);
            alertView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Course status tip. "expired" formats deadline into the message and "trial" shows the trial
     * text. Any other type, null included, shows the free-course text with a different button
     * label and background.
     */
    public void showCoursesTipDialog(String type, String deadline) {
        try {
            if (alertView != null) {
                alertView.dismissImmediately();
                alertView = null;
            }
            alertView = new AlertView(null, null, null, null, null,
                    getActivity(), AlertView.Style.transparentAlert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                }
            })
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(Object o) {
                        }
                    }).setCancelable(false);

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_courses_tip, null);

            Button btn_confirm = view.findViewById(R.id.btn_confirm);
            TextView tv_tip = view.findViewById(R.id.courses_tip);
            if ("expired".equals(type)) {
                tv_tip.setText(String.format(getActivity().getResources().getString(R.string.courses_dialog_expired), deadline));
            } else if ("trial".equals(type)) {
                tv_tip.setText(getActivity().getResources().getString(R.string.courses_dialog_trial));
            } else {
                tv_tip.setText(getActivity().getResources().getString(R.string.courses_dialog_free));
                btn_confirm.setText(getActivity().getResources().getString(R.string.recentdialog));
                btn_confirm.setBackground(getActivity().getResources().getDrawable(R.drawable.courses_titlemore_back));
            }

            ImageView alert_close = view.findViewById(R.id.alert_close);
            alert_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    // Closes first, then asks the course screen to buy through
                    // CoursesInfoActivityEvent(5), unless type is null or empty.
                    if (!TextUtils.isEmpty(type)) {
                        L.log("购买课程");
                        EventManager.post(new CoursesInfoActivityEvent(5));
                    }
                }
            });

            alertView.setContentView(view);
            alertView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leave-room confirmation. Event 12 goes to both the room fragment and the playback screen
     * before the dialog shows, 10 when the user confirms, and 11 whenever the dialog closes.
     */
    public void showExitRoomDialog() {
        // Read once before building, so the guide-course text reflects the state at the moment the
        // dialog opens.
        final boolean courseFree = CurLiveInfo.isGuide();
        try {
            if (alertView != null) {
                alertView.dismissImmediately();
                alertView = null;
            }
            alertView = new AlertView(null, null, null, null, null,
                    getActivity(), AlertView.Style.transparentAlert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                }
            })
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(Object o) {
                            EventManager.post(new RoomFragEvent(11));
                            EventManager.post(new PlaybackActivityEvent(11));
                        }
                    }).setCancelable(true);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_exit_room, null);
            if (courseFree) {
                TextView tv_tip = view.findViewById(R.id.courses_tip);
                tv_tip.setText(R.string.exit_guide_tip);
            }
            Button btn_confirm = view.findViewById(R.id.btn_confirm);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    L.log("确定");
                    dismissDialog();
                    // 退出房间
                    EventManager.post(new RoomFragEvent(10));
                    EventManager.post(new PlaybackActivityEvent(10));
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            alertView.setContentView(view);

            // Posted before show so both screens hear that the exit prompt is opening.
            EventManager.post(new RoomFragEvent(12));
            EventManager.post(new PlaybackActivityEvent(12));
            alertView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Photo source picker. The caller's listener receives both the take and select buttons
     * unwrapped, so it must tell them apart by view id and close the dialog itself; only cancel
     * closes it here.
     */
    public void showSelectPhotoDialog(View.OnClickListener onClickListener) {
        if (alertView != null) {
            alertView.dismissImmediately();
            alertView = null;
        }
        alertView = new AlertView(null, null, null, null,
                null, getActivity(), AlertView.Style.ActionSelectPohoto, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
            }
        }).setCancelable(true)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {

                    }
                });

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_photo, null);

        TextView btn_take_photo = view.findViewById(R.id.btn_take_photo);
        TextView btn_select_photo = view.findViewById(R.id.btn_select_photo);
        TextView btn_cancel = view.findViewById(R.id.btn_cancel);

        btn_take_photo.setOnClickListener(onClickListener);
        btn_select_photo.setOnClickListener(onClickListener);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        alertView.setContentView(view);
        alertView.setCancelable(true);
        alertView.show();
    }

    /**
     * Logout sheet. Confirm goes straight to the caller's listener without closing, and cancel
     * closes it.
     */
    public void showLogoutDialog(View.OnClickListener listener) {
        if (alertView != null) {
            alertView.dismissImmediately();
            alertView = null;
        }
        alertView = new AlertView(null, null, null, null,
                null, getActivity(), AlertView.Style.ActionLogoutOrNot, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {

            }
        }).setCancelable(true)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {

                    }
                });

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_logout, null);
        TextView btn_sure = view.findViewById(R.id.btn_sure);
        TextView btn_cancel = view.findViewById(R.id.btn_cancel);

        btn_sure.setOnClickListener(listener);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        alertView.setContentView(view);
        alertView.setCancelable(true);
        alertView.show();
    }

    /**
     * Exchange confirmation. A null fee keeps the layout's text, and confirm closes the dialog and
     * posts PCPayActivityEvent(2).
     */
    public void showPcPayExchangeDialog(String fee) {
        try {
            if (alertView != null) {
                alertView.dismissImmediately();
                alertView = null;
            }
            alertView = new AlertView(null, null, null, null, null,
                    getActivity(), AlertView.Style.transparentAlert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                }
            }).setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(Object o) {
                        }
                    })
                    .setCancelable(false);

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pc_pay_exchange, null);
            TextView tv_tip = view.findViewById(R.id.courses_tip);
            if (fee != null) {
                tv_tip.setText(String.format(getActivity().getString(R.string.exchange_dialog_tip), fee));
            }
            TextView btn_confirm = view.findViewById(R.id.btn_confirm);
            TextView btn_cancel = view.findViewById(R.id.btn_cancel);
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    L.log("确定");
                    dismissDialog();
                    // 开始兑换
                    EventManager.post(new PCPayActivityEvent(2));
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });

            alertView.setContentView(view);
            alertView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Customer-service prompt. A non-empty tip is formatted into customer_service_phone, and
     * confirm closes the dialog and then runs the caller's listener.
     */
    public void showContactServiceDialog(String tip, View.OnClickListener onClickListener) {
        try {
            if (alertView != null) {
                alertView.dismissImmediately();
                alertView = null;
            }

            alertView = new AlertView(null, null, null, null, null,
                    getActivity(), AlertView.Style.transparentAlert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                }
            }).setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                }
            }).setCancelable(false);

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_contact_customer_service, null);

            TextView tv_tip = view.findViewById(R.id.courses_tip);
            if (!TextUtils.isEmpty(tip)) {
                tv_tip.setText(String.format(getActivity().getString(R.string.customer_service_phone), tip));
            }

            TextView btn_confirm = view.findViewById(R.id.btn_confirm);
            TextView btn_cancel = view.findViewById(R.id.btn_cancel);
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    L.log("确定");
                    dismissDialog();
                    // 联系客服
                    onClickListener.onClick(v);
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });

            alertView.setContentView(view);
            alertView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancel-order confirmation that shows the coin amount. An empty or null vCoin is shown as
     * "0", and confirm closes the dialog and then runs the caller's listener.
     */
    public void showCancelOrderDialog(String vCoin, View.OnClickListener onClickListener) {
        try {
            if (alertView != null) {
                alertView.dismissImmediately();
                alertView = null;
            }

            alertView = new AlertView(null, null, null, null, null,
                    getActivity(), AlertView.Style.transparentAlert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                }
            }).setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                }
            }).setCancelable(false);

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cancel_order, null);

            TextView tv_desc = view.findViewById(R.id.tv_desc);
            if (TextUtils.isEmpty(vCoin)) {
                vCoin = "0";
            }
            tv_desc.setText(String.format(getActivity().getString(R.string.cancel_order_desc), vCoin));

            TextView btn_confirm = view.findViewById(R.id.btn_confirm);
            TextView btn_cancel = view.findViewById(R.id.btn_cancel);
            btn_cancel.setText(getActivity().getResources().getString(R.string.btn_return));
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    L.log("确定");
                    dismissDialog();
                    onClickListener.onClick(v);
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });

            alertView.setContentView(view);
            alertView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlock-video choice. flag false relabels the cancel text with btn_cancel, and both buttons
     * call the matching DialogListener method before closing.
     */
    public void showUnlockVideoDialog(final DialogListener listeners, boolean flag) {
        try {
            if (alertView != null) {
                alertView.dismissImmediately();
                alertView = null;
            }
            alertView = new AlertView(null, null, null, null, null,
                    getActivity(), AlertView.Style.transparentAlert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                }
            }).setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(Object o) {
                        }
                    })
                    .setCancelable(false);

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_unlock_video, null);
            if (!flag) {
                TextView tv_cancel = view.findViewById(R.id.tv_cancel);
                tv_cancel.setText(getActivity().getResources().getString(R.string.btn_cancel));
            }
            view.findViewById(R.id.btn_to_pay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listeners != null) {
                        listeners.onPayClicked();
                    }
                    alertView.dismiss();
                }
            });
            view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listeners != null) {
                        listeners.onConfirmClicked();
                    }
                    alertView.dismiss();
                }
            });
            // Set after the builder's setCancelable(false), so this dialog ends up closable by a
            // tap outside.
            alertView.setCancelable(true);
            alertView.setContentView(view);
            alertView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Balance-too-low prompt. Confirm closes the dialog and posts PCPayActivityEvent(3).
     */
    public void showPcPayNotEnoughDialog() {
        try {
            if (alertView != null) {
                alertView.dismissImmediately();
                alertView = null;
            }
            alertView = new AlertView(null, null, null, null, null,
                    getActivity(), AlertView.Style.transparentAlert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                }
            }).setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(Object o) {
                        }
                    })
                    .setCancelable(false);

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pc_pay_not_enough, null);
            TextView tv_tip = view.findViewById(R.id.courses_tip);
            TextView btn_confirm = view.findViewById(R.id.btn_confirm);
            TextView btn_cancel = view.findViewById(R.id.btn_cancel);
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    L.log("确定");
                    dismissDialog();
                    EventManager.post(new PCPayActivityEvent(3));
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });

            alertView.setContentView(view);
            alertView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Share sheet. The type is stored and the user info reloaded first, and these fields decide
     * the content each target builds.
     */
    public void showShareDialog(int type) {
        this.shareType = type;
        try {
            if (alertView != null) {
                alertView.dismissImmediately();
                alertView = null;
            }
            //获取用户信息
            userInfo = TalkpalApplication.getInstance().getUserInfo();
            alertView = new AlertView(null, null, null, null, null,
                    getActivity(), AlertView.Style.ActionShare, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                }
            }).setCancelable(true).setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                }
            });

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share, null);
            TextView wechat = view.findViewById(R.id.share_wechar);
            TextView firend = view.findViewById(R.id.share_firend);
            TextView copylink = view.findViewById(R.id.share_copylink);
            TextView qq = view.findViewById(R.id.share_qq);
            TextView comment = view.findViewById(R.id.share_comment);
            View cancel = view.findViewById(R.id.cancel);

            wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each share button sets its scene or content, starts the share and then
                    // closes the sheet with alertView.dismiss, leaving the share to run on its
                    // own.
                    shareScene = SendMessageToWX.Req.WXSceneSession;
                    //先显示提示再异步加载头像图片,再调用微信分享功能,
                    loadShareAvatar();
                    alertView.dismiss();
                }
            });

            firend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //朋友圈分享
                    shareScene = SendMessageToWX.Req.WXSceneTimeline;
                    //先显示提示再异步加载头像图片,再调用微信分享功能,
                    loadShareAvatar();
                    alertView.dismiss();
                }
            });

            copylink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //复制链接
                    copyShareLink();
                    alertView.dismiss();
                }
            });

            qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //QQ分享
                    shareToQQ();
                    alertView.dismiss();
                }
            });

            comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //短信分享
                    shareBySms();
                    alertView.dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });

            alertView.setContentView(view);
            alertView.setCancelable(true);
            alertView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The word game's dialogs. type 1 shows the rules, 3 the leaderboard (list holds the
     * PlayerBeans in rank order), 4 the chosen word (data is a WordType), 5 the candidate words
     * (adapter holds them; the caller's item click closes it). Any other type shows nothing.
     */
    public void showDialog(int type, Object data, List list, BaseQuickAdapter adapter) {
        try {
            // The current dialog is dropped before the type check, so an unknown type closes it
            // and shows nothing.
            if (alertView != null) {
                alertView.dismissImmediately();
                alertView = null;
            }
            View view;
            RecyclerView recyclerView;
            switch (type) {
                case 1:
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_talker_rules, null);
                    break;
                case 3:
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_talker_leader_board, null);
                    recyclerView = view.findViewById(R.id.rl_leader_board);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    // Each opening builds a fresh TalkerLeaderBoardAdapter over the given list.
                    recyclerView.setAdapter(new TalkerLeaderBoardAdapter(R.layout.item_talker_leader_board, list));
                    break;
                case 4:
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_talker_word, null);
                    TextView word = view.findViewById(R.id.tv_word);
                    // data must be a WordType when type is 4; any other object makes the cast
                    // throw, and the catch below logs it.
                    word.setText(((WordType) data).getWord());
                    break;
                case 5:
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_talker_choose_word, null);
                    recyclerView = view.findViewById(R.id.rl_words);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.setAdapter(adapter);
                    break;
                default:
                    return;
            }
            // The candidate words must be answered; the other dialogs close on a tap outside.
            alertView = new AlertView(null, null, null, null, null,
                    getActivity(), AlertView.Style.transparentAlert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                }
            }).setCancelable(type != 5);
            // Not every layout has btn_confirm; findViewById returns null then, and that dialog
            // closes only by a tap outside or by the caller.
            View confirm = view.findViewById(R.id.btn_confirm);
            if (confirm != null) {
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                });
            }
            alertView.setContentView(view);
            alertView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes whatever this helper has open, the invite countdown included.
     */
    public void dismissAll() {
        // Cancelling the timer throws away its scheduled countdown task, so no more ticks fire
        // even if the dismiss listener has not run yet.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (alertView != null) {
            // alertView is left in place after the immediate dismiss, so isDialogShowing and the
            // setters still see that closed dialog.
            alertView.dismissImmediately();
        }
    }

    /**
     * 直接分享微信
     *
     * @param type 分享类型
     */
    public void shareToWechat(int type) {
        // Reloads the user and always targets the WeChat timeline, skipping the share sheet.
        userInfo = TalkpalApplication.getInstance().getUserInfo();
        this.shareType = type;
        shareScene = SendMessageToWX.Req.WXSceneTimeline;
        //先显示提示再异步加载头像图片,再调用微信分享功能,
        loadShareAvatar();
    }

    /**
     * 加载头像
     */

    private void loadShareAvatar() {
        try {
            // 显示提示
            if (userInfo == null) {
                getActivity().showToastAuto(getActivity().getString(R.string.model_rank_unkonwuser));
            } else {
                getActivity().showToastAuto(getActivity().getString(R.string.share_wechar));
                // 缩小图片
                String imageUrl = userInfo.getData().getProfile_image_url();
                // Picasso throws on an empty path, so an empty avatar URL is swapped for a
                // non-empty one before load.
                imageUrl = TextUtils.isEmpty(imageUrl) ? "ddd" : imageUrl;
                Picasso.with(getActivity()).load(imageUrl).resize(80, 80).into(picassoTarget);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信分享
     */
    private void sendWechatMessage(Bitmap thumb) {
        try {
            L.log("执行微信分享");
            getActivity().setResultCode(shareScene);
            int user_id = 0;
            if (userInfo != null) {
                user_id = userInfo.getData().getId();
            }
            // An id of 0 stands for no signed-in user and ends the share with share_error.
            if (user_id == 0) {
                getActivity().showToastAuto(getActivity().getString(R.string.share_error));
            } else {
                // The id written in base 36 becomes the invite code: 12345 gives "9ix", since
                // 9·1296 + 18·36 + 33 = 12345.
                String uid36 = Long.toString(user_id, 36);
                L.log("36位进制：" + uid36);
                //微信分享
                wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
                if (!wxApi.isWXAppInstalled()) {
                    getActivity().showToastAuto(getActivity().getString(R.string.wechar_tip));
                } else {
                    WXWebpageObject webPage = new WXWebpageObject();
                    // Rank links carry courseId and the decimal id, invite links carry the base-36
                    // code, and custom shares use shareUrl as given.
                    if (shareType == SHARE_TYPE_RANK) {
                        webPage.webpageUrl = "https://zh-cn.langclass.example/courses/" + courseId + "/leaderboard?user_id=" + user_id;
                    } else if (shareType == SHARE_TYPE_INVITE) {
                        webPage.webpageUrl = "https://www.langclass.example/static/invite.html?code=" + uid36;
                    } else if (shareType == SHARE_TYPE_CUSTOM) {
                        webPage.webpageUrl = shareUrl;
                    }
                    wxMessage = new WXMediaMessage(webPage);
                    if (shareType == SHARE_TYPE_RANK) {
                        wxMessage.title = getActivity().getString(R.string.wechar_rank_share_title);
                        wxMessage.description = (userInfo.getData().getUsername() + ":" + getActivity().getString(R.string.wechar_rank_share_des));
                    } else if (shareType == SHARE_TYPE_INVITE) {
                        wxMessage.title = (getActivity().getString(R.string.wechar_titlenew));
                        wxMessage.description = (userInfo.getData().getUsername() + getActivity().getString(R.string.wechar_descriptionnew));
                        // For timeline shares the invite title becomes the username followed by
                        // the description text.
                        if (shareScene == SendMessageToWX.Req.WXSceneTimeline) {
                            wxMessage.title = (userInfo.getData().getUsername() + getActivity().getString(R.string.wechar_descriptionnew));
                        }
                    } else if (shareType == SHARE_TYPE_CUSTOM) {
                        wxMessage.title = shareTitle;
                        wxMessage.description = getActivity().getString(R.string.login_regist_bottom);
                        if (shareScene == SendMessageToWX.Req.WXSceneTimeline) {
                            wxMessage.title = shareTitle;
                        }
                    }
                    // Invite shares use the avatar that was loaded; the others use the app icon
                    // drawable as thumbnail.
                    if (shareType == SHARE_TYPE_INVITE) {
                        // 设置头像缩略图
                        wxMessage.setThumbImage(thumb);
                    } else {
                        // 设置应用图标作为缩略图(榜单分享，直接使用应用图标做缩率图)
                        BitmapDrawable drawable = ((BitmapDrawable) getActivity().getResources().getDrawable(R.mipmap.wecharicon));
                        Bitmap iconBitmap = drawable.getBitmap();
                        wxMessage.setThumbImage(iconBitmap);
                    }
                    //构造一个Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the request's transaction string.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = wxMessage;
                    req.scene = shareScene;
                    //调用api接口发送数据到微信
                    wxApi.sendReq(req);
                    L.log("执行微信分享完成");
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each QQ share outcome into a toast; on error the SDK's errorMessage is appended to
     * share_qq_error.
     */
    private class QQShareListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            L.log("onComplete");
            getActivity().showToastAuto(getActivity().getString(R.string.share_qq_success));
        }

        @Override
        public void onError(UiError e) {
            L.log("onError: code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
            getActivity().showToastAuto(getActivity().getString(R.string.share_qq_error) + e.errorMessage);
        }

        @Override
        public void onCancel() {
            L.log("onCancel");
            getActivity().showToastAuto(getActivity().getString(R.string.share_qq_canel));
        }

    }

    /**
     * QQ分享
     */
    private void shareToQQ() {
        int user_id = 0;
        if (userInfo != null) {
            user_id = userInfo.getData().getId();
        }
        if (user_id == 0) {
            getActivity().showToastAuto(getActivity().getString(R.string.share_error));
        } else {
            String uid36 = Long.toString(user_id, 36);
            L.log("36位进制：" + uid36);
            // A Tencent instance is created for each share and kept in the field.
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
            getActivity().showToastAuto(getActivity().getString(R.string.share_openqq));
            qqShareListener = new QQShareListener();
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            //这条分享消息被好友点击后的跳转URL。
            String targetUrl = null;
            if (shareType == SHARE_TYPE_RANK) {
                targetUrl = "https://zh-cn.langclass.example/courses/" + courseId + "/leaderboard?user_id=" + user_id;
                bundle.putString("title", getActivity().getString(R.string.wechar_rank_share_title));
                bundle.putString("summary",
                        userInfo.getData().getUsername() + ":" + getActivity().getString(R.string.wechar_rank_share_des));
            } else if (shareType == SHARE_TYPE_INVITE) {
                targetUrl = "https://www.langclass.example/static/invite.html?code=" + uid36;
                bundle.putString("title", getActivity().getString(R.string.wechar_titlenew));
                bundle.putString("summary",
                        userInfo.getData().getUsername() + getActivity().getString(R.string.wechar_descriptionnew));
            } else if (shareType == SHARE_TYPE_CUSTOM) {
                targetUrl = shareUrl;
                bundle.putString("title", shareTitle);
                bundle.putString("summary",
                        getActivity().getString(R.string.login_regist_bottom));
            }
            bundle.putString("targetUrl", targetUrl);
            //分享的图片URL
            String imageUrl = null;
            // Invite shares show the user's avatar when its URL is non-empty; every other case
            // uses the fixed app-icon URL.
            if (shareType == SHARE_TYPE_INVITE) {
                imageUrl = userInfo != null ? userInfo.getData().getProfile_image_url() : imageUrl;
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = "http://i.gtimg.cn/open/app_icon/YOUR_QQ_APP_ID_50_m.png";
                }
            } else {
                imageUrl = "http://i.gtimg.cn/open/app_icon/YOUR_QQ_APP_ID_50_m.png";
            }
            bundle.putString("imageUrl", imageUrl);
            bundle.putString("appName", getActivity().getString(R.string.wachar_title));
            bundle.putInt("cflag", 0);
            tencent.shareToQQ(getActivity(), bundle, qqShareListener);
        }
    }

    /**
     * 分享到剪贴板
     */
    private void copyShareLink() {
        try {
            int user_id = 0;
            if (userInfo != null) {
                user_id = userInfo.getData().getId();
            }
            if (user_id == 0) {
                getActivity().showToastAuto(getActivity().getString(R.string.share_error));
            } else {
                String uid36 = Long.toString(user_id, 36);
                L.log("36位进制：" + uid36);
                String copyInfo = null;
                if (shareType == SHARE_TYPE_RANK) {
                    copyInfo = userInfo.getData().getUsername() + ":" + getActivity().getString(R.string.wechar_rank_share_des)
                            + "https://zh-cn.langclass.example/courses/" + courseId + "/leaderboard?user_id=" + user_id;
                } else if (shareType == SHARE_TYPE_INVITE) {
                    copyInfo = userInfo.getData().getUsername() + getActivity().getString(R.string.wechar_descriptionnew)
                            + "https://www.langclass.example/static/invite.html?code=" + uid36;
                } else if (shareType == SHARE_TYPE_CUSTOM) {
                    copyInfo = shareUrl;
                }
                // Uses the android.content ClipboardManager, whose setText stores plain text.
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(copyInfo);
                getActivity().showToastAuto(getActivity().getString(R.string.share_copy_success));
            }
        } catch (Exception e) {
            getActivity().showToastAuto(getActivity().getString(R.string.share_copy_error));
            e.printStackTrace();
        }
    }

    /**
     * 短信分享
     */
    public void shareBySms() {
        try {
            int user_id = 0;
            if (userInfo != null) {
                user_id = userInfo.getData().getId();
            }
            if (user_id == 0) {
                getActivity().showToastAuto(getActivity().getString(R.string.share_error));
            } else {
                String uid36 = Long.toString(user_id, 36);
                L.log("36位进制：" + uid36);
                String smsBody = null;
                if (shareType == SHARE_TYPE_RANK) {
                    smsBody = userInfo.getData().getUsername() + ":" + getActivity().getString(R.string.wechar_rank_share_des)
                            + "https://zh-cn.langclass.example/courses/" + courseId + "/leaderboard?user_id=" + user_id;
                } else if (shareType == SHARE_TYPE_INVITE) {
                    smsBody = userInfo.getData().getUsername() + getActivity().getString(R.string.wechar_descriptionnew)
                            + "https://www.langclass.example/static/invite.html?code=" + uid36;
                } else if (shareType == SHARE_TYPE_CUSTOM) {
                    smsBody = shareUrl;
                }
                Uri smsToUri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                intent.putExtra("sms_body", smsBody);
                getActivity().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before a rank share, since the senders read the field when they run, not when
     * the sheet opens.
     */
    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * False when no dialog has been built yet.
     */
    public boolean isDialogShowing() {
        return alertView != null ? alertView.isShowing() : false;
    }

    /**
     * Uses dismiss, while the show methods use dismissImmediately to drop an old dialog before
     * building the next.
     */
    public void dismissDialog() {
        if (alertView != null) {
            alertView.dismiss();
        }
    }

    /**
     * the listener runs when the current dialog closes
     */
    public void setOnDismissListener(OnDismissListener listener) {
        // Acts only on the dialog held now; the next show builds a new AlertView without this
        // listener, and with no dialog the call does nothing.
        if (alertView != null) {
            alertView.setOnDismissListener(listener);
        }
    }

    // names other callers use for the dialogs above
    public void dismiss() { dismissDialog(); }
    public boolean isShowing() { return isDialogShowing(); }
    public void destroy() { release(); }
    public void showLoading(String text, boolean isUpdateText) { showLoadingDialog(text, isUpdateText); }
    public void showExitDialog() { showExitRoomDialog(); }
    /**
     * showInviteDialog(String, String) opens the video-invite countdown, while
     * showInviteDialog(int) opens the share sheet with that share type.
     */
    public void showInviteDialog(String uri, String name) { showInviteVideoDialog(uri, name); }
    public void showInviteDialog(int type) { showShareDialog(type); }
    public void showCommentDialog() { showFeedbackDialog(); }
    public void showRecordDialog(boolean isRight, int duration) { showRoomResultDialog(isRight, duration); }
    public void showAnswerResult(boolean isRight, int duration) { showRoomResultDialog(isRight, duration); }
    public void showScoreDialog(int scoreNum, int score, int duration) { showScoreResultDialog(scoreNum, score, duration); }
    public void showStatusDialog(String type, String deadline) { showCoursesTipDialog(type, deadline); }
    public void showImageDialog(Drawable drawable, String title, String desc) { showTodayUncheckInDialog(drawable, title, desc); }
    public void showWaitDialog() { showEnterAnimationDialog(); }
    public void showWaitingDialog() { showEnterAnimationDialog(); }
    public void showRewardDialog(int rewardMp, int duration) { showCollectPalpointDialog(rewardMp, duration); }
    public void showPalPointsDialog(int rewardMp, int duration) { showCollectPalpointDialog(rewardMp, duration); }
    public void showCallDialog(String tip, View.OnClickListener onClickListener) { showContactServiceDialog(tip, onClickListener); }

    /**
     * Returns the current dialog, which may be null or already dismissed.
     */
    public AlertView getAlertView() {
        return alertView;
    }

    public void release() {
        // Runs before activityRef is cleared, because cancelRequest needs the activity as context.
        if (picassoTarget != null && getActivity() != null) {
            Picasso.with(getActivity()).cancelRequest(picassoTarget);
        }
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        // Dismissed immediately and nulled, so after release isDialogShowing returns false.
        if (alertView != null) {
            alertView.dismissImmediately();
            alertView = null;
        }
        try {
            // Unregisters and detaches the last WeChat API object created by a share; a failure
            // here is only logged.
            if (wxApi != null) {
                wxApi.unregisterApp();
                wxApi.detach();
                wxApi = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
