/*
 * A room overlay that shows the user's cached diamond total in an animated ticker, the number of
 * likes left, and a circular bar filled to the diamond total modulo 100. Reaching or passing a
 * multiple of 100 adds one like, and both values are written back through SettingInfo. At random
 * spots it also places tappable star and gem images, which fly to the like button and are removed.
 * An expandable emoji menu opens from that button and posts RoomFragEvents. release() ends the
 * periodic gem timer and the running animations and drops the view references, so it belongs last
 * in the view's life.
 */
package com.dorvilia.talkpallive.views.customviews.room;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.RoomFragEvent;
import com.dorvilia.talkpallive.model.SettingInfo;
import com.dorvilia.talkpallive.utils.AnimationUtils;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.ScreenUtils;
import com.dorvilia.talkpallive.views.customviews.CircleSeekBar;
import com.dorvilia.talkpallive.views.customviews.exbutton.AllAngleExpandableButton;
import com.dorvilia.talkpallive.views.customviews.exbutton.ButtonData;
import com.dorvilia.talkpallive.views.customviews.exbutton.ButtonEventListener;
import com.dorvilia.talkpallive.views.customviews.good.HeartLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class LikeView extends RelativeLayout implements View.OnClickListener {

    private AnimationUtils animationUtils;

    /**
     * Held weakly so the view does not keep its Context alive on its own; release() sets it to
     * null.
     */
    WeakReference<Context> contextRef;

    RelativeLayout parentLayout;
    // my diamonds
    View diamondLayout, tickerLayout;
    TickerView tickerView;
    View diamondView;

    HeartLayout heartLayout;

    CircleSeekBar seekBar;

    ImageView likeImage;

    TextView likeNum;

    AllAngleExpandableButton emojiButton;

    /**
     * Total diamonds loaded from the cache in setupViews; addDiamonds adds to it and saves it.
     */
    private int diamonds;

    /**
     * Likes left. Star taps and each passed hundred of diamonds add one; changeClickNum also
     * lowers it and saves every change.
     */
    private int clickNum;

    private ValueAnimator animator;

    CompositeDisposable disposables;

    /**
     * The diamond total modulo 100, in the range 0 to 99 for a non-negative total. It is the bar
     * position addDiamonds animates toward.
     */
    int progress = 0;

    /**
     * Set to construction time in setupViews, so tryAddStarView adds no star in the first three
     * minutes.
     */
    long lastStarTime = 0;

    private int screenWidth;

    public LikeView(Context context) {
        super(context);
        init(context);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LikeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * With a null context nothing is inflated and every view field stays null. The lookups must
     * follow the inflate call, which adds the layout's views as children of this view.
     */
    void init(Context context) {
        if (context != null) {
            contextRef = new WeakReference<>(context);

            LayoutInflater.from(context).inflate(R.layout.view_room_like, this);

            parentLayout = (RelativeLayout) findViewById(R.id.room_like_relative_parent);

            diamondLayout = findViewById(R.id.room_mydiamond_relative);
            tickerLayout = findViewById(R.id.ticker_linear);
            tickerView = (TickerView) findViewById(R.id.ticker);
            diamondView = findViewById(R.id.mydiamond);

            heartLayout = (HeartLayout) findViewById(R.id.room_like_heart);

            seekBar = (CircleSeekBar) findViewById(R.id.room_like_seekbar);

            likeImage = (ImageView) findViewById(R.id.room_like_img);

            likeNum = (TextView) findViewById(R.id.room_like_num);

            emojiButton = (AllAngleExpandableButton) findViewById(R.id.room_like_emoji_btn);

            setupViews();

            bindListeners();
        }
    }

    void bindListeners() {
        diamondLayout.setOnClickListener(this);
        likeImage.setOnClickListener(this);
    }

    /**
     * getDiamonds must run before getClickNum, which sets the bar from diamonds % 100 and would
     * see 0 if run first.
     */
    void setupViews() {
        lastStarTime = System.currentTimeMillis();

        tickerView.setCharacterList(TickerUtils.getDefaultNumberList());
        tickerView.setAnimationDuration(1500);

        screenWidth = ScreenUtils.getScreenWidth(contextRef.get());

        initEmojiButton();

        getDiamonds();

        getClickNum();

        animationUtils = new AnimationUtils();
    }

    /**
     * Hides the ticker without removing its space and dims the diamond icon to half opacity; the
     * next call restores both.
     */
    void toggleDiamond() {
        if (tickerLayout.getVisibility() == View.VISIBLE) {
            tickerLayout.setVisibility(View.INVISIBLE);
            diamondView.setAlpha(0.5f);
        } else {
            tickerLayout.setVisibility(View.VISIBLE);
            diamondView.setAlpha(1.0f);
        }
    }

    void toggleEmojiMenu() {
        if (emojiButton != null) {
            emojiButton.toggle();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.room_mydiamond_relative:
                toggleDiamond();
                break;
            case R.id.room_like_img:
                toggleEmojiMenu();
                break;
        }
    }

    public void setMydiamondRelative(boolean show) {
        if (show) {
            diamondLayout.setVisibility(View.VISIBLE);
        } else {
            diamondLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A failure while reading the cache or setting the text is printed and swallowed, so the
     * fields keep their earlier values.
     */
    private void getDiamonds() {
        try {
            diamonds = SettingInfo.getInstance().getDiamondsCache(contextRef.get());
            // Example: 347 cached diamonds give progress 47.
            progress = diamonds % 100;
            tickerView.setText(diamonds + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getClickNum() {
        try {
            clickNum = SettingInfo.getInstance().getClickNumCache(contextRef.get());
            L.log("clickNum：" + clickNum);
            likeNum.setText(clickNum + "");
            seekBar.setCurProcess(diamonds % 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call replaces the animator field, and one second of deceleration takes the bar from the
     * start value to the end value.
     */
    public void animateProgress(int from, int to) {
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(1000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int i = (int) animation.getAnimatedValue();
                seekBar.setCurProcess(i);
            }
        });

        animator.start();
    }

    /**
     * Example: 190 diamonds (progress 90) plus 15 gives 205. Since 90 + 15 >= 100, one like is
     * added, and progress becomes 5. Only one like is added per call, even if the amount passes
     * several hundreds.
     */
    public void addDiamonds(int diamonds) {
        this.diamonds += diamonds;
        tickerView.setText(this.diamonds + "");
        saveDiamonds();

        // The parameter shadows the field here: the test uses the added amount against the
        // progress from before the call.
        if (progress + diamonds >= 100) {
            changeClickNum(true);
        }

        progress = this.diamonds % 100;

        L.log("积分i:" + progress);
        if (seekBar != null) {
            // Animates from where the bar stands now, not from the old progress, so a call made
            // during an animation continues from its current point.
            animateProgress(seekBar.getCurProcess(), progress);
        }
    }

    private void saveDiamonds() {
        L.log("保存积分");
        SettingInfo.getInstance().writeDiamondsAndDateToCache(contextRef.get(), diamonds);
    }

    /**
     * The new count is saved to the cache before the label is updated.
     */
    public void changeClickNum(boolean increase) {
        if (increase) {
            this.clickNum++;
        } else {
            this.clickNum--;
        }
        SettingInfo.getInstance().writeClickNumToCache(contextRef.get(), clickNum);
        likeNum.setText(this.clickNum + "");
        L.log("更新可点击数量：" + this.clickNum);
    }

    /**
     * Stops as soon as a second child tagged "star" is found, so at most two stars are on screen
     * at once.
     */
    public void addStarView() {
        try {
            int starCount = 0;
            for (int i = 0; i < parentLayout.getChildCount(); i++) {
                View view = parentLayout.getChildAt(i);
                if (view != null && "star".equals(view.getTag())) {
                    starCount++;
                    if (starCount > 1) {
                        L.log("已经有两个爱心了，不再添加");
                        return;
                    }
                }
            }

            // Re-read if it was still 0, since a width of 0 would make the random bounds negative.
            if (screenWidth == 0) {
                screenWidth = ScreenUtils.getScreenWidth(contextRef.get());
            }
            final ImageView star = new ImageView(contextRef.get());
            star.setTag("star");
            star.setImageResource(R.mipmap.class_clickstar);

            Random random = new Random();
            // Example with a 1080 px screen: left margin is nextInt(930) + 50, in 50 to 979. Top
            // is nextInt(720 - 150) + 50, in 50 to 619. A screen of 150 px or less gives a bound
            // of zero or below, nextInt throws, and the catch below means no star is added.
            int width = random.nextInt(screenWidth - 150) + 50;
            int height = random.nextInt((screenWidth * 2 / 3) - 150) + 50;

            L.log("width：" + width);
            L.log("height：" + height);

            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = height;
            params.leftMargin = width;
            star.setPadding(5, 5, 5, 5);

            star.setLayoutParams(params);
            parentLayout.addView(star);
            animationUtils.fadeIn(star);

            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    L.log("点击：" + view.getId());
                    EventManager.post(new RoomFragEvent(21, 5));
                    // The listener is removed first, so a second tap during the move animation
                    // cannot post the event or add a like again.
                    view.setOnClickListener(null);

                    // 点击动画效果
                    float x = likeImage.getX();
                    float y = likeImage.getY();
                    float x1 = view.getX();
                    float y1 = view.getY();
                    L.info("x:" + x);
                    L.info("y:" + y);
                    // The offset is the like button's position minus the star's, so the star
                    // travels onto the like button before being removed from the parent.
                    animationUtils.moveAndRemove(parentLayout, view, x - x1, y - y1);
                    changeClickNum(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one child tagged "PalPoint" may exist, so a timer tick while a gem is showing adds
     * nothing.
     */
    public void addPalPointView() {
        try {
            L.log("调用 addPalPointView ");
            for (int i = 0; i < parentLayout.getChildCount(); i++) {
                View view = parentLayout.getChildAt(i);
                if (view != null && "PalPoint".equals(view.getTag())) {

                    L.print("已经有一个派点宝石了");
                    return;
                }
            }

            if (screenWidth == 0) {
                screenWidth = ScreenUtils.getScreenWidth(contextRef.get());
            }
            final ImageView palpoint = new ImageView(contextRef.get());
            palpoint.setTag("PalPoint");
            palpoint.setImageResource(R.mipmap.img_class_clickcoin);

            Random random = new Random();
            int width = random.nextInt(screenWidth - 150) + 50;
            int height = random.nextInt((screenWidth * 2 / 3) - 150) + 50;

            L.trace("开始添加宝石\nwidth = " + width + "\nheight = " + height);

            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = height;
            params.leftMargin = width;
            palpoint.setPadding(5, 5, 5, 5);

            palpoint.setLayoutParams(params);
            parentLayout.addView(palpoint);
            animationUtils.fadeIn(palpoint);

            //点击派点事件
            palpoint.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    EventManager.post(new RoomFragEvent(22));
                    view.setOnClickListener(null);

                    // 点击动画效果
                    float x = likeImage.getX();
                    float y = likeImage.getY();
                    float x1 = view.getX();
                    float y1 = view.getY();
                    animationUtils.moveAndRemove(parentLayout, view, x - x1, y - y1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动添加于增加宝石的定时器
     */
    public void scheduleAddPalPoint() {
        // onSubscribe runs during subscribe(), so disposables is set before this method returns
        // and a second call starts no second timer. After release() sets it back to null, a call
        // starts a new timer.
        if (disposables == null) {
            // The first tick comes 180 seconds after subscribing and then every 180 seconds.
            // observeOn moves each tick to the main thread, where addPalPointView may change the
            // view tree.
            Observable.interval(180L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            disposables = new CompositeDisposable();
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(@NonNull Object o) {
                            onTimeout((Long) o);
                        }

                        public void onTimeout(@NonNull Long tick) {
                            addPalPointView();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Seconds are found by integer division, so 180,999 ms counts as 180 and does not pass the
     * strict > 180 test. lastStarTime is reset only when this method adds a star.
     */
    public void tryAddStarView() {
        long now = System.currentTimeMillis();
        long diff = (now - lastStarTime) / 1000;
        if (diff > 180) {
            addStarView();
            lastStarTime = now;
        }
    }

    public void showLikeEmoji(String msg, int emoji) {
        // -1 selects the heart layout's default heart; any other value is passed to it as the
        // emoji to show.
        if (emoji != -1) {
            L.log("显示点赞符号：" + emoji);
            heartLayout.addHeart(emoji);
        } else {
            L.log("显示点赞符号：" + emoji);
            heartLayout.addHeart();
        }
    }

    private void initEmojiButton() {
        List<ButtonData> buttonDatas = new ArrayList<>();
        // The first entry is the transparent main button; the next four become the menu items at
        // indices 1 to 4.
        int[] drawables = {
                R.color.float_transparent,
                R.drawable.class_msn,
                R.drawable.class_emoji_hahaha,
                R.drawable.class_emoji_question_white,
                R.drawable.class_emoji_loving_white,};
        int[] colors = {
                R.color.float_transparent,
                R.color.f7_transparent,
                R.color.f7_transparent,
                R.color.f7_transparent,
                R.color.f7_transparent,
                R.color.f7_transparent};
        // The loop is bounded by drawables.length, so the colors array is read at indices 0 to 4.
        for (int i = 0; i < drawables.length; i++) {
            ButtonData buttonData;
            if (i == 0) {
                buttonData = ButtonData.buildIconButton(contextRef.get(), drawables[i], 15);
            } else {
                buttonData = ButtonData.buildIconButton(contextRef.get(), drawables[i], 0);
            }
            buttonData.setBackgroundColorId(contextRef.get(), colors[i]);
            buttonDatas.add(buttonData);

        }
        emojiButton.setButtonDatas(buttonDatas);
        emojiButton.setButtonEventListener(new ButtonEventListener() {
            @Override
            public void onButtonClicked(int index) {
                // Index 1 posts event 18 whatever the like count. Indices 2 to 4 post event 19
                // with 0 to 2, and then event 21, only while clickNum is above 0; the count is not
                // lowered here.
                if (index == 1) {
                    EventManager.post(new RoomFragEvent(18));
                } else {
                    if (clickNum > 0) {
                        EventManager.post(new RoomFragEvent(19, index - 2));
                        EventManager.post(new RoomFragEvent(21, 5));
                    }
                }
            }

            @Override
            public void onExpand() {

            }

            @Override
            public void onCollapse() {

            }
        });
    }

    /**
     * Tear-down: after this, methods that use contextRef, tickerView or animationUtils would hit
     * null references, so no other method should be called.
     */
    public void release() {
        contextRef = null;
        tickerView = null;
        animationUtils = null;

        // Disposing ends the 180-second gem timer; clearing the field lets scheduleAddPalPoint
        // start a new one.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        if (heartLayout != null) {
            heartLayout.release();
            heartLayout = null;
        }

        if (animator != null) {
            animator.cancel();
            animator = null;
        }

    }

}
