/*
 * Shows the user's friends and opens a chat with the one that is tapped. Each refresh, on creation
 * or on a swipe, gets a fresh Firebase ID token, POSTs it with the stored Facebook token to the
 * server's getFriends endpoint, and on success reads the friend list from the database into
 * usersChatFriendList, the list the adapter displays. The tap handler is installed only after a
 * successful server response. A tap maps the friend's Facebook id to a Firebase id with a second
 * database read, then starts StartMessageChat with both ids and finishes this activity.
 */
package com.melsalin.messenger.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melsalin.lib.Conf;
import com.melsalin.lib.model.FriendInfo;
import com.melsalin.messenger.R;
import com.melsalin.messenger.utils.MyLog;
import com.melsalin.messenger.utils.SharedPreferenceUtility;
import com.melsalin.messenger.utils.UserFriendsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the user's facebook friends, looks up a chosen friend's firebase id
 * and starts the message chat with that friend.
 */

public class MessageChatActivity  extends AppCompatActivity {

    private static final String LOG_TAG = MessageChatActivity.class.getSimpleName();

    /**
     * Written only by findFriendFirebaseId, just before it is put into the chat intent.
     */
    private String friendFirebaseId;
    @BindView(R.id.swipe_friend_container)
    SwipeRefreshLayout swipeFriendsContainer;
    @BindView(R.id.friends_list)
    ListView friendsList;
    @BindView(R.id.refresh_friend_list_progress_bar)
    ProgressBar refreshFriendListProgressBar;

    private UserFriendsAdapter userFriendsAdapter;
    /**
     * The same list object is handed to the adapter, so it is only changed in place with clear and
     * addAll and never reassigned; notifyDataSetChanged then redraws it.
     */
    private ArrayList<FriendInfo> usersChatFriendList;

