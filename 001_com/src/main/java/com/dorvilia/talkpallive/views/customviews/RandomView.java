/*
 * Lays out each visible child at a random offset inside the padded area and stores the offset in
 * the child's tag, so the same place is reused on later layouts. A stored place is resized to the
 * child's current measure and kept only while it still fits. Otherwise findPlace draws a new one,
 * trying up to TRIES random spots that overlap no child placed earlier in this pass. Children are
 * handled in index order, and earlier ones are not moved to make room for later ones.
 */
package com.dorvilia.talkpallive.views.customviews;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvilia.talkpallive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Scatters its children over its area: each child gets a random place that does not overlap the
 * others where one can be found, and keeps it while it stays in the view.
 */
public class RandomView extends FrameLayout {

    /**
     * After this many overlapping tries, the last try is used anyway.
     */
    private static final int TRIES = 50;
    private final Random random = new Random();

    public RandomView(Context context) {
        super(context);
    }

    public RandomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left - getPaddingLeft() - getPaddingRight();
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        List<Rect> placed = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            Rect place = child.getTag(R.id.random_view_place) instanceof Rect
                    ? (Rect) child.getTag(R.id.random_view_place) : null;
            if (place != null) {
                // Keeps the top-left corner but takes the new measured size, which may push the
                // place past the edge.
                place.set(place.left, place.top, place.left + cw, place.top + ch);
            }
            // For example, with width 300, a child now 120 wide stored at left 200 has right 320,
            // which exceeds 300, so it gets a new place.
            if (place == null || place.right > width || place.bottom > height) {
                place = findPlace(placed, cw, ch, width, height);
                child.setTag(R.id.random_view_place, place);
            }
            placed.add(place);
            child.layout(getPaddingLeft() + place.left, getPaddingTop() + place.top,
                    getPaddingLeft() + place.right, getPaddingTop() + place.bottom);
        }
    }

    private Rect findPlace(List<Rect> placed, int cw, int ch, int width, int height) {
        Rect candidate = new Rect();
        for (int attempt = 0; attempt < TRIES; attempt++) {
            // The +1 makes the whole range usable. For example, width 300 and a child 100 wide
            // gives x in 0..200; a child wider than the area gets x 0.
            int x = random.nextInt(Math.max(width - cw, 0) + 1);
            int y = random.nextInt(Math.max(height - ch, 0) + 1);
            candidate.set(x, y, x + cw, y + ch);
            boolean free = true;
            for (Rect other : placed) {
                // Rect.intersects counts shared edges as no overlap, so children may touch.
                if (Rect.intersects(other, candidate)) {
                    free = false;
                    break;
                }
            }
            if (free) break;
        }
        return new Rect(candidate);
    }
}
