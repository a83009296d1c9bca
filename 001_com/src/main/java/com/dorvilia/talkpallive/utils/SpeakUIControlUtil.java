/*
 * Drives a hold-to-talk button. init inflates a speaking dialog into a container and attaches a
 * touch listener to the title view. A press shows the dialog and records the start height. Moving
 * past the cancel distance switches the hint and icon to a cancel state, and releasing chooses
 * between cancelling and sending by the same distance. One shared instance keeps the views and
 * coordinates between touch events, so init must run before any touch reaches the title view.
 */
package com.dorvilia.talkpallive.utils;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvilia.talkpallive.R;

public class SpeakUIControlUtil {
    /**
     * volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile SpeakUIControlUtil instance;

    TextView tvTalkTitle;
    Activity activity;
    RelativeLayout talkDialogContainer;
    View talkDialogView;
    TextView tvTalkDesc;
    ImageView ivTalkStatus;
    float startY;
    float endY;
    /**
     * Vertical travel in pixels, compared as an absolute value, so dragging down as far as up also
     * counts as cancelling.
     */
    float cancelDistance = 400;

    private SpeakUIControlUtil() {

    }

    /**
     * The inner null check stops two threads that both passed the outer check from creating two
     * objects.
     */
    public final static SpeakUIControlUtil getInstance() {
        if (instance == null) {
            synchronized (VisitEventsUtils.class) {
                if (instance == null) {
                    instance = new SpeakUIControlUtil();
                }
            }
        }
        return instance;
    }

    /**
     * With a null container only the fields are stored and no listener is attached. Each call with
     * a container inflates and adds another dialog view and replaces the title's touch listener.
     */
    public void init(Activity activity, TextView tvTalkTitle, RelativeLayout talkDialogContainer) {
        this.tvTalkTitle = tvTalkTitle;
        this.talkDialogContainer = talkDialogContainer;
        this.activity = activity;

        if (talkDialogContainer != null) {
            talkDialogView = this.activity.getLayoutInflater().inflate(R.layout.layout_talker_speak_dialog, null);
            talkDialogContainer.addView(talkDialogView);
            tvTalkDesc = (TextView) talkDialogView.findViewById(R.id.tv_talk_desc);
            ivTalkStatus = (ImageView) talkDialogView.findViewById(R.id.iv_talk_statue);
            tvTalkTitle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ToastUtil.show("请开始讲话");
                            tvTalkDesc.setEnabled(true);
                            SpeakUIControlUtil.this.tvTalkTitle.setPressed(true);
                            tvTalkDesc.setText("手指上滑，取消发送");
                            talkDialogView.setVisibility(talkDialogView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                            // The press height is the reference that every later MOVE and UP event
                            // measures against.
                            startY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            endY = event.getY();
                            L.debug("ACTION_UP startY =" + startY + " endY = " + endY);
                            // Example: a press at 900 and a release at 450 gives 450 > 400 and
                            // shows the cancelled message; a release at 600 gives 300 and shows
                            // the send message.
                            if ((Math.abs(endY - startY) > cancelDistance)) {
                                ToastUtil.show("已经取消发送");
                            } else {
                                ToastUtil.show("开始发送");
                            }
                            SpeakUIControlUtil.this.tvTalkTitle.setPressed(false);
                            talkDialogView.setVisibility(talkDialogView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                            break;
                        // A cancelled gesture only clears the pressed state and hides the dialog,
                        // with neither a send nor a cancel message.
                        case MotionEvent.ACTION_CANCEL:
                            SpeakUIControlUtil.this.tvTalkTitle.setPressed(false);
                            talkDialogView.setVisibility(View.GONE);
                            break;
                        // 说话过程中，手指在不可放开区域时，当前状态是可放开的，变为不可放开
                        case MotionEvent.ACTION_MOVE:
                            L.debug("ACTION_MOVE startY =" + startY + " currentY = " + event.getY());
                            // Keeps the hint and icon matched to what releasing at this point
                            // would do.
                            if ((Math.abs(event.getY() - startY) > cancelDistance)) {
                                tvTalkDesc.setEnabled(false);
                                tvTalkDesc.setText("松开手指，取消发送");
                                ivTalkStatus.setImageResource(R.mipmap.img_talker_mic_send_cancel);
                            } else {
                                tvTalkDesc.setEnabled(true);
                                tvTalkDesc.setText("手指上滑，取消发送");
                                ivTalkStatus.setImageResource(R.mipmap.voice_left);
                            }
                            break;
                    }
                    // Returning true consumes every event, so MOVE and UP keep arriving after
                    // DOWN.
                    return true;
                }
            });
        }
    }


}
