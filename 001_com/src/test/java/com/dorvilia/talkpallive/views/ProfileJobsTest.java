/*
 * Tests the profile screens reached from the home's Me tab under Robolectric, against a
 * BackendServer started for each test. The @Before method seeds a user, caches the login and the
 * profile the way the login does, prepares and preloads the home plugin, and grants the runtime
 * permissions; the @After method clears the server property and stops the server. Tests open
 * MainActivity on the Me tab, tap rows through tap, which idles the main looper, and build the
 * started screen from the recorded Intent. They then poll with waitFor until the server's copy of
 * the user, read through userField, or the app's in-memory user shows the change. Screens are
 * built with setup() and are not destroyed by this class.
 */
package com.dorvilia.talkpallive.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.api.ServerSetting;
import com.dorvilia.talkpallive.backend.BackendServer;
import com.dorvilia.talkpallive.db.DBManager;
import com.dorvilia.talkpallive.homeplugin.HomeApplication;
import com.dorvilia.talkpallive.homeplugin.MainActivity;
import com.dorvilia.talkpallive.model.ConfigModel;
import com.dorvilia.talkpallive.model.SettingInfo;
import com.dorvilia.talkpallive.presenters.LoginBackPS;
import com.dorvilia.talkpallive.presenters.UserInfoPS;
import com.qihoo360.replugin.RePlugin;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile jobs from the home's Me tab (the plugin's MeFragment in the plugin's MainActivity),
 * against the backend stand-in, for a user whose login the app has cached.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    private BackendServer server;
    private int userId;
    private String token;
    /**
     * The Robolectric application, which receives the caches, the permissions and the configs
     * stored in the database.
     */
    private Application app;

    @Before
    public void logIn() throws Exception {
        server = new BackendServer().start();
        System.setProperty(ServerSetting.PROPERTY, server.url());
        app = RuntimeEnvironment.getApplication();
        userId = server.addUser("13800138000", "alice");
        token = server.issueToken(userId);
        // What LoginHelper caches after POST phone_numbers/verify and GET users/{id}.
        LoginBackPS.getInstance().saveLoginCache(app, "{\"data\":{\"id\":" + userId + ",\"token\":\"" + token
                + "\",\"username\":\"alice\"}}");
        UserInfoPS.getInstance().saveUserInfo(app, "{\"data\":" + server.user(userId) + "}");
        TalkpalApplication.getInstance().loadUserInfo();
        // As the start does before it opens the home (SplashActivity's preparePlugins and preload;
        // the host context first: this test's Application is a new process for the plugin).
        TalkpalApplication.getInstance().preparePlugins();
        RePlugin.getHostContext();
        RePlugin.preload("homeplugin");
        // Storage, camera and phone-state permissions are granted up front, so no permission
        // request interrupts the avatar or other flows.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty(ServerSetting.PROPERTY);
        server.shutdown();
    }

    // The home, on its Me tab.
    private MainActivity openMeTab() {
        // The home is built and set up at once; switching to the Me tab posts work, which idle
        // then runs.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.switchTab(MainActivity.TAB_ME);
        idle();
        return home;
    }

    private View meView(MainActivity home) {
        // The Me fragment is found by the tag "tab" plus its index, the same lookup
        // PaymentJobsTest uses.
        Fragment me = home.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_ME);
        return me.getView();
    }

    // Taps a view of the Me tab and builds the screen it starts.
    private <T extends Activity> T open(MainActivity home, int rowId, Class<T> screen) {
        tap(meView(home).findViewById(rowId));
        // getNextStartedActivity removes the Intent from the queue, so each tap is checked against
        // its own Intent.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Built from the started Intent, so the screen gets the extras the Me tab put in.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    // A tap, then the main looper runs what it posted (ButterKnife's clicks are enabled again there).
    private static void tap(View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Network replies come back on the main looper: idle it until the condition holds (10 s at most).
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // 100 rounds of idling plus a 100 ms sleep, so roughly 10 s before the test fails with the
        // given description.
        for (int i = 0; i < 100; i++) {
            idle();
            if (condition.call()) return;
            Thread.sleep(100);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private String userField(String name) {
        // Returns null both when the field is missing and when it is JSON null; otherwise the
        // field is read as a string.
        return server.user(userId).has(name) && !server.user(userId).get(name).isJsonNull()
                ? server.user(userId).get(name).getAsString() : null;
    }

    @Test
    public void meShowsTheProfileFromTheServerAndTheUnfinishedOrderDot() throws Exception {
        // 120 points are set on the server only; the Me tab must fetch them to show them.
        server.setPalPoints(userId, 120);
        int course = server.addCourse("Speaking", "all");
        String plan = server.addPlan(course, "month", 99, "One month");
        // A form-encoded subscription order with no coins stays unfinished, which is what lights
        // the orders dot.
        Response made = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/orders")
                .header("Authorization", "Token token=" + token)
                .post(new FormBody.Builder().add("product", "subscription").add("subscription_plan_id", plan).build())
                .build()).execute();
        made.close();

        final MainActivity home = openMeTab();
        final View me = meView(home);
        // The name comes from the cached login straight away, unlike the points, which need a
        // network round trip.
        assertEquals("alice", ((TextView) me.findViewById(R.id.profile_name)).getText().toString());
        waitFor("the pal points from GET users/{id}", new Callable<Boolean>() {
            public Boolean call() {
                return "120".equals(((TextView) me.findViewById(R.id.tv_score)).getText().toString());
            }
        });
        waitFor("the orders dot", new Callable<Boolean>() {
            public Boolean call() {
                return me.findViewById(R.id.myOrders).findViewById(R.id.red_view).getVisibility() == View.VISIBLE;
            }
        });
        // No newer version is offered, so the version row has no dot.
        assertEquals(View.GONE, me.findViewById(R.id.myVersion).findViewById(R.id.red_view).getVisibility());

        // The ids the plugin's MeFragment_ViewBinding wires to the handlers.
        int[] rows = {R.id.feedback, R.id.myAbout, R.id.btn_buy_course, R.id.myOrders, R.id.btn_invite, R.id.myWallet,
                R.id.btn_setting, R.id.btn_help, R.id.tv_score};
        // Matches rows by index: the ninth row, the score, opens the same web screen as help.
        String[] screens = {"FeedBackActivity", "AboutActivity", "MyCoursesActivity", "MyOrdersActivity",
                "ShareActivity", "MyWalletActivity", "EditProfileActivity", "BannerWebActivity", "BannerWebActivity"};
        // Each tap should start the listed screen, and only the two web screens get a "title"
        // extra.
        for (int i = 0; i < rows.length; i++) {
            tap(me.findViewById(rows[i]));
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals("com.dorvilia.talkpallive.views." + screens[i], started.getComponent().getClassName());
            // The web pages get their heading under the name BannerWebActivity reads.
            assertEquals(screens[i].startsWith("BannerWeb"), started.getStringExtra("title") != null);
        }
    }

    @Test
    public void editProfileUploadsACroppedAvatarAndSavesGenderAndBirthday() throws Exception {
        MainActivity home = openMeTab();
        final TextView name = (TextView) meView(home).findViewById(R.id.profile_name);
        // The server's user starts as male (see the last assert of the next test), so the boy icon
        // is shown first.
        assertEquals(com.dorvilia.talkpallive.homeplugin.R.mipmap.center_boy, genderIcon(name));
        EditProfileActivity edit = open(home, R.id.btn_setting, EditProfileActivity.class);
        ShadowActivity shadow = shadowOf(edit);

        // Avatar: gallery, then the crop screen, then PUT account/profile_image.
        tap(edit.findViewById(R.id.rl_ep_icon));
        // The photo dialog is not in the activity's content view, so its button is looked up from
        // the window's decor view.
        tap(edit.getWindow().getDecorView().findViewById(R.id.btn_select_photo));
        // The gallery pick is answered by hand with a file URI to a 600×400 PNG written to the
        // cache directory.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        File picture = new File(app.getCacheDir(), "me.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Receiving the picked image makes the editor start the crop screen for a result.
        ShadowActivity.IntentForResult cropRequest = shadow.getNextStartedActivityForResult();
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropRequest.intent).setup().get();
        // Taps the first Button found depth-first in the crop screen's views, then hands its
        // result back to the editor.
        tap(findButton(crop.getWindow().getDecorView()));
        shadow.receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The upload is only done once the server's user has a profile image URL.
        waitFor("the uploaded avatar", new Callable<Boolean>() {
            public Boolean call() {
                return userField("profile_image_url") != null;
            }
        });

        // Gender from the picker, birthday as the date dialog writes it, then save (PUT users/{id}).
        ((TextView) edit.findViewById(R.id.edit_user_birthday)).setText("1990-3-7");
        tap(edit.findViewById(R.id.edit_sex_linear));
        // The picker's wheel: male is 0, female 1.
        android.widget.NumberPicker wheel = findWheel(edit.getWindow().getDecorView());
        // Value 1 selects female on the wheel.
        wheel.setValue(1);
        tap(edit.getWindow().getDecorView().findViewById(R.id.tv_finish));
        assertEquals(edit.getString(R.string.regist_sex_female),
                ((TextView) edit.findViewById(R.id.edit_user_sex)).getText().toString());
        // The title bar's more button saves the profile.
        tap(edit.findViewById(R.id.tt_more));
        // The host keeps the saved user, and the plugin reads it again.
        waitFor("the saved gender in the host", new Callable<Boolean>() {
            public Boolean call() {
                return "female".equals(TalkpalApplication.getInstance().getUserInfo().getData().getGender());
            }
        });
        // The server received both fields of the save.
        assertEquals("female", userField("gender"));
        assertEquals("1990-3-7", userField("birthday"));
        waitFor("the plugin's copy", new Callable<Boolean>() {
            public Boolean call() {
                return "female".equals(HomeApplication.getInstance().getUserInfo().getData().getGender());
            }
        });
        // Back on the Me tab, the name carries the girl icon.
        waitFor("the girl icon", new Callable<Boolean>() {
            public Boolean call() {
                return genderIcon(name) == com.dorvilia.talkpallive.homeplugin.R.mipmap.center_girl;
            }
        });
    }

    /** Edit profile for a user with no gender: the birthday alone is saved, the gender left as it was. */
    @Test
    public void editProfileSavesOnlyTheBirthdayOfAUserWithoutAGender() throws Exception {
        // The app's copy of the user has no gender.
        com.google.gson.JsonObject cached = server.user(userId);
        // The gender is removed from this JSON before it is cached and reloaded, so the editor
        // starts with no gender.
        cached.remove("gender");
        UserInfoPS.getInstance().saveUserInfo(app, "{\"data\":" + cached + "}");
        TalkpalApplication.getInstance().loadUserInfo();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // With no gender cached, the gender field starts empty.
        assertEquals("", ((TextView) edit.findViewById(R.id.edit_user_sex)).getText().toString());

        ((TextView) edit.findViewById(R.id.edit_user_birthday)).setText("1992-5-20");
        tap(edit.findViewById(R.id.tt_more));
        // Waits for any toast, then checks that it is the save-success one.
        waitFor("the save's toast", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals(edit.getString(R.string.edit_savesuccess), ShadowToast.getTextOfLatestToast());
        assertEquals("1992-5-20", userField("birthday"));
        assertEquals("1992-5-20", TalkpalApplication.getInstance().getUserInfo().getData().getBirthday());
        // No gender was sent, so the server's is untouched.
        assertEquals("male", userField("gender"));
    }

    // The resource of the icon drawn after the name.
    private static int genderIcon(TextView name) {
        // getCompoundDrawablesRelative returns start, top, end and bottom, so index 2 is the icon
        // drawn after the name.
        android.graphics.drawable.Drawable icon = name.getCompoundDrawablesRelative()[2];
        // Returns 0 when no icon is set; otherwise the resource the drawable was created from.
        return icon == null ? 0 : shadowOf(icon).getCreatedFromResId();
    }

    @Test
    public void logOutClearsTheCachesAndTheNextStartAsksForALogin() throws Exception {
        EditProfileActivity edit = open(openMeTab(), R.id.btn_setting, EditProfileActivity.class);
        // The app ends its process after logging out: stop that here and wait for it instead.
        final boolean[] exited = {false};
        final Thread[] exiting = {null};
        SecurityManager before = System.getSecurityManager();
        // Allowing every permission check keeps the rest of the app working, while checkExit
        // records the calling thread and throws so System.exit does not end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission perm) { }
            @Override public void checkExit(int status) {
                exited[0] = true;
                exiting[0] = Thread.currentThread();
                throw new SecurityException("exit " + status);
            }
        });
        try {
            tap(edit.findViewById(R.id.logout));
            tap(edit.getWindow().getDecorView().findViewById(R.id.btn_sure));
            waitFor("the app to exit", new Callable<Boolean>() {
                public Boolean call() {
                    return exited[0];
                }
            });
            exiting[0].join(5000); // the refused exit goes on to the screen's catch, which exits again
        } finally {
            // The previous manager is restored even if waiting for the exit fails.
            System.setSecurityManager(before);
        }
        // Logging out leaves the login cache either null or empty, and the first-login flag set
        // again.
        assertTrue(LoginBackPS.getInstance().getLoginCache(app) == null
                || LoginBackPS.getInstance().getLoginCache(app).isEmpty());
        assertTrue(SettingInfo.getInstance().getIsFirstLogin(app));

        // The next start: a new process has nothing in memory and reads the caches again.
        TalkpalApplication.getInstance().setLoginResponse(null);
        TalkpalApplication.getInstance().setUserInfo(null);
        TalkpalApplication.getInstance().loadUserInfo();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the login screen", new Callable<Boolean>() {
            public Boolean call() {
                // peekNextStartedActivity leaves the Intent in the queue, so polling it again and
                // again does not lose it.
                Intent next = shadowOf(splash).peekNextStartedActivity();
                return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
    }

    @Test
    public void changeUsernameSavesANameAndRefusesOnePastTheLimit() throws Exception {
        final TextView shown = (TextView) meView(openMeTab()).findViewById(R.id.profile_name);
        assertEquals("alice", shown.getText().toString());
        ChangeUsernameActivity change = Robolectric.buildActivity(ChangeUsernameActivity.class).setup().get();
        EditText name = change.findViewById(R.id.et_input_name);
        // 13 characters are refused with a toast, and the server keeps the old name.
        name.setText("thirteenchars");
        tap(change.findViewById(R.id.btn_save));
        assertEquals(change.getString(R.string.phone_commit_errorone), ShadowToast.getTextOfLatestToast());
        assertEquals("alice", userField("username"));

        name.setText("bob");
        tap(change.findViewById(R.id.btn_save));
        // The rename updates the app's cached login as well as the server.
        waitFor("the new username in the app's login", new Callable<Boolean>() {
            public Boolean call() {
                return "bob".equals(TalkpalApplication.getInstance().getLoginResponse().getData().getUsername());
            }
        });
        assertEquals("bob", userField("username"));
        waitFor("the new name on the Me tab", new Callable<Boolean>() {
            public Boolean call() {
                return "bob".equals(shown.getText().toString());
            }
        });

        // The older editor: 21 characters are refused, 20 are sent.
        EditActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "name", "bob", 1);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        EditText input = edit.findViewById(R.id.editContent);
        // 21 characters are refused; at 683 the 20-character name is accepted.
        input.setText("abcdefghijklmnopqrstu");
        tap(edit.findViewById(R.id.tt_more));
        idle();
        assertEquals(edit.getString(R.string.edit_user_long), ShadowToast.getTextOfLatestToast());
        input.setText("abcdefghijklmnopqrst");
        tap(edit.findViewById(R.id.tt_more));
        waitFor("the 20-character username", new Callable<Boolean>() {
            public Boolean call() {
                return "abcdefghijklmnopqrst".equals(userField("username"));
            }
        });
        waitFor("the older editor's name on the Me tab", new Callable<Boolean>() {
            public Boolean call() {
                return "abcdefghijklmnopqrst".equals(shown.getText().toString());
            }
        });
    }

    @Test
    public void feedbackIsSentWithItsContactAndAnEmptyTextIsRefused() throws Exception {
        FeedBackActivity feedback = open(openMeTab(), R.id.feedback, FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.feedback_contact)).setText("alice@example.org");
        tap(feedback.findViewById(R.id.tt_more));
        idle();
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedbacks().isEmpty());

        ((EditText) feedback.findViewById(R.id.feedback_content_et)).setText("The replay stops at 3:10");
        tap(feedback.findViewById(R.id.tt_more));
        waitFor("POST feedbacks", new Callable<Boolean>() {
            public Boolean call() {
                return server.feedbacks().size() == 1;
            }
        });
        // The server keeps each feedback as JSON holding a "feedback" object with "message" and
        // "email".
        assertEquals("The replay stops at 3:10", server.feedbacks().get(0).getAsJsonObject("feedback").get("message").getAsString());
        assertEquals("alice@example.org", server.feedbacks().get(0).getAsJsonObject("feedback").get("email").getAsString());
        waitFor("the form emptied", new Callable<Boolean>() {
            public Boolean call() {
                // An emptied content field shows the send finished and the form was reset.
                return ((EditText) feedback.findViewById(R.id.feedback_content_et)).getText().length() == 0;
            }
        });
    }

    @Test
    public void inviteShowsTheStoredTipsTheInviteesAndTheShareSheet() throws Exception {
        ConfigModel config = new ConfigModel();
        config.setShare_tips("Both of you get 50 pal points");
        // The tips come from the config stored in the local database, not from the server.
        DBManager.getInstance(app).insertOrReplaceConfig(config);
        // Two invitees are added, so the count text formats "2".
        server.addInvitee(userId, server.addUser("13800138001", "carol"));
        server.addInvitee(userId, server.addUser("13800138002", "dave"));

        final ShareActivity share = open(openMeTab(), R.id.btn_invite, ShareActivity.class);
        assertEquals("Both of you get 50 pal points", ((TextView) share.findViewById(R.id.aboutTvone)).getText().toString());
        final android.support.v7.widget.RecyclerView invitees = share.findViewById(R.id.share_recyclerview);
        waitFor("the invitees", new Callable<Boolean>() {
            public Boolean call() {
                return invitees.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals(String.format(share.getString(R.string.share_invite_num), "2"),
                ((TextView) share.findViewById(R.id.invite_num)).getText().toString());

        tap(share.findViewById(R.id.btn_invite));
        // The share sheet is a dialog, so its WeChat option is looked up from the decor view.
        assertNotNull(share.getWindow().getDecorView().findViewById(R.id.share_wechar));
    }

    @Test
    public void aboutShowsTheVersionAndTheStoredAboutText() throws Exception {
        ConfigModel config = new ConfigModel();
        config.setAbout_us_tips("TalkPal: live English classes");
        // The about text is read from the config in the local database.
        DBManager.getInstance(app).insertOrReplaceConfig(config);

        AboutActivity about = open(openMeTab(), R.id.myAbout, AboutActivity.class);
        // The version line is "V" followed by the screen's version name.
        assertEquals("V" + about.getVersionName(), ((TextView) about.findViewById(R.id.about_tv)).getText().toString());
        assertFalse(about.getVersionName().isEmpty());
        assertEquals("TalkPal: live English classes", ((TextView) about.findViewById(R.id.aboutTvone)).getText().toString());
    }

    /**
     * Searches depth-first in child order and returns the first Button it finds, or null if the
     * tree has none.
     */
    private static Button findButton(View view) {
        if (view instanceof Button) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    /**
     * Same depth-first search as findButton, but for the first NumberPicker, such as the gender
     * picker's wheel.
     */
    private static android.widget.NumberPicker findWheel(View view) {
        if (view instanceof android.widget.NumberPicker) return (android.widget.NumberPicker) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.NumberPicker w = findWheel(((ViewGroup) view).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
