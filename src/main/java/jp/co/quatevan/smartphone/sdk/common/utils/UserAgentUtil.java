package jp.co.quatevan.smartphone.sdk.common.utils;

import android.os.Build;

import java.util.Locale;

public class UserAgentUtil {

    static final String SEPALATOR = " ";

    public UserAgentUtil() { }

    public static String getUserAgent() {
        StringBuilder ua = new StringBuilder();
        ua.append( "Android" ).append( SEPALATOR );                                  // OS
        ua.append( Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE ).append( SEPALATOR ); // OS Version
        ua.append( Build.BRAND == null ? "" : Build.BRAND ).append( SEPALATOR );     // BRAND
        ua.append( Locale.getDefault().toString() ).append( SEPALATOR );             // Locale
        ua.append( Build.MODEL == null ? "" : Build.MODEL ).append( SEPALATOR );     // MODEL
        return ua.toString();
    }

}
