/*
 * Connects a ModelVoteFragment to its layout. The constructor stores seven views in the fragment's
 * package-private fields and attaches click handlers to four more views, all of which call
 * errorOrRightUI with the clicked view. The four click views are kept in fields so unbind can
 * detach their listeners; unbind also nulls every fragment field and then the target, and throws
 * if called again. Required lookups throw when an id is missing or the type is wrong, naming the
 * field or method.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.room.VoteView;

public class ModelVoteFragment_ViewBinding<T extends ModelVoteFragment> implements Unbinder {
  protected T target;

  /**
   * The click targets are kept only so unbind can remove their listeners.
   */
  private View viewOne;

  private View viewTwo;

  private View viewThree;

  private View viewFour;

  /**
   * target is final so the anonymous listeners can call it.
   */
  @UiThread
  public ModelVoteFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.model_vote_word = Utils.findRequiredViewAsType(source, R.id.model_vote_word, "field 'model_vote_word'", TextView.class);
    target.model_vote_iv = Utils.findRequiredViewAsType(source, R.id.model_vote_iv, "field 'model_vote_iv'", SimpleDraweeView.class);
    target.model_vote_relative_one = Utils.findRequiredViewAsType(source, R.id.model_vote_relative_one, "field 'model_vote_relative_one'", VoteView.class);
    target.model_vote_relative_two = Utils.findRequiredViewAsType(source, R.id.model_vote_relative_two, "field 'model_vote_relative_two'", VoteView.class);
    target.model_vote_relative_three = Utils.findRequiredViewAsType(source, R.id.model_vote_relative_three, "field 'model_vote_relative_three'", VoteView.class);
    target.model_vote_relative_four = Utils.findRequiredViewAsType(source, R.id.model_vote_relative_four, "field 'model_vote_relative_four'", VoteView.class);
    target.model_vote_seekbar = Utils.findRequiredViewAsType(source, R.id.model_vote_seekbar, "field 'model_vote_seekbar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.model_vote_view_one, "method 'errorOrRightUI'");
    viewOne = view;
    // DebouncingOnClickListener ignores further clicks, on any view that uses it, until it
    // re-enables itself on the next main-thread pass, so a quick double tap delivers one
    // errorOrRightUI call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes on the clicked view, whose id errorOrRightUI maps to a letter.
        target.errorOrRightUI(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.model_vote_view_two, "method 'errorOrRightUI'");
    viewTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.errorOrRightUI(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.model_vote_view_three, "method 'errorOrRightUI'");
    viewThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.errorOrRightUI(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.model_vote_view_four, "method 'errorOrRightUI'");
    viewFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.errorOrRightUI(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.model_vote_word = null;
    target.model_vote_iv = null;
    target.model_vote_relative_one = null;
    target.model_vote_relative_two = null;
    target.model_vote_relative_three = null;
    target.model_vote_relative_four = null;
    target.model_vote_seekbar = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // listeners that reference the fragment.
    viewOne.setOnClickListener(null);
    viewOne = null;
    viewTwo.setOnClickListener(null);
    viewTwo = null;
    viewThree.setOnClickListener(null);
    viewThree = null;
    viewFour.setOnClickListener(null);
    viewFour = null;

    // Clearing target last is what makes a second unbind throw.
    this.target = null;
  }
}
