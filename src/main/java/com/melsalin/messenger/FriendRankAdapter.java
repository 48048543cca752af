/*
 * Feeds a ListView with leaderboard rows built from a caller-supplied list of FriendRankItem. Each
 * row shows the friend's name, a "Score: N" label and a circular profile picture loaded through
 * Glide. A bundled icon is shown instead when the item has no Facebook id or when starting the
 * load throws OutOfMemoryError. The list is held by reference, so a caller that changes it must
 * then call notifyDataSetChanged.
 */
package com.melsalin.messenger;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.melsalin.lib.model.FriendRankItem;
import com.melsalin.lib.model.UserInfo;

import java.util.List;

// Adapter that lists friends with their scores on a game leaderboard
public class FriendRankAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied: GameLeaderBoard adds, sorts and removes items in this same
     * list and then notifies the adapter.
     */
    public List<FriendRankItem> friendRankDetails;
    Context context;

    public FriendRankAdapter(List<FriendRankItem> friendRankItems, Context context) {
        this.friendRankDetails = friendRankItems;
        this.context = context;
    }

    public int getCount() {
        return friendRankDetails.size();
    }

    public Object getItem(int position) {
        return friendRankDetails.get(position);
    }

    /**
     * The position doubles as the id, so ids follow list order and change when items are removed
     * or reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.leaderboard_friend_item, null);
        }

        // A new holder is built and the views looked up again on every call; the row's tag stores
        // the item, not this holder.
        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.friendName = (TextView) convertView.findViewById(R.id.friend_name);
        viewHolder.friendImage = (ImageView) convertView.findViewById(R.id.friend_profile_image);
        viewHolder.friendScore = (TextView) convertView.findViewById(R.id.friend_score);

        FriendRankItem friendRankItem = friendRankDetails.get(position);
        viewHolder.friendName.setText(friendRankItem.getName());
        // For example, a score of 120 shows as "Score: 120".
        String score = "Score: " + friendRankItem.getScore();
        viewHolder.friendScore.setText(score);
        try {
            if(friendRankItem.getFacebookId() != null) {
                String profilePicUrl = UserInfo.getUserPic(friendRankItem.getFacebookId());
                // Glide center-crops the bitmap, and the overridden setResource wraps it in a
                // circular drawable before it reaches the ImageView.
                Glide.with(context).load(profilePicUrl).asBitmap().centerCrop().into(new BitmapImageViewTarget(viewHolder.friendImage) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        viewHolder.friendImage.setImageDrawable(circularBitmapDrawable);
                    }
                });
            } else {
                // A recycled row may still be loading another friend's picture.
                Glide.clear(viewHolder.friendImage);
                viewHolder.friendImage.setImageResource(R.drawable.nuggeticon);
            }
        } catch (OutOfMemoryError e) {
            // Context.getDrawable needs API 21, which is why getView carries the Lollipop
            // TargetApi annotation.
            viewHolder.friendImage.setImageDrawable(context.getDrawable(R.drawable.nuggeticon));
            e.printStackTrace();
        }

        // The tag holds the bound item so code handling a row can read its friend from the view.
        convertView.setTag(friendRankItem);
        return convertView;
    }

    /**
     * Groups the row's views while one getView call fills them.
     */
    private static class ViewHolder {
        TextView friendName;
        TextView friendRank;
        ImageView friendImage;
        TextView friendScore;
    }
}
