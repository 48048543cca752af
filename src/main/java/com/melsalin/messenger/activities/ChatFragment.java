/*
 * Runs the call screen. When the view is created, it reads the user's friend list once from the
 * database, shows the first two friends as popular friends, and opens a socket.io connection to
 * the signalling server. Socket events are moved to the main thread before they touch views:
 * "call" opens IncomingCallActivity, and "reject", "end" and "busy" hide the end-call button.
 * callFriend and showIncomingCall both depend on the friends list that the database callback
 * fills. The static socket is replaced on each onCreateView and shared with IncomingCallActivity.
 */
package com.melsalin.messenger.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melsalin.lib.Conf;
import com.melsalin.lib.model.FriendInfo;
import com.melsalin.lib.model.UserInfo;
import com.melsalin.messenger.R;
import com.melsalin.messenger.chat.IncomingCallActivity;
import com.melsalin.messenger.utils.GlideUtils;
import com.melsalin.messenger.utils.MyLog;
import com.melsalin.messenger.utils.SharedPreferenceUtility;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * The call screen: the user's two popular friends to call, and the call controls. Calls are
 * signalled through the signalling server, where this user is known by facebook id. The signalling
 * messages "call", "accept", "reject", "end" and "busy" each carry the other user's facebook id.
 */
public class ChatFragment extends Fragment {

    private static final String LOG_TAG = ChatFragment.class.getSimpleName();

    /**
     * The connection to the signalling server. IncomingCallActivity answers calls through it.
     */
    public static Socket socket;

    @BindView(R.id.friends_add_cluster)
    LinearLayout linearLayout;
    @BindView(R.id.popular_friend_1)
    ImageView popularFriend1;
    @BindView(R.id.popular_friend_2)
    ImageView popularFriend2;
    @BindView(R.id.multipayer_games_view)
    RelativeLayout multiplayerGamesView;
    @BindView(R.id.text_play_with_friends)
    TextView textPlayWithFriends;
    @BindView(R.id.end_call_button)
    ImageView endCall;
    @BindView(R.id.end_busy_call_button)
    ImageView endBusyCallBtn;
    @BindView(R.id.video_disabled)
    ImageView videoDisabledButton;

    /**
     * Filled only by the one-shot database read in getPopularFriends; indexes 0 and 1 are the
     * friends that callFavFriend1 and callFavFriend2 call.
     */
    private final List<FriendInfo> friends = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The facebook id of the friend this user called last. */
    private String callFriendId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        ButterKnife.bind(this, view);
        // Both start work whose callbacks set views, so they run only after ButterKnife.bind has
        // filled the fields.
        getPopularFriends();
        connectToSignallingServer();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disconnects the static socket that onCreateView opened; a new view opens a fresh one
        // through connectToSignallingServer.
        socket.disconnect();
    }

    // The popular friends are the first two of the friend list that MessageChatActivity shows.
    private void getPopularFriends() {
        // Reads the list under the signed-in user's Firebase uid from the preferences, once, with
        // no further updates.
        String firebaseUri = Conf.firebaseUserFriends(SharedPreferenceUtility.getFirebaseUid(getContext()));
        FirebaseDatabase.getInstance().getReferenceFromUrl(firebaseUri).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // Each child maps to a FriendInfo by its facebookId and name keys. Children
                    // arrive in the database's key order, which decides which friends count as
                    // popular.
                    friends.add(snapshot.getValue(FriendInfo.class));
                }
                ImageView[] popularFriends = {popularFriend1, popularFriend2};
                // Stops at the shorter of the two image slots and the friend list: with one friend
                // only popularFriend1 is filled, and with none nothing changes.
                for (int i = 0; i < popularFriends.length && i < friends.size(); i++) {
                    // The name becomes the content description, which Start waits for as the sign
                    // that the friends have loaded.
                    popularFriends[i].setContentDescription(friends.get(i).getName());
                    GlideUtils.loadImage(getContext(), popularFriends[i], null,
                            UserInfo.getUserPic(friends.get(i).getFacebookId()));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                MyLog.e(LOG_TAG, "Friend request cancelled," + databaseError);
            }
        });
    }

    private void connectToSignallingServer() {
        IO.Options options = new IO.Options();
        // forceNew makes IO.socket open a new connection instead of reusing one for the same URL,
        // so each view gets its own.
        options.forceNew = true;
        // The server knows this user by the facebook id in the query string; with no stored id,
        // the text becomes "facebookId=null".
        options.query = "facebookId=" + SharedPreferenceUtility.getFacebookUserId(getContext());
        try {
            socket = IO.socket(Conf.signallingServerUrl, options);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
        // Listeners are registered before connect so that no early event is missed; args[0] is the
        // caller's facebook id.
        socket.on("call", onMainThread(new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                showIncomingCall((String) args[0]);
            }
        }));
        // Shared by "reject" and "end": either way the call is over, so the end-call button is
        // hidden.
        Emitter.Listener callOver = onMainThread(new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                endCall.setVisibility(View.GONE);
            }
        });
        socket.on("reject", callOver);
        socket.on("end", callOver);
        // The callee is busy, so the end-call button gives way to the busy button, which
        // onEndBusyCallBtnClick hides.
        socket.on("busy", onMainThread(new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                endCall.setVisibility(View.GONE);
                endBusyCallBtn.setVisibility(View.VISIBLE);
            }
        }));
        socket.connect();
    }

    // Socket events arrive on the socket's thread; the views change on the main thread.
    private Emitter.Listener onMainThread(final Emitter.Listener listener) {
        // Wraps the listener so that its body always runs on the main looper, with the event's
        // args passed through unchanged.
        return new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.call(args);
                    }
                });
            }
        };
    }

    private void showIncomingCall(String callerFacebookId) {
        // Falls back to the raw facebook id when no loaded friend matches. The loop does not stop
        // early, so the last matching friend's name is used.
        String callerName = callerFacebookId;
        for (FriendInfo friend : friends) {
            if (callerFacebookId.equals(friend.getFacebookId())) {
                callerName = friend.getName();
            }
        }
        Intent intent = new Intent(getContext(), IncomingCallActivity.class);
        intent.putExtra("caller_facebook_id", callerFacebookId);
        intent.putExtra("caller_name", callerName);
        startActivity(intent);
    }

    void callFavFriend1() {
        callFriend(0);
    }

    void callFavFriend2() {
        callFriend(1);
    }

    private void callFriend(int index) {
        // An index past the loaded friends does nothing, which also covers calls made before the
        // database read returns.
        if (index < friends.size()) {
            // Kept so that onEndCallBtnClick can tell the server which call to end.
            callFriendId = friends.get(index).getFacebookId();
            socket.emit("call", callFriendId);
            endCall.setVisibility(View.VISIBLE);
        }
    }

    void onEndCallBtnClick() {
        socket.emit("end", callFriendId);
        endCall.setVisibility(View.GONE);
        // Opens the feedback question in this fragment's feedback_container; TextFeedbackFragment
        // removes itself when the user sends or cancels.
        getChildFragmentManager().beginTransaction()
                .add(R.id.feedback_container, new TextFeedbackFragment())
                .commit();
    }

    void onEndBusyCallBtnClick() {
        endBusyCallBtn.setVisibility(View.GONE);
    }

    // The camera and video are not part of this screen: only the sign that video is off.
    void toggleVideo() {
        toggleVisibility(videoDisabledButton);
    }

    void addFriendsForCall() {
        toggleVisibility(linearLayout);
    }

    private static void toggleVisibility(View view) {
        view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
