/*
 * Runs a countdown on a button. start disables it and shows a waiting background, each tick
 * relabels it with afterText and the remaining seconds, and on finish it is re-enabled with
 * beforeText and an optional listener is told. reset ends the countdown early and shows a fixed
 * retry label; release cancels the timer and drops the button and listener references.
 */
package com.dorvilia.talkpallive.utils;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.Button;

import com.dorvilia.talkpallive.R;

/**
 * 倒计时按钮  helper
 *
 */
public class CountDownButtonHelper {
    private Button button;
    private CountDownTimer countDownTimer;
    private OnFinishListener onFinishListener;


    public CountDownButtonHelper(final Button button, final String beforeText, final String afterText, int interval, int countDownInterval) {
        this.button = button;
        // interval is the total length and countDownInterval the tick step, both in seconds, with
        // 10 ms cut from the step; for example 60 and 1 give a 60000 ms timer ticking every 990
        // ms.
        this.countDownTimer = new CountDownTimer(interval * 1000, countDownInterval * 1000 - 10) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 15 ms before the integer division keeps a remaining time just under a
                // whole second from reading one lower: 59995 ms shows 60, while 59000 shows 59.
                button.setText(afterText + "(" + (millisUntilFinished + 15) / 1000 + ")");
            }

            @Override
            public void onFinish() {
                try{
                    button.setEnabled(true);
                    Drawable getenable = button.getContext().getResources().getDrawable(R.drawable.login_timeback_enable);
                    button.setBackground(getenable);
                    button.setText(beforeText);
                    if(onFinishListener!=null){
                        onFinishListener.onFinish2();
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        };
    }

    /**
     * 开始计时
     */
    public void start() {

        try{
            button.setEnabled(false);
            Drawable login = button.getContext().getResources().getDrawable(R.drawable.login_timeback);
            button.setBackground(login);
            countDownTimer.start();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    public void reset(){

        try{
            if(button!=null){
                button.setEnabled(true);
                button.setText("重新获取");
                Drawable getenable = button.getContext().getResources().getDrawable(R.drawable.login_timeback_enable);
                button.setBackground(getenable);
            }

            if(countDownTimer!=null){
                countDownTimer.cancel();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    public void setOnFinishListener(OnFinishListener listener){
        this.onFinishListener = listener;
    }


    public interface OnFinishListener{
        public void onFinish2();
    }


    /**
     * The timer callbacks use the constructor's button parameter, not this field, so nulling the
     * field does not detach them; the cancel below is what stops them.
     */
    public void release(){
        try{
            if(button!=null){
                button = null;
            }

            if(onFinishListener!=null){
                onFinishListener = null;
            }
            if(countDownTimer!=null){
                countDownTimer.cancel();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
