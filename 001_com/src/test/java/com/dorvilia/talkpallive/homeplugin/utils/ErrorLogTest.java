package com.dorvilia.talkpallive.homeplugin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A body with "errors" (even in a 2xx) becomes the message shown to the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ErrorLogTest {

    @Test
    public void errorsBodyGivesItsLastMessage() {
        assertEquals("Unknown Phone Number",
                ErrorLog.parseErrorMessage("{\"errors\":{\"phone_number\":[\"Unknown Phone Number\"]}}"));
        // balance is read last, so its message wins
        assertEquals("not enough",
                ErrorLog.parseErrorMessage("{\"errors\":{\"username\":[\"is invalid\"],\"balance\":[\"not enough\"]}}"));
        assertEquals("", ErrorLog.parseErrorMessage("{\"data\":{\"id\":1}}"));
        assertNull(ErrorLog.parseErrorMessage("<html>502</html>"));
    }
}
