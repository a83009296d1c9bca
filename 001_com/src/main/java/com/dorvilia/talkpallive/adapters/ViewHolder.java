/*
 * Holds one list row's views for a RecyclerView and also works with the convertView pattern.
 * obtain either inflates the layout and builds a holder, which tags itself onto the item view, or
 * reads the holder back from a reused view's tag and updates its position. findView caches lookups
 * by id so each found view is searched for once per holder. Every setter goes through findView and
 * returns the holder for chaining. Each setter casts the cached view to the widget type it needs,
 * so an id must name a matching widget.
 */
package com.dorvilia.talkpallive.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * listview中缓存item的封装类
 */

public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps view id to found view. A missing id stores null, which reads back as absent, so it is
     * searched for again on every call.
     */
    private SparseArray<View> views;
    private int position;
    private Context context;
    private View convertView;
    private int layoutId;

    public ViewHolder(Context context, View itemView, ViewGroup parent, int position) {
        super(itemView);
        this.context = context;
        convertView = itemView;
        this.position = position;
        this.views = new SparseArray<View>();
        // The tag is what lets obtain recover this holder from a reused view.
        convertView.setTag(this);
    }

    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            ViewHolder holder = new ViewHolder(context, itemView, parent, position);
            // Only this path records layoutId; a holder made directly through the constructor
            // reports 0.
            holder.layoutId = layoutId;
            return holder;
        } else {
            // The reused view must carry a ViewHolder as its tag, or this cast throws.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.position = position;
            return holder;
        }
    }

    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: T is inferred from the caller's assignment, so a wrong widget type
        // throws ClassCastException at the caller.
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public ViewHolder setText2(int viewId, String value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }

    public ViewHolder setImageResource2(int viewId, int resId) {
        ImageView imageView = findView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageBitmap2(int viewId, Bitmap bitmap) {
        ImageView imageView = findView(viewId);
        imageView.setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder setImageDrawable2(int viewId, Drawable drawable) {
        ImageView imageView = findView(viewId);
        imageView.setImageDrawable(drawable);
        return this;
    }

    public ViewHolder setBackgroundColor2(int viewId, int color) {
        View view = findView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public ViewHolder setBackgroundResource2(int viewId, int resId) {
        View view = findView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public ViewHolder setTextColor2(int viewId, int textColor) {
        TextView view = findView(viewId);
        view.setTextColor(textColor);
        return this;
    }


    public ViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = findView(viewId);
        // Resolves the color resource through the stored context, not the color int itself.
        view.setTextColor(context.getResources().getColor(textColorRes));
        return this;
    }

    @SuppressLint("NewApi")
    public ViewHolder setAlpha2(int viewId, float value) {
        // Below API 11 there is no setAlpha, so a zero-length AlphaAnimation with fillAfter holds
        // the view at the given alpha.
        if (Build.VERSION.SDK_INT >= 11) {
            findView(viewId).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            findView(viewId).startAnimation(alpha);
        }
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // A hidden view is set to GONE, so it also stops taking layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder addLinks(int viewId) {
        TextView view = findView(viewId);
        // Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses into
        // links.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    public ViewHolder setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = findView(viewId);
            view.setTypeface(typeface);
            // The subpixel flag is ORed in, so flags already on the paint are kept.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public ViewHolder setProgress2(int viewId, int progress) {
        ProgressBar view = findView(viewId);
        view.setProgress(progress);
        return this;
    }

    public ViewHolder setProgressMax(int viewId, int progress, int max) {
        ProgressBar view = findView(viewId);
        // The max is set before the progress because ProgressBar clamps progress to the current
        // max; with an old max of 100, a progress of 150 under a new max of 200 would otherwise
        // drop to 100.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public ViewHolder setMax2(int viewId, int max) {
        ProgressBar view = findView(viewId);
        view.setMax(max);
        return this;
    }

    public ViewHolder setRating2(int viewId, float rating) {
        RatingBar view = findView(viewId);
        view.setRating(rating);
        return this;
    }

    public ViewHolder setRatingMax(int viewId, float rating, int max) {
        RatingBar view = findView(viewId);
        // The same ordering applies here, so the rating is not cut down to the old number of
        // stars.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public ViewHolder setTag2(int viewId, Object tag) {
        View view = findView(viewId);
        view.setTag(tag);
        return this;
    }

    public ViewHolder setTagWithKey(int viewId, int key, Object tag) {
        View view = findView(viewId);
        // View.setTag with a key requires the key to be an application resource id, or it throws
        // IllegalArgumentException.
        view.setTag(key, tag);
        return this;
    }

    public ViewHolder setChecked2(int viewId, boolean checked) {
        // The view must implement Checkable, such as a CheckBox, or this cast throws.
        Checkable view = findView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * 关于事件的
     */
    public ViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnTouchListener2(int viewId, View.OnTouchListener listener) {
        View view = findView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener2(int viewId, View.OnLongClickListener listener) {
        View view = findView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
