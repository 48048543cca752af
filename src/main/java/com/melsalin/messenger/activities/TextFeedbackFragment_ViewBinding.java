/*
 * Binds the feedback fragment's text input and question label into its fields, and sends clicks on
 * the send and cancel buttons to sendFeedback() and cancelFeedback(). The two buttons have no
 * target fields, so the binding keeps its own references, and unbind() uses them to detach the
 * listeners. Every lookup throws if its view is absent from source. unbind() can be used once and
 * throws on a second call.
 */
package com.melsalin.messenger.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsalin.messenger.R;

public class TextFeedbackFragment_ViewBinding<T extends TextFeedbackFragment> implements Unbinder {
  protected T target;

  private View sendFeedbackView;

  private View cancelFeedbackView;

  @UiThread
  public TextFeedbackFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.feedbackContent = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'feedbackContent'", EditText.class);
    target.textFeedbackFragmentQuestion = Utils.findRequiredViewAsType(source, R.id.text_feedback_fragment_question, "field 'textFeedbackFragmentQuestion'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.text_feedback_send_button, "method 'sendFeedback'");
    sendFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendFeedback();
      }
    });
    // The local view variable is reused for the cancel button. The send listener is already
    // attached and its view saved, so reassigning it loses nothing.
    view = Utils.findRequiredView(source, R.id.text_feedback_cancel_button, "method 'cancelFeedback'");
    cancelFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelFeedback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.feedbackContent = null;
    target.textFeedbackFragmentQuestion = null;

    sendFeedbackView.setOnClickListener(null);
    sendFeedbackView = null;
    cancelFeedbackView.setOnClickListener(null);
    cancelFeedbackView = null;

    this.target = null;
  }
}
