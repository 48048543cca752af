/*
 * Runs MainActivity under Robolectric against a SignallingRelay that each test starts and stops,
 * with Conf.signallingServerUrl pointed at it before the activity is built. No test body runs
 * until ChatFragment.socket reports connected. The call test adds a second socket.io client that
 * joins the relay as fb-ann and records every call, accept, reject, end and busy event it
 * receives, so it can both answer the app and check what the app sent. The app's reactions come
 * through socket threads and land on the main looper, so views are checked after idling that
 * looper or by polling with waitFor.
 */
package com.melsalin.messenger.activities;

import static com.melsalin.messenger.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melsalin.lib.Conf;
import com.melsalin.messenger.R;
import com.melsalin.messenger.TestSupport;
import com.melsalin.messenger.chat.IncomingCallActivity;
import com.melsalin.stubs.SignallingRelay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private SignallingRelay relay;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        relay = new SignallingRelay();
        // Set before the activity is built, so the socket that setUp waits on talks to this test's
        // relay.
        Conf.signallingServerUrl = relay.url();
        // Signs in as fb-me; every event the app sends Ann arrives with this id as its first
        // argument.
        TestSupport.signIn("fb-me", "uid-me", "fb-token");
        // Gives the start page its two friends: Ann in the first popular slot and Bob in the
        // second, as the first test checks.
        TestSupport.addAnnAndBob();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Polls until ChatFragment.socket is connected, so no test places a call before the relay
        // can route it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChatFragment.socket.connected();
            }
        });
    }

    @After
    public void stop() {
        // The activity is destroyed first, while the relay it is connected to is still running.
        controller.destroy();
        relay.stop();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Builds a condition for waitFor that looks the view up and reads its visibility afresh on
     * every call, so it turns true once the main looper has handled the event that changes it.
     */
    private Callable<Boolean> shown(final int id, final int visibility) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view(id).getVisibility() == visibility;
            }
        };
    }

    private void click(int id) {
        click(view(id));
    }

    /**
     * Static because it needs only the view, which lets the reject step click a button in the
     * IncomingCallActivity built from an intent.
     */
    private static void click(View view) {
        view.performClick();
        // The click debouncing lets the next click through once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTheStartPageWithTheCallScreen() {
        // Only checks that these start-page views exist, not that they are visible.
        for (int id : new int[] {R.id.login_anim_overlay, R.id.nugget_line, R.id.login_page_text1, R.id.login_page_text2,
                R.id.login_page_text3, R.id.login_page_text4, R.id.login_progress_bar}) {
            assertNotNull(view(id));
        }
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.video_placeholder) instanceof ChatFragment);
        // Each popular-friend slot carries the friend's name as its content description, in the
        // order that addAnnAndBob stored them.
        assertEquals("Ann", view(R.id.popular_friend_1).getContentDescription());
        assertEquals("Bob", view(R.id.popular_friend_2).getContentDescription());
        assertEquals(View.VISIBLE, view(R.id.text_play_with_friends).getVisibility());
    }

    @Test
    public void callsGoThroughTheSignallingServer() throws Exception {
        // Ann's device: a second client of the relay.
        final BlockingQueue<String> annReceived = new LinkedBlockingQueue<>();
        IO.Options options = new IO.Options();
        // forceNew gives Ann her own connection instead of the Manager that socket.io shares per
        // URL, so she is a separate client of the relay.
        options.forceNew = true;
        // Joins as fb-ann, the id that the app's calls to Ann reach, as the first poll below
        // shows.
        options.query = "facebookId=fb-ann";
        final Socket ann = IO.socket(relay.url(), options);
        // Records each event as its name, a space and its first argument, e.g. a call from the app
        // arrives as "call fb-me", so assertions take them in order with a timeout.
        for (final String event : new String[] {"call", "accept", "reject", "end", "busy"}) {
            ann.on(event, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    annReceived.add(event + " " + args[0]);
                }
            });
        }
        ann.connect();
        // Ann must be connected before the app calls her; a friend with no client on the relay
        // gets busy, as the Bob step shows.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ann.connected();
            }
        });

        // Ann accepts, then ends the call.
        click(R.id.popular_friend_1);
        // poll gives null after 10 seconds when nothing came, so a missing event fails the
        // assertion instead of hanging the test.
        assertEquals("call fb-me", annReceived.poll(10, TimeUnit.SECONDS));
        assertEquals(View.VISIBLE, view(R.id.end_call_button).getVisibility());
        ann.emit("accept", "fb-me");
        // accept travels through Ann's socket and the relay on other threads; the sleep gives it
        // time to reach the app, idle then runs what it posted, and the end button must still
        // show.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(R.id.end_call_button).getVisibility());
        ann.emit("end", "fb-me");
        // An end from Ann hides the end button; waitFor polls because the event arrives
        // asynchronously.
        waitFor(shown(R.id.end_call_button, View.GONE));

        // The user ends the call, and is asked for feedback.
        click(R.id.popular_friend_1);
        assertEquals("call fb-me", annReceived.poll(10, TimeUnit.SECONDS));
        // Ending from this side sends end with the user's id to Ann, hides the end button at once
        // and puts the feedback question view into the layout.
        click(R.id.end_call_button);
        assertEquals("end fb-me", annReceived.poll(10, TimeUnit.SECONDS));
        assertEquals(View.GONE, view(R.id.end_call_button).getVisibility());
        assertNotNull(view(R.id.text_feedback_fragment_question));

        // Bob is not connected: busy.
        click(R.id.popular_friend_2);
        // With no client for Bob, the busy end button appears and the normal one stays gone.
        waitFor(shown(R.id.end_busy_call_button, View.VISIBLE));
        assertEquals(View.GONE, view(R.id.end_call_button).getVisibility());
        click(R.id.end_busy_call_button);
        assertEquals(View.GONE, view(R.id.end_busy_call_button).getVisibility());

        // Ann calls the user, who rejects.
        ann.emit("call", "fb-me");
        // The incoming call starts IncomingCallActivity through an intent that Robolectric records
        // instead of launching; peek waits for it without taking it, get then takes it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent incoming = shadowOf(activity).getNextStartedActivity();
        // Built from that exact intent, which must carry enough for the screen to name the caller
        // Ann.
        IncomingCallActivity incomingCall = Robolectric.buildActivity(IncomingCallActivity.class, incoming).setup().get();
        assertEquals("Ann", ((TextView) incomingCall.findViewById(R.id.caller_name_txt)).getText().toString());
        // Rejecting sends reject with the user's id back to Ann and finishes the incoming screen.
        click(incomingCall.findViewById(R.id.reject_btn));
        assertEquals("reject fb-me", annReceived.poll(10, TimeUnit.SECONDS));
        assertTrue(incomingCall.isFinishing());
        ann.disconnect();

        // Video off and on, friends to add shown and hidden.
        click(R.id.video_toggle);
        // Each click on the video toggle flips video_disabled between visible and gone.
        assertEquals(View.VISIBLE, view(R.id.video_disabled).getVisibility());
        click(R.id.video_toggle);
        assertEquals(View.GONE, view(R.id.video_disabled).getVisibility());
        click(R.id.add_friends_to_chat);
        // add_friends_to_chat likewise opens and closes friends_add_cluster.
        assertEquals(View.VISIBLE, view(R.id.friends_add_cluster).getVisibility());
        click(R.id.add_friends_to_chat);
        assertEquals(View.GONE, view(R.id.friends_add_cluster).getVisibility());
    }
}
