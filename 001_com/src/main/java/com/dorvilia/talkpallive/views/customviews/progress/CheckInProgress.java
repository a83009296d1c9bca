/*
 * Draws a check-in calendar as a snaking track of items in rows of six. Even rows run left to
 * right and odd rows right to left, joined by half-circle turns, with a dashed line over the track
 * and a status icon and one-based day number at each item. onMeasure stores the measured size,
 * onLayout turns it into a row count and cell size, and onDraw reads those fields, so nothing is
 * drawn before the first layout. setItemType does not redraw, so callers follow it with refresh.
 */
package com.dorvilia.talkpallive.views.customviews.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.utils.ScreenUtils;

import java.util.HashMap;

public class CheckInProgress extends View {
    private Paint linePaint;
    private Paint arcPaint;
    private Paint dashPaint;
    private Paint labelTextPaint;
    private Paint dayTextPaint;
    /**
     * Every bitmap is decoded during field initialisation, before the constructor body runs. All
     * but the check mark are rescaled to itemSize in initAttributes.
     */
    private Bitmap normalBitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.img_checkin_palpoint_gray)).getBitmap();
    private Bitmap checkedBitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.img_checkin_palpoint_normal)).getBitmap();
    private Bitmap noCheckBitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.img_checkin_palpoint_gray)).getBitmap();
    private Bitmap rewardBitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.img_checkin_box)).getBitmap();
    private Bitmap needCheckBitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.img_checkin_palpoint_gray_ch)).getBitmap();
    private Bitmap todayCheckedBitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.checkin_palpoint_normal_ch)).getBitmap();
    private ValueAnimator animator;
    /**
     * The check mark is the one bitmap not rescaled. onDraw draws it through a fixed 17 by 20 dp
     * source rectangle taken from its top-left corner.
     */
    private Bitmap checkMarkBitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.img_checkin_pai)).getBitmap();

    private int progressBgColor = getResources().getColor(R.color.check_in_progress_bg);
    private int defaultColor = 0xffffffff;
    int labelTextSize = 10;
    /**
     * These dp-to-pixel values must come before srcRect and dstRect, whose initialisers read
     * itemSize.
     */
    int lineStrokeWidth = ScreenUtils.dpToPx(8.00f,getContext());
    int itemSize = ScreenUtils.dpToPx(26.00f,getContext());

    private int totalItems = 21;
    int rowCount = 0;
    //列数
    private int columnCount = 6;
    private int checkedCount = 0;

    public enum ItemType {normal, checked, no_check, need_check, get_reward, today_checked}

    /**
     * Maps a zero-based item position to its state. A repeated put for the same position replaces
     * the earlier state, and positions never set are drawn as normal.
     */
    HashMap<Integer, ItemType> itemTypes = new HashMap<Integer, ItemType>();

    int viewWidth;
    int viewHeight;
    int itemWidth;
    int itemHeight;
    RectF arcRect;
    Rect srcRect = new Rect(0, 0, itemSize, itemSize);
    Rect dstRect = new Rect(0, 0, itemSize, itemSize);
    float lineStartX;
    float rowCenterY;
    float lineEndX;
    float rowCenterYEnd;
    String dayLabel;
    Rect textBounds = new Rect();
    Path linePath = new Path();
    Paint.FontMetricsInt fontMetrics;

    public CheckInProgress(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public CheckInProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public CheckInProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    /**
     * initialize the attributes of the view.
     */
    private void initAttributes(AttributeSet attrs, int defStyle) {
        // load the styled attributes and set their properties
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CheckInProgress, defStyle, 0);

        // Attribute index 7 can replace the bitmap for normal items. The cast requires a
        // BitmapDrawable.
        if (a.hasValue(7)) {
            normalBitmap = ((BitmapDrawable) a.getDrawable(7)).getBitmap();
        }

        /**
         * total items
         */
        totalItems = a.getInteger(3, totalItems);
        // checkedCount is clamped in updateLayout, but onDraw takes each item's look only from
        // itemTypes.
        checkedCount = a.getInteger(4, checkedCount);

        a.recycle();

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineStrokeWidth);
        linePaint.setColor(progressBgColor);
        linePaint.setStyle(Paint.Style.FILL);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(lineStrokeWidth);
        arcPaint.setColor(progressBgColor);

        dashPaint = new Paint();
        dashPaint.reset();
        dashPaint.setAntiAlias(true);
        // The dash stroke is a tenth of the track width, using integer division, so a 16 px track
        // gives a 1 px dash line. Dashes and gaps are 15 px each.
        dashPaint.setStrokeWidth(lineStrokeWidth / 10);
        dashPaint.setColor(defaultColor);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{15, 15}, 1));

        labelTextPaint = new Paint();
        labelTextPaint.setAntiAlias(true);
        labelTextPaint.setColor(defaultColor);
        labelTextPaint.setTextSize(ScreenUtils.spToPx(labelTextSize,getContext()));
        labelTextPaint.setStyle(Paint.Style.FILL);

        dayTextPaint = new Paint();
        dayTextPaint.setTextSize(ScreenUtils.spToPx(12,getContext()));
        //设置字体加粗
        dayTextPaint.setFakeBoldText(true);
        // 这一步很重要，使绘制的文字居中
        dayTextPaint.setTextAlign(Paint.Align.CENTER);
        dayTextPaint.setAntiAlias(true);
        dayTextPaint.setColor(defaultColor);
        dayTextPaint.setStyle(Paint.Style.FILL);
        // This paint is also passed to every drawBitmap call in onDraw, so its filtering and
        // dithering apply to the item icons.
        dayTextPaint.setFilterBitmap(true);
        dayTextPaint.setDither(true);

        // Scaling each state bitmap to an itemSize square lets the single srcRect address the
        // whole image in onDraw.
        todayCheckedBitmap = Bitmap.createScaledBitmap(todayCheckedBitmap, itemSize, itemSize, true);
        needCheckBitmap = Bitmap.createScaledBitmap(needCheckBitmap, itemSize, itemSize, true);
        normalBitmap = Bitmap.createScaledBitmap(normalBitmap, itemSize, itemSize, true);
        checkedBitmap = Bitmap.createScaledBitmap(checkedBitmap, itemSize, itemSize, true);
        noCheckBitmap = Bitmap.createScaledBitmap(noCheckBitmap, itemSize, itemSize, true);
        rewardBitmap = Bitmap.createScaledBitmap(rewardBitmap, itemSize, itemSize, true);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.i("TalkPal", "onLayout");
        updateLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        Log.i("TalkPal", "onMeasure width = " + viewWidth + " height = " + viewHeight);
    }

    void updateLayout() {

        Log.i("TalkPal", "initData");
        checkedCount = checkedCount > totalItems ? totalItems : checkedCount;
        // The row count is the ceiling of totalItems over columnCount: 21 items in 6 columns make
        // 3 full rows plus one partial row, so 4. It is at least 1 whenever totalItems is
        // positive, which the division below needs.
        rowCount = totalItems / columnCount + (totalItems % columnCount > 0 ? 1 : 0);

        // Each item gets an equal cell. Integer division drops any leftover pixels at the right
        // and bottom.
        itemWidth = viewWidth / columnCount;
        itemHeight = viewHeight / rowCount;
    }

    public void setItemType(int itemPosition, ItemType type) {
        itemTypes.put(itemPosition, type);
    }

    ItemType getItemType(int itemPosition) {
        return itemTypes.containsKey(itemPosition) ? itemTypes.get(itemPosition) : ItemType.normal;
    }

    public void refresh() {
        // setItemType does not invalidate, so this call is what makes state changes visible.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i("TalkPal", "onDraw");
        // Each pass draws one row's track segment and turn, then the row's dots. The dots are
        // drawn after the track, so they sit on top of it.
        for (int i = 0; i < rowCount; i++) {
            //画线
            //左右两边空处半列的宽度
            lineStartX = itemWidth / 2;
            // Row i is centred half a cell below its top; with itemHeight 100, row 2 is centred at
            // 250.
            rowCenterY = itemHeight / 2 + itemHeight * i;
            lineEndX = viewWidth - itemWidth / 2;
            rowCenterYEnd = itemHeight / 2 + itemHeight * i;

            //最后一行:只用画一半的线
            if (i == rowCount - 1) {

                //偶数行
                if (rowCount % 2 == 0) {
                    // An even row count makes the last row odd-indexed, so it runs right to left
                    // and stops at its last item. (totalItems - 1) % columnCount + 1 counts that
                    // row's items, from 1 to columnCount, so a full row still gets a full line.
                    // For 21 items the count is 3, and the line ends 2.5 cells from the right
                    // edge.
                    canvas.drawLine(viewWidth - itemWidth / 2, itemHeight / 2 + (rowCount - 1) * itemHeight,

                            viewWidth - (((totalItems - 1) % columnCount + 1) * itemWidth - itemWidth / 2), itemHeight / 2 + (rowCount - 1) * itemHeight,

                            linePaint);

                    //画虚线
                    linePath.reset();
                    linePath.moveTo(viewWidth - itemWidth / 2, itemHeight / 2 + (rowCount - 1) * itemHeight);
                    linePath.lineTo(viewWidth - (((totalItems - 1) % columnCount + 1) * itemWidth - itemWidth / 2), itemHeight / 2 + (rowCount - 1) * itemHeight);
                    canvas.drawPath(linePath, dashPaint);
                }
                //奇数行
                else {
                    // With an odd row count the last row runs left to right and stops at the
                    // centre of its last dot.
                    canvas.drawLine(itemWidth / 2, itemHeight / 2 + (rowCount - 1) * itemHeight,

                            ((totalItems - 1) % columnCount + 1) * itemWidth - itemWidth / 2, itemHeight / 2 + (rowCount - 1) * itemHeight,

                            linePaint);

                    //画虚线
                    linePath.reset();
                    linePath.moveTo(itemWidth / 2, itemHeight / 2 + (rowCount - 1) * itemHeight);
                    linePath.lineTo(((totalItems - 1) % columnCount + 1) * itemWidth - itemWidth / 2, itemHeight / 2 + (rowCount - 1) * itemHeight);
                    canvas.drawPath(linePath, dashPaint);
                }

            } else {
                //非最后一行:画整行的半圆 分为偶数行的半圆 和 基数行的半圆 该画横线
                canvas.drawLine(lineStartX, rowCenterY, lineEndX, rowCenterYEnd, linePaint);
                //同时画虚线
                linePath.reset();
                linePath.moveTo(lineStartX, rowCenterY);
                linePath.lineTo(lineEndX, rowCenterYEnd);
                canvas.drawPath(linePath, dashPaint);

                // Even rows end on the right, so the turn is the right half-circle, swept 180
                // degrees clockwise from the top at -90. Its box spans one itemHeight, from this
                // row's centre to the next row's centre, and its right edge is pulled in by half
                // the stroke so the stroke stays inside the view.
                if (i % 2 == 0) {
                    //右侧半圆，另外画一圈虚线
                    arcRect = new RectF(lineEndX - itemWidth / 2, rowCenterYEnd,
                            lineEndX + itemWidth / 2 - lineStrokeWidth / 2, rowCenterYEnd + itemHeight);
                    canvas.drawArc(arcRect
                            , -90, 180, false, arcPaint);
                    canvas.drawArc(arcRect
                            , -90, 180, false, dashPaint);
                } else {
                    // Odd rows end on the left, so the arc starts at the bottom (90 degrees) and
                    // sweeps through the left side to the top. The box starts at half the stroke
                    // width, so the stroke's outer edge sits at x = 0.
                    arcRect = new RectF(lineStrokeWidth / 2, rowCenterYEnd,
                            itemWidth, rowCenterYEnd + itemHeight);
                    canvas.drawArc(arcRect
                            , 90, 180, false, arcPaint);

                    canvas.drawArc(arcRect
                            , 90, 180, false, dashPaint);
                }
            }
            //画圆点
            for (int j = 0; j < columnCount; j++) {
                //如果是最后有余数的行，就只用画圆点,列数是总数对列数取模
                if (columnCount * i + j < totalItems) {
                    //偶数行
                    if (i % 2 == 0) {
                        // Even rows put column j at x = itemWidth / 2 + j * itemWidth and centre
                        // an itemSize square on it.
                        dstRect =
                                new Rect(itemWidth / 2 + itemWidth * j - itemSize / 2, (int) rowCenterY - itemSize / 2,
                                        itemWidth / 2 + itemWidth * j + itemSize / 2, (int) rowCenterY + itemSize / 2);
                    } else {
                        // Odd rows mirror the column. Item 6 (i = 1, j = 0) lands in the rightmost
                        // cell, directly below item 5, where the right-hand turn meets it.
                        dstRect =
                                new Rect(itemWidth / 2 + (columnCount - j - 1) * itemWidth - itemSize / 2, (int) rowCenterY - itemSize / 2,
                                        itemWidth / 2 + (columnCount - j - 1) * itemWidth + itemSize / 2, (int) rowCenterY + itemSize / 2);
                    }

                    //在正上方画上对号
                    Rect checkMarkRect = new Rect(0, 0,
                            ScreenUtils.dpToPx(17f, getContext()),
                            ScreenUtils.dpToPx(20f, getContext()));

                    // The check mark is centred horizontally on the item, and its bottom edge sits
                    // on the item's top edge.
                    int checkMarkLeft = dstRect.centerX() - checkMarkRect.width() / 2;
                    int checkMarkTop = dstRect.top - checkMarkRect.height();

                    Rect checkMarkTarget = new Rect(checkMarkLeft, checkMarkTop, checkMarkLeft + checkMarkRect.width(), checkMarkTop + checkMarkRect.height());

                    // The state for this zero-based position picks the bitmap. need_check and
                    // today_checked also draw the check mark above the item.
                    switch (getItemType(columnCount * i + j)) {
                        case normal:
                            canvas.drawBitmap(normalBitmap, srcRect, dstRect, dayTextPaint);
                            break;
                        case checked:
                            canvas.drawBitmap(checkedBitmap, srcRect, dstRect, dayTextPaint);
                            break;
                        case no_check:
                            canvas.drawBitmap(noCheckBitmap, srcRect, dstRect, dayTextPaint);
                            break;
                        case need_check:
                            canvas.drawBitmap(needCheckBitmap, srcRect, dstRect, dayTextPaint);
                            canvas.drawBitmap(checkMarkBitmap, checkMarkRect, checkMarkTarget, dayTextPaint);
                            break;
                        case today_checked:
                            canvas.drawBitmap(todayCheckedBitmap, srcRect, dstRect, dayTextPaint);
                            canvas.drawBitmap(checkMarkBitmap, checkMarkRect, checkMarkTarget, dayTextPaint);
                            break;
                        case get_reward:
                            canvas.drawBitmap(rewardBitmap, srcRect, dstRect, dayTextPaint);
                            break;
                    }

                    // Labels are one-based, so position 0 is shown as day 1.
                    dayLabel = String.valueOf(columnCount * i + j + 1);
                    // 获得绘制文字的宽和高
                    dayTextPaint.getTextBounds(dayLabel, 0, dayLabel.length(), textBounds);
                    fontMetrics = dayTextPaint.getFontMetricsInt();

                    // The label is centred on the item because the paint aligns to centre. Its
                    // baseline sits one text height plus 5 px below the item's bottom.
                    canvas.drawText(dayLabel, dstRect.centerX(), dstRect.bottom + textBounds.height() + 5, dayTextPaint);

                } else {
                    // Positions past totalItems occur only in the last row, and since j only
                    // grows, the remaining columns can be skipped.
                    break;
                }
            }
        }
    }
}
