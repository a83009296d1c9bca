package com.dorvilia.talkpallive.views.customviews.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorvilia.talkpallive.R;

/**
 * Filled background shape with a rounded top, used behind the check-in progress.
 */
public class BackgroundOfCheckIn extends View {
    /**
     * Red until the styled attribute at index 0 or setBackgroundColor supplies another colour.
     */
    private int fillColor = 0xffff0000;

    private Paint paint;

    private int width;
    private int height;

    public BackgroundOfCheckIn(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public BackgroundOfCheckIn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public BackgroundOfCheckIn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    /**
     * initialize the attributes of the view.
     */
    private void initAttributes(AttributeSet attrs, int defStyle) {
        // load the styled attributes and set their properties
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.BackgroundOfCheckIn, defStyle, 0);
        fillColor = a.getColor(0,fillColor);
        a.recycle();

        // set the paint properties
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Reads the laid-out size; it is called from onDraw so every draw uses the current bounds.
     */
    void updateSize() {
        /* These doesn't give right value during init, only after the view has been laid out */
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        updateSize();

        paint.setColor(fillColor);
        // The rectangle covers the lower two thirds. The oval below is two thirds tall, so its
        // centre is at height/3. Writing height/3*2 rather than height*2/3 makes both use the same
        // truncated third: for height 100 the rectangle starts at 33 and the oval spans 0..66,
        // centre 33.
        canvas.drawRect(0,height/3,width,height,paint);
        RectF rectF = new RectF(0,0,width,height/3*2);
        // Start 180 with sweep 180 is the upper half of the oval; useCenter true fills it as a cap
        // on the rectangle.
        canvas.drawArc(rectF,180,180,true,paint);
    }

    /**
     * Changes the colour of the drawn shape, not the View's background drawable.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.fillColor=color;
        invalidate();
    }
}
