/*
 * Shared setup for the Robolectric tests: writes the sign-in preferences, writes and reads the
 * Firebase database by URL, and polls the main looper until an asynchronous condition holds.
 * Firebase delivers its callbacks on the main looper, which Robolectric runs only when idled, so
 * read and waitFor idle it explicitly.
 */
package com.melsalin.messenger;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melsalin.lib.Conf;
import com.melsalin.messenger.utils.SharedPreferenceUtility;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** What the tests and the start share: the signed-in user, the database's data, and waiting. */
public final class TestSupport {

    private TestSupport() {}

    /** Signs the user in as the sign-in would, and empties the database. */
    public static void signIn(String facebookId, String firebaseUid, String facebookToken) {
        // commit() writes synchronously, so an activity started next finds the ids; the keys are
        // the ones SharedPreferenceUtility reads.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences(SharedPreferenceUtility.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(SharedPreferenceUtility.FACEBOOK_USER_ID, facebookId)
                .putString(SharedPreferenceUtility.FIREBASE_UID, firebaseUid)
                .putString(SharedPreferenceUtility.FACEBOOK_ACCESS_TOKEN, facebookToken)
                .commit();
        // Writing null at the database root deletes everything, so each sign-in starts from an
        // empty database.
        put(Conf.firebaseUrl, null);
    }

    public static void put(String url, Object value) {
        // The write is not awaited; checks go through read or waitFor, which idle the main looper.
        FirebaseDatabase.getInstance().getReferenceFromUrl(url).setValue(value);
    }

    public static Object read(String url) {
        // An array, so the anonymous listener can set the result; it stays null on cancel or if
        // the callback has not run after idling.
        final Object[] value = {null};
        FirebaseDatabase.getInstance().getReferenceFromUrl(url).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        shadowOf(getMainLooper()).idle();
        return value[0];
    }

    /** Ann and Bob, the signed-in user's (uid-me's) friends. */
    public static void addAnnAndBob() {
        // Two children under keys a and b, each with facebookId and name, in the form ChatFragment
        // reads into FriendInfo.
        put(Conf.firebaseUserFriends("uid-me") + "/a", person("fb-ann", "Ann"));
        put(Conf.firebaseUserFriends("uid-me") + "/b", person("fb-bob", "Bob"));
    }

    public static Map<String, Object> person(String facebookId, String name) {
        Map<String, Object> person = new HashMap<>();
        person.put("facebookId", facebookId);
        person.put("name", name);
        return person;
    }

    /** Runs the main looper until the condition holds: servers and sockets answer on other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up with an AssertionError after ten seconds, sleeping 20 ms between checks so that
        // other threads can deliver.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
