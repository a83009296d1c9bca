/*
 * Keeps an off-screen mask bitmap the size of the view and draws it in onDraw; the mask is grey,
 * with the watermark image stretched over it and two lines of text on top. Once begin is set and
 * the view is enabled, touches draw the finger's path onto the mask with a CLEAR paint. That makes
 * those pixels transparent, so whatever is behind the view shows through. setWaterMark, setContent
 * and a size change all rebuild the mask, which wipes earlier scratches.
 */
package com.dorvilia.talkpallive.views.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A cover over what lies beneath it (the views behind it in the layout) that the finger scratches
 * away. The cover shows a card image with a big letter and a smaller line of text on it.
 * Scratching works only after setBegin(true).
 */
public class ScratchView extends View {

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path erasePath = new Path();
    /**
     * Both mask fields stay null until the view first has a non-zero size; onTouchEvent ignores
     * touches while the canvas is null.
     */
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private int waterMarkRes;
    private String topText = "";
    private int topTextSize;
    private String bottomText = "";
    private float bottomTextSize;
    private float textGap;
    private boolean begin;
    private float lastX, lastY;

    public ScratchView(Context context) {
        this(context, null);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeWidth(30 * getResources().getDisplayMetrics().density);
        // CLEAR sets the mask pixels it covers to transparent instead of painting a colour.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Whether the finger may scratch yet.
     */
    public void setBegin(boolean begin) {
        this.begin = begin;
    }

    /**
     * The image the cover shows; the cover is drawn afresh.
     */
    public void setWaterMark(int resId) {
        waterMarkRes = resId;
        resetMask();
    }

    /**
     * The text on the cover: top in topSize px, bottom in bottomSize px, gap px apart.
     */
    public void setContent(String top, int topSize, String bottom, float bottomSize, float gap) {
        topText = top == null ? "" : top;
        topTextSize = topSize;
        bottomText = bottom == null ? "" : bottom;
        bottomTextSize = bottomSize;
        textGap = gap;
        resetMask();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMask();
    }

    private void resetMask() {
        int w = getWidth();
        int h = getHeight();
        // Before layout the size is 0. onSizeChanged calls this again once the size is known, so
        // settings made earlier still apply.
        if (w <= 0 || h <= 0) return;
        maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);
        maskCanvas.drawColor(Color.GRAY);
        if (waterMarkRes != 0) {
            Bitmap mark = BitmapFactory.decodeResource(getResources(), waterMarkRes);
            if (mark != null) {
                // A null source rect with the full-view destination stretches the image to the
                // view, ignoring its aspect ratio.
                maskCanvas.drawBitmap(mark, null, new Rect(0, 0, w, h), null);
            }
        }
        float centerY = h / 2f;
        textPaint.setTextSize(topTextSize);
        maskCanvas.drawText(topText, w / 2f, centerY, textPaint);
        textPaint.setTextSize(bottomTextSize);
        // The top text's baseline is at the vertical centre; the bottom text sits one gap plus its
        // own size lower. For example, height 400, gap 10 and size 30 put it at 200 + 40 = 240.
        maskCanvas.drawText(bottomText, w / 2f, centerY + textGap + bottomTextSize, textPaint);
        // Old strokes must not be replayed onto the fresh mask.
        erasePath.reset();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskBitmap != null) {
            canvas.drawBitmap(maskBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!begin || !isEnabled() || maskCanvas == null) {
            // Returning false lets the touch go to other views while scratching is not allowed.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                erasePath.reset();
                erasePath.moveTo(x, y);
                // A tap alone clears a dot.
                erasePath.lineTo(x + 0.1f, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // The previous point is the control and the midpoint is the end, which smooths the
                // stroke into curves rather than straight segments.
                erasePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        // The whole path since ACTION_DOWN is drawn again on each event; clearing pixels that are
        // already clear changes nothing.
        maskCanvas.drawPath(erasePath, erasePaint);
        invalidate();
        return true;
    }
}
