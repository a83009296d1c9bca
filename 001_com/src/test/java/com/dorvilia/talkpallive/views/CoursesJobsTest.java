/*
 * Exercises the course screens reached from the home, each test starting the app with a saved
 * login for a seeded student. Every test starts its own server in setUp and seeds it with a
 * teacher, a student, a primary course, an open course and one upcoming lesson. tearDown idles,
 * destroys the home if one was opened, and stops the server. Helpers open the home, bind any row
 * of a RecyclerView by laying it out on a very tall frame, and open the first course from the
 * catalogue. Lesson replies are posted straight to the server over HTTP so the leaderboard has
 * scores.
 */
package com.dorvilia.talkpallive.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvilia.talkpallive.ProgramRun;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.backend.BackendServer;
import com.dorvilia.talkpallive.event.CoursesInfoActivityEvent;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.homeplugin.MainActivity;
import com.dorvilia.talkpallive.homeplugin.fragment.HomeFragment;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.dorvilia.talkpallive.presenters.LoginBackPS;
import com.google.gson.JsonArray;


import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The host screens the home opens, each reached from the program's start: course detail with its
 * lessons, leaderboard, reviews and replays lists and buying; my courses; the daily check-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursesJobsTest {

    /**
     * Milliseconds in one day, used to place subscriptions, lessons, replays and check-ins a
     * number of days before or after now.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    BackendServer server;
    MainActivity home;
    /**
     * Ids the server returned for the seeded users, course and lesson; setUp assigns them afresh
     * before each test.
     */
    int student;
    int teacher;
    int primary;
    int lesson;

    @Before
    public void setUp() throws Exception {
        server = ProgramRun.startServer(null);
        teacher = server.addUser("10000000001", "Teacher Anna");
        server.setProfileImageUrl(teacher, "http://www.langapp.example/anna.png");
        student = server.addUser("13800000000", "Lily");
        primary = server.addCourse("Everyday English", "primary");
        server.addCourse("Open Class", "open");
        // The primary course's only lesson at setup, starting one hour after setUp runs.
        lesson = server.addLesson(primary, System.currentTimeMillis() + 60 * 60 * 1000, "Good morning!", teacher);
    }

    @After
    public void tearDown() throws Exception {
        ProgramRun.idle(); // lets ButterKnife's click guard open again before the next test
        if (home != null) { // its fragments leave the plugin's event bus, as when the app closes
            android.app.Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
            // Pause, stop and destroy are called in lifecycle order on the shadow instrumentation,
            // the same order a closing activity goes through.
            instrumentation.callActivityOnPause(home);
            instrumentation.callActivityOnStop(home);
            instrumentation.callActivityOnDestroy(home);
        }
        ProgramRun.stopServer();
    }

    /** The program's start with the student's saved login: the launcher goes straight to the home. */
    MainActivity openHome() throws Exception {
        // The cached login JSON carries the student's id and a freshly issued token, so the
        // launcher opens the home directly.
        LoginBackPS.getInstance().saveLoginCache(ProgramRun.app(), "{\"data\":{\"id\":" + student
                + ",\"token\":\"" + server.issueToken(student) + "\",\"username\":\"Lily\"}}");
        ProgramRun.allowPermissions();
        ProgramRun.launch();
        home = (MainActivity) ProgramRun.next();
        // Waits until the catalogue holds more than one row, meaning content beyond the list's
        // header has loaded.
        ProgramRun.until(() -> homeList(home).getAdapter().getItemCount() > 1);
        return home;
    }

    static RecyclerView homeList(MainActivity home) {
        // The home fragment is found under the tag tab0 and must already have its view; a missing
        // fragment or view throws NullPointerException.
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("tab0");
        return (RecyclerView) fragment.getView().findViewById(R.id.home_recyclerView);
    }

    /** Lays the whole list out (so each row, and the end that asks for more, is bound). */
    static RecyclerView laidOut(RecyclerView list) {
        // EXACTLY specs force the list to 1080 by 100000 pixels whatever its content, so even a
        // long list has a bound holder for every position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        return list;
    }

    static View row(RecyclerView list, int adapterPosition) {
        // Throws NullPointerException if the position has no holder, for example a position at or
        // beyond the adapter's count.
        return laidOut(list).findViewHolderForAdapterPosition(adapterPosition).itemView;
    }

    /** Opens the course detail from the catalogue (row 1: the first course under its header). */
    Activity openCourse(MainActivity home) throws Exception {
        row(homeList(home), 2).performClick(); // 0 is the list's header, 1 the section head
        Activity info = ProgramRun.next();
        assertTrue(info instanceof CoursesInfoActivity);
        return info;
    }

    void postReply(int userId, int lessonId, int score) throws Exception {
        // Posts a reply as the given user, with exercise_id 1 and the score, authorised by a token
        // issued for that user.
        Request request = new Request.Builder().url(server.url() + "/lessons/" + lessonId + "/replies")
                .header("Authorization", "Token token=" + server.issueToken(userId))
                .post(new FormBody.Builder().add("exercise_id", "1").add("score", String.valueOf(score)).build())
                .build();
        // execute blocks until the server answers, so each reply is in before the next step; the
        // response is closed without being read.
        new OkHttpClient().newCall(request).execute().close();
    }

    @Test
    public void courseDetailEntersALessonWithoutLiveWhenExpiredAndBuysToPay() throws Exception {
        // The subscription ended a day ago, so the detail must label the course Expired yet still
        // let the student enter the lesson, only without live.
        server.setSubscription(student, primary, System.currentTimeMillis() - DAY);
        CoursesInfoActivity info = (CoursesInfoActivity) openCourse(openHome());
        assertEquals("Everyday English", ((TextView) info.findViewById(R.id.title)).getText().toString());
        assertEquals("Expired", ((TextView) info.findViewById(R.id.menu_more)).getText().toString());
        RecyclerView rows = info.findViewById(R.id.courses_recyclerView);
        // Waits for the adapter to count the one recent lesson before row 0, the lessons' pager,
        // is bound.
        ProgramRun.until(() -> ((com.dorvilia.talkpallive.adapters.CoursesInfoAdapter) rows.getAdapter()).getRecentCount() == 1);

        View page = row(rows, 0); // the lessons' pager
        page.findViewById(R.id.coursesinfo_btn).performClick();
        // The room is started through the application context, so its intent is read from the
        // application's shadow instead of the activity's.
        Intent room = ProgramRun.until(() -> shadowOf(ProgramRun.app()).getNextStartedActivity());
        assertTrue(room.getComponent().getClassName().endsWith("RoomFragActivity"));
        assertEquals(lesson, CurLiveInfo.getLesson_id());
        assertTrue("an expired subscription enters without live", CurLiveInfo.isCannotLive());

        // The buy button starts PayActivity with the primary course id passed as a String extra
        // named coursesId.
        info.findViewById(R.id.courses_info_btn).performClick();
        Intent pay = shadowOf(info).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(String.valueOf(primary), pay.getStringExtra("coursesId"));
    }

    @Test
    public void leaderboardPutsTheUserFirstThenTheWeeksRanking() throws Exception {
        int tom = server.addUser("13800000001", "Tom");
        int ann = server.addUser("13800000002", "Ann");
        postReply(tom, lesson, 80);
        postReply(ann, lesson, 95);
        postReply(tom, lesson, 30);
        // The first added user's two replies add up, 80 + 30 = 110, which ranks them above the
        // second user's 95. The student has no reply, so the first row shows her with a dash and a
        // score of 0 before the ranked rows.
        assertEquals("- Lily 0; 1 Tom 110; 2 Ann 95; ", shownRanking());
    }

    /** Leaderboard with the user second of three: the entries after the user are ranked too. */
    @Test
    public void leaderboardRanksTheEntriesAfterTheUser() throws Exception {
        postReply(server.addUser("13800000001", "Tom"), lesson, 110);
        postReply(student, lesson, 100);
        postReply(server.addUser("13800000002", "Ann"), lesson, 95);
        // With the student at 100, between 110 and 95, the first row shows her at position 2. Her
        // entry also appears again in the ranked list, which continues with position 3 for the 95.
        assertEquals("2 Lily 100; 1 Tom 110; 2 Lily 100; 3 Ann 95; ", shownRanking());
    }

    // The ranking opened from the course's row, as "position name score; " for each row.
    private String shownRanking() throws Exception {
        MainActivity home = openHome();
        home.switchTab(MainActivity.TAB_ME); // the Me tab loads the user's profile into the host
        // The student's name must be loaded into the application before the ranking opens, because
        // the ranking's first row shows the current user.
        assertEquals("Lily", ProgramRun.until(() -> com.dorvilia.talkpallive.TalkpalApplication.getInstance().getUserInfo()).getData().getUsername());
        home.switchTab(MainActivity.TAB_HOME);
        Activity info = openCourse(home);
        // Row 1 of the course detail holds the ranking's entry point, while row 0 is the lessons'
        // pager.
        row((RecyclerView) info.findViewById(R.id.courses_recyclerView), 1)
                .findViewById(R.id.courses_info_ranking).performClick();
        Activity rank = ProgramRun.next();
        assertTrue(rank instanceof RankActivity);
        RecyclerView list = rank.findViewById(R.id.rank_recyclerView);
        ProgramRun.until(() -> list.getAdapter().getItemCount() > 1);
        StringBuilder shown = new StringBuilder();
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) { // 0 is the header
            View r = row(list, i);
            shown.append(((TextView) r.findViewById(R.id.tv_position)).getText()).append(' ')
                    .append(((TextView) r.findViewById(R.id.tv_user_name)).getText()).append(' ')
                    .append(((TextView) r.findViewById(R.id.tv_score)).getText()).append("; ");
        }
        return shown.toString();
    }

    @Test
    public void reviewsAndReplaysListsPageWithBefore() throws Exception {
        // Adds 21 reviews and 21 past lessons with playback, one more than the 20 rows the first
        // page shows, so exactly one more row must come from the next page.
        for (int i = 1; i <= 21; i++) {
            server.addReview(primary, "Review " + i, new JsonArray());
            // Lesson i lies i days in the past, giving 21 distinct times from one to 21 days ago
            // for the before cursor to page through.
            int past = server.addLesson(primary, System.currentTimeMillis() - i * DAY, "Lesson " + i, teacher);
            server.setPlayback(past, "http://www.langapp.example/v" + i + ".mp4", new JsonArray());
        }
        Activity info = openCourse(openHome());
        // The replays list is opened by posting a TYPE_LOAD_MORE event on the event bus instead of
        // a click; TYPE_INIT below opens the reviews.
        EventManager.post(new CoursesInfoActivityEvent(CoursesInfoActivityEvent.TYPE_LOAD_MORE)); // replays
        Activity replays = ProgramRun.next();
        assertTrue(replays instanceof PlaybackListActivity);
        RecyclerView list = replays.findViewById(R.id.watch_recyclerView);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        ProgramRun.until(() -> adapter.getData().size() == 20);
        laidOut(list); // the end of the list asks for the next page, from the cursor "before"
        // The supplier yields 21 only once the second page has arrived and null before that, so
        // the assertion compares the value the wait returned.
        assertEquals(Integer.valueOf(21), ProgramRun.until(() -> adapter.getData().size() == 21 ? 21 : null));

        // The replays screen is finished first, so the next screen read is the one the following
        // event opens.
        replays.finish();
        EventManager.post(new CoursesInfoActivityEvent(CoursesInfoActivityEvent.TYPE_INIT)); // reviews
        Activity reviews = ProgramRun.next();
        assertTrue(reviews instanceof WatchInfoActivity);
        BaseQuickAdapter reviewRows = (BaseQuickAdapter) ((RecyclerView) reviews.findViewById(R.id.watch_recyclerView)).getAdapter();
        ProgramRun.until(() -> reviewRows.getData().size() == 20);
        laidOut((RecyclerView) reviews.findViewById(R.id.watch_recyclerView));
        assertEquals(Integer.valueOf(21), ProgramRun.until(() -> reviewRows.getData().size() == 21 ? 21 : null));
    }

    @Test
    public void myCoursesRenewToPayOrShowTheEmptyState() throws Exception {
        MainActivity home = openHome();
        // The screen is started by class name through the home's startPluginActivity; with no
        // subscription yet, it must show the empty-state text.
        home.startPluginActivity("com.dorvilia.talkpallive.views.MyCoursesActivity");
        Activity none = ProgramRun.next();
        assertTrue(ProgramRun.until(() -> ProgramRun.texts(none).contains("You have no course yet")));

        // With a subscription ending in 30 days, the same screen opened again lists one course
        // flagged Renew. Tapping the flag starts PayActivity with the course title as the level
        // extra.
        server.setSubscription(student, primary, System.currentTimeMillis() + 30 * DAY);
        home.startPluginActivity("com.dorvilia.talkpallive.views.MyCoursesActivity");
        Activity mine = ProgramRun.next();
        RecyclerView list = mine.findViewById(R.id.mycourses_recyclerView);
        ProgramRun.until(() -> list.getAdapter().getItemCount() == 1);
        View course = row(list, 0);
        assertEquals("Renew", ((TextView) course.findViewById(R.id.courses_flag)).getText().toString());
        course.findViewById(R.id.courses_flag).performClick();
        Intent pay = shadowOf(mine).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("Everyday English", pay.getStringExtra("level"));
    }

    @Test
    public void checkInShowsTheStreakClaimsTheGiftAndOpensTheRules() throws Exception {
        // Check-ins two days ago, yesterday and today make a streak of three consecutive days.
        server.addDailyBonus(student, System.currentTimeMillis() - 2 * DAY);
        server.addDailyBonus(student, System.currentTimeMillis() - DAY);
        server.addDailyBonus(student, System.currentTimeMillis());
        MainActivity home = openHome();
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("tab0");
        fragment.getView().findViewById(R.id.tt_more_img).performClick(); // the title's check-in icon
        Activity checkIn = ProgramRun.next();
        assertTrue(checkIn instanceof CheckInActivity2);
        TextView days = checkIn.findViewById(R.id.tv_check_in_days);
        // The label is awaited until it contains 3, and then compared in full.
        assertEquals("Checked in 3 days in a row", ProgramRun.until(() -> days.getText().toString().contains("3") ? days.getText().toString() : null));

        checkIn.findViewById(R.id.btn_get_reward).performClick();
        // Claiming the gift must raise the student's points on the server to 5; the supplier
        // returns null until then.
        assertEquals(Integer.valueOf(5), ProgramRun.until(() -> server.getPalPoints(student) == 5 ? 5 : null)); // day 1's gift

        // The ll view opens the rules page as a BannerWebActivity titled Check-in rules.
        checkIn.findViewById(R.id.ll).performClick();
        Intent rules = shadowOf(checkIn).getNextStartedActivity();
        assertEquals(BannerWebActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("Check-in rules", rules.getStringExtra("title"));
    }
}
