/*
 * Drives the account flows end to end under Robolectric through ProgramRun's helpers. All tests
 * share one backend server, started once before the class and stopped after it. Each test launches
 * the app and follows the activities it starts with next(). It fills in views by id and clicks
 * them, then checks screen types, toasts, texts, and what the server or the application singleton
 * holds. The tests cover the first-launch guide, SMS-code login with a picked calling code,
 * registration of an unknown number, and a saved login that skips the login screen.
 */
package com.dorvilia.talkpallive.views;

import static com.dorvilia.talkpallive.ProgramRun.allowPermissions;
import static com.dorvilia.talkpallive.ProgramRun.idle;
import static com.dorvilia.talkpallive.ProgramRun.launch;
import static com.dorvilia.talkpallive.ProgramRun.next;
import static com.dorvilia.talkpallive.ProgramRun.server;
import static com.dorvilia.talkpallive.ProgramRun.texts;
import static com.dorvilia.talkpallive.ProgramRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dorvilia.talkpallive.ProgramRun;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.presenters.LoginBackPS;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The account jobs, each from the program's start (manifest application, then the launcher). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // startServer is called with a null argument; the tests then reach the server through
        // ProgramRun's static server field.
        ProgramRun.startServer(null);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ProgramRun.stopServer();
    }

    private static TalkpalApplication app() {
        return TalkpalApplication.getInstance();
    }

    /** Types the number, asks for the code and types the pin the server sent. */
    private static void enterNumberAndCode(Activity login, String number, String serverNumber) throws Exception {
        ((EditText) login.findViewById(R.id.phoneNumber_hostLogin)).setText(number);
        login.findViewById(R.id.btn_requireCheckCode_hostLogin).performClick();
        // The pin is looked up under serverNumber, the form in which the server records the
        // number, and that need not match the typed text: typing 13711112222 after picking +86 is
        // recorded as 8613711112222.
        String pin = until(() -> server.pinFor(serverNumber));
        assertNotNull("the server sent a code", pin);
        ((EditText) login.findViewById(R.id.checkCode_hostLogin)).setText(pin);
    }

    /**
     * Returns the login screen whether or not the guide shows first, and asserts that the screen
     * reached really is a LoginActivity.
     */
    private static Activity startToLogin() throws Exception {
        allowPermissions();
        launch();
        Activity screen = next();
        // On a first launch the landing page comes before the login, and onPageSwitched moves past
        // it; a later launch goes straight to the login.
        if (screen instanceof LandingPageActivity) {
            ((LandingPageActivity) screen).onPageSwitched();
            screen = next();
        }
        assertTrue(screen instanceof LoginActivity);
        return screen;
    }

    @Test
    public void firstLaunchShowsTheGuideOnceThenTheLogin() throws Exception {
        allowPermissions();
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        Activity guide = next();
        assertTrue(guide instanceof LandingPageActivity);
        ViewPager pager = guide.findViewById(R.id.pager);
        // The guide has four pages, so index 3 is the last one; idle() lets the page change settle
        // before the children are searched.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        idle();
        View start = null;
        // Each page the pager holds as a child has a goto_main view, and the loop keeps the
        // visible one. If none is visible, start stays null and the click below throws
        // NullPointerException.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.goto_main);
            if (button.getVisibility() == View.VISIBLE) start = button;
        }
        assertTrue("the last page has the start button", start.performClick());
        idle();
        assertTrue(next() instanceof LoginActivity);

        // A second launch in the same test must go straight to the login, which shows that
        // finishing the guide was remembered.
        launch();
        assertTrue("the guide is not shown again", next() instanceof LoginActivity);
    }

    @Test
    public void logInWithACallingCodeAndTheSmsCode() throws Exception {
        // registered with the "+"; a picked calling code is sent with it too
        int id = server.addUser("+8613711112222", "kelly");
        Activity login = startToLogin();

        // Opens the calling-code picker. Robolectric does not deliver one activity's result to
        // another on its own, so the picker's result code and intent are handed back by hand with
        // receiveResult.
        login.findViewById(R.id.login_muncode).performClick();
        Activity city = next();
        RecyclerView cities = city.findViewById(R.id.city_recyclerView);
        // The list must be measured and laid out on a 1080 by 1920 frame before
        // findViewHolderForAdapterPosition can return a holder for position 0.
        cities.measure(0, 0);
        cities.layout(0, 0, 1080, 1920);
        cities.findViewHolderForAdapterPosition(0).itemView.performClick(); // China +86
        shadowOf(login).receiveResult(new Intent(login, CityActivity.class), shadowOf(city).getResultCode(),
                shadowOf(city).getResultIntent());
        assertTrue(texts(login).contains("+86"));
        // the picked China code keeps the rule of eleven digits
        ((EditText) login.findViewById(R.id.phoneNumber_hostLogin)).setText("1371111222");
        ShadowToast.reset();
        login.findViewById(R.id.btn_requireCheckCode_hostLogin).performClick();
        assertEquals(login.getString(R.string.phonenum_errorone), until(ShadowToast::getTextOfLatestToast));

        enterNumberAndCode(login, "13711112222", "8613711112222");
        ((EditText) login.findViewById(R.id.checkCode_hostLogin)).setText("0000".equals(server.pinFor("8613711112222")) ? "1111" : "0000");
        // The pin typed just before is chosen to differ from the real one (1111 if the real pin is
        // 0000, otherwise 0000), so this login must fail with Bad Pin Code.
        ShadowToast.reset();
        login.findViewById(R.id.btn_hostLogin).performClick();
        String error = until(ShadowToast::getTextOfLatestToast);
        assertTrue(error, error.contains("Bad Pin Code"));

        ((EditText) login.findViewById(R.id.checkCode_hostLogin)).setText(server.pinFor("8613711112222"));
        // With the real pin typed back in, the login reaches the plugin home. The application's
        // login response, the cached login containing its token, and the loaded user info must
        // then all match the seeded user.
        login.findViewById(R.id.btn_hostLogin).performClick();
        Activity home = next();
        assertEquals("com.dorvilia.talkpallive.homeplugin.MainActivity", home.getClass().getName());
        LoginResponse stored = app().getLoginResponse();
        assertEquals(id, stored.getData().getId());
        assertTrue(LoginBackPS.getInstance().getLoginCache(home).contains(stored.getData().getToken()));
        // The user info is awaited with until instead of being read once, because it need not be
        // there when the home first opens.
        assertEquals("kelly", until(() -> app().getUserInfo()).getData().getUsername());
    }

    @Test
    public void anUnknownNumberRegistersAndGetsTheNewbieGuide() throws Exception {
        Activity login = startToLogin();
        // An unregistered number, recorded by the server with its plus sign, leads to the
        // registration screen after login instead of the home.
        enterNumberAndCode(login, "13900001111", "+8613900001111");
        login.findViewById(R.id.btn_hostLogin).performClick();
        Activity regist = next();
        assertTrue(regist instanceof RegistActivity);

        // A minimal four-byte file named avatar.jpg is written to the cache directory. Its URI is
        // passed to onCropped as the cropped result, so registration has an avatar file to send.
        File avatar = new File(regist.getCacheDir(), "avatar.jpg");
        FileOutputStream jpeg = new FileOutputStream(avatar);
        jpeg.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        jpeg.close();
        ((RegistActivity) regist).onCropped(Uri.fromFile(avatar), 0);
        ((EditText) regist.findViewById(R.id.reg_username)).setText("newpal");
        regist.findViewById(R.id.btn_Register).performClick();

        Activity home = next();
        assertEquals("com.dorvilia.talkpallive.homeplugin.MainActivity", home.getClass().getName());
        int id = app().getLoginResponse().getData().getId();
        assertEquals("newpal", server.user(id).get("username").getAsString());
        // After registering, the application reports a first registration, and the home shows its
        // newbie guide title.
        assertTrue(app().isFirstRegister());
        assertTrue("the newbie guide shows", texts(home).contains(home.getString(R.string.home_guide_title)));
    }

    @Test
    public void aCachedLoginGoesStraightToTheHome() throws Exception {
        // A user and a token are seeded on the server, and the same id and token are written into
        // the login cache before launch. The launcher then finds a saved login and opens the home
        // without the login screen, and the stored token must equal the issued one.
        int id = server.addUser("13900002222", "returning");
        String token = server.issueToken(id);
        LoginBackPS.getInstance().saveLoginCache(ProgramRun.app(),
                "{\"data\":{\"id\":" + id + ",\"token\":\"" + token + "\",\"username\":\"returning\"}}");
        allowPermissions();
        launch();
        Activity home = next();
        assertEquals("com.dorvilia.talkpallive.homeplugin.MainActivity", home.getClass().getName());
        assertEquals(token, app().getLoginResponse().getData().getToken());
        assertTrue("the home shows its tabs", texts(home).containsAll(java.util.Arrays.asList(
                home.getString(R.string.home_tab_home), home.getString(R.string.home_tab_me))));
    }
}
