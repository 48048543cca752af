/*
 * Checks GameLeaderBoard, started with game id g1, name Snake and an image url, against scores
 * written to the database for the signed-in user fb-me. The tests assert how friends are sorted by
 * score, how the top three fill a header above the list, and when that header is hidden. They also
 * check that FriendRankAdapter cancels a pending picture load when a reused row belongs to a
 * friend with no facebook id.
 */
package com.melsalin.messenger.activities;

import static com.melsalin.messenger.TestSupport.person;
import static com.melsalin.messenger.TestSupport.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.melsalin.lib.Conf;
import com.melsalin.lib.model.FriendRankItem;
import com.melsalin.messenger.FriendRankAdapter;
import com.melsalin.messenger.R;
import com.melsalin.messenger.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameLeaderBoardTest {

    @Before
    public void signIn() {
        // Each test starts from an empty database, signed in as fb-me, under whose path score()
        // writes.
        TestSupport.signIn("fb-me", "uid-me", "fb-token");
    }

    private static void score(String friendId, String name, int score) {
        // Each friend record has facebookId "fb-" plus its key, along with the given name and
        // score, matching FriendRankItem's fields.
        Map<String, Object> friend = person("fb-" + friendId, name);
        friend.put("score", score);
        put(Conf.firebaseGameFriendsScoreUri("g1", "fb-me") + "/" + friendId, friend);
    }

    private static GameLeaderBoard start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameLeaderBoard.class)
                .putExtra("gameId", "g1").putExtra("gameName", "Snake").putExtra("imageUrl", "snake.png");
        return Robolectric.buildActivity(GameLeaderBoard.class, intent).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(position, null, list);
        // Each row is rendered as its name, a space, then its friend_score text.
        return text(row, R.id.friend_name) + " " + text(row, R.id.friend_score);
    }

    @Test
    public void topThreeFillTheHeaderAndTheRestTheList() {
        score("a", "Ann", 30);
        score("b", "Bob", 90);
        score("c", "Cid", 10);
        score("d", "Dee", 70);
        score("e", "Eve", 50);
        score("f", "Fay", 20);
        // Expected by score: Bob 90, Dee 70 and Eve 50 in the header, then Ann 30, Fay 20 and Cid
        // 10 in the list.
        GameLeaderBoard activity = start();

        assertEquals("Snake", text(activity.findViewById(android.R.id.content), R.id.game_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_3_ranker_layout).getVisibility());
        assertEquals("Bob 90", text(activity.getWindow().getDecorView(), R.id.first_ranker_name) + " "
                + text(activity.getWindow().getDecorView(), R.id.first_ranker_score));
        assertEquals("Dee", text(activity.getWindow().getDecorView(), R.id.second_ranker_name));
        assertEquals("Eve", text(activity.getWindow().getDecorView(), R.id.third_ranker_name));
        ListView list = (ListView) activity.findViewById(R.id.friends_rank_list);
        // The header takes the list's first position.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Ann Score: 30", row(list, 1));
        assertEquals("Fay Score: 20", row(list, 2));
        assertEquals("Cid Score: 10", row(list, 3));
    }

    @Test
    public void tiedScoresAreRankedInKeyOrder() {
        // 32 friends with scores 100, 200, 100, ...: enough for the sort to check its comparator.
        for (int i = 0; i < 32; i++) {
            String id = String.format("f%02d", i);
            // Odd i gives 200 and even i gives 100, so f01 to f31 lead with 200 and f00 to f30
            // follow with 100.
            score(id, id, 100 + 100 * (i % 2));
        }
        GameLeaderBoard activity = start();

        // Among the equal 200 scores the keys run f01, f03, f05, so those three take the header.
        assertEquals("f01 f03 f05", text(activity.getWindow().getDecorView(), R.id.first_ranker_name) + " "
                + text(activity.getWindow().getDecorView(), R.id.second_ranker_name) + " "
                + text(activity.getWindow().getDecorView(), R.id.third_ranker_name));
        ListView list = (ListView) activity.findViewById(R.id.friends_rank_list);
        // 32 friends minus the three in the header leaves 29 rows, and the header position makes
        // 30.
        assertEquals(30, list.getAdapter().getCount());
        // Positions 1 to 13 hold f07 to f31, the rest of the 200s; position 14 is f00, the first
        // of the 100s.
        assertEquals("f31 Score: 200", row(list, 13));
        assertEquals("f00 Score: 100", row(list, 14));
    }

    @Test
    public void fiveOrFewerAreAllListedWithoutTheTopThree() {
        score("a", "Ann", 30);
        score("b", "Bob", 90);
        GameLeaderBoard activity = start();

        // Position 0 is still taken with the header hidden, so two friends give a count of 3 with
        // rows at 1 and 2.
        assertEquals(View.GONE, activity.findViewById(R.id.top_3_ranker_layout).getVisibility());
        ListView list = (ListView) activity.findViewById(R.id.friends_rank_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Bob Score: 90", row(list, 1));
        assertEquals("Ann Score: 30", row(list, 2));

        // A friend with no facebook id shows the app icon, also on a row still loading a picture.
        FriendRankItem noPicture = new FriendRankItem();
        noPicture.setName("Gus");
        FriendRankItem picture = new FriendRankItem();
        picture.setFacebookId("fb-hal");
        FriendRankAdapter adapter = new FriendRankAdapter(Arrays.asList(picture, noPicture), activity);
        View row = adapter.getView(0, null, list);
        ImageView image = (ImageView) row.findViewById(R.id.friend_profile_image);
        // Glide keeps a view's pending request in its tag, so the request started for fb-hal can
        // be captured before the row is reused.
        Request loading = (Request) image.getTag();
        adapter.getView(1, row, list);
        // Reusing the row for the friend with no id must cancel the pending load and leave the
        // nuggeticon drawable.
        assertTrue(loading.isCancelled());
        assertEquals(R.drawable.nuggeticon, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
