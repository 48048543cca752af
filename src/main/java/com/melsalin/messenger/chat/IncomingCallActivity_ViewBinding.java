/*
 * Connects the incoming-call screen. The accept and reject buttons are stored in the target and
 * sent to acceptButtonClick() and rejectButtonClick(), and the caller name text and caller image
 * views are bound as fields. Each button view is also kept here so unbind() can remove its click
 * listener after setting the target's fields to null. Every lookup is required, so a layout
 * lacking any of these ids throws during construction. unbind() works once and throws if repeated.
 */
package com.melsalin.messenger.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsalin.messenger.R;

public class IncomingCallActivity_ViewBinding<T extends IncomingCallActivity> implements Unbinder {
  protected T target;

  private View acceptButtonView;

  private View rejectButtonView;

  @UiThread
  public IncomingCallActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // castView follows findRequiredView so one view both fills the field and gets the listener; a
    // view of the wrong type throws here.
    View view = Utils.findRequiredView(source, R.id.accept_btn, "field 'acceptButton' and method 'acceptButtonClick'");
    target.acceptButton = Utils.castView(view, R.id.accept_btn, "field 'acceptButton'", Button.class);
    acceptButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.reject_btn, "field 'rejectButton' and method 'rejectButtonClick'");
    target.rejectButton = Utils.castView(view, R.id.reject_btn, "field 'rejectButton'", Button.class);
    rejectButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rejectButtonClick();
      }
    });
    target.callerName = Utils.findRequiredViewAsType(source, R.id.caller_name_txt, "field 'callerName'", TextView.class);
    target.callerImage = Utils.findRequiredViewAsType(source, R.id.caller_image, "field 'callerImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Setting this.target to null at the end of unbind() marks the binding cleared, and this check
    // then rejects any second unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.acceptButton = null;
    target.rejectButton = null;
    target.callerName = null;
    target.callerImage = null;

    acceptButtonView.setOnClickListener(null);
    acceptButtonView = null;
    rejectButtonView.setOnClickListener(null);
    rejectButtonView = null;

    this.target = null;
  }
}
