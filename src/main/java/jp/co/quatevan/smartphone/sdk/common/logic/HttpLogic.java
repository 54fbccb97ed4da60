/*
 * Performs one HTTP GET and returns the body as text. Every failure folds into an empty string, so
 * callers never get an exception from it, and the messages go to MLog.e.
 */
package jp.co.quatevan.smartphone.sdk.common.logic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import jp.co.quatevan.smartphone.sdk.common.log.MLog;
import jp.co.quatevan.smartphone.sdk.common.utils.StringUtil;
import jp.co.quatevan.smartphone.sdk.common.utils.UserAgentUtil;

/**
 * HTTP通信クラスです。<br>
 */
public class HttpLogic {

    /**
     * GETリクエストを送る
     *
     * @param url
     * @param userAgent 空の場合はSDKのUser-Agent
     * @return UTF-8のレスポンスボディ、失敗またはステータスが200以外の場合は空文字
     */
    public String doGet(String url, String userAgent) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestProperty("User-Agent",
                    StringUtil.isEmpty(userAgent) ? UserAgentUtil.getUserAgent() : userAgent);
            // getResponseCode connects and sends the request, so connection errors surface here as
            // IOException and end in the catch below.
            int status = conn.getResponseCode();
            // Any code other than 200 gives "", including 204 and any redirect that
            // HttpURLConnection does not follow by itself.
            if (status != HttpURLConnection.HTTP_OK) {
                MLog.e("HTTP status " + status + ": " + url);
                return "";
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1;) {
                    body.write(buf, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the response declares.
                return body.toString(StandardCharsets.UTF_8.name());
            }
        } catch (IOException e) {
            MLog.e("HTTP GET failed: " + url, e);
            return "";
        } finally {
            // Runs on every return path, the early "" returns included.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
