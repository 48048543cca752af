/*
 * Checks under Robolectric how GameSummaryAdapter fills its game cards from UserGameSummary items:
 * the game name, user score and global high score as text, and a friend row whose visibility and
 * shortened name depend on the friend. The adapter holds the summaries list by reference, so the
 * tests add items after construction and call getView directly with a plain ListView as parent.
 */
package com.melsalin.messenger;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melsalin.lib.model.UserGameSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameSummaryAdapterTest {

    private final List<UserGameSummary> summaries = new ArrayList<>();
    private final GameSummaryAdapter adapter = new GameSummaryAdapter(summaries, RuntimeEnvironment.getApplication());
    private final ListView list = new ListView(RuntimeEnvironment.getApplication());

    /**
     * Builds one summary with a thumbnail named after the game and appends it to the list the
     * adapter already holds.
     */
    private void add(String gameName, int userScore, int highScore, String friendName, int friendScore) {
        UserGameSummary summary = new UserGameSummary();
        summary.setGameName(gameName);
        summary.setUserScore(userScore);
        summary.setGlobalHighscore(highScore);
        summary.setFriendName(friendName);
        summary.setFriendHighscore(friendScore);
        summary.setGameThumbnailUrl(gameName + ".png");
        summaries.add(summary);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * Returns the friend row's visibility, either VISIBLE or GONE.
     */
    private static int friendRow(View card) {
        return card.findViewById(R.id.friend_highscore_layout).getVisibility();
    }

    @Test
    public void eachCardShowsItsGameAndScores() {
        add("Snake", 120, 900, "Alexander Hamilton", 300);
        // The friend name "selfScore" is the case asserted below to hide the friend row.
        add("Chess", 15, 40, "selfScore", 0);

        View card = adapter.getView(0, null, list);
        assertEquals("Snake", text(card, R.id.summary_gamecard_name));
        assertEquals("120", text(card, R.id.summary_gamecard_user_score));
        assertEquals("900", text(card, R.id.summary_gamecard_high_score));
        assertEquals(View.VISIBLE, friendRow(card));
        // A long two-word name shows only its first word, and the friend score is shown with " : "
        // in front of it.
        assertEquals("Alexander", text(card, R.id.summary_gamecard_friend_name));
        assertEquals(" : 300", text(card, R.id.summary_gamecard_friend_score));

        card = adapter.getView(1, null, list);
        assertEquals("Chess", text(card, R.id.summary_gamecard_name));
        assertEquals("15", text(card, R.id.summary_gamecard_user_score));
        assertEquals("40", text(card, R.id.summary_gamecard_high_score));
        assertEquals(View.GONE, friendRow(card));
    }

    @Test
    public void aReusedCardShowsTheFriendRowAgainWithTheShortName() {
        add("Chess", 15, 40, "selfScore", 0);
        add("Snake", 120, 900, "Bartholomewson", 300);
        add("Golf", 3, 9, "Ann Lee", 7);

        View card = adapter.getView(0, null, list);
        assertEquals(View.GONE, friendRow(card));
        // A one-word name is cut to ten letters.
        assertEquals(card, adapter.getView(1, card, list));
        assertEquals(View.VISIBLE, friendRow(card));
        assertEquals("Bartholome", text(card, R.id.summary_gamecard_friend_name));
        // A name of ten letters or fewer stays whole.
        adapter.getView(2, card, list);
        assertEquals("Ann Lee", text(card, R.id.summary_gamecard_friend_name));
        assertEquals(" : 7", text(card, R.id.summary_gamecard_friend_score));
    }
}
