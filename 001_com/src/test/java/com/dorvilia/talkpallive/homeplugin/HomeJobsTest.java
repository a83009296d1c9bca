/*
 * Drives the home plugin's MainActivity under Robolectric against a BackendServer started and
 * seeded afresh for each test. The seed is a teacher, a student, one course per category, a lesson
 * in progress, one three days out and two banners. Each test adds its own data and opens the home
 * through the launcher with a saved login. It then switches to a tab and lays out lists so their
 * rows are bound. Finally it clicks rows or buttons and checks the intent started or the state on
 * screen. waitFor and settle run the main looper while background requests answer. tearDown takes
 * the activity down before the server stops.
 */
package com.dorvilia.talkpallive.homeplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvilia.talkpallive.ProgramRun;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.backend.BackendServer;
import com.dorvilia.talkpallive.homeplugin.bean.HomeBean;
import com.dorvilia.talkpallive.homeplugin.fragment.HomeFragment;
import com.dorvilia.talkpallive.homeplugin.fragment.OneOnOneFragment;
import com.dorvilia.talkpallive.homeplugin.fragment.ReviewFragment;
import com.dorvilia.talkpallive.homeplugin.fragment.VideoTabFragment;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.dorvilia.talkpallive.presenters.LoginBackPS;
import com.dorvilia.talkpallive.views.BannerWebActivity;
import com.dorvilia.talkpallive.views.CoursesInfoActivity;
import com.dorvilia.talkpallive.views.MyCoursesActivity;
import com.dorvilia.talkpallive.views.ReviewOrReplayDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.RuntimeEnvironment;

