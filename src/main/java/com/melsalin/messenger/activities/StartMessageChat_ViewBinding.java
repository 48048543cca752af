/*
 * Wires the StartMessageChat screen's views into the target's fields and sends send-button clicks
 * to target.sendMessage(), using Butter Knife's Utils lookups, which throw if a required view is
 * missing from source. The constructor must run before the target uses these fields. unbind()
 * clears them and detaches the click listener. It works only once, because a second call finds
 * target null and throws.
 */
package com.melsalin.messenger.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsalin.messenger.R;

public class StartMessageChat_ViewBinding<T extends StartMessageChat> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind() can remove the click listener after the target's sendButton field has been
   * set to null.
   */
  private View sendButtonView;

  @UiThread
  public StartMessageChat_ViewBinding(final T target, View source) {
    this.target = target;

    target.messageEditText = Utils.findRequiredViewAsType(source, R.id.message_edit_text, "field 'messageEditText'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.messenger_send_button, "field 'sendButton' and method 'sendMessage'");
    target.sendButton = Utils.castView(view, R.id.messenger_send_button, "field 'sendButton'", Button.class);
    sendButtonView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of clicks does not call
    // sendMessage twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
    target.messageRecyclerView = Utils.findRequiredViewAsType(source, R.id.message_recycler_view, "field 'messageRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.messageEditText = null;
    target.sendButton = null;
    target.messageRecyclerView = null;

    sendButtonView.setOnClickListener(null);
    sendButtonView = null;

    this.target = null;
  }
}
