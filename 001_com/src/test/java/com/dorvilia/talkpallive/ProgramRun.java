package com.dorvilia.talkpallive;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvilia.talkpallive.api.ServerSetting;
import com.dorvilia.talkpallive.backend.BackendServer;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the program as Android runs it, under Robolectric: the manifest's application is already
 * up; screens are started from the launcher on, each one from the Intent the previous one sent,
 * against the backend stand-in on loopback. Optionally prints what each screen shows.
 */
public class ProgramRun {

    public static BackendServer server;

    private static PrintStream out;

    /** Starts the backend stand-in and points the app at it; call before the application starts. */
    public static BackendServer startServer(PrintStream printTo) throws IOException {
        out = printTo;
        server = new BackendServer().start();
        System.setProperty(ServerSetting.PROPERTY, server.url());
        return server;
    }

    public static void stopServer() throws IOException {
        System.clearProperty(ServerSetting.PROPERTY);
        server.shutdown();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user has allowed what the launcher asks for. */
    public static void allowPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the launcher activity as the home screen does. */
    public static Activity launch() throws Exception {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return show(launcher);
    }

    /** Creates, starts and resumes the activity the Intent names, and prints what it shows. */
    @SuppressWarnings("unchecked")
    public static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        print(activity);
        return activity;
    }

    /** Waits for the next screen the program starts and shows it. */
    public static Activity next() throws Exception {
        Intent intent = until(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(app()).getNextStartedActivity();
            }
        });
        if (intent == null) {
            throw new AssertionError("no screen was started");
        }
        return show(intent);
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main thread until the value is there (not null, not false), for up to 15 s. */
    public static <T> T until(Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            T v = value.call();
            if ((v != null && !Boolean.FALSE.equals(v)) || System.currentTimeMillis() > end) {
                return v;
            }
            Thread.sleep(50);
        }
    }

    /** The texts a person sees on the screen, top to bottom (hints of empty fields in brackets). */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (view instanceof EditText && tv.getHint() != null) {
                texts.add("[" + tv.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public static void print(Activity activity) {
        if (out != null) {
            out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
            out.println("   shows: " + texts(activity));
        }
    }

    /** Prints and returns the latest toast. */
    public static String toast() {
        String toast = ShadowToast.getTextOfLatestToast();
        if (out != null && toast != null) {
            out.println("   toast: " + toast);
        }
        return toast;
    }

    public static void say(String line) {
        if (out != null) {
            out.println(line);
        }
    }
}
