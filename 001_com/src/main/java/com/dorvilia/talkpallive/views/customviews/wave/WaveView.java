/*
 * Shows a fill level as a vertical stack: an animated Wave strip on top of a Solid view, which is
 * given the wave's two paints. The constructor reads colours, progress and the three wave modes
 * from styled attributes, configures the Wave with them and then applies the progress. Progress
 * becomes a top margin on the Wave that pushes both children down. It is recomputed on each
 * setProgress and whenever the window gains focus, since the height is zero before layout.
 */
package com.dorvilia.talkpallive.views.customviews.wave;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorvilia.talkpallive.R;

public class WaveView extends LinearLayout {

    private Wave wave;
    private Solid solid;

    private int primaryColor;
    private int secondaryColor;

    private final int defaultMode = 0;
    private final int defaultColor = 0xFF696969;
    private final int maxProgress = 100;

    /**
     * Wave modes: Wave maps each of these three levels to the same factors and any other value to
     * zero.
     */
    protected static final int lowLevel = 1;
    protected static final int mediumLevel = 2;
    protected static final int highLevel = 3;

    private int amplitudeMode;
    private int widthMode;
    private int speedMode;

    private int topMargin;
    private int progressValue;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        // Attributes are read by index within the WaveView styleable: 0 primary colour (default
        // transparent), 1 secondary colour (default opaque grey), 2 progress (default 100), 3
        // width mode, 4 amplitude mode, 5 speed mode.
        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.WaveView, R.attr.waveViewStyle, 0);

        primaryColor = a.getColor(0, 0x00000000);
        secondaryColor = a.getColor(1, defaultColor);
        progressValue = a.getInt(2, maxProgress);
        amplitudeMode = a.getInt(4, mediumLevel);
        widthMode = a.getInt(3, lowLevel);
        speedMode = a.getInt(5, mediumLevel);
        a.recycle();

        wave = new Wave(context, null);
        wave.configure(widthMode, amplitudeMode, speedMode);
        wave.setPrimaryColor(primaryColor);
        wave.setSecondaryColor(secondaryColor);
        wave.applyPaints();

        // Solid is handed the wave's own Paint objects rather than new ones.
        solid = new Solid(context, null);
        solid.setPrimaryPaint(wave.getPrimaryPaint());
        solid.setSecondaryPaint(wave.getSecondaryPaint());

        addView(wave);
        addView(solid);
        // Applied last, once the wave is a child; before layout the height is 0, so the margin
        // comes out 0 until focus is gained.
        setProgress(progressValue);
    }

    public void setProgress(int progress) {
        // Only the upper bound is clamped; any value above 100 becomes 100.
        this.progressValue = progress > 100 ? 100 : progress;
        applyTopMargin();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            applyTopMargin();
        }
    }

    private void applyTopMargin() {
        // The margin is the unfilled share of the height: a height of 400 and progress 25 give 400
        // × 0.75 = 300 px above the wave.
        topMargin = (int) ((float) getHeight() * (1.f - progressValue / 100.f));

        LayoutParams params = (LayoutParams) wave.getLayoutParams();
        if (null != params) {
            params.topMargin = topMargin;
        }
        // Setting the params again requests a new layout so the margin takes effect.
        wave.setLayoutParams(params);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // Only progress is saved; colours and modes come back from the attributes when the view is
        // rebuilt.
        ss.progress = this.progressValue;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setProgress(ss.progress);
    }

    private static class SavedState extends BaseSavedState {
        int progress;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.progress = in.readInt();
        }


        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.progress);
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {

                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

    public int getmProgress() {
        return progressValue;
    }

    /**
     * Stores the value without recomputing the margin; it takes effect on the next setProgress or
     * focus gain.
     */
    public void setmProgress(int mProgress) {
        this.progressValue = mProgress;
    }
}
