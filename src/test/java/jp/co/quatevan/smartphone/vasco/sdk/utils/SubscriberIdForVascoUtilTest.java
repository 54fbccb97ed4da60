/*
 * Sets ANDROID_ID through Robolectric's settings provider and checks that the subscriber id is the
 * lowercase hex MD5 of that value.
 */
package jp.co.quatevan.smartphone.vasco.sdk.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscriberIdForVascoUtilTest {

    @Test
    public void isTheMd5OfAndroidId() {
        // The set-up activity gives a content resolver to write the setting into, and it is also
        // the context passed to getSubscriberId.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        assertEquals("4032af8d61035123906e58e067140cc5", SubscriberIdForVascoUtil.getSubscriberId(activity));
    }
}
