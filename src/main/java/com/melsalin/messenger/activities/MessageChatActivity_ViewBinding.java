/*
 * Binds the swipe container, friend list and progress bar of a MessageChatActivity by id from the
 * root view. unbind nulls those three fields and then the target, so a second unbind throws.
 */
package com.melsalin.messenger.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsalin.messenger.R;

public class MessageChatActivity_ViewBinding<T extends MessageChatActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MessageChatActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name when the id is missing or the view has
        // another class.
        target.swipeFriendsContainer = Utils.findRequiredViewAsType(source, R.id.swipe_friend_container, "field 'swipeFriendsContainer'", SwipeRefreshLayout.class);
        target.friendsList = Utils.findRequiredViewAsType(source, R.id.friends_list, "field 'friendsList'", ListView.class);
        target.refreshFriendListProgressBar = Utils.findRequiredViewAsType(source, R.id.refresh_friend_list_progress_bar, "field 'refreshFriendListProgressBar'", ProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.swipeFriendsContainer = null;
        target.friendsList = null;
        target.refreshFriendListProgressBar = null;

        // Clearing the target lets the activity be collected even if this binding object remains
        // reachable.
        this.target = null;
    }
}
