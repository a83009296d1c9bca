/*
 * Adds spacing around RecyclerView items and can paint dividers into that spacing, with one path
 * for grid or non-linear layout managers and another for linear ones. getItemOffsets reserves the
 * gaps and onDraw fills them, and both pick their branch with the same layout-manager test, so the
 * painted rects follow the reserved space. The constructor used decides what is painted. Only the
 * color constructors create a Paint, and only the Drawable constructor sets a Drawable, so the
 * size-only constructor reserves space but draws nothing. In grid layouts, adapter positions 0 and
 * 1 get neither spacing nor lines.
 */
package com.dorvilia.talkpallive.views.customviews.recyclerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvilia.talkpallive.utils.L;

/**
 * RecyclerView分割线修饰类
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 分割线大小
     */
    private int space;

    /**
     * 分割线颜色值
     */
    private int color = -1;
    /**
     * 分割Drawable
     */
    private Drawable drawable;

    /**
     * 画笔
     */
    private Paint paint;
    /**
     * 网格布局的绘制模式
     * <p/>
     * 0 ==不绘制 默认
     * 其他值 ==绘制网格分割线
     */
    private int mode = 0;

    /**
     * 构造函数
     *
     * @param space 分割线大小
     */
    public DividerGridItemDecoration(int space) {
        //将传递进来的分割线大小值赋值
        this.space = space;
    }

    /**
     * 构造函数
     *
     * @param space 分割线大小
     * @param color 分割线颜色
     */
    public DividerGridItemDecoration(int space, int color) {
        //将传递进来的分割线大小值赋值
        this.space = space;
        //给颜色值赋值
        this.color = color;
        // Paint is created only by the two color constructors, and the draw methods check it for
        // null, so without it they paint no color rectangles.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(space * 2);
    }

    /**
     * 构造函数
     *
     * @param space 分割线大小
     * @param color 分割线颜色
     * @param mode  分割线模式
     */
    public DividerGridItemDecoration(int space, int color, int mode) {
        //将传递进来的分割线大小值赋值
        this.space = space;
        //给颜色值赋值
        this.color = color;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(space * 2);
        // Unlike the two-argument form, this one sets mode, so grid layouts are painted by
        // drawGrid instead of the empty drawEmpty.
        this.mode = mode;
    }

    /**
     * 构造函数
     *
     * @param space    分割线大小
     * @param drawable 分割Drawable
     */
    public DividerGridItemDecoration(int space, Drawable drawable) {
        //将传递进来的分割线大小值赋值
        this.space = space;
        //给Drawable赋值
        this.drawable = drawable;
    }

    public int getColor() {
        return color;
    }

    /**
     * Stores the value that getColor returns, while drawing uses the Paint, whose color is set
     * only in the constructors.
     */
    public void setColor(@ColorRes int color) {
        this.color = color;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager no branch can be chosen, so the item keeps the offsets it was
        // handed.
        if (parent.getLayoutManager() == null) {
            return;
        }
        //网格布局（或非线性布局）与线性布局分别设置间距
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager) || (parent.getLayoutManager() instanceof GridLayoutManager)) {

            // GridLayoutManager extends LinearLayoutManager, so the second test in the condition
            // above is what sends grids into this branch rather than the linear one.
            L.g("space:" + space);
            // Views without an adapter position return -1, which is neither 0 nor 1, so
            // they get the spacing.
            int childPosition = parent.getChildAdapterPosition(view);
            // 跳过位置 0 和 1 的子项
            if (childPosition == 0 || childPosition == 1) {
                // outRect is left as RecyclerView hands it over, zeroed, so these two items sit
                // flush with no spacing from this decoration.
                L.g("挑出childPosition:" + childPosition);
            } else {
                // Every other item gets space on all four sides, so neighbours end up 2 * space
                // apart: with space 10 there are 20 pixels between two items and 10 between an
                // outer item and the edge.
                outRect.set(space, space, space, space);
            }

        } else {
            // Horizontal lists get space left and right of each item, and vertical lists get it
            // above and below, so with space 8 adjacent rows are 16 pixels apart.
            if (((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                L.g("LinearLayoutManagerspace:2222" + space);
                outRect.set(space, 0, space, 0);
            } else {
                L.g("LinearLayoutManagerspace1111:" + space);
                outRect.set(0, space, 0, space);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // The tests below match those in getItemOffsets, so each layout is drawn by the method
        // that fits the offsets reserved there.
        if (parent.getLayoutManager() == null) {
            return;
        }
        //网格布局（或非线性布局）与线性布局分别绘制
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager) || (parent.getLayoutManager() instanceof GridLayoutManager)) {
            //绘制分割线
            if (mode == 0) {
                // mode stays 0 for three of the four constructors, so by default grid gaps are
                // reserved but left unpainted.
                drawEmpty(c, parent);
            } else {
                drawGrid(c, parent);
            }
        } else {
            // Horizontal orientation draws a line to the right of each child across the padded height.
            // Vertical orientation draws one under each child across the padded width.
            if (((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                drawVertical(c, parent);
            } else {
                drawHorizontal(c, parent);
            }
        }

    }

    /**
     * 在每个子视图右侧画垂直线
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        // Each line runs the full height inside the padding, is space wide, and starts just past
        // the child's right margin: with right 300, margin 4 and space 10 it covers x 304 to 314.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            int childPosition = parent.getChildAdapterPosition(child);
            L.g("纵向分割线childPosition:" + childPosition);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin;
            int right = left + space;
            // The constructors set at most one of drawable and paint, so in practice only one of
            // these two blocks draws.
            if (drawable != null) {
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * 在每个子视图下方画水平线
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        // Same scheme turned sideways: each line spans the padded width, is space tall, and starts
        // at the child's bottom plus its bottom margin.
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            int childPosition = parent.getChildAdapterPosition(child);
            L.g("横向分割线childPosition:" + childPosition);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + space;
            if (drawable != null) {
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }

    }

    /**
     * 不绘制任何内容
     */
    private void drawEmpty(Canvas c, RecyclerView parent) {

    }

    /**
     * 画网格分割线
     */
    private void drawGrid(Canvas c, RecyclerView parent) {
        // Index i counts attached children in layout order, not adapter positions, so the
        // first-row and first-column tests below depend on the child's place among the views now
        // on screen.
        int cCount = parent.getChildCount();

        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = gridLayoutManager.getSpanCount();
        for (int i = 0; i < cCount; i++) {

            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);

            L.g("c横线hildPosition:" + childPosition);

            // 跳过位置 0 和 1 的子项
            if (childPosition == 0 || childPosition == 1) {
                L.g("横线挑出");
                // Skipped items get no lines, matching the zero offsets they received in
                // getItemOffsets.
                continue;
            }
            L.g("横线执行边距添加");

            /**
             * 在本视图显示的底部画横向分割线
             */
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // With child left 0, right 100, zero margins and space 10, this band runs from x 0 to
            // 110, so it also covers the corner where it meets the right-hand line.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + space;
            int left = child.getLeft() - params.leftMargin;
            // The line spans the child's width plus the gap to its right.
            int right = child.getRight() + params.rightMargin + space;
            if (drawable != null) {
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
            /**
             * 在本视图显示的右侧画纵向分割线
             */
            int top1 = child.getTop() - params.topMargin;
            // The line spans the child's height plus the gap below it.
            int bottom1 = child.getBottom() + params.bottomMargin + space;
            // The right-hand line starts at the child's right plus its margin and is space wide,
            // covering the first space pixels of the gap to the right.
            int left1 = child.getRight() + params.rightMargin;
            int right1 = left1 + space;
            if (drawable != null) {
                drawable.setBounds(left1, top1, right1, bottom1);
                drawable.draw(c);
            }
            if (paint != null) {
                c.drawRect(left1, top1, right1, bottom1, paint);
            }

            //这里判断是否是第一行 以便在向上方画出分割线
            if (i < spanCount) {
                // First-row children also get a band space tall, starting at the child's top plus
                // its top margin; with spanCount 3, indices 0, 1 and 2 qualify.
                int top3 = child.getTop() + params.topMargin;
                int bottom3 = top3 + space;

                int left3 = child.getLeft() - params.leftMargin;
                int right3 = child.getRight() + params.rightMargin + space;
                if (drawable != null) {
                    drawable.setBounds(left3, top3, right3, bottom3);
                    drawable.draw(c);
                }
                if (paint != null) {
                    c.drawRect(left3, top3, right3, bottom3, paint);
                }
            }

            //这里判断是否是第一列 以便向左侧画 出分割线
            if (i % spanCount == 0) {
                // With spanCount 3 this holds for indices 0, 3, 6 and so on. The band is space
                // wide, starts at the child's left plus its left margin, and runs down over the
                // gap below.
                int top4 = child.getTop() - params.topMargin;
                int bottom4 = child.getBottom() + params.bottomMargin + space;
                int left4 = child.getLeft() + params.leftMargin;
                int right4 = left4 + space;
                if (drawable != null) {
                    drawable.setBounds(left4, top4, right4, bottom4);
                    drawable.draw(c);
                }
                if (paint != null) {
                    c.drawRect(left4, top4, right4, bottom4, paint);
                }
            }
        }
    }

}