    /**
     * Bound to the main looper so adapter updates from database callbacks run on the UI thread.
     */
    private Handler mainHandler;
    // One queue for every fetch, so each refresh does not start more dispatcher threads.
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_chat);
        ButterKnife.bind(this);

        usersChatFriendList = new ArrayList<>();
        // The fetch starts before mainHandler and the adapter exist. The token callback is
        // delivered later on the main thread, after onCreate has set both.
        getUserFriendsForChat();
        mainHandler = new Handler(Looper.getMainLooper());

        userFriendsAdapter = new UserFriendsAdapter(usersChatFriendList, this);
        friendsList.setAdapter(userFriendsAdapter);
        swipeFriendsContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The list is emptied first. If the fetch then returns no friends, it stays empty,
                // because getFriendsFromFirebase only replaces it when the result is non-empty.
                usersChatFriendList.clear();
                // The adapter is told at once so the ListView never reads a count larger than the
                // now-empty list.
                userFriendsAdapter.notifyDataSetChanged();
                getUserFriendsForChat();
            }
        });

        // The refresh spinner cycles through these four colours.
        swipeFriendsContainer.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light);

    }

    /**
     * Chain of steps: get a fresh Firebase ID token, then POST both tokens to the server, then
     * read the friend list from the database. If the token step fails, it logs and stops the
     * swipe spinner, and the progress bar has not been shown yet.
     */
    public void getUserFriendsForChat() {
        // Both stored values are read at call time and captured as finals so the asynchronous
        // callback can use them.
        final String facebookToken = SharedPreferenceUtility.getFacebookAccessToken(this);
        final String firebaseUid = SharedPreferenceUtility.getFirebaseUid(this);
        // Passing true forces a new token from the server instead of a cached one, so the POST
        // carries a token that is current.
        FirebaseAuth.getInstance().getCurrentUser().getToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            final String firebaseToken = task.getResult().getToken();

                            MyLog.i(LOG_TAG, "Refreshing - getUserFriendsForChat user:" + firebaseUid);
                            updateFriendsListForChat(firebaseUid, firebaseToken, facebookToken);
                        } else {
                            MyLog.e(LOG_TAG, "Error in updating friends.", task.getException());
                            // Only the swipe spinner needs stopping here; the progress bar is
                            // shown later, in updateFriendsListForChat.
                            swipeFriendsContainer.setRefreshing(false);
                        }
                    }
                });
    }


    /**
     * Shows the progress bar and POSTs both tokens. The response body is only logged. On success,
     * control passes to getFriendsFromFirebase, which hides the progress bar. On error, both
     * indicators are hidden here.
     */
    private void updateFriendsListForChat(final String firebaseUid, final String firebaseToken, final String facebookToken) {
        refreshFriendListProgressBar.setVisibility(View.VISIBLE);
        // The queue is created lazily on the first fetch and then reused for every refresh.
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        StringRequest sr = new StringRequest(Request.Method.POST, Conf.messengerServerUrl + "/getFriends",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(LOG_TAG, "Request success " + response);

                        getFriendsFromFirebase(firebaseUid);
                        // The listener is set again on each successful response, replacing the
                        // previous one. Each tap reads the FriendInfo from the adapter at the
                        // tapped position.
                        friendsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int
                                            position, long id) {
                                        String friendFacebookId = ((FriendInfo) adapterView.getAdapter().getItem(position)).getFacebookId();
                                        findFriendFirebaseId(friendFacebookId);
                                    }
                                }
                        );
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyLog.d(LOG_TAG, "Error in making friends request", error);
                        refreshFriendListProgressBar.setVisibility(View.INVISIBLE);
                        swipeFriendsContainer.setRefreshing(false);
                    }
                }) {
            // Volley sends these pairs as the form-encoded body of the POST.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("facebook_access_token", facebookToken);
                params.put("firebase_id_token", firebaseToken);
                return params;
            }
        };
        queue.add(sr);
    }


    //get Friend from firebase to inflate the chat adapter
    private void getFriendsFromFirebase(String firebaseId) {
        String firebaseUri = Conf.firebaseUserFriends(firebaseId);
        DatabaseReference firebaseRef = FirebaseDatabase.getInstance().getReferenceFromUrl(firebaseUri);
        // Both indicators are cleared before the read starts. updateAdapterAndHideProgressBar
        // hides the bar again once data arrives, and on cancellation it is already hidden.
        refreshFriendListProgressBar.setVisibility(View.INVISIBLE);
        swipeFriendsContainer.setRefreshing(false);

        // When the reference is null, only a log line is written and the list stays as the refresh
        // left it.
        if (firebaseRef == null) {
            MyLog.e(LOG_TAG, "Unable to get database reference.");
        } else {
            // A single-value listener reads the friends once; later database changes show up only
            // on the next refresh.
            firebaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    List<FriendInfo> newFriendList = new ArrayList<>();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        // Each child of the friends node is deserialised into one FriendInfo.
                        FriendInfo friendInfo = snapshot.getValue(FriendInfo.class);
                        newFriendList.add(friendInfo);
                    }

                    // An empty result keeps the current list and leaves the stored friend count
                    // unchanged. For example, a swipe refresh that finds no friends shows an empty
                    // list, because onRefresh already cleared it.
                    if(!newFriendList.isEmpty()) {
                        usersChatFriendList.clear();
                        usersChatFriendList.addAll(newFriendList);

                        Log.d(LOG_TAG, String.valueOf(usersChatFriendList.size()));
                        SharedPreferenceUtility.setNumberOfFriends(usersChatFriendList.size(), MessageChatActivity.this);
                    }

                    // Runs even when nothing changed, so the progress bar is always hidden and the
                    // adapter redrawn after a successful read.
                    updateAdapterAndHideProgressBar();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    MyLog.e(LOG_TAG, "Friend request cancelled," + databaseError);
                }
            });
        }
    }

    private void updateAdapterAndHideProgressBar() {
        // Posting to the main handler keeps the view updates on the UI thread whatever thread
        // delivered the data.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshFriendListProgressBar.setVisibility(View.INVISIBLE);
                userFriendsAdapter.notifyDataSetChanged();
            }
        });
    }

    //Looks up the friend's firebase id from his facebook id in firebase
    //and then moves on to the conversation activity
    private void findFriendFirebaseId(final String facebookId) {
        // Conf builds the database URL of the entry that maps this Facebook id to a Firebase id.
        String firebaseFriendIdUri = Conf.firebaseFbToFireidUri(facebookId);
        DatabaseReference firebaseRef = FirebaseDatabase.getInstance().getReferenceFromUrl(firebaseFriendIdUri);

        if (firebaseRef == null) {
            MyLog.e(LOG_TAG, "Unable to get database reference.");
        } else {
            firebaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // If no mapping exists, nothing happens and the tap has no visible effect.
                    if (dataSnapshot.exists()) {
                        friendFirebaseId = (String) dataSnapshot.getValue();

                        Intent intent = new Intent(MessageChatActivity.this, StartMessageChat.class);
                        intent.putExtra("friend_firebase_id", friendFirebaseId);
                        intent.putExtra("friend_facebook_id", facebookId);
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so leaving the chat
                        // does not return here.
                        finish();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    MyLog.e(LOG_TAG, "getting error if user id," + databaseError);
                }
            });
        }
    }
}
