/*
 * Checks one round trip through the user-info store. A JSON string is saved through the singleton,
 * and the raw value kept in the "myinfo" preferences under "userInfoJson" must not contain the
 * plain username. Loading it back must return the exact original string.
 */
package com.dorvilia.talkpallive.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The cached user data is stored AES-encrypted and read back as it was. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserInfoPSTest {

    @Test
    public void userInfoIsStoredEncryptedAndReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        String json = "{\"data\":{\"id\":7,\"username\":\"lily\",\"pal_coins\":\"12\"}}";

        UserInfoPS.getInstance().saveUserInfo(app, json);

        String stored = app.getSharedPreferences("myinfo", Context.MODE_PRIVATE).getString("userInfoJson", null);
        // If a plain substring of the input showed up in the stored value, the value was written
        // unencrypted; a null value here would fail with NullPointerException.
        assertFalse(stored.contains("lily"));
        assertEquals(json, UserInfoPS.getInstance().loadUserInfo(app));
    }
}
