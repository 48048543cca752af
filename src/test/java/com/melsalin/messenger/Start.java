/*
 * Runs the whole start page against local servers. It points Conf's server addresses at them,
 * signs in with two friends in the database, launches MainActivity, and waits until the signalling
 * socket is connected and the first popular friend has its name. It then prints the visible view
 * tree, one line per view with its class, resource name, text and content description, and stops
 * both servers.
 */
package com.melsalin.messenger;


import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsalin.lib.Conf;
import com.melsalin.messenger.activities.ChatFragment;
import com.melsalin.messenger.activities.MainActivity;
import com.melsalin.stubs.MessengerServer;
import com.melsalin.stubs.SignallingRelay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The start (README): MainActivity under Robolectric, with the stand-in servers of stubs/ on this
 * machine and a signed-in user with two friends; prints what the screen shows. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        MessengerServer messengerServer = new MessengerServer();
        SignallingRelay relay = new SignallingRelay();
        // The addresses must change before the activity starts, because ChatFragment reads
        // signallingServerUrl in onCreateView.
        Conf.messengerServerUrl = messengerServer.url();
        Conf.signallingServerUrl = relay.url();
        TestSupport.signIn("fb-me", "uid-me", "fb-token");
        TestSupport.addAnnAndBob();

        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The content description is set only after the friend read has filled the popular
                // friends.
                return ChatFragment.socket.connected() && activity.findViewById(R.id.popular_friend_1).getContentDescription() != null;
            }
        });
        System.out.println("MainActivity shows:");
        print(activity.getWindow().getDecorView(), "  ");
        relay.stop();
        messengerServer.stop();
    }

    private static void print(View view, String indent) {
        // Hidden and gone views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        // Looks up names only for ids of the app's own resources, whose top byte is 0x7f; views
        // with no id get no name.
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
            line += " " + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view.getContentDescription() != null) {
            line += " (" + view.getContentDescription() + ")";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
