/*
 * Shows a per-question countdown that ends in a check mark, a cross or an out-of-game message.
 * startCountDown runs an RxJava interval, delivered on the main thread, and writes the remaining
 * seconds. The one stored Disposable is cancelled by a restart, by reaching zero or by setResult.
 * setResult and setIsOut switch which of the three child views is visible, and XML can set all
 * three values at construction.
 */
package com.dorvilia.talkpallive.views.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.utils.L;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class MentalPalCountDownView extends RelativeLayout {

    TextView countdownView;
    TextView rightView;
    TextView errorView;
    Disposable disposable;
    int countDownSeconds = 10;
    boolean result = false;
    boolean out = false;

    public MentalPalCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_mentalpal_countdown_view, this);
        countdownView = findViewById(R.id.tv_text);
        rightView = findViewById(R.id.view_right);
        errorView = findViewById(R.id.view_error);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MentalPalCountDownView,
                0, 0);
        try {
            // Index 0 is the seconds, 2 the result and 1 the out flag. The out state is applied
            // first and a true result afterwards, so when both are set the result icons win and
            // the countdown text is hidden.
            countDownSeconds = typedArray.getInt(0, 10);// 倒计时秒数
            result = typedArray.getBoolean(2, false);// 是否正确
            out = typedArray.getBoolean(1, false);// 是否出局
            if (out) {
                setIsOut(out);
            }
            if (result) {
                setResult(result);
            }
        } finally {
            typedArray.recycle();
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 启动倒计时，app主动调用
     */
    public void startCountDown() {
        // Only the right view is null-checked, and the error and countdown views are used as if
        // they came from the same inflated layout.
        if (rightView != null) {
            // 默认都影藏
            rightView.setVisibility(INVISIBLE);
            errorView.setVisibility(INVISIBLE);
            countdownView.setVisibility(VISIBLE);
            countdownView.setText(countDownSeconds + "");
            // Any earlier run is disposed so that two intervals never write to the same text view.
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
            }
            // The interval emits 0 at once and then one value every second. With 10 seconds the
            // text goes 10, 9, … 0 across 11 ticks, and the tick with index 10 disposes the
            // subscription.
            Observable.interval(0L, 1L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        public void onSubscribe(@NonNull Disposable d) {
                            // The handle is kept so that a restart, setResult or the final tick
                            // can cancel this run.
                            disposable =  d;
                        }

                        public void handleTick(@NonNull Long index) {
                            L.debug("MentalPlaCountDownView startCountDown = " + index);
                            countdownView.setText((countDownSeconds - index.intValue()) + "");
                            if ((long)countDownSeconds == index) {
                                if (disposable !=null) {
                                    disposable.dispose();
                                    disposable = null;
                                }
                            }
                        }

                        public void onError(@NonNull Throwable e) {

                        }

                        public void onComplete() {

                        }

                        @Override
                        public void onNext(@NonNull Long aLong) {
                            handleTick(aLong);
                        }
                    });
        }
    }

    /**
     * 当有问题结果出来以后，进行结果勾叉显示处理
     */
    public void setResult(boolean result) {
        // A result stops any running countdown before the icons replace the text.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (rightView != null) {
            this.result = result;
            rightView.setVisibility(this.result ? VISIBLE : INVISIBLE);
            errorView.setVisibility(this.result ? INVISIBLE : VISIBLE);
            countdownView.setVisibility(INVISIBLE);
        }
    }

    /**
     * 出局时进行处理
     */
    public void setIsOut(boolean out) {
        this.out = out;
        // Passing false only clears the flag and leaves the views as they are.
        if (rightView != null && this.out) {
            // 默认都影藏
            rightView.setVisibility(INVISIBLE);
            errorView.setVisibility(INVISIBLE);
            countdownView.setVisibility(VISIBLE);
            countdownView.setText("你已出局");
        }
    }


}
