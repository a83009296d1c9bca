/*
 * Checks that ranking frames the teacher pushes to a live room reach the student's screen. A
 * "rank" frame fills the top-three strip in order. A "leaderboard" frame brings up RankFragment,
 * whose list, own-rank and own-score fields then show the student's place. Each step waits on the
 * main looper through waitUntil, because the frames arrive from the backend server asynchronously.
 */
package com.dorvilia.talkpallive.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.fragments.RankFragment;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the in-class rank strip and leaderboard the teacher pushes. */
@RunWith(RobolectricTestRunner.class)
public class RoomLeaderboardTest extends RoomTestSupport {

    @Test
    public void rankFramesFillTheTopThreeAndTheLeaderboard() throws Exception {
        server.setRoomLive(roomId, true);
        RoomFragActivity room = enterRoom();

        server.pushToRoom(roomId, "rank", new JsonParser().parse(
                "[{\"username\":\"amy\"},{\"username\":\"tom\"}]"));
        TextView first = room.findViewById(R.id.ranking_one);
        waitUntil(() -> "amy".equals(first.getText().toString()));
        assertEquals("tom", ((TextView) room.findViewById(R.id.ranking_two)).getText().toString());

        server.pushToRoom(roomId, "leaderboard", new JsonParser().parse(
                "[{\"score\":90,\"user\":{\"id\":99,\"username\":\"amy\"}},"
                        + "{\"score\":80,\"user\":{\"id\":" + student + ",\"username\":\"tom\"}}]"));
        waitUntil(() -> shownModel(room) instanceof RankFragment && shownModel(room).isResumed());
        RecyclerView list = room.findViewById(R.id.rank_listview);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // Only the second entry carries the student's id (the first uses 99), so the student's own
        // rank reads "2" and their score "80".
        assertEquals("2", ((TextView) room.findViewById(R.id.myRank)).getText().toString());
        assertTrue(((TextView) room.findViewById(R.id.rank_score)).getText().toString().equals("80"));
    }
}
