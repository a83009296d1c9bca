/*
 * Computes the size a video view should take. It uses the parent's measure specs, the video's
 * pixel size, its sample aspect ratio, its rotation and a chosen aspect mode. Callers set those
 * values, call doMeasure with the two specs, then read getMeasuredWidth and getMeasuredHeight. The
 * results stay in fields until the next doMeasure. The view is held only through a WeakReference,
 * so the helper does not keep it alive.
 */
package com.dorvilia.talkpallive.utils;

import android.view.View;

import java.lang.ref.WeakReference;

@SuppressWarnings("unused")
public final class MeasureHelper {
    /**
     * Aspect modes for setAspectRatioMode. The value 3 has no constant, and any undefined value
     * falls into the default branches of doMeasure.
     */
    public static final int RATIO_FIT = 0;
    public static final int RATIO_16_9 = 1;
    public static final int RATIO_4_3 = 2;
    public static final int RATIO_FILL = 4;

    /**
     * Bypasses all ratio logic: doMeasure copies the incoming specs as they are, without reading
     * their mode or size.
     */
    public static final int RATIO_MATCH_PARENT = -4;

    private WeakReference<View> mWeakView;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * The sample aspect ratio, as numerator and denominator. It is applied only when both are
     * positive.
     */
    private int mVideoSarNum;
    private int mVideoSarDen;
    private int mVideoRotation;
    private int mAspectRatioMode = RATIO_FIT;

    /**
     * Results of the last doMeasure call; both are 0 until it has run.
     */
    private int mMeasuredWidth;
    private int mMeasuredHeight;

    public MeasureHelper(View view) {
        mWeakView = new WeakReference<>(view);
    }

    /**
     * Returns null once the view has been garbage collected.
     */
    public View getView() {
        if (mWeakView == null)
            return null;
        return mWeakView.get();
    }

    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    public void setVideoSampleAspectRatio(int numerator, int denominator) {
        mVideoSarNum = numerator;
        mVideoSarDen = denominator;
    }

    public void setVideoRotation(int degree) {
        mVideoRotation = degree;
    }

    /**
     * For 90 or 270 degrees the specs are swapped first, so the video's width is matched against
     * the parent's height.
     */
    public void doMeasure(int widthSpec, int heightSpec) {
        if (mVideoRotation == 90 || mVideoRotation == 270) {
            int tempSpec = widthSpec;
            widthSpec = heightSpec;
            heightSpec = tempSpec;
        }
        // These getDefaultSize values are kept when the video size is still unknown, that is, when
        // its width or height is 0.
        int width = View.getDefaultSize(mVideoWidth, widthSpec);
        int height = View.getDefaultSize(mVideoHeight, heightSpec);
        if (mAspectRatioMode == RATIO_MATCH_PARENT) {
            width = widthSpec;
            height = heightSpec;
        } else if (mVideoWidth > 0 && mVideoHeight > 0) {
            int widthSpecMode = View.MeasureSpec.getMode(widthSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightSpec);
            if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
                // Ratios are computed in float; for example, a 1080x1920 parent gives 0.5625.
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                float displayAspectRatio;
                switch (mAspectRatioMode) {
                    case RATIO_16_9:
                        displayAspectRatio = 16.0f / 9.0f;
                        // For a rotated video the preset ratio is inverted, so 16:9 becomes 9:16.
                        if (mVideoRotation == 90 || mVideoRotation == 270)
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        break;
                    case RATIO_4_3:
                        displayAspectRatio = 4.0f / 3.0f;
                        if (mVideoRotation == 90 || mVideoRotation == 270)
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        break;
                    case RATIO_FIT:
                    case RATIO_FILL:
                    default:
                        // A sample ratio scales the pixel ratio. For example, 720x576 with SAR
                        // 16/15 gives 1.25*16/15 ≈ 1.333.
                        displayAspectRatio = (float) mVideoWidth / (float) mVideoHeight;
                        if (mVideoSarNum > 0 && mVideoSarDen > 0)
                            displayAspectRatio = displayAspectRatio * mVideoSarNum / mVideoSarDen;
                        break;
                }
                // True when the video is relatively wider than the space on offer.
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;
                switch (mAspectRatioMode) {
                    case RATIO_16_9:
                    case RATIO_4_3:
                    // Fits the video inside the space. For example, ratio 1.778 in 1080x1920 is
                    // wider, so width is 1080 and height is (int)(1080/1.778) = 607.
                    case RATIO_FIT:
                        if (shouldBeWider) {
                            width = widthSpecSize;
                            height = (int) (width / displayAspectRatio);
                        } else {
                            height = heightSpecSize;
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                    // Fills the space by pinning the other dimension. The same case gives height
                    // 1920 and width (int)(1920*1.778) = 3413, which is larger than the parent.
                    case RATIO_FILL:
                        if (shouldBeWider) {
                            height = heightSpecSize;
                            width = (int) (height * displayAspectRatio);
                        } else {
                            width = widthSpecSize;
                            height = (int) (width / displayAspectRatio);
                        }
                        break;
                    // Other modes fit like RATIO_FIT but never go beyond the video's own pixel
                    // width or height.
                    default:
                        if (shouldBeWider) {
                            width = Math.min(mVideoWidth, widthSpecSize);
                            height = (int) (width / displayAspectRatio);
                        } else {
                            height = Math.min(mVideoHeight, heightSpecSize);
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                // With both specs exact, cross-multiplying avoids floats. For a 1000x1000 space
                // and a 1280x720 video, 1280*1000 > 1000*720, so height becomes 1000*720/1280 =
                // 562 and width stays 1000.
                if (mVideoWidth * heightSpecSize < widthSpecSize * mVideoHeight) {
                    width = heightSpecSize * mVideoWidth / mVideoHeight;
                } else if (mVideoWidth * heightSpecSize > widthSpecSize * mVideoHeight) {
                    height = widthSpecSize * mVideoHeight / mVideoWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // Holds the height that keeps the video's ratio at the exact width; for example,
                // 1080*720/1280 = 607. A smaller AT_MOST height wins over it.
                int specAspectRatio = widthSpecSize * mVideoHeight / mVideoWidth;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && specAspectRatio > heightSpecSize) {
                    height = heightSpecSize;
                } else {
                    height = specAspectRatio;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                // The mirror case: the width is derived from the exact height and capped by an
                // AT_MOST width.
                int specAspectRatio = heightSpecSize * mVideoWidth / mVideoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST && specAspectRatio > widthSpecSize) {
                    width = widthSpecSize;
                } else {
                    width = specAspectRatio;
                }
            } else {
                // When neither spec is exact, it starts from the video's own size and shrinks to
                // each AT_MOST bound, height first and then width, keeping the ratio through
                // integer division.
                width = mVideoWidth;
                height = mVideoHeight;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    width = heightSpecSize * mVideoWidth / mVideoHeight;
                    height = heightSpecSize;
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    height = widthSpecSize * mVideoHeight / mVideoWidth;
                    width = widthSpecSize;
                }
            }
        }
        mMeasuredWidth = width;
        mMeasuredHeight = height;
    }

    public int getMeasuredWidth() {
        return mMeasuredWidth;
    }

    public int getMeasuredHeight() {
        return mMeasuredHeight;
    }

    public void setAspectRatioMode(int aspectRatioMode) {
        mAspectRatioMode = aspectRatioMode;
    }
}
