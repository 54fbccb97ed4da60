/*
 * Tests VascoAdLogic's two steps plus getAdHeight. convertVascoResponse turns server JSON into a
 * VascoResponse, and createAdInfo turns that into an AdInfo whose data is the page HTML for a
 * width. quatevan and text build the nested form, a top-level quatevanSmartphone object whose
 * quatevanSource holds a snake_case ad, while image and html ads are flat. The checks look at
 * fragments of the HTML.
 */
package jp.co.quatevan.smartphone.vasco.sdk.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import jp.co.quatevan.smartphone.vasco.sdk.entity.AdInfo;
import jp.co.quatevan.smartphone.vasco.sdk.entity.VascoResponse;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VascoAdLogicTest {
    private final VascoAdLogic logic = new VascoAdLogic();

    static final String ICON = "{\"width\":\"24\",\"height\":\"24\",\"src\":\"http://a.test/icon.png\"}";

    /**
     * The top-level background is always #000000, so tests can tell it apart from the source's own
     * background_color.
     */
    static String quatevan(String spotSize, String source) {
        return "{\"adType\":\"quatevanSmartphone\",\"adSpotSize\":\"" + spotSize
                + "\",\"backgroundColor\":\"#000000\",\"quatevanSource\":" + source + "}";
    }

    /**
     * Builds a source with spot_height 50 and creative_height 40. extra is appended verbatim, so
     * it must start with a comma.
     */
    static String text(String type, String extra) {
        return "{\"ad_type\":\"" + type + "\",\"spot_height\":\"50\",\"creative_height\":\"40\","
                + "\"text\":\"Buy now\",\"url\":\"http://a.test/go\",\"background_color\":\"#ffffff\","
                + "\"border_color\":\"#cccccc\",\"text_color\":\"#333333\",\"action_icon\":" + ICON + extra + "}";
    }

    private AdInfo adInfo(String json, int width) throws JSONException {
        return logic.createAdInfo(logic.convertVascoResponse(json), width);
    }

    @Test
    public void imageAndHtmlAdsKeepTheirSizesAndColour() throws JSONException {
        AdInfo image = adInfo("{\"adType\":\"image\",\"adSpotSize\":\"60\",\"backgroundColor\":\"#112233\",\"adSize\":\"50\","
                + "\"fileUrl\":\"http://a.test/ad.png\",\"sendUrl\":\"http://a.test/click\",\"beaconUrl\":\"http://a.test/b.gif\"}", 320);
        // The click and beacon URLs appear unquoted, so these checks match the attribute text
        // exactly.
        assertTrue(image.data.contains("<a id=\"ad_contents\" href=http://a.test/click>"));
        assertTrue(image.data.contains("src=http://a.test/ad.png"));
        assertTrue(image.data.contains("src=http://a.test/b.gif"));
        // adSize 50 becomes the 50px height, while the 60 spot size is only copied to adSpotSize.
        assertTrue(image.data.contains("height            : 50px;"));
        assertEquals("60", image.adSpotSize);
        assertEquals("50", image.adSize);
        assertEquals("#112233", image.backgroundColor);

        AdInfo html = adInfo("{\"adType\":\"html\",\"adSpotSize\":\"\",\"backgroundColor\":\"\",\"adSize\":\"48\","
                + "\"htmlSource\":\"<b>hello</b>\"}", 320);
        assertTrue(html.data.contains("<body>\n<b>hello</b>\n</body>"));
        assertEquals("48", html.adSize);
    }

    @Test
    public void quatevanTextAndIconTextAreLaidOutForTheWidth() throws JSONException {
        AdInfo portrait = adInfo(quatevan("", text("text", "")), 320);
        assertTrue(portrait.data.contains("<p id=\"ad_text_p\">Buy now</p>"));
        // At width 320 the layout box is 318px. With an empty top-level spot size, adSize falls
        // back to the source's spot_height of 50.
        assertTrue(portrait.data.contains("width             : 318px;"));
        assertTrue(portrait.data.contains("height            : 50px;"));
        assertEquals("", portrait.adSpotSize);
        assertEquals("50", portrait.adSize);
        // The top-level #000000 wins over the source's #ffffff.
        assertEquals("#000000", portrait.backgroundColor);
        assertTrue(adInfo(quatevan("", text("text", "")), VascoAdLogic.LANDSCAPE_WIDTH).data.contains("width             : 478px;"));

        // The top-level spot size wins over the source's spot_height.
        AdInfo icon = adInfo(quatevan("70", text("iconText", ",\"ad_icon\":{\"width\":\"40\",\"height\":\"40\",\"src\":\"http://a.test/ad.png\"}")), 320);
        assertTrue(icon.data.contains("<img id=\"ad_icon_img\" src=\"http://a.test/ad.png\" />"));
        assertTrue(icon.data.contains("width             : 318px;"));
        assertEquals("70", icon.adSize);
    }

    @Test
    public void bannerTakesLandscapeOnlyWhenWideAndDifferent() throws JSONException {
        String banner = "{\"ad_type\":\"banner\",\"spot_height\":\"50\",\"creative_height\":\"50\",\"text\":\"Sale\","
                + "\"url\":\"http://a.test/go\",\"portrait\":{\"width\":\"320\",\"height\":\"50\",\"src\":\"http://a.test/p.png\"},"
                + "\"landscape\":{\"width\":\"480\",\"height\":\"75\",\"src\":\"http://a.test/l.png\"}}";
        // One below LANDSCAPE_WIDTH keeps the portrait image, with the text as alt; at
        // LANDSCAPE_WIDTH the landscape image is used.
        assertTrue(adInfo(quatevan("", banner), VascoAdLogic.LANDSCAPE_WIDTH - 1).data.contains("src=\"http://a.test/p.png\" alt=\"Sale\""));
        assertTrue(adInfo(quatevan("", banner), VascoAdLogic.LANDSCAPE_WIDTH).data.contains("src=\"http://a.test/l.png\""));
        // With both images at the same src the landscape entry is passed over, so the height stays
        // at the portrait 50px instead of 75px.
        String same = banner.replace("l.png", "p.png");
        assertTrue(adInfo(quatevan("", same), VascoAdLogic.LANDSCAPE_WIDTH).data.contains("height  : 50px;"));
    }

    @Test
    public void externalTagIsWrapped() throws JSONException {
        AdInfo external = adInfo(quatevan("", "{\"ad_type\":\"external\",\"spot_height\":\"48\",\"creative_height\":\"48\","
                + "\"external_tag\":\"<script src='http://a.test/tag.js'></script>\"}"), 320);
        // The tag is copied unchanged inside a container div, and adSize again comes from
        // spot_height, here 48.
        assertTrue(external.data.contains("<div id=\"container\">\n<script src='http://a.test/tag.js'></script>\n</div>"));
        assertEquals("48", external.adSize);
    }

    @Test
    public void unknownTypesAndMissingFieldsGiveNoAd() throws JSONException {
        // An unknown top-level adType is already rejected by convertVascoResponse. createAdInfo
        // separately rejects one set by hand, as well as a null response.
        assertNull(logic.convertVascoResponse("{\"adType\":\"video\",\"adSpotSize\":\"\",\"backgroundColor\":\"\"}"));
        VascoResponse unknown = new VascoResponse();
        unknown.adType = "video";
        assertNull(logic.createAdInfo(unknown, 320));
        assertNull(logic.createAdInfo(null, 320));
        assertNull(adInfo(quatevan("", "{\"ad_type\":\"video\",\"spot_height\":\"50\",\"creative_height\":\"50\"}"), 320));
        // An image ad without fileUrl, and an html ad without adSize, give null rather than a
        // page.
        assertNull(adInfo("{\"adType\":\"image\",\"adSpotSize\":\"\",\"backgroundColor\":\"\",\"adSize\":\"50\","
                + "\"fileUrl\":\"\",\"sendUrl\":\"http://a.test/click\",\"beaconUrl\":\"\"}", 320));
        assertNull(adInfo("{\"adType\":\"html\",\"adSpotSize\":\"\",\"backgroundColor\":\"\",\"adSize\":\"\",\"htmlSource\":\"<b>x</b>\"}", 320));
    }

    @Test
    public void adHeightIsCreativeHeightOnlyWhenTheSpotIsMuchTaller() throws JSONException {
        // With creative_height 40, spot "51" (11 taller) gives 40 but "50" (10 taller) gives 50.
        // An empty spot, or an empty creative height even with spot "100", gives 48.
        VascoResponse response = logic.convertVascoResponse(quatevan("", text("text", "")));
        assertEquals(40, logic.getAdHeight(response, "51"));
        assertEquals(50, logic.getAdHeight(response, "50"));
        assertEquals(48, logic.getAdHeight(response, ""));
        response.quatevanSource.creativeHeight = "";
        assertEquals(48, logic.getAdHeight(response, "100"));
    }
}
