/*
 * Exercises the link between the host app and its home plugin against one server, started for the
 * whole class through ProgramRun. logIn stores a LoginResponse in the host's TalkpalApplication,
 * built from JSON holding the user's id and a token issued by that server. The first test reads
 * the login back through HostNotice. The second launches the plugin's MainActivity via RePlugin,
 * switches the message red dot through PluginNotice, and runs idle before each visibility check.
 */
package com.dorvilia.talkpallive.plugin;

import static com.dorvilia.talkpallive.ProgramRun.idle;
import static com.dorvilia.talkpallive.ProgramRun.next;
import static com.dorvilia.talkpallive.ProgramRun.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.dorvilia.talkpallive.ProgramRun;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.homeplugin.MainActivity;
import com.dorvilia.talkpallive.homeplugin.provider.HostNotice;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.qihoo360.replugin.RePlugin;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host and its plugin talk through the provider and the plugin's binder. */
@RunWith(RobolectricTestRunner.class)
public class HostPluginBridgeTest {

    /**
     * Started once per class, so both tests share one server; each adds its users with a distinct
     * phone number.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramRun.startServer(null);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ProgramRun.stopServer();
    }

    private static void logIn(int userId) {
        // Only id and token are supplied, the two fields the assertions compare.
        TalkpalApplication.getInstance().setLoginResponse(GsonUtil.fromJson(
                "{\"data\":{\"id\":" + userId + ",\"token\":\"" + server.issueToken(userId) + "\"}}",
                LoginResponse.class));
    }

    @Test
    public void thePluginReadsTheHostsLoginThroughTheProvider() {
        // Checked before logIn, so the later match shows the value came from the login stored
        // below.
        assertNull(HostNotice.getInstance().getLoginResponse(ProgramRun.app()));
        int id = server.addUser("+8613600001111", "hua");
        logIn(id);
        LoginResponse seen = HostNotice.getInstance().getLoginResponse(ProgramRun.app());
        assertEquals(id, seen.getData().getId());
        // The token is compared with the host's own stored copy, not with a fresh one from the
        // server.
        assertEquals(TalkpalApplication.getInstance().getLoginResponse().getData().getToken(), seen.getData().getToken());
    }

    @Test
    public void theHostsMessageDotReachesThePluginsHome() throws Exception {
        logIn(server.addUser("+8613600002222", "jun"));
        // The intent names the plugin "homeplugin" and the activity's class name; the cast below
        // expects next() to yield that activity.
        RePlugin.startActivity(ProgramRun.app(), RePlugin.createIntent("homeplugin", MainActivity.class.getName()));
        MainActivity home = (MainActivity) next();
        View dot = home.findViewById(R.id.message_flag);
        assertEquals(View.GONE, dot.getVisibility());
        PluginNotice.getInstance().setMessageRedDot(true);
        // idle lets the notice reach the plugin's home before the dot is read; switching back to
        // false then checks the dot hides again rather than only showing once.
        idle();
        assertEquals(View.VISIBLE, dot.getVisibility());
        PluginNotice.getInstance().setMessageRedDot(false);
        idle();
        assertEquals(View.GONE, dot.getVisibility());
    }
}
