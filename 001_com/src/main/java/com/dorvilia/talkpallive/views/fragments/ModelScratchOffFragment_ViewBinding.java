/*
 * Wires a scratch-off fragment's views to its fields and sends clicks on its tv_chinese text to
 * the fragment's onViewClicked. The constructor looks up each view in the given source view and
 * casts it to the field's type. unbind nulls those fields, removes the click listener and clears
 * the target, so it can run only once per binding.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.ScratchView;

public class ModelScratchOffFragment_ViewBinding<T extends ModelScratchOffFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still remove the click listener after the target's own tvChinese field has
   * been nulled.
   */
  private View tvChineseView;

  @UiThread
  public ModelScratchOffFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_chinese, "field 'tvChinese' and method 'onViewClicked'");
    target.tvChinese = Utils.castView(view, R.id.tv_chinese, "field 'tvChinese'", TextView.class);
    tvChineseView = view;
    // The debouncing listener drops a rapid second click, so a quick double tap runs onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tv_quest = Utils.findRequiredViewAsType(source, R.id.tv_quest, "field 'tv_quest'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", SimpleDraweeView.class);
    target.scratchView = Utils.findRequiredViewAsType(source, R.id.scratch_view, "field 'scratchView'", ScratchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null check depends on the target being cleared at the end of this method, so a second
    // unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvTitle = null;
    target.tvChinese = null;
    target.tv_quest = null;
    target.ivImage = null;
    target.scratchView = null;

    tvChineseView.setOnClickListener(null);
    tvChineseView = null;

    this.target = null;
  }
}
