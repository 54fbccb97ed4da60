/*
 * Fixes the build values and the default locale, so the user agent joins "Android", release, brand
 * and locale with spaces; a null model still leaves two spaces at the end.
 */
package jp.co.quatevan.smartphone.sdk.common.utils;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class UserAgentUtilTest {

    @Test
    public void joinsOsVersionBrandLocaleAndModel() {
        ShadowBuild.setVersionRelease("15");
        ShadowBuild.setBrand("acme");
        ShadowBuild.setModel(null);
        Locale.setDefault(Locale.JAPAN);
        assertEquals("Android 15 acme ja_JP  ", UserAgentUtil.getUserAgent());
    }
}
