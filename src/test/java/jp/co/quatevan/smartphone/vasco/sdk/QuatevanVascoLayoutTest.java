/*
 * Runs the example host app end to end against VascoAdServer, which serves ads from a fresh
 * temporary folder in each test, and checks what the ad layout shows. A folder without 1001.json
 * makes the server answer {}, which must show no WebView. Expected pages are built with
 * VascoAdLogic itself rather than written out.
 */
package jp.co.quatevan.smartphone.vasco.sdk;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.webkit.WebView;

import com.example.vascohost.ExampleActivity;
import com.example.vascohost.ExampleRun;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import jp.co.quatevan.smartphone.vasco.sdk.logic.VascoAdLogic;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.VascoAdServer;

/** The example host app against the stand-in ad server, whose folder starts empty. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class QuatevanVascoLayoutTest {
    @Rule
    public TemporaryFolder ads = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void startAdServer() throws Exception {
        // The port is fixed by vascourl, so this server must be stopped after each test before the
        // next test binds the same port.
        server = VascoAdServer.start(ads.getRoot().toPath());
    }

    @After
    public void stopAdServer() {
        server.stop(0);
    }

    /** Serves the example's ad for the example manifest's spot id. */
    private String serveExampleAd() throws Exception {
        // The path is relative to the working directory, which must be the project root.
        // Files.copy fails if the target already exists, so this may run only once per test.
        Path ad = Files.copy(Paths.get("example/1001.json"), ads.getRoot().toPath().resolve("1001.json"));
        return new String(Files.readAllBytes(ad), UTF_8);
    }

    @Test
    public void showsTheAdServedForTheHostsSpot() throws Exception {
        String json = serveExampleAd();
        List<WebView> views = ExampleRun.adViews(ExampleRun.start().get());
        assertEquals(1, views.size());
        WebView webView = views.get(0);
        VascoAdLogic logic = new VascoAdLogic();
        // The expected page is rebuilt from the same JSON at width 320, so only the HTML the app
        // actually loaded is compared.
        assertEquals(logic.createAdInfo(logic.convertVascoResponse(json), 320).data,
                shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertEquals(100, webView.getLayoutParams().height); // 50 at scaledDensity 2
        assertEquals(Color.parseColor("#263238"), shadowOf(webView).getBackgroundColor());
    }

    @Test
    public void turningToLandscapeShowsTheWideLayout() throws Exception {
        serveExampleAd();
        ActivityController<ExampleActivity> controller = ExampleRun.start();
        ExampleRun.turn(controller);
        List<WebView> views = ExampleRun.adViews(controller.get());
        assertEquals(1, views.size());
        // The 640dp landscape screen must give the 478px-wide layout that VascoAdLogicTest also
        // expects at LANDSCAPE_WIDTH.
        assertTrue(shadowOf(views.get(0)).getLastLoadDataWithBaseURL().data.contains("width             : 478px;"));
    }

    @Test
    public void anAdWithABadColourShowsNothingAndSurvivesATurn() throws Exception {
        String json = serveExampleAd();
        // "dark" is not a colour that Color.parseColor accepts, so the ad must be dropped without
        // crashing the activity, both at start and after the turn.
        Files.write(ads.getRoot().toPath().resolve("1001.json"), json.replace("#263238", "dark").getBytes(UTF_8));
        ActivityController<ExampleActivity> controller = ExampleRun.start();
        ExampleRun.turn(controller);
        assertTrue(ExampleRun.adViews(controller.get()).isEmpty());
    }

    @Test
    public void noAdShowsNoWebView() throws Exception {
        assertTrue(ExampleRun.adViews(ExampleRun.start().get()).isEmpty());
    }
}
