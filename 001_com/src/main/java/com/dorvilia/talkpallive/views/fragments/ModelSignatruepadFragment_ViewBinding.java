/*
 * Wires the signature fragment to its layout. The pad and send button fields are filled from their
 * ids, and the send and clean views get click listeners that call the fragment's send and clean
 * methods. unbind undoes both steps by clearing the fields and removing the listeners. The views
 * that received listeners are kept so that unbind can reach them later.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;
import com.github.gcacace.signaturepad.views.SignaturePad;

public class ModelSignatruepadFragment_ViewBinding<T extends ModelSignatruepadFragment> implements Unbinder {
  protected T target;

  private View sendView;
  private View cleanView;

  @UiThread
  public ModelSignatruepadFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.model_signature_pad = Utils.findRequiredViewAsType(source, R.id.model_signature_pad, "field 'model_signature_pad'", SignaturePad.class);
    View view;
    view = Utils.findRequiredView(source, R.id.model_signature_send, "field 'model_signature_send' and method 'send'");
    target.model_signature_send = Utils.castView(view, R.id.model_signature_send, "field 'model_signature_send'", Button.class);
    sendView = view;
    // DebouncingOnClickListener drops clicks that come too quickly after an accepted one, so a
    // rapid double tap runs send only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
    // The clean view has no field on the fragment; it is looked up only to attach its listener.
    view = Utils.findRequiredView(source, R.id.model_signature_clean, "method 'clean'");
    cleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clean();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.model_signature_pad = null;
    target.model_signature_send = null;

    sendView.setOnClickListener(null);
    sendView = null;
    cleanView.setOnClickListener(null);
    cleanView = null;

    this.target = null;
  }
}
