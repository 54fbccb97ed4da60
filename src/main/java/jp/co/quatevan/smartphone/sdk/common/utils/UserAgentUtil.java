/*
 * Builds a space-separated device description from the OS name, release, brand, default locale and
 * model, in that order, ending with a trailing space.
 */
package jp.co.quatevan.smartphone.sdk.common.utils;

import android.os.Build;

import java.util.Locale;

public class UserAgentUtil {

    static final String SEPARATOR = " ";

    public UserAgentUtil() { }

    /**
     * A null Build field becomes an empty string, so every slot still adds its separator and the
     * field count stays fixed; for example, a null BRAND leaves two adjacent spaces.
     */
    public static String getUserAgent() {
        StringBuilder ua = new StringBuilder();
        ua.append( "Android" ).append( SEPARATOR );                                  // OS
        ua.append( Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE ).append( SEPARATOR ); // OS Version
        ua.append( Build.BRAND == null ? "" : Build.BRAND ).append( SEPARATOR );     // BRAND
        ua.append( Locale.getDefault().toString() ).append( SEPARATOR );             // Locale
        ua.append( Build.MODEL == null ? "" : Build.MODEL ).append( SEPARATOR );     // MODEL
        return ua.toString();
    }

}