/**
 * The jobs a user does from the home (the plugin's MainActivity and its tabs), against the server
 * stand-in: the catalogue, banners, today's classes, the free trial, expiry tips, one-on-one, and
 * reviews and replays.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * One hour in milliseconds, 3,600,000; DAY is 24 of them, 86,400,000.
     */
    static final long HOUR = 60L * 60 * 1000;
    static final long DAY = 24 * HOUR;

    /**
     * Per-test state set in setUp and openHome; the int fields are the server's ids for the seeded
     * rows.
     */
    BackendServer server;
    MainActivity home;
    int student;
    int teacher;
    int primary;
    int featured;
    int open;
    int todayLesson;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so every test starts from the same seed; printing is off.
        server = ProgramRun.startServer(null);
        teacher = server.addUser("10000000001", "Teacher Anna");
        server.setProfileImageUrl(teacher, "http://www.langapp.example/anna.png");
        student = server.addUser("13800000000", "Lily");
        primary = server.addCourse("Everyday English", "primary");
        featured = server.addCourse("Business English", "featured");
        open = server.addCourse("Open Class", "open");
        // started a minute ago: today's, and still on (a lesson lasts two hours)
        todayLesson = server.addLesson(primary, System.currentTimeMillis() - 60 * 1000, "Good morning!", teacher);
        // Three days ahead, so this lesson never shows among today's classes.
        server.addLesson(open, System.currentTimeMillis() + 3 * DAY, "Small talk", teacher);
        // Two banners in this order. The banner test expects the pager's second child to open the
        // second banner's page and title.
        server.addBanner("Welcome", "http://www.langapp.example/static/H5/help/rule.html", "http://www.langapp.example/b1.png");
        server.addBanner("Summer camp", "http://www.langapp.example/static/H5/camp.html", "http://www.langapp.example/b2.png");
    }

    @After
    public void tearDown() throws Exception {
        ProgramRun.idle(); // lets ButterKnife's click guard open again before the next test
        if (home != null) { // its fragments leave the plugin's event bus, as when the app closes
            android.app.Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
            // Pause, stop and destroy, called in the order the activity goes through them when it
            // closes.
            instrumentation.callActivityOnPause(home);
            instrumentation.callActivityOnStop(home);
            instrumentation.callActivityOnDestroy(home);
        }
        ProgramRun.stopServer();
    }

    /** The program's start with the student's saved login: the launcher goes straight to the home. */
    MainActivity openHome() throws Exception {
        // A saved login cache holding the student's id, a token issued for them and a username, so
        // the launcher finds a logged-in user.
        LoginBackPS.getInstance().saveLoginCache(ProgramRun.app(), "{\"data\":{\"id\":" + student
                + ",\"token\":\"" + server.issueToken(student) + "\",\"username\":\"Lily\"}}");
        ProgramRun.allowPermissions();
        ProgramRun.launch();
        // The launcher forwards to the home; next() shows that screen, and the cast fails if a
        // different screen comes up.
        home = (MainActivity) ProgramRun.next();
        // Lets the home's first requests answer before the test looks at it.
        settle();
        return home;
    }

    /** Runs the main looper until the background requests have answered and nothing is left to do. */
    static void settle() {
        // The condition is always false, so waitFor runs the full 1500 ms and returns false. The
        // time is a fixed budget, not a signal.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return false;
            }
        }, 1500);
    }

    /**
     * Returns true as soon as done holds. Otherwise it keeps idling the main looper and sleeping
     * 20 ms between checks until millis have passed.
     */
    static boolean waitFor(Callable<Boolean> done, long millis) {
        long end = System.currentTimeMillis() + millis;
        try {
            do {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.call()) return true;
                Thread.sleep(20);
            } while (System.currentTimeMillis() < end);
            // One last idle and check after the deadline, so a result that arrived during the
            // final sleep still counts.
            shadowOf(Looper.getMainLooper()).idle();
            return done.call();
        } catch (Exception e) {
            // Exceptions thrown by done are rethrown as AssertionError, so callers need no checked
            // exceptions.
            throw new AssertionError(e);
        }
    }

    static <T extends Fragment> T tab(MainActivity home, int index) {
        // The idle lets the tab's fragment transaction run, so the fragment can be found by the
        // tag "tab" plus the index; index 2, for example, gives "tab2". The cast is unchecked, so
        // a wrong type fails with ClassCastException where the caller assigns the result.
        home.switchTab(index);
        shadowOf(Looper.getMainLooper()).idle();
        @SuppressWarnings("unchecked")
        T fragment = (T) home.getSupportFragmentManager().findFragmentByTag("tab" + index);
        return fragment;
    }

    static Intent nextStarted() {
        // Takes one recorded started intent off Robolectric's list, or gives null when none is
        // left. A call also discards that intent, which tests use to clear intents the start
        // queued.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String className(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    static RecyclerView list(Fragment fragment, int id) {
        // getView is null until the fragment's view is created, so the fragment must already be
        // shown, as tab() does.
        return (RecyclerView) fragment.getView().findViewById(id);
    }

    /** The home list's header (banners, tips, free trial, today's classes), laid out. */
    static View header(Fragment home) {
        RecyclerView list = list(home, R.id.home_recyclerView);
        // The layout creates the view holders; adapter position 0 is the header view.
        bindAll(list);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    static void clickRow(BaseQuickAdapter adapter, RecyclerView list, int position) {
        // A fixed 1080 by 1920 layout binds the rows of the first screen before the holder is
        // looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Data positions are shifted by the header count; for example, data row 3 under one header
        // is adapter position 4.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position + adapter.getHeaderLayoutCount());
        holder.itemView.performClick();
    }

    @Test
    public void catalogueListsCoursesByCategoryAndATapOpensTheCourse() throws Exception {
        MainActivity home = openHome();
        HomeFragment fragment = tab(home, MainActivity.TAB_HOME);
        final BaseQuickAdapter adapter = (BaseQuickAdapter) list(fragment, R.id.home_recyclerView).getAdapter();
        // Waits up to ten seconds for the catalogue request to fill the adapter.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return adapter.getData().size() > 0;
            }
        }, 10000);
        List<String> rows = new ArrayList<>();
        for (Object o : adapter.getData()) {
            HomeBean bean = (HomeBean) o;
            // Section headers get a "# " prefix, so they stand apart from course titles in the
            // expected string.
            rows.add(bean.isHeader ? "# " + bean.header : bean.t.getTitle());
        }
        assertEquals("[# Level courses, Everyday English, # Featured courses, Business English, # Theme courses, Open Class]",
                rows.toString());

        // Data index 3 follows the Level header, its course and the Featured header.
        clickRow(adapter, list(fragment, R.id.home_recyclerView), 3); // Business English
        Intent intent = nextStarted();
        assertEquals(CoursesInfoActivity.class.getName(), className(intent));
        // The started intent is replayed into a real CoursesInfoActivity to check what that screen
        // shows.
        CoursesInfoActivity info = Robolectric.buildActivity(CoursesInfoActivity.class, intent).setup().get();
        assertEquals("Business English", ((TextView) info.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void bannersRotateAndATapOpensTheirPageWithItsTitle() throws Exception {
        MainActivity home = openHome();
        HomeFragment fragment = tab(home, MainActivity.TAB_HOME);
        ConvenientBanner banner = (ConvenientBanner) header(fragment).findViewById(R.id.vp_pager);
        ViewPager pager = banner.getViewPager();
        // The two banners from setUp give two pages, and the carousel starts on page 0.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Moving the main looper's clock on by 5000 ms lets the banner's timer turn from page 0 to
        // page 1.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5000));
        assertEquals(1, pager.getCurrentItem());

        pager.getChildAt(1).performClick();
        Intent intent = nextStarted();
        assertEquals(BannerWebActivity.class.getName(), className(intent));
        assertEquals("http://www.langapp.example/static/H5/camp.html", intent.getStringExtra("url"));
        BannerWebActivity web = Robolectric.buildActivity(BannerWebActivity.class, intent).setup().get();
        TextView title = (TextView) web.findViewById(R.id.tt_title);
        assertEquals("Summer camp", title.getText().toString());
    }

    @Test
    public void todaysClassHandsTheLessonToTheHostWhichOpensTheRoom() throws Exception {
        // An active subscription, ending thirty days ahead, is what puts this course's in-progress
        // lesson among today's classes.
        server.setSubscription(student, primary, System.currentTimeMillis() + 30 * DAY);
        MainActivity home = openHome();
        HomeFragment fragment = tab(home, MainActivity.TAB_HOME);
        RecyclerView today = (RecyclerView) header(fragment).findViewById(R.id.today_class_rl);
        BaseQuickAdapter adapter = (BaseQuickAdapter) today.getAdapter();
        assertEquals(1, adapter.getData().size()); // the open class is in three days

        nextStarted(); // drop what the start opened
        clickRow(adapter, today, 0);
        // Lets the request behind the click answer before the room intent is checked.
        settle();
        Intent room = nextStarted();
        assertTrue(className(room), className(room).endsWith("RoomFragActivity"));
        // CurLiveInfo is static, so the lesson handed to the room is read from it directly.
        assertEquals(todayLesson, CurLiveInfo.getLesson_id());
        assertEquals("Good morning!", CurLiveInfo.getLecture_title());
    }

    @Test
    public void freeTrialIsClaimedOnceAndTheHomeReloads() throws Exception {
        server.setFreeTrialCourse(primary, 7);
        // The application flag makes the take-free block show; claiming the trial clears it, as
        // asserted below.
        TalkpalApplication.getInstance().setGetFreeCourse(true);
        MainActivity home = openHome();
        HomeFragment fragment = tab(home, MainActivity.TAB_HOME);
        View root = header(fragment);
        View take = root.findViewById(R.id.ll_take_free_course);
        assertEquals(View.VISIBLE, take.getVisibility());

        take.performClick();
        settle();
        assertTrue(server.isSubscribed(student, primary));
        assertEquals(View.GONE, take.getVisibility());
        assertFalse(TalkpalApplication.getInstance().isGetFreeCourse());
        View confirm = home.findViewById(R.id.btn_confirm); // the success dialog
        assertNotNull(confirm);
        confirm.performClick();
        // Lets the reload requests answer after the dialog is confirmed.
        settle();
        RecyclerView today = (RecyclerView) root.findViewById(R.id.today_class_rl);
        assertEquals(1, ((BaseQuickAdapter) today.getAdapter()).getData().size()); // reloaded: the trial's class
    }

    @Test
    public void expiryTipsLeadToMyCourses() throws Exception {
        // Expired two days ago, so the tip reads the course name followed by "expired 2 days ago".
        server.setSubscription(student, primary, System.currentTimeMillis() - 2 * DAY);
        server.setSubscription(student, featured, System.currentTimeMillis() + 30 * DAY); // no tip
        MainActivity home = openHome();
        HomeFragment fragment = tab(home, MainActivity.TAB_HOME);
        View root = header(fragment);
        assertEquals(View.VISIBLE, root.findViewById(R.id.view_course_over_time_content).getVisibility());
        // The TextSwitcher holds two children, and getCurrentView is the one on screen.
        TextView tip = (TextView) ((android.widget.TextSwitcher) root.findViewById(R.id.tv_title)).getCurrentView();
        assertEquals("Everyday English课程 expired 2 days ago", tip.getText().toString());

        nextStarted();
        root.findViewById(R.id.btn_rebuy_now).performClick();
        assertEquals(MyCoursesActivity.class.getName(), className(nextStarted()));
    }

    @Test
    public void oneOnOneTabListsItsLessonsAndEntersOne() throws Exception {
        // A course in the "1-on-1" category, with lessons one hour, one day and one hour, and two
        // days and one hour ahead.
        int oneOnOne = server.addCourse("Talk with Anna", "1-on-1");
        int first = server.addLesson(oneOnOne, System.currentTimeMillis() + HOUR, "Your first talk", teacher);
        server.addLesson(oneOnOne, System.currentTimeMillis() + DAY + HOUR, "Your second talk", teacher);
        server.addLesson(oneOnOne, System.currentTimeMillis() + 2 * DAY + HOUR, "Your third talk", teacher);
        server.setSubscription(student, oneOnOne, System.currentTimeMillis() + 30 * DAY);
        MainActivity home = openHome();
        // The one-on-one tab appears because the student holds an active subscription to a
        // one-on-one course.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tab_one_on_one).getVisibility());

        OneOnOneFragment fragment = tab(home, MainActivity.TAB_ONE_ON_ONE);
        settle();
        RecyclerView lessons = list(fragment, R.id.rl_content_layout);
        bindAll(lessons);
        View root = lessons.findViewHolderForAdapterPosition(0).itemView; // the header: the next lesson
        assertEquals("Your first talk", ((TextView) root.findViewById(R.id.tv_course_name)).getText().toString());
        BaseQuickAdapter adapter = (BaseQuickAdapter) list(fragment, R.id.rl_content_layout).getAdapter();
        // The header takes the nearest lesson, so the list holds the other two.
        assertEquals(2, adapter.getData().size());

        nextStarted();
        root.findViewById(R.id.btn_enter_course).performClick();
        settle();
        assertTrue(className(nextStarted()).endsWith("RoomFragActivity"));
        assertEquals(first, CurLiveInfo.getLesson_id());
    }

    @Test
    public void replaysPageWithBeforeAndOnlyFreeOnesOpen() throws Exception {
        // 21 past lessons with playback, one per day going back, which is one more than the first
        // page of 20 holds.
        for (int i = 1; i <= 21; i++) {
            int lesson = server.addLesson(primary, System.currentTimeMillis() - i * DAY, "Lesson " + i, teacher);
            server.setPlayback(lesson, "http://www.langapp.example/v" + i + ".mp4", new JsonArray());
        }
        // One replay in the featured course, to which the student holds no subscription; it is
        // opened at the end.
        int free = server.addLesson(featured, System.currentTimeMillis() - DAY, "Meetings", teacher);
        server.setPlayback(free, "http://www.langapp.example/m.mp4", new JsonArray());
        putReviewReplayTitles("Everyday English", primary);
        MainActivity home = openHome();
        VideoTabFragment videos = tab(home, MainActivity.TAB_VIDEO);
        settle();
        ((ViewGroup) videos.getView().findViewById(R.id.tab_layout1)).getChildAt(1).performClick(); // replays
        settle();
        ReviewFragment lessons = replayPage(videos, "Everyday English");
        BaseQuickAdapter adapter = (BaseQuickAdapter) list(lessons, R.id.rl_content_layout).getAdapter();
        // The first page holds 20 of the 21 replays.
        assertEquals(20, adapter.getData().size());
        bindAll(list(lessons, R.id.rl_content_layout)); // the end of the list asks for the next page
        settle();
        assertEquals(21, adapter.getData().size()); // without "before" the first page would come again

        nextStarted();
        // Row 0 of the primary course, to which the student holds no subscription.
        clickRow(adapter, list(lessons, R.id.rl_content_layout), 0);
        ReviewOrReplayDetailActivity locked = Robolectric.buildActivity(ReviewOrReplayDetailActivity.class, nextStarted()).setup().get();
        locked.findViewById(R.id.btn_status_pic).performClick();
        assertEquals(null, nextStarted()); // locked: the unlock dialog, no replay

        ReviewFragment specials = replayPage(videos, "特色课程");
        BaseQuickAdapter freeAdapter = (BaseQuickAdapter) list(specials, R.id.rl_content_layout).getAdapter();
        clickRow(freeAdapter, list(specials, R.id.rl_content_layout), 0);
        // The featured row's detail opens the playback screen, with the lesson id as classId in
        // string form.
        ReviewOrReplayDetailActivity open = Robolectric.buildActivity(ReviewOrReplayDetailActivity.class, nextStarted()).setup().get();
        open.findViewById(R.id.btn_status_pic).performClick();
        Intent replay = nextStarted();
        assertEquals("com.dorvilia.talkpallive.views.PlaybackActivity", className(replay));
        assertEquals(String.valueOf(free), replay.getStringExtra("classId"));
    }

    @Test
    public void aReviewOpenedFromTheVideosTabIsTheReviewOfItsRowsLecture() throws Exception {
        // A lesson from a day ago with playback, linked below to a review through its lecture id.
        int lesson = server.addLesson(open, System.currentTimeMillis() - DAY, "Small talk", teacher);
        server.setPlayback(lesson, "http://www.langapp.example/s.mp4", new JsonArray());
        int review = server.addReview(open, "Small talk", new JsonArray());
        JsonObject lecture = new JsonObject();
        lecture.addProperty("id", review); // the class is one of the review's lecture
        server.updateLecture(lesson, lecture);
        putReviewReplayTitles("Open Class", open);
        MainActivity home = openHome();
        VideoTabFragment videos = tab(home, MainActivity.TAB_VIDEO);
        settle();
        ViewGroup types = (ViewGroup) videos.getView().findViewById(R.id.tab_layout1);
        types.getChildAt(1).performClick(); // replays, then back to reviews
        settle();
        types.getChildAt(0).performClick();
        settle();
        // After switching back, the Open Class page lists reviews, and its row 0 is the review
        // added above.
        ReviewFragment reviews = replayPage(videos, "Open Class");
        clickRow((BaseQuickAdapter) list(reviews, R.id.rl_content_layout).getAdapter(), list(reviews, R.id.rl_content_layout), 0);
        ReviewOrReplayDetailActivity detail = Robolectric.buildActivity(ReviewOrReplayDetailActivity.class, nextStarted()).setup().get();
        detail.findViewById(R.id.btn_status_pic).performClick(); // an open class: not locked
        Intent watch = nextStarted();
        assertEquals("com.dorvilia.talkpallive.views.VideoWatchActivity", className(watch));
        assertEquals(String.valueOf(review), watch.getStringExtra("classId")); // reviews/{classId}: that review
    }

    /** The Videos tab's titles: one course's, then the featured one. */
    private void putReviewReplayTitles(String name, int course) {
        // Builds {"properties":{"data":[title(name, course), title(featured title, featured)]}}
        // and stores it as the review-replay entity that the Videos tab takes its pages from.
        JsonObject properties = new JsonObject();
        JsonArray data = new JsonArray();
        data.add(title(name, course));
        data.add(title("特色课程", featured));
        properties.add("data", data);
        JsonObject titles = new JsonObject();
        titles.add("properties", properties);
        server.putEntity("review-replay", titles);
    }

    static ReviewFragment replayPage(VideoTabFragment videos, String name) {
        // Finds the page among the Videos tab's child fragments by course name; a missing page
        // fails the test.
        for (Fragment f : videos.getChildFragmentManager().getFragments()) {
            if (f instanceof ReviewFragment && name.equals(((ReviewFragment) f).getCourseName())) return (ReviewFragment) f;
        }
        throw new AssertionError("no page " + name);
    }

    static void bindAll(RecyclerView list) {
        // An exact layout 100000 px tall binds every row these lists hold, so the end of the list
        // is reached, for example after all 20 replays of the first page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
    }

    static JsonObject title(String name, int courseId) {
        // Gives {"name": name, "ids": [courseId]}: one title with one course id.
        JsonObject t = new JsonObject();
        t.addProperty("name", name);
        JsonArray ids = new JsonArray();
        ids.add(courseId);
        t.add("ids", ids);
        return t;
    }
}
