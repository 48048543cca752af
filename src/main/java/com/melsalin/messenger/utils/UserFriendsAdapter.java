/*
 * Backs a list view of friends. Each row inflates user_friend_item once and is then reused, with
 * its name and profile picture set again for the friend at its position.
 */
package com.melsalin.messenger.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsalin.lib.model.FriendInfo;
import com.melsalin.lib.model.UserInfo;
import com.melsalin.messenger.R;

import java.util.List;

// Adapter that lists the user's friends to chat with, each with name and picture
public class UserFriendsAdapter extends BaseAdapter {

    /**
     * The list is kept by reference, so changes appear after notifyDataSetChanged().
     */
    public List<FriendInfo> friends;
    Context context;

    public UserFriendsAdapter(List<FriendInfo> friends, Context context) {
        this.friends = friends;
        this.context = context;
    }

    public int getCount() {
        return friends.size();
    }

    public Object getItem(int position) {
        return friends.get(position);
    }

    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with a friend when the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the list view offers no row to reuse. A reused row keeps its old
        // content, so the name and the image are both set every time.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_friend_item, parent, false);
        }
        FriendInfo friend = friends.get(position);
        ((TextView) convertView.findViewById(R.id.friend_name)).setText(friend.getName());
        GlideUtils.loadImage(context, (ImageView) convertView.findViewById(R.id.friend_profile_image), null,
                UserInfo.getUserPic(friend.getFacebookId()));
        return convertView;
    }
}
