/*
 * Binds ChatFragment to its layout in the Butter Knife style. The constructor looks up required
 * views in the source view, stores some of them in the fragment's fields and attaches debounced
 * click listeners that forward taps to fragment methods. unbind undoes all of this. Call it once
 * per binding, because a second call throws IllegalStateException. Only four of the six clickable
 * views are also stored in fields; the video toggle and add-friends views get listeners only.
 */
package com.melsalin.messenger.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsalin.messenger.R;

public class ChatFragment_ViewBinding<T extends ChatFragment> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each view that has a listener is kept here so unbind can detach the listener even after the
   * fragment's fields are cleared.
   */
  private View popularFriend1View;

  private View popularFriend2View;

  private View endCallView;

  private View endBusyCallView;

  private View videoToggleView;

  private View addFriendsToChatView;

  @UiThread
  public ChatFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type makes this throw, and the quoted description names the
    // field in the error message.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.friends_add_cluster, "field 'linearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.popular_friend_1, "field 'popularFriend1' and method 'callFavFriend1'");
    target.popularFriend1 = Utils.castView(view, R.id.popular_friend_1, "field 'popularFriend1'", ImageView.class);
    popularFriend1View = view;
    // The debouncing listener ignores taps that come in before the previous tap's handling has
    // finished, so a fast double tap triggers callFavFriend1 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callFavFriend1();
      }
    });
    view = Utils.findRequiredView(source, R.id.popular_friend_2, "field 'popularFriend2' and method 'callFavFriend2'");
    target.popularFriend2 = Utils.castView(view, R.id.popular_friend_2, "field 'popularFriend2'", ImageView.class);
    popularFriend2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callFavFriend2();
      }
    });
    target.multiplayerGamesView = Utils.findRequiredViewAsType(source, R.id.multipayer_games_view, "field 'multiplayerGamesView'", RelativeLayout.class);
    target.textPlayWithFriends = Utils.findRequiredViewAsType(source, R.id.text_play_with_friends, "field 'textPlayWithFriends'", TextView.class);
    view = Utils.findRequiredView(source, R.id.end_call_button, "field 'endCall' and method 'onEndCallBtnClick'");
    target.endCall = Utils.castView(view, R.id.end_call_button, "field 'endCall'", ImageView.class);
    endCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndCallBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_busy_call_button, "field 'endBusyCallBtn' and method 'onEndBusyCallBtnClick'");
    target.endBusyCallBtn = Utils.castView(view, R.id.end_busy_call_button, "field 'endBusyCallBtn'", ImageView.class);
    endBusyCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndBusyCallBtnClick();
      }
    });
    target.videoDisabledButton = Utils.findRequiredViewAsType(source, R.id.video_disabled, "field 'videoDisabledButton'", ImageView.class);
    // This view is bound for its click only, so no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.video_toggle, "method 'toggleVideo'");
    videoToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_friends_to_chat, "method 'addFriendsForCall'");
    addFriendsToChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addFriendsForCall();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.linearLayout = null;
    target.popularFriend1 = null;
    target.popularFriend2 = null;
    target.multiplayerGamesView = null;
    target.textPlayWithFriends = null;
    target.endCall = null;
    target.endBusyCallBtn = null;
    target.videoDisabledButton = null;

    // Removing the listeners drops their references to the fragment, so the views no longer keep
    // it reachable.
    popularFriend1View.setOnClickListener(null);
    popularFriend1View = null;
    popularFriend2View.setOnClickListener(null);
    popularFriend2View = null;
    endCallView.setOnClickListener(null);
    endCallView = null;
    endBusyCallView.setOnClickListener(null);
    endBusyCallView = null;
    videoToggleView.setOnClickListener(null);
    videoToggleView = null;
    addFriendsToChatView.setOnClickListener(null);
    addFriendsToChatView = null;

    // Cleared last, because the steps above still read the target.
    this.target = null;
  }
}
