/*
 * End-to-end run of the app under Robolectric. Class setup seeds the local BackendServer with one
 * course, a lesson an hour ahead and the user's phone number. The single test then follows the
 * screens from the launcher, through the guide if it appears and the SMS login, to the screen the
 * login opens, printing each one on the way.
 */
package com.dorvilia.talkpallive;

import static com.dorvilia.talkpallive.ProgramRun.server;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.dorvilia.talkpallive.views.LandingPageActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program in its host, Robolectric: the manifest's application, then the launcher,
 * against the backend stand-in on loopback with a small seed, and prints what each screen shows
 * while a user goes through the guide, logs in with an SMS code and reaches the home.
 * Run: mvn -B -o -q verify -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    /**
     * Entered without a country code; the server holds the number, and is queried for it, with +86
     * in front.
     */
    private static final String PHONE = "13812345678";

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramRun.startServer(System.out);
        int teacher = server.addUser("+8613800000001", "Ms Lee");
        int course = server.addCourse("Everyday English", "primary");
        // 3600000 ms is one hour, so the lesson lies ahead of the run.
        server.addLesson(course, System.currentTimeMillis() + 3600000L, "Greetings", teacher);
        // Registers the number the test logs in with, stored under +86.
        server.addUser("+86" + PHONE, "Xiao Ming");
        ProgramRun.say("backend stand-in at " + server.url() + "; user +86" + PHONE + " (Xiao Ming)");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ProgramRun.stopServer();
    }

    @Test
    public void run() throws Exception {
        ProgramRun.say("-- the user starts the app and allows its permissions");
        ProgramRun.allowPermissions();
        ProgramRun.launch();
        Activity screen = ProgramRun.next();
        // If the launcher opens the guide, the test steps through it first; otherwise the screen
        // is taken to be the login screen.
        if (screen instanceof LandingPageActivity) {
            ProgramRun.say("-- the user swipes to the guide's last page and taps its button");
            ViewPager pager = screen.findViewById(R.id.pager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            ProgramRun.idle();
            ProgramRun.print(screen);
            // Clicks goto_main on every pager child whose button is visible, so the test does not
            // need to know which child holds the last page.
            for (int i = 0; i < pager.getChildCount(); i++) {
                View button = pager.getChildAt(i).findViewById(R.id.goto_main);
                if (button.getVisibility() == View.VISIBLE) {
                    button.performClick();
                }
            }
            screen = ProgramRun.next();
        }
        ProgramRun.say("-- the user types " + PHONE + " and asks for a code");
        ((EditText) screen.findViewById(R.id.phoneNumber_hostLogin)).setText(PHONE);
        screen.findViewById(R.id.btn_requireCheckCode_hostLogin).performClick();
        // Polls until the server has issued a code for the number, which means the request from
        // the click has arrived.
        String pin = ProgramRun.until(() -> server.pinFor("+86" + PHONE));
        ProgramRun.toast();
        ProgramRun.say("-- the SMS brings " + pin + "; the user types it and logs in");
        ((EditText) screen.findViewById(R.id.checkCode_hostLogin)).setText(pin);
        screen.findViewById(R.id.btn_hostLogin).performClick();
        // Shows the screen the login starts. The username printed after it comes from the login
        // response the app stored.
        ProgramRun.next();
        ProgramRun.say("-- logged in as " + TalkpalApplication.getInstance().getLoginResponse().getData().getUsername());
    }
}
