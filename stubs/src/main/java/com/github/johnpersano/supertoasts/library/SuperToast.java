// Stand-in for SuperToasts 2.x (com.github.johnpersano.supertoasts.library): SuperToast, a coloured toast with a frame style, shown through android.widget.Toast.
package com.github.johnpersano.supertoasts.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class SuperToast {

    public static final int FRAME_STANDARD = 1;
    public static final int FRAME_KITKAT = 2;
    public static final int FRAME_LOLLIPOP = 3;
    public static final int FRAME_BUTTON = 4;

    private final Context context;
    private String text;
    private int duration;
    private int animations;
    private int color = 0xff607d8b;
    private int frame = FRAME_KITKAT;
    private Toast toast;

    public SuperToast(Context context) {
        this.context = context;
    }

    public static SuperToast create(Context context, String text, int duration) {
        return new SuperToast(context).setText(text).setDuration(duration);
    }

    public SuperToast setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    public SuperToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public int getDuration() {
        return duration;
    }

    public SuperToast setAnimations(int animations) {
        // Stored but never read by show(), whereas the library animates the toast with it.
        this.animations = animations;
        return this;
    }

    public SuperToast setColor(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    public SuperToast setFrame(int frame) {
        this.frame = frame;
        return this;
    }

    public void show() {
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int h = (int) (16 * density);
        int v = (int) (10 * density);
        view.setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(frame == FRAME_KITKAT ? 24 * density : frame == FRAME_STANDARD ? 4 * density : 0);
        view.setBackground(background);
        toast = new Toast(context);
        toast.setView(view);
        // Only Toast's two lengths are used here: 3500 ms gives LENGTH_LONG and 2000 gives
        // LENGTH_SHORT. The library keeps the toast up for the exact milliseconds.
        toast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (frame == FRAME_LOLLIPOP || frame == FRAME_BUTTON) {
            toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
        }
        toast.show();
    }

    public void dismiss() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
