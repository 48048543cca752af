/*
 * Feeds a ListView with one card per UserGameSummary: game name, thumbnail, the user's score, the
 * global high score and, when present, a friend's shortened name and high score. getView reuses a
 * recycled card when the list offers one and sets the friend row's visibility on every call. It
 * hands the thumbnail to GlideUtils after building the full image URL. The list is held by
 * reference, so changes need notifyDataSetChanged.
 */
package com.melsalin.messenger;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsalin.lib.model.UserGameSummary;
import com.melsalin.messenger.utils.GlideUtils;

import java.util.List;

// Adapter that shows a score summary card for each game
public class GameSummaryAdapter extends BaseAdapter {

    /**
     * Kept by reference; the adapter reads it on each getCount, getItem and getView call.
     */
    public List<UserGameSummary> userGameSummaryDetails;
    Context context;

    public GameSummaryAdapter(List<UserGameSummary> userGameSummaries, Context context) {
        this.userGameSummaryDetails = userGameSummaries;
        this.context = context;
    }

    public int getCount() {
        return userGameSummaryDetails.size();
    }

    public Object getItem(int position) {
        return userGameSummaryDetails.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.leaderboard_summary_gamecard, null);
        }

        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.title = (TextView) convertView.findViewById(R.id.summary_gamecard_name);
        viewHolder.imageView = (ImageView) convertView.findViewById(R.id.summary_gamecard_image);
        viewHolder.userScore = (TextView) convertView.findViewById(R.id.summary_gamecard_user_score);
        viewHolder.friendScore = (TextView) convertView.findViewById(R.id.summary_gamecard_friend_score);
        viewHolder.friendName = (TextView) convertView.findViewById(R.id.summary_gamecard_friend_name);
        viewHolder.highScore = (TextView) convertView.findViewById(R.id.summary_gamecard_high_score);
        RelativeLayout friendScoreLayout = (RelativeLayout) convertView.findViewById(R.id.friend_highscore_layout);

        UserGameSummary userGameSummary = userGameSummaryDetails.get(position);
        viewHolder.title.setText(userGameSummary.getGameName());
        viewHolder.userScore.setText(String.valueOf(userGameSummary.getUserScore()));

        String friendsName = userGameSummary.getFriendName();
        // The literal "selfScore" in place of a friend name marks a summary with no friend score,
        // so the whole friend row is hidden.
        if (friendsName.equals("selfScore")) {
            friendScoreLayout.setVisibility(View.GONE);
        } else {
            // A recycled card may come from a "selfScore" entry with the row hidden.
            friendScoreLayout.setVisibility(View.VISIBLE);
            // Names longer than 10 characters are first cut to their first space-separated word.
            // For example, "Bartholomew Q" (13 characters) becomes "Bartholomew".
            if(friendsName.length() > 10) {
                String[] friendsNameArray = friendsName.split(" ");
                friendsName = friendsNameArray[0];
            }

            // Then every name is capped at 10 characters: "Bartholomew" (11) becomes "Bartholome",
            // while "Ann Lee" (7) passes unchanged.
            int substringLength = 10 > friendsName.length() ? friendsName.length() : 10;
            friendsName = friendsName.substring(0, substringLength);
            viewHolder.friendName.setText(friendsName);
            // The score follows the name after a separator, for example " : 450".
            viewHolder.friendScore.setText(" : " + userGameSummary.getFriendHighscore());
        }

        viewHolder.highScore.setText(String.valueOf(userGameSummary.getGlobalHighscore()));

        // The summary stores only the image path, and the fixed host prefix turns it into a full
        // URL; GameLeaderBoard builds its header image the same way.
        String imageURl = "http://res.cloudinary.com/tokoimages1/image/upload/" + userGameSummary.getGameThumbnailUrl();
        GlideUtils.loadImage(context, viewHolder.imageView, null, imageURl);

        // The tag holds the bound summary so code handling a card can read it back from the view.
        convertView.setTag(userGameSummary);
        return convertView;
    }

    /**
     * Holds the card's views only for the length of one getView call.
     */
    private static class ViewHolder {
        public TextView title;
        public ImageView imageView;
        public TextView userScore;
        public TextView friendScore;

        public TextView friendName;
        public TextView highScore;

    }

}
