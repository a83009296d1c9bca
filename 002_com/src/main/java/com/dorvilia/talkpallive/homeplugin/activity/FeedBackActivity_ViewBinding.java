/*
 * Connects FeedBackActivity's bound fields and its add_img_linear click handler to views found
 * under a source view, and removes those links in unbind. The constructor fills the six fields and
 * attaches a debounced click listener to the add-image view. unbind sets the fields and the
 * listener to null and can run only once.
 */
package com.dorvilia.talkpallive.homeplugin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.homeplugin.R;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;

public class FeedBackActivity_ViewBinding<T extends FeedBackActivity> implements Unbinder {
	protected T target;

	private View addImgLinearView;

	@UiThread
	public FeedBackActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// Each lookup fails with an exception naming the field if the id is missing or the view is
		// of the wrong type.
		target.feedback_content_et = Utils.findRequiredViewAsType(source, R.id.feedback_content_et, "field 'feedback_content_et'", EditText.class);
		target.feedback_contact = Utils.findRequiredViewAsType(source, R.id.feedback_contact, "field 'feedback_contact'", EditText.class);
		target.img_one = Utils.findRequiredViewAsType(source, R.id.img_one, "field 'img_one'", ImageView.class);
		target.img_two = Utils.findRequiredViewAsType(source, R.id.img_two, "field 'img_two'", ImageView.class);
		target.img_three = Utils.findRequiredViewAsType(source, R.id.img_three, "field 'img_three'", ImageView.class);
		target.ttHead = Utils.findRequiredViewAsType(source, R.id.tt_head, "field 'ttHead'", TemplateTitle.class);
		view = Utils.findRequiredView(source, R.id.add_img_linear, "method 'add_img_linear'");
		addImgLinearView = view;
		// The debouncing listener drops clicks that come in quickly after a handled one, so the
		// picker opens only once for a double tap.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.add_img_linear();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second call throws, because the first call already set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.feedback_content_et = null;
		target.feedback_contact = null;
		target.img_one = null;
		target.img_two = null;
		target.img_three = null;
		target.ttHead = null;

		// The listener holds the activity, so it is removed before the view reference is dropped.
		addImgLinearView.setOnClickListener(null);
		addImgLinearView = null;

		this.target = null;
	}
}
