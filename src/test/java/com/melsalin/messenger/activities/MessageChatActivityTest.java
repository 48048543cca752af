/*
 * Checks MessageChatActivity's friend list against a MessengerServer that each test starts, with
 * Conf.messengerServerUrl pointed at it. setUp signs in as uid-me, stores Ann and Bob as friends
 * and gives only fb-ann a firebase id, so Ann's row opens a conversation and Bob's does not. Each
 * test builds the activity with start() after any changes it makes to sign-in or data. Friends
 * arrive asynchronously, so tests wait on the adapter count before reading rows.
 */
package com.melsalin.messenger.activities;

import static com.melsalin.messenger.TestSupport.person;
import static com.melsalin.messenger.TestSupport.put;
import static com.melsalin.messenger.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melsalin.lib.Conf;
import com.melsalin.messenger.R;
import com.melsalin.messenger.TestSupport;
import com.melsalin.messenger.utils.SharedPreferenceUtility;
import com.melsalin.stubs.MessengerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MessageChatActivityTest {

    private MessengerServer server;
    private MessageChatActivity activity;
    private ListView friendsList;

    @Before
    public void startServer() throws Exception {
        server = new MessengerServer();
        Conf.messengerServerUrl = server.url();
        TestSupport.signIn("fb-me", "uid-me", "fb-token");
        TestSupport.addAnnAndBob();
        put(Conf.firebaseFbToFireidUri("fb-ann"), "uid-ann");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void start() {
        activity = Robolectric.setupActivity(MessageChatActivity.class);
        friendsList = (ListView) activity.findViewById(R.id.friends_list);
    }

    private Callable<Boolean> listed(final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return friendsList.getAdapter().getCount() == count;
            }
        };
    }

    private String name(int position) {
        // A null convertView makes getView inflate a new row each time, so names can be read for
        // rows not on screen; the position must be below the adapter count.
        View row = friendsList.getAdapter().getView(position, null, friendsList);
        return ((TextView) row.findViewById(R.id.friend_name)).getText().toString();
    }

    private void tap(int position) {
        // Uses the position as the row id too, with a freshly inflated row as the clicked view.
        friendsList.performItemClick(friendsList.getAdapter().getView(position, null, friendsList), position, position);
    }

    /** Pulls to refresh as the user does: the spinner shows and the listener is called. */
    private SwipeRefreshLayout pull() throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_friend_container);
        swipe.setRefreshing(true);
        // setRefreshing(true) only shows the spinner and never calls the listener, unlike a real
        // swipe, so the listener is read from SwipeRefreshLayout's private mListener field; if the
        // support library renames it, this throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    private int storedFriendCount() {
        // Defaults to -1, so a count that was never stored is told apart from a stored zero.
        return activity.getSharedPreferences(SharedPreferenceUtility.PREFERENCES, Context.MODE_PRIVATE)
                .getInt(SharedPreferenceUtility.NUMBER_OF_FRIENDS, -1);
    }

    @Test
    public void friendsAreListedRefreshedAndOpenTheConversation() throws Exception {
        start();
        waitFor(listed(2));
        assertEquals("Ann", name(0));
        assertEquals("Bob", name(1));
        // The activity stores how many friends it listed, here 2.
        assertEquals(2, storedFriendCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.refresh_friend_list_progress_bar).getVisibility());

        // Adds a third friend, Cid, under key c of the user's friends, which only a refresh can
        // show.
        put(Conf.firebaseUserFriends("uid-me") + "/c", person("fb-cid", "Cid"));
        SwipeRefreshLayout swipe = pull();
        // A layout at a new size before the friends come back.
        friendsList.layout(0, 0, friendsList.getWidth() + 1, friendsList.getHeight() + 1);
        waitFor(listed(3));
        // The spinner stops once the refreshed list of three is back.
        assertFalse(swipe.isRefreshing());
        assertEquals("Cid", name(2));
        assertEquals(3, storedFriendCount());

        // Tapping Ann opens StartMessageChat with both of her ids and finishes this activity, so
        // the test waits for finishing before reading the started intent.
        tap(0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartMessageChat.class.getName(), chat.getComponent().getClassName());
        assertEquals("uid-ann", chat.getStringExtra("friend_firebase_id"));
        assertEquals("fb-ann", chat.getStringExtra("friend_facebook_id"));
    }

    @Test
    public void aFriendWithNoFirebaseIdOpensNothing() throws Exception {
        start();
        waitFor(listed(2));
        // Bob has no firebase id, so even after the main looper runs nothing is started and the
        // activity stays open.
        tap(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aServerErrorHidesTheProgressBarAndListsNothing() throws Exception {
        // The server answers 400 to a request without the facebook token.
        TestSupport.signIn("fb-me", "uid-me", "");
        // A friend is stored, so an empty list below comes from the server error and not from
        // missing data.
        put(Conf.firebaseUserFriends("uid-me") + "/a", person("fb-ann", "Ann"));
        start();
        // Shown while the request runs, hidden by its error.
        final View progressBar = activity.findViewById(R.id.refresh_friend_list_progress_bar);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return progressBar.getVisibility() == View.INVISIBLE;
            }
        });
        // The sleep and idle let any late response reach the list before it is checked to be
        // empty.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, friendsList.getAdapter().getCount());
        // A failed load stores no friend count and sets no item click listener.
        assertEquals(-1, storedFriendCount());
        assertNull(friendsList.getOnItemClickListener());

        // A pull to refresh that fails stops its spinner.
        final SwipeRefreshLayout swipe = pull();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !swipe.isRefreshing();
            }
        });
    }
}
