/*
 * Checks that every IHomePlugin call made through the generated proxy is packed into a transaction
 * and lands on the matching method of a Stub implementation, with its boolean argument intact and
 * in call order. RecordingPlugin logs each call it receives as a string. An anonymous Binder
 * forwards every transaction to that plugin's onTransact, so asInterface finds no local interface
 * and hands back a proxy. The test then compares the logged sequence with the calls it made.
 */
package com.dorvilia.talkpallive.homeplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The host's notices reach the plugin through IHomePlugin's proxy and stub. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // a bare application: this test needs none of the app
public class HomePluginBinderTest {

    /** Records what reaches the plugin side. */
    static class RecordingPlugin extends IHomePlugin.Stub {
        /**
         * Each entry is the method name, plus " true" or " false" for the boolean methods, so an
         * argument that arrives changed shows up in the comparison.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void refreshMeData() { calls.add("refreshMeData"); }
        @Override public void setMessageRedDot(boolean b) { calls.add("setMessageRedDot " + b); }
        @Override public void checkUpgrade() { calls.add("checkUpgrade"); }
        @Override public void setMeRedDot(boolean b) { calls.add("setMeRedDot " + b); }
        @Override public void refreshMessagePage() { calls.add("refreshMessagePage"); }
        @Override public void refreshUserOrders() { calls.add("refreshUserOrders"); }
    }

    @Test
    public void eachCallThroughTheProxyReachesItsOwnMethod() throws RemoteException {
        final RecordingPlugin plugin = new RecordingPlugin();
        // A binder from another process: it has no local interface, so asInterface gives a proxy.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                // The stub's onTransact is what decodes the transaction code and parcel into a
                // call on the matching method, so the proxy's parcels take the full unmarshalling
                // path.
                return plugin.onTransact(code, data, reply, flags);
            }
        };
        IHomePlugin proxy = IHomePlugin.Stub.asInterface(remote);
        // A different object proves the calls below go through parcels rather than straight to the
        // plugin.
        assertNotSame(plugin, proxy);

        proxy.refreshMeData();
        proxy.checkUpgrade();
        proxy.setMessageRedDot(true);
        proxy.setMeRedDot(false);
        // A second setMessageRedDot, this time with false, shows that each transaction carries its
        // own argument.
        proxy.setMessageRedDot(false);
        proxy.refreshMessagePage();
        proxy.refreshUserOrders();

        // List equality fails if any call is lost, repeated, reordered or dispatched to the wrong
        // method.
        assertEquals(java.util.Arrays.asList("refreshMeData", "checkUpgrade",
                "setMessageRedDot true", "setMeRedDot false", "setMessageRedDot false",
                "refreshMessagePage", "refreshUserOrders"), plugin.calls);
    }
}
