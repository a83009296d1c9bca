// Stand-in for QMUI Android 1.x (com.qmuiteam.qmui): QMUIRadiusImageView, an ImageView clipped to a circle or rounded corners, with an optional border.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qmuiteam.qmui.util.QMUIAttrs;

public class QMUIRadiusImageView extends ImageView {

    private boolean mIsCircle;
    private int mCornerRadius;
    private int mBorderWidth;
    private int mBorderColor;
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QMUIRadiusImageView(Context context) {
        this(context, null);
    }

    public QMUIRadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only these four attributes are read. The library's class also takes qmui_is_oval and the
        // qmui_selected_* attributes for a pressed look, and this stub ignores those.
        mIsCircle = QMUIAttrs.getBoolean(attrs, "qmui_is_circle", false);
        mCornerRadius = QMUIAttrs.getDimension(context, attrs, "qmui_corner_radius", 0);
        mBorderWidth = QMUIAttrs.getDimension(context, attrs, "qmui_border_width", 0);
        mBorderColor = QMUIAttrs.getColor(context, attrs, "qmui_border_color", 0x00000000);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setCircle(boolean isCircle) {
        mIsCircle = isCircle;
        invalidate();
    }

    public void setCornerRadius(int cornerRadius) {
        mCornerRadius = cornerRadius;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        if (mIsCircle) {
            mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        } else {
            mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (mBorderWidth > 0) {
            mBorderPaint.setStrokeWidth(mBorderWidth);
            mBorderPaint.setColor(mBorderColor);
            canvas.drawPath(mClipPath, mBorderPaint);
        }
    }
}
