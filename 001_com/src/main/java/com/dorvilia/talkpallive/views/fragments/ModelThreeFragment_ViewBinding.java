/*
 * Connects ModelThreeFragment to its inflated layout. The constructor looks up each option
 * container, image, flag, border frame, word and seekbar by id and stores it in the fragment's
 * field. The four option containers also get click listeners that forward the clicked view to
 * errorOrRightUI, and references to them are kept. unbind reverses this by nulling every field and
 * removing the listeners, and it may run only once per binding.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;

/**
 * Typed on ModelThreeFragment or a subclass, so the same binding fills the fields a subclass
 * inherits.
 */
public class ModelThreeFragment_ViewBinding<T extends ModelThreeFragment> implements Unbinder {
    /**
     * Held until unbind; a null value marks a binding that is already cleared.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listener from this container; the next three fields
     * serve the same purpose.
     */
    private View relativeOneView;

    private View relativeTwoView;

    private View relativeThreeView;

    private View relativeFourView;

    /**
     * Required lookups throw if the id is missing from source or the view has the wrong type,
     * naming the quoted field in the message. A layout change therefore fails here rather than
     * later as a null field in the fragment.
     */
    @UiThread
    public ModelThreeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.model_three_word = Utils.findRequiredViewAsType(source, R.id.model_three_word, "field 'model_three_word'", TextView.class);
        target.model_three_img_one = Utils.findRequiredViewAsType(source, R.id.model_three_img_one, "field 'model_three_img_one'", ImageView.class);
        target.model_three_flag_a = Utils.findRequiredViewAsType(source, R.id.model_three_flag_a, "field 'model_three_flag_a'", ImageView.class);
        target.model_three_img_bg_a = Utils.findRequiredViewAsType(source, R.id.model_three_img_bg_a, "field 'model_three_img_bg_a'", RelativeLayout.class);
        // Fetched as a plain view first because it serves both the field and the click method,
        // then cast for the field.
        view = Utils.findRequiredView(source, R.id.model_three_relative_one, "field 'model_three_relative_one' and method 'errorOrRightUI'");
        target.model_three_relative_one = Utils.castView(view, R.id.model_three_relative_one, "field 'model_three_relative_one'", RelativeLayout.class);
        relativeOneView = view;
        // The debouncing listener drops rapid repeat clicks. All four options route to the same
        // method, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.errorOrRightUI(v);
            }
        });
        target.model_three_img_two = Utils.findRequiredViewAsType(source, R.id.model_three_img_two, "field 'model_three_img_two'", ImageView.class);
        target.model_three_flag_b = Utils.findRequiredViewAsType(source, R.id.model_three_flag_b, "field 'model_three_flag_b'", ImageView.class);
        target.model_three_img_bg_b = Utils.findRequiredViewAsType(source, R.id.model_three_img_bg_b, "field 'model_three_img_bg_b'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.model_three_relative_two, "field 'model_three_relative_two' and method 'errorOrRightUI'");
        target.model_three_relative_two = Utils.castView(view, R.id.model_three_relative_two, "field 'model_three_relative_two'", RelativeLayout.class);
        relativeTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.errorOrRightUI(v);
            }
        });
        target.model_three_img_three = Utils.findRequiredViewAsType(source, R.id.model_three_img_three, "field 'model_three_img_three'", ImageView.class);
        target.model_three_flag_c = Utils.findRequiredViewAsType(source, R.id.model_three_flag_c, "field 'model_three_flag_c'", ImageView.class);
        target.model_three_img_bg_c = Utils.findRequiredViewAsType(source, R.id.model_three_img_bg_c, "field 'model_three_img_bg_c'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.model_three_relative_three, "field 'model_three_relative_three' and method 'errorOrRightUI'");
        target.model_three_relative_three = Utils.castView(view, R.id.model_three_relative_three, "field 'model_three_relative_three'", RelativeLayout.class);
        relativeThreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.errorOrRightUI(v);
            }
        });
        target.model_three_img_four = Utils.findRequiredViewAsType(source, R.id.model_three_img_four, "field 'model_three_img_four'", ImageView.class);
        target.model_three_flag_d = Utils.findRequiredViewAsType(source, R.id.model_three_flag_d, "field 'model_three_flag_d'", ImageView.class);
        target.model_three_img_bg_d = Utils.findRequiredViewAsType(source, R.id.model_three_img_bg_d, "field 'model_three_img_bg_d'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.model_three_relative_four, "field 'model_three_relative_four' and method 'errorOrRightUI'");
        target.model_three_relative_four = Utils.castView(view, R.id.model_three_relative_four, "field 'model_three_relative_four'", RelativeLayout.class);
        relativeFourView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.errorOrRightUI(v);
            }
        });
        // The container and seekbar get no listeners here; the fragment adds the seekbar's touch
        // blocker itself in initViews.
        target.model_three_item_linear = Utils.findRequiredViewAsType(source, R.id.model_three_item_linear, "field 'model_three_item_linear'", RelativeLayout.class);
        target.model_three_seekbar = Utils.findRequiredViewAsType(source, R.id.model_three_seekbar, "field 'model_three_seekbar'", SeekBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.model_three_word = null;
        target.model_three_img_one = null;
        target.model_three_flag_a = null;
        target.model_three_img_bg_a = null;
        target.model_three_relative_one = null;
        target.model_three_img_two = null;
        target.model_three_flag_b = null;
        target.model_three_img_bg_b = null;
        target.model_three_relative_two = null;
        target.model_three_img_three = null;
        target.model_three_flag_c = null;
        target.model_three_img_bg_c = null;
        target.model_three_relative_three = null;
        target.model_three_img_four = null;
        target.model_three_flag_d = null;
        target.model_three_img_bg_d = null;
        target.model_three_relative_four = null;
        target.model_three_item_linear = null;
        target.model_three_seekbar = null;

        // Removing the listeners drops the references from the views to the fragment, so views
        // that outlive the binding no longer call into it.
        relativeOneView.setOnClickListener(null);
        relativeOneView = null;
        relativeTwoView.setOnClickListener(null);
        relativeTwoView = null;
        relativeThreeView.setOnClickListener(null);
        relativeThreeView = null;
        relativeFourView.setOnClickListener(null);
        relativeFourView = null;

        // Clearing target last makes any later unbind fail the check above.
        this.target = null;
    }
}
