/*
 * Shows friends' scores for one game, with the game id, name and thumbnail path taken from the
 * launching Intent. onCreate sets up the list, its adapter and a non-selectable header with the
 * game image and name, and starts a one-time Firebase read of each friend's score, name and
 * Facebook id. When the data arrives, the list is sorted highest first. If there are more than
 * five friends, the top three move out of the list into the header's podium. The adapter is then
 * notified to draw the remaining rows.
 */
package com.melsalin.messenger.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melsalin.lib.Conf;
import com.melsalin.lib.model.FriendRankItem;
import com.melsalin.lib.model.UserInfo;
import com.melsalin.messenger.FriendRankAdapter;
import com.melsalin.messenger.R;
import com.melsalin.messenger.utils.GlideUtils;
import com.melsalin.messenger.utils.SharedPreferenceUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GameLeaderBoard extends AppCompatActivity {

    /**
     * Used as the key when building the Firebase path for the friends' scores.
     */
    private String gameId;
    private String gameNameTxt;
    private String imageUrl;
    private ArrayList<FriendRankItem> friendRankItemsList;
    private FriendRankAdapter friendRankAdapter;
    private ListView listView;
    private ViewGroup header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_leader_board);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        gameId = intent.getStringExtra("gameId");
        gameNameTxt = intent.getStringExtra("gameName");
        imageUrl = intent.getStringExtra("imageUrl");

        // The read starts before the list and header below are assigned; Firebase delivers its
        // callback later on the main thread, after onCreate has returned and both exist.
        getUserFriendsRankList(this.gameId);
        friendRankItemsList = new ArrayList<>();
        listView = (ListView) findViewById(R.id.friends_rank_list);
        // The adapter shares friendRankItemsList, so items the callback adds or removes appear
        // once notifyDataSetChanged runs.
        friendRankAdapter = new FriendRankAdapter(friendRankItemsList, GameLeaderBoard.this);
        listView.setAdapter(friendRankAdapter);

        LayoutInflater inflater = getLayoutInflater();
        // listView is passed only to resolve layout params; false keeps the header detached until
        // addHeaderView.
        header = (ViewGroup) inflater.inflate(R.layout.top_ranker_header, listView, false);
        ImageView gameImgView = (ImageView) header.findViewById(R.id.game_img_view);
        String imageURl = "http://res.cloudinary.com/tokoimages1/image/upload/" + imageUrl;
        GlideUtils.loadImage(this, gameImgView, null, imageURl);
        TextView gameName = (TextView) header.findViewById(R.id.game_name);
        gameName.setText(gameNameTxt);
        // Passing false makes the header row not selectable.
        listView.addHeaderView(header, null, false);
    }

    private void getUserFriendsRankList(final String gameId) {
        // The path combines the game id with the signed-in user's Facebook id, which is read from
        // shared preferences.
        String firebaseUri = Conf.firebaseGameFriendsScoreUri(gameId, SharedPreferenceUtility.getFacebookUserId(this));
        DatabaseReference firebaseRef = FirebaseDatabase.getInstance().getReferenceFromUrl(firebaseUri);
        // This reads the data once with no live updates. onCancelled is empty, so on failure the
        // list stays empty and the header keeps its inflated state.
        firebaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot itemDataSnapshot : dataSnapshot.getChildren()) {
                    final FriendRankItem friendRankItem = new FriendRankItem();
                    // Each child's key is the friend id; the score is parsed from the value's
                    // string form, so it must read as an int.
                    friendRankItem.setFriendId(itemDataSnapshot.getKey());
                    friendRankItem.setScore(Integer.parseInt(itemDataSnapshot.child("score").getValue().toString()));
                    friendRankItem.setFacebookId(itemDataSnapshot.child("facebookId").getValue().toString());
                    friendRankItem.setName(itemDataSnapshot.child("name").getValue().toString());
                    friendRankItemsList.add(friendRankItem);
                }

                // Sorts by score, highest first. Equal scores compare as 0, so they keep key order.
                Collections.sort(friendRankItemsList, new Comparator<FriendRankItem>() {
                    @Override
                    public int compare(FriendRankItem friendRankItem, FriendRankItem t1) {
                        // For example, comparing 90 with 120 returns 1, so 120 is placed first.
                        return friendRankItem.getScore() > t1.getScore() ? -1 : friendRankItem.getScore() == t1.getScore() ? 0 : 1;
                    }
                });

                // The podium must be taken out of the list before notifying the adapter, or the
                // top three would also appear as rows.
                setListByRank();
                friendRankAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Fills the header podium from the sorted list, or hides it when there are five friends or
     * fewer.
     */
    private void setListByRank() {

        ImageView firstRankerImage = (ImageView) header.findViewById(R.id.first_ranker_image);
        TextView firstRankername = (TextView) header.findViewById(R.id.first_ranker_name);
        TextView firstRankerscore = (TextView) header.findViewById(R.id.first_ranker_score);

        ImageView secondRankerImage = (ImageView) header.findViewById(R.id.second_ranker_image);
        TextView secondRankername = (TextView) header.findViewById(R.id.second_ranker_name);
        TextView secondRankerscore = (TextView) header.findViewById(R.id.second_ranker_score);

        ImageView thirdRankerImage = (ImageView) header.findViewById(R.id.third_ranker_image);
        TextView thirdRankername = (TextView) header.findViewById(R.id.third_ranker_name);
        TextView thirdRankerscore = (TextView) header.findViewById(R.id.third_ranker_score);

        RelativeLayout top3RankerLayout = (RelativeLayout) header.findViewById(R.id.top_3_ranker_layout);
        // For example, 6 friends gives a podium of 3 and 3 list rows, while 5 friends all stay in
        // the list with the podium hidden.
        if (friendRankItemsList.size() > 5) {
            top3RankerLayout.setVisibility(View.VISIBLE);
            // Removing index 0 three times takes ranks one, two and three in turn, because each
            // removal shifts the rest up.
            FriendRankItem friendRankItem = friendRankItemsList.remove(0);
            setRankersImage(friendRankItem.getFacebookId(), firstRankerImage);
            firstRankername.setText(friendRankItem.getName());
            firstRankerscore.setText(String.valueOf(friendRankItem.getScore()));

            friendRankItem = friendRankItemsList.remove(0);
            setRankersImage(friendRankItem.getFacebookId(), secondRankerImage);
            secondRankername.setText(friendRankItem.getName());
            secondRankerscore.setText(String.valueOf(friendRankItem.getScore()));

            friendRankItem = friendRankItemsList.remove(0);
            setRankersImage(friendRankItem.getFacebookId(), thirdRankerImage);
            thirdRankername.setText(friendRankItem.getName());
            thirdRankerscore.setText(String.valueOf(friendRankItem.getScore()));
        } else {
            top3RankerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * When facebookId is null, the ImageView keeps whatever image the layout gave it.
     */
    private void setRankersImage(String facebookId, final ImageView rankerImageView) {
        if (facebookId != null) {
            String profilePicUrl = UserInfo.getUserPic(facebookId);
            // Uses the same center-crop and circular drawable as the adapter's rows, so podium and
            // list pictures match.
            Glide.with(GameLeaderBoard.this).load(profilePicUrl).asBitmap().centerCrop().into(new BitmapImageViewTarget(rankerImageView) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    rankerImageView.setImageDrawable(circularBitmapDrawable);
                }
            });

        }
    }

}
