/*
 * Connects FunnyTimeFragment's six RCRelativeLayout fields to the inflated layout and routes their
 * clicks to onViewClicked; the fragment's ButterKnife.bind(this, view) call constructs it. For
 * each button the constructor finds the required view by id, casts it into the fragment's field,
 * keeps its own reference, and attaches a debouncing click listener. unbind reverses this: it
 * nulls the fragment's fields, detaches each listener through the kept references, and clears
 * target, so a second unbind throws IllegalStateException.
 */
package com.dorvilia.talkpallive.homeplugin.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gcssloop.widget.RCRelativeLayout;
import com.dorvilia.talkpallive.homeplugin.R;

public class FunnyTimeFragment_ViewBinding<T extends FunnyTimeFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value as its sign that the
   * bindings were already cleared.
   */
  protected T target;

  /**
   * Each button keeps a private reference here so that unbind can still reach it and detach its
   * listener after the fragment's own fields have been nulled.
   */
  private View btnLookView;

  private View btnListenView;

  private View btnReadView;

  private View btnTalkerView;

  private View btnTestView;

  private View btnExterminateWordsView;

  @UiThread
  public FunnyTimeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If no view has the id, findRequiredView throws; the description string names the field and
    // method in that error. castView then throws if the view is not an RCRelativeLayout.
    view = Utils.findRequiredView(source, R.id.btn_look, "field 'btnLook' and method 'onViewClicked'");
    target.btnLook = Utils.castView(view, R.id.btn_look, "field 'btnLook'", RCRelativeLayout.class);
    btnLookView = view;
    // The DebouncingOnClickListener passes a click on to doClick only while clicks are enabled,
    // and turns clicks back on by posting to the main thread, so a burst of taps reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The listen button repeats the same find, cast, store and listen pattern; all six buttons
    // share one handler, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_listen, "field 'btnListen' and method 'onViewClicked'");
    target.btnListen = Utils.castView(view, R.id.btn_listen, "field 'btnListen'", RCRelativeLayout.class);
    btnListenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_read, "field 'btnRead' and method 'onViewClicked'");
    target.btnRead = Utils.castView(view, R.id.btn_read, "field 'btnRead'", RCRelativeLayout.class);
    btnReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_talker, "field 'btnTalker' and method 'onViewClicked'");
    target.btnTalker = Utils.castView(view, R.id.btn_talker, "field 'btnTalker'", RCRelativeLayout.class);
    btnTalkerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_test, "field 'btnTest' and method 'onViewClicked'");
    target.btnTest = Utils.castView(view, R.id.btn_test, "field 'btnTest'", RCRelativeLayout.class);
    btnTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exterminate_words, "field 'btnExterminateWords' and method 'onViewClicked'");
    target.btnExterminateWords = Utils.castView(view, R.id.btn_exterminate_words, "field 'btnExterminateWords'", RCRelativeLayout.class);
    btnExterminateWordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or an unbind after clearing, fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnLook = null;
    target.btnListen = null;
    target.btnRead = null;
    target.btnTalker = null;
    target.btnTest = null;
    target.btnExterminateWords = null;

    // Removing the listeners drops their captured reference to target, so the views no longer keep
    // the fragment alive.
    btnLookView.setOnClickListener(null);
    btnLookView = null;
    btnListenView.setOnClickListener(null);
    btnListenView = null;
    btnReadView.setOnClickListener(null);
    btnReadView = null;
    btnTalkerView.setOnClickListener(null);
    btnTalkerView = null;
    btnTestView.setOnClickListener(null);
    btnTestView = null;
    btnExterminateWordsView.setOnClickListener(null);
    btnExterminateWordsView = null;

    this.target = null;
  }
}
