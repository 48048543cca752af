/*
 * Exercises StartMessageChat on the in-memory FirebaseDatabase: a test seeds the conversation with
 * pushed MessageChat values, opens the activity with Ann's firebase and facebook ids as extras,
 * and reads rows of the message RecyclerView. Messages by the signed-in uid-me show on the right,
 * others on the left, and sending adds both a row and a stored record. Database listeners are
 * called on the main looper, so the test idles it, or waits, before reading the list. The
 * controller is kept so that a test can destroy the activity and show that it stops following the
 * conversation.
 */
package com.melsalin.messenger.activities;

import static com.melsalin.messenger.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.melsalin.lib.Conf;
import com.melsalin.messenger.R;
import com.melsalin.messenger.TestSupport;
import com.melsalin.messenger.datamodel.MessageChat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class StartMessageChatTest {

    private ActivityController<StartMessageChat> controller;
    private StartMessageChat activity;
    private RecyclerView messages;

    @Before
    public void signIn() {
        TestSupport.signIn("fb-me", "uid-me", "fb-token");
    }

    private void start(Intent intent) {
        controller = Robolectric.buildActivity(StartMessageChat.class, intent).setup();
        activity = controller.get();
        messages = (RecyclerView) activity.findViewById(R.id.message_recycler_view);
    }

    private void startWithAnn() {
        start(new Intent(RuntimeEnvironment.getApplication(), StartMessageChat.class)
                .putExtra("friend_firebase_id", "uid-ann").putExtra("friend_facebook_id", "fb-ann"));
    }

    /**
     * findViewHolderForAdapterPosition is null for a row not laid out yet, so callers make sure
     * the row exists first, as the send step does by waiting for it.
     */
    private String text(int position, int id) {
        View row = messages.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Both sides are checked: a row counts as the user's own only if it shows its right side and
     * hides its left one.
     */
    private boolean onRight(int position) {
        View row = messages.findViewHolderForAdapterPosition(position).itemView;
        return row.findViewById(R.id.right_side).getVisibility() == View.VISIBLE
                && row.findViewById(R.id.left_side).getVisibility() == View.INVISIBLE;
    }

    @Test
    public void theConversationIsShownAndAMessageSent() throws Exception {
        // The friend's side of the same conversation: the chat id is the same for both users.
        String conversation = Conf.firebaseConversationUri(Conf.getChatId("uid-ann", "uid-me"));
        // The chat id is built here with the friend's id first, while the activity is signed in as
        // uid-me and opened for uid-ann. Pushing in this order gives rising keys, so Hi Ann is
        // position 0 and Hello position 1.
        FirebaseDatabase.getInstance().getReferenceFromUrl(conversation).push()
                .setValue(new MessageChat("uid-me", "Hi Ann", "01-Jan-2026 09:00 AM"));
        FirebaseDatabase.getInstance().getReferenceFromUrl(conversation).push()
                .setValue(new MessageChat("uid-ann", "Hello", "01-Jan-2026 09:01 AM"));
        startWithAnn();
        // Runs the child-added callbacks posted when the adapter began listening.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, messages.getAdapter().getItemCount());
        assertTrue(onRight(0));
        assertEquals("Hi Ann", text(0, R.id.sender_text_message));
        assertEquals("01-Jan-2026 09:00 AM", text(0, R.id.sender_time_stamp));
        assertFalse(onRight(1));
        assertEquals("Hello", text(1, R.id.receiver_text_message));
        assertEquals("01-Jan-2026 09:01 AM", text(1, R.id.receiver_time_stamp));

        EditText editText = (EditText) activity.findViewById(R.id.message_edit_text);
        editText.setText("See you");
        activity.findViewById(R.id.messenger_send_button).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the third row is both counted and laid out, because text and onRight
                // read its view holder.
                return messages.getAdapter().getItemCount() == 3 && messages.findViewHolderForAdapterPosition(2) != null;
            }
        });
        assertTrue(onRight(2));
        assertEquals("See you", text(2, R.id.sender_text_message));
        // Sending clears the input.
        assertEquals("", editText.getText().toString());
        Map<?, ?> stored = (Map<?, ?>) TestSupport.read(conversation);
        // Takes the third stored child, relying on the children coming back in push-key order with
        // the sent message last.
        Map<?, ?> sent = (Map<?, ?>) stored.values().toArray()[2];
        assertEquals("uid-me", sent.get("userFirebaseId"));
        // The stored time is the same string the row shows.
        assertEquals(text(2, R.id.sender_time_stamp), sent.get("messageTime"));

        // A closed conversation no longer follows the database.
        controller.destroy();
        // Bye is pushed after destroy and idle runs whatever was posted, so a count still at 3
        // shows the activity stopped listening.
        FirebaseDatabase.getInstance().getReferenceFromUrl(conversation).push()
                .setValue(new MessageChat("uid-ann", "Bye", "01-Jan-2026 09:02 AM"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, messages.getAdapter().getItemCount());
    }

    @Test
    public void sendIsEnabledOnlyForTextThatIsNotBlank() {
        startWithAnn();
        EditText editText = (EditText) activity.findViewById(R.id.message_edit_text);
        Button send = (Button) activity.findViewById(R.id.messenger_send_button);
        assertFalse(send.isEnabled());
        // Whitespace alone keeps send disabled, text with spaces around it enables it, and an
        // empty field disables it again.
        editText.setText("   ");
        assertFalse(send.isEnabled());
        editText.setText(" x ");
        assertTrue(send.isEnabled());
        editText.setText("");
        assertFalse(send.isEnabled());
    }

    @Test
    public void withoutAFriendIdOnlyAToastIsShown() {
        // An intent with no friend ids.
        start(new Intent(RuntimeEnvironment.getApplication(), StartMessageChat.class));
        assertEquals(activity.getString(R.string.toast_error_message_on_displaying_conversation),
                ShadowToast.getTextOfLatestToast());
        // No adapter is ever set on the message list in that case.
        assertNull(messages.getAdapter());
    }
}
