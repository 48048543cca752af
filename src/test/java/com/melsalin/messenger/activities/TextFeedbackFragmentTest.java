/*
 * Hosts TextFeedbackFragment in a plain FragmentActivity, signed in as uid-me, and checks both
 * ways of closing it: send stores one answer record under Conf.firebaseFeedbackUri() and removes
 * the fragment, while cancel removes it and writes nothing.
 */
package com.melsalin.messenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.melsalin.lib.Conf;
import com.melsalin.messenger.R;
import com.melsalin.messenger.TestSupport;
import com.melsalin.messenger.utils.FeedbackConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TextFeedbackFragmentTest {

    private FragmentActivity activity;
    private TextFeedbackFragment fragment;

    @Before
    public void showFeedback() {
        TestSupport.signIn("fb-me", "uid-me", "fb-token");
        activity = Robolectric.setupActivity(FragmentActivity.class);
        fragment = new TextFeedbackFragment();
        // commitNow attaches the fragment and creates its views before the tests look them up.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @Test
    public void sendStoresTheAnswerAndCloses() {
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("Clear sound");
        activity.findViewById(R.id.text_feedback_send_button).performClick();
        // Idling lets the removal and any posted work finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(fragment.isAdded());
        Map<?, ?> feedback = (Map<?, ?>) TestSupport.read(Conf.firebaseFeedbackUri());
        // One record under a generated key; its fields are checked by name below.
        assertEquals(1, feedback.size());
        Map<?, ?> answer = (Map<?, ?>) feedback.values().iterator().next();
        assertEquals("Clear sound", answer.get("answer"));
        assertEquals(FeedbackConstants.FEEDBACK_TYPE_QA, answer.get("type"));
        assertEquals(activity.getString(R.string.text_feedback_question), answer.get("question"));
        assertEquals("uid-me", answer.get("userFirebaseId"));
    }

    @Test
    public void cancelClosesAndStoresNothing() {
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("Clear sound");
        activity.findViewById(R.id.text_feedback_cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(fragment.isAdded());
        // read gives null, so nothing at all was written under the feedback path, even with text
        // typed.
        assertNull(TestSupport.read(Conf.firebaseFeedbackUri()));
    }
}
