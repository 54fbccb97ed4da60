/*
 * Fetches an ad description from the ad server and turns it into an AdInfo that carries a
 * self-contained HTML page plus size and colour values. A caller runs three steps in order. First,
 * requestToVasco returns the raw JSON body or null. Second, convertVascoResponse parses that body
 * into a VascoResponse, with nested VascoResponseQuatevan and VascoResponseImage objects for the
 * smartphone type. Third, createAdInfo dispatches on ad type to one of the HTML builders. The
 * smartphone builders pick a narrow or wide layout by comparing the caller's view width with
 * LANDSCAPE_WIDTH, and getAdHeight settles the box height. Missing keys end in a JSONException,
 * and empty required values or unknown types end in a null result.
 */
package jp.co.quatevan.smartphone.vasco.sdk.logic;

import jp.co.quatevan.smartphone.sdk.common.log.MLog;
import jp.co.quatevan.smartphone.sdk.common.logic.HttpLogic;
import jp.co.quatevan.smartphone.sdk.common.utils.MAStringBuilder;
import jp.co.quatevan.smartphone.sdk.common.utils.SettingsUtil;
import jp.co.quatevan.smartphone.sdk.common.utils.StringUtil;
import jp.co.quatevan.smartphone.vasco.sdk.constant.Constants.QuateVanImageKey;
import jp.co.quatevan.smartphone.vasco.sdk.constant.Constants.QuateVanSourceKey;
import jp.co.quatevan.smartphone.vasco.sdk.constant.Constants.QuatevanAdType;
import jp.co.quatevan.smartphone.vasco.sdk.constant.Constants.VascoAdType;
import jp.co.quatevan.smartphone.vasco.sdk.constant.Constants.VascoResponseKey;
import jp.co.quatevan.smartphone.vasco.sdk.entity.AdInfo;
import jp.co.quatevan.smartphone.vasco.sdk.entity.VascoResponse;
import jp.co.quatevan.smartphone.vasco.sdk.entity.VascoResponseImage;
import jp.co.quatevan.smartphone.vasco.sdk.entity.VascoResponseQuatevan;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vascoから取得した広告情報を扱う
 *
 */
public class VascoAdLogic {
	/** SDKバージョン **/
	public static final String	SDK_VERSION			= "VA_1.1.0";

	/** SettingsKey */
	public static final String	VASCO_URL			= "vascourl";

	/** 横向き広告を表示する横幅呼び出し元Viewの横幅 **/
	public static final int LANDSCAPE_WIDTH = 480;

	/**
	 * VascoにHTTPで接続
	 *
	 * @return レスポンス
	 */
	public String requestToVasco(String spotId, String unitId) {
		// Builds the request URL from a settings template, performs a GET and returns the body
		// unchanged. The class holds no state, so each call is independent of earlier ones.
		MLog.d("VascoAdLogic#connectionVasco START");
		String response = "";

		// パラメータ
		String vascourl = SettingsUtil.get(VASCO_URL);

		// 10桁キャッシュ防止のためのランダムな数字の生成
		StringBuilder cb = new StringBuilder();
		// Each pass appends one digit from 0 to 9, because Math.random() is below 1 and the int
		// cast truncates. The result is a string such as 0471938265, which makes every request URL
		// distinct so that no cached answer is reused.
		for (int i = 0; i < 10; i++) {
			cb.append(String.valueOf((int) (Math.random() * 10)));
		}

		// urlの組み立て
		String url = String.format(vascourl, spotId, unitId, cb.toString(), SDK_VERSION);

		// The template stored under the vascourl key receives spotId, unitId, the random digits
		// and SDK_VERSION as its format arguments, in that order, so its placeholders must follow
		// that order.
		MLog.d("url *******" + url);

		// doGet returns the body directly, so this method waits for the whole network round trip
		// before it continues.
		response = new HttpLogic().doGet(url, "");

		// 広告情報がない場合はnullを返す
		if (StringUtil.isEmpty(response)) {
			// An empty body is reported as null rather than as an empty string. Callers therefore
			// need only a null check before calling convertVascoResponse, where new JSONObject on
			// empty text would throw JSONException.
			MLog.e("広告情報が取得できませんでした");
			return null;
		}

		MLog.d("VascoAdLogic#connectionVasco END");
		return response;
	}

	/**
	 * VascoResponseクラスに変換する
	 *
	 * @param response
	 * @return vascoResponse
	 * @throws JSONException
	 */
	public VascoResponse convertVascoResponse(String response)
			throws JSONException {
		// Parses the body once and copies fields into a new VascoResponse. The ad type, spot size
		// and background colour keys are read for every type, so a missing one throws
		// JSONException before any branching, even when the rest of the ad is valid.
		MLog.d("VascoAdLogic convertVascoResponse start");
		MLog.d("response: " + response);

		VascoResponse vascoResponse = new VascoResponse();

		// Json取得処理
		JSONObject jsonObj = new JSONObject(response);

		vascoResponse.adType = jsonObj.getString(VascoResponseKey.AD_TYPE); // 広告タイプ
		vascoResponse.adSpotSize = jsonObj.getString(VascoResponseKey.AD_SPOT_SIZE); // spotサイズ(高さ)
		vascoResponse.backgroundColor = jsonObj.getString(VascoResponseKey.BACKGROUND_COLOR); // 背景色

		// Each type reads only its own extra keys. IMAGE needs ad size and the file, send and
		// beacon URLs; HTML needs ad size and the HTML source; the smartphone type needs a nested
		// source. Fields that belong to the other types keep whatever value VascoResponse gives
		// them initially.
		if (VascoAdType.IMAGE.equals(vascoResponse.adType)) {
			// 画像広告タイプ
			vascoResponse.adSize = jsonObj.getString(VascoResponseKey.AD_SIZE);
			vascoResponse.fileUrl = jsonObj.getString(VascoResponseKey.FILE_URL);
			vascoResponse.sendUrl = jsonObj.getString(VascoResponseKey.SEND_URL);
			vascoResponse.beaconUrl = jsonObj.getString(VascoResponseKey.BEACON_URL);
		} else if (VascoAdType.HTML.equals(vascoResponse.adType)) {
			// HTML広告タイプ
			vascoResponse.adSize = jsonObj.getString(VascoResponseKey.AD_SIZE);
			vascoResponse.htmlSource = jsonObj.getString(VascoResponseKey.HTML_SOURCE);
		} else if (VascoAdType.QUATEVAN_SMARTPHONE.equals(vascoResponse.adType)) {
			// MicroAdタイプ
			String quatevanSource = jsonObj.getString(VascoResponseKey.QUATEVAN_SOURCE);
			// The nested source is read with getString and then parsed as a separate JSON
			// document. Any key missing inside it also throws JSONException out of this method.
			vascoResponse.quatevanSource = convertVascoResponseQuatevan(quatevanSource);
		} else {
			// An unrecognised top-level type yields null rather than a half-filled object, and
			// createAdInfo returns null for a null response, so the chain stops without an
			// exception.
			MLog.e("想定していない広告タイプです " + vascoResponse.adType);
			return null;
		}

		return vascoResponse;
	}

	/**
	 * VascoResponseMicroAdクラスに変換する
	 *
	 * @param response
	 * @return vascoResponseQuatevan
	 * @throws JSONException
	 */
	VascoResponseQuatevan convertVascoResponseQuatevan(String response)
			throws JSONException {
		// Fills a VascoResponseQuatevan from the nested JSON. Ad type, spot height and creative
		// height are required for every kind; after that, each kind pulls its own fields.
		// Image-valued fields are handed to convertVascoResponseImage as further nested JSON.
		MLog.d("VascoAdLogic convertVascoResponseQuatevan start");
		MLog.d("response: " + response);

		VascoResponseQuatevan vascoResponseQuatevan = new VascoResponseQuatevan();

		// Json取得処理
		JSONObject jsonObj = new JSONObject(response);

		// 共通値セット
		vascoResponseQuatevan.adType = jsonObj.getString(QuateVanSourceKey.AD_TYPE);
		vascoResponseQuatevan.spotHeight = jsonObj.getString(QuateVanSourceKey.SPOT_HEIGHT);
		vascoResponseQuatevan.creativeHeight = jsonObj
				.getString(QuateVanSourceKey.CREATIVE_HEIGHT);

		// text and iconText share text, url, the three colours and the action icon, and iconText
		// also carries adIcon. The HTML builders dereference these image objects without checks,
		// so they depend on these branches having filled them.
		if (QuatevanAdType.TEXT.equals(vascoResponseQuatevan.adType)) {
			// 広告タイプ : text
			vascoResponseQuatevan.text = jsonObj.getString(QuateVanSourceKey.TEXT);
			vascoResponseQuatevan.url = jsonObj.getString(QuateVanSourceKey.URL);
			vascoResponseQuatevan.backgroundColor = jsonObj
					.getString(QuateVanSourceKey.BACKGROUND_COLOR);
			vascoResponseQuatevan.borderColor = jsonObj
					.getString(QuateVanSourceKey.BORDER_COLOR);
			vascoResponseQuatevan.textColor = jsonObj.getString(QuateVanSourceKey.TEXT_COLOR);
			String actionIcon = jsonObj.getString(QuateVanSourceKey.ACTION_ICON);
			vascoResponseQuatevan.actionIcon = convertVascoResponseImage(actionIcon);
		} else if (QuatevanAdType.ICON_TEXT.equals(vascoResponseQuatevan.adType)) {
			// 広告タイプ : iconText
			vascoResponseQuatevan.text = jsonObj.getString(QuateVanSourceKey.TEXT);
			vascoResponseQuatevan.url = jsonObj.getString(QuateVanSourceKey.URL);
			vascoResponseQuatevan.backgroundColor = jsonObj
					.getString(QuateVanSourceKey.BACKGROUND_COLOR);
			vascoResponseQuatevan.borderColor = jsonObj
					.getString(QuateVanSourceKey.BORDER_COLOR);
			vascoResponseQuatevan.textColor = jsonObj.getString(QuateVanSourceKey.TEXT_COLOR);
			String actionIcon = jsonObj.getString(QuateVanSourceKey.ACTION_ICON);
			vascoResponseQuatevan.actionIcon = convertVascoResponseImage(actionIcon);
			String adIcon = jsonObj.getString(QuateVanSourceKey.AD_ICON);
			vascoResponseQuatevan.adIcon = convertVascoResponseImage(adIcon);
		} else if (QuatevanAdType.BANNER.equals(vascoResponseQuatevan.adType)) {
			// 広告タイプ : banner
			vascoResponseQuatevan.text = jsonObj.getString(QuateVanSourceKey.TEXT);
			vascoResponseQuatevan.url = jsonObj.getString(QuateVanSourceKey.URL);
			// Both orientations are required here, so a banner that has only one image throws
			// JSONException at this point. createQuatevanSourceBanner later chooses between the
			// two by view width.
			String portrait = jsonObj.getString(QuateVanSourceKey.PORTRAIT);
			vascoResponseQuatevan.portrait = convertVascoResponseImage(portrait); // 縦用広告
			String landscape = jsonObj.getString(QuateVanSourceKey.LANDSCAPE); // 横用広告
			vascoResponseQuatevan.landscape = convertVascoResponseImage(landscape);
		} else if (QuatevanAdType.EXTERNAL.equals(vascoResponseQuatevan.adType)) {
			// 広告タイプ : external
			vascoResponseQuatevan.externalTag = jsonObj
					.getString(QuateVanSourceKey.EXTERNAL_TAG);
		} else {
			// An unknown kind is only logged, and the object still comes back with its common
			// fields. createQuatevanSmartphoneAdInfo then finds no builder for it, leaves data
			// null and returns null.
			MLog.e("想定していない広告タイプです " + vascoResponseQuatevan.adType);
		}
		return vascoResponseQuatevan;
	}

	/**
	 * VascoResponseImageクラスに変換する
	 *
	 * @param response
	 * @return vascoReponseImage
	 * @throws JSONException
	 */
	VascoResponseImage convertVascoResponseImage(String response)
			throws JSONException {
		// Turns one nested image object into width, height and src strings. All three keys are
		// required and are kept as text, so the HTML builders insert them directly into CSS pixel
		// values and src attributes.
		MLog.d("VascoAdLogic convertVascoResponseImage start");
		MLog.d("response: " + response);

		VascoResponseImage vascoResponseImage = new VascoResponseImage();

		// Json取得処理
		JSONObject jsonObj = new JSONObject(response);
		vascoResponseImage.width = jsonObj.getString(QuateVanImageKey.WIDTH);
		vascoResponseImage.height = jsonObj.getString(QuateVanImageKey.HEIGHT);
		vascoResponseImage.src = jsonObj.getString(QuateVanImageKey.SRC);

		return vascoResponseImage;
	}

	/**
	 * HTML形式にするのに必要な情報をAdInfoに詰めなおす<br>
	 * 広告タイプ別に処理を行う
	 *
	 * @param response
	 * @return adInfo
	 * @param displayWidth Viewの横幅
	 * @throws JSONException
	 */
	public AdInfo createAdInfo(VascoResponse response, int displayWidth) throws JSONException {
		// Entry point for page building: it rejects a null response and an empty ad type, then
		// hands off by type. Each builder returns null when one of its own fields is missing, and
		// that null passes straight through to the caller.
		MLog.d("************ VascoAdLogic#createAd START ************");

		if (response == null) {
			MLog.d("レスポンスがnullのため処理をスキップします");
			return null;
		}
		MLog.d("↓response ===========================");
		MLog.d(response.toString());
		MLog.d("↑response ===========================");

		AdInfo adInfo = null;

		// 広告タイプ
		String adType = response.adType;

		// An empty ad type could not match any branch, so it is rejected up front with its own log
		// message.
		if (StringUtil.isEmpty(adType)) {
			MLog.e("ad_typeが空でした");
			return null;
		}

		// 画像
		if (VascoAdType.IMAGE.equals(adType)) {
			adInfo = createVascoImageAdInfo(response);
		}
		// HTML
		else if (VascoAdType.HTML.equals(adType)) {
			adInfo = createVascoHtmlAdInfo(response);
		}
		// MicroAdスマートフォン版
		else if (VascoAdType.QUATEVAN_SMARTPHONE.equals(adType)) {
			// Only this type uses displayWidth; image and HTML ads are laid out from the server's
			// adSize alone.
			adInfo = createQuatevanSmartphoneAdInfo(response, displayWidth);
		} else {
			MLog.e("想定していない広告タイプです " + adType);
			return null;
		}
		return adInfo;
	}

	/**
	 * 広告のHTMLを作成（ 広告種別：画像 ）
	 *
	 * @param response
	 *            レスポンス
	 * @return HtmlString 画像用HTML
	 * @throws JSONException
	 */
	AdInfo createVascoImageAdInfo(VascoResponse response) throws JSONException {

		// fileUrl, sendUrl and adSize must be non-empty. beaconUrl is not checked and is written
		// into the page as it is.
		MLog.d("****************広告タイプ:IMAGE START****************");

		if (StringUtil.isEmpty(response.fileUrl)) {
			MLog.e("file_urlが空でした");
			return null;
		}
		if (StringUtil.isEmpty(response.sendUrl)) {
			MLog.e("send_urlが空でした");
			return null;
		}
		if (StringUtil.isEmpty(response.adSize)) {
			MLog.e("ad_sizeが空でした");
			return null;
		}

		MAStringBuilder msb = new MAStringBuilder();

		msb.appendln("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">");
		msb.appendln("<html>");
		msb.appendln("<head>");
		msb.appendln("<style type=\"text/css\">");
		msb.appendln("body {");
		msb.appendln("  margin            : 0;");
		msb.appendln("  padding           : 0;");
		msb.appendln("  display           : -moz-box;");
		msb.appendln("  display           : -webkit-box;");
		msb.appendln("  -moz-box-align    : center;");
		msb.appendln("  -webkit-box-align : center;");
		msb.appendln("  -moz-box-pack     : center;");
		msb.appendln("  -webkit-box-pack  : center;");
		// The body is a flexible box that centres its child both ways, with its height set to
		// adSize pixels. With adSize 50, for example, the rule reads height: 50px and the image
		// sits centred in a 50px strip.
		msb.appendln("  height            : " + response.adSize + "px;");
		msb.appendln("}");
		msb.appendln("#ad_contents {");
		msb.appendln("  margin  : 0;");
		msb.appendln("  padding : 0;");
		msb.appendln("}");
		msb.appendln("#quatevanVascoimageDiv {");
		msb.appendln("  margin  : 0;");
		msb.appendln("  padding : 0;");
		msb.appendln("}");
		msb.appendln("#quatevanVascofileUrl {");
		msb.appendln("  margin         : 0;");
		msb.appendln("  padding        : 0;");
		msb.appendln("  vertical-align : bottom;");
		msb.appendln("}");
		// The beacon image is hidden with display none but stays in the markup, inside the same
		// link as the visible image.
		msb.appendln("#quatevanVascobeaconUrl {");
		msb.appendln("  display : none;");
		msb.appendln("  margin  : 0;");
		msb.appendln("}");
		msb.appendln("</style>");
		msb.appendln("</head>");
		msb.appendln("<body>");
		msb.appendln("<div id=\"quatevanVascoimageDiv\">");
		msb.appendln("  <a id=\"ad_contents\" href="+ response.sendUrl + ">");
		msb.appendln("    <img id=\"quatevanVascofileUrl\" src="+ response.fileUrl + " />");
		msb.appendln("    <img id=\"quatevanVascobeaconUrl\" src="+ response.beaconUrl + " />");
		msb.appendln("  </a>");
		msb.appendln("</div>");
		msb.appendln("</body>");
		msb.appendln("</html>");

		// The AdInfo carries the page plus the server's spot size, ad size and background colour
		// unchanged, for whatever code displays it.
		AdInfo adInfo = new AdInfo();
		adInfo.data = msb.toString();
		adInfo.adSpotSize = response.adSpotSize;
		adInfo.adSize = response.adSize;
		adInfo.backgroundColor = response.backgroundColor;

		MLog.d("data情報【IMAGE】========================");
		MLog.d(adInfo.data);
		MLog.d("data情報【IMAGE】========================");

		return adInfo;
	}

	/**
	 * 広告のHTMLを作成（ 広告種別：HTML ）
	 *
	 * @param response
	 *            レスポンス
	 * @return HtmlString 画像用HTML
	 * @throws JSONException
	 */
	AdInfo createVascoHtmlAdInfo(VascoResponse response) throws JSONException {

		// Only htmlSource and adSize are required, and the source is placed as it is inside a
		// centring body of adSize pixels.
		MLog.d("****************広告タイプ:HTML START****************");

		if (StringUtil.isEmpty(response.htmlSource)) {
			MLog.e("html_sourceが空でした");
			return null;
		}
		if (StringUtil.isEmpty(response.adSize)) {
			MLog.e("ad_sizeが空でした");
			return null;
		}

		MAStringBuilder msb = new MAStringBuilder();

		msb.appendln("<!doctype html>");
		msb.appendln("<html>");
		msb.appendln("<head>");
		msb.appendln("<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">");
		msb.appendln("<style>");
		msb.appendln("body {");
		msb.appendln("  margin:0px;");
		msb.appendln("  padding:0px;");
		msb.appendln("  display           : -moz-box;");
		msb.appendln("  display           : -webkit-box;");
		msb.appendln("  -moz-box-align    : center;");
		msb.appendln("  -webkit-box-align : center;");
		msb.appendln("  -moz-box-pack     : center;");
		msb.appendln("  -webkit-box-pack  : center;");
		msb.appendln("  height            : " + response.adSize + "px;");
		msb.appendln("}");
		// The universal rule aligns every element in the served markup to the bottom, which stops
		// inline images from sitting on the text baseline with a gap below them.
		msb.appendln("* {");
		msb.appendln("  vertical-align : bottom;");
		msb.appendln("}");
		msb.appendln("</style>");
		msb.appendln("</head>");
		msb.appendln("<body>");
		msb.appendln(response.htmlSource);
		msb.appendln("</body>");
		msb.appendln("</html>");

		AdInfo adInfo = new AdInfo();
		adInfo.data = msb.toString();
		adInfo.adSpotSize = response.adSpotSize;
		adInfo.adSize = response.adSize;
		adInfo.backgroundColor = response.backgroundColor;

		MLog.d("data情報【HTML】==============================");
		MLog.d(adInfo.data);
		MLog.d("data情報【HTML】==============================");
		return adInfo;
	}

	/**
	 * 広告のHTMLを作成（ 広告種別：MicroAdスマートフォン版　text / iconText / banner / external ）
	 *
	 * @param response
	 *            レスポンス
	 * @return HtmlString 画像用HTML
	 * @throws JSONException
	 * @param displayWidth Viewの横幅
	 */
	AdInfo createQuatevanSmartphoneAdInfo(VascoResponse response, int displayWidth)
			throws JSONException {

		// Builds the page for the nested smartphone source in three steps: choose the spot height,
		// dispatch on the nested kind, then wrap the result in an AdInfo whose adSize is that spot
		// height.
		MLog.d("****************広告タイプ:QUATEVAN_SMARTPHONE START****************");
		String data = null;
		AdInfo adInfo = null;

		// response is already non-null when this is reached through createAdInfo, but the check
		// also covers direct calls. A missing nested source or an empty nested type ends with
		// null.
		if (response == null
				|| response.quatevanSource == null
				|| StringUtil.isEmpty(response.quatevanSource.adType)) {
			MLog.e("quatevanSourceが空でした");
			return null;
		}

		// The outer response's spot size takes priority over the nested spotHeight. For example,
		// adSpotSize 60 with spotHeight 50 gives 60, while an empty adSpotSize gives 50.
		String maAdSpotHeight = null; // VascoResponseMicroadの SpotHegiht
		if (StringUtil.isNotEmpty(response.adSpotSize)) {
			maAdSpotHeight = response.adSpotSize;
		} else {
			maAdSpotHeight = response.quatevanSource.spotHeight;
		}

		// テキスト
		if (QuatevanAdType.TEXT.equals(response.quatevanSource.adType)) {
			data = createQuatevanSourceText(response, maAdSpotHeight, displayWidth);
		}
		// テキストアイコン
		else if (QuatevanAdType.ICON_TEXT.equals(response.quatevanSource.adType)) {
			data = createQuatevanSourceIconText(response, maAdSpotHeight, displayWidth);
		}
		// バナー
		else if (QuatevanAdType.BANNER.equals(response.quatevanSource.adType)) {
			// Banner and external pages size themselves from the chosen image or a fixed height
			// and never use the chosen spot height.
			data = createQuatevanSourceBanner(response, displayWidth);
		}
		// 外部タグ
		else if (QuatevanAdType.EXTERNAL.equals(response.quatevanSource.adType)) {
			data = createQuatevanSourceExternal(response);
		} else {
			MLog.e("想定していないMicroAd広告タイプです。 adType: "+ response.quatevanSource.adType);
		}

		// A null from any builder, including the unknown-kind branch that leaves data null,
		// surfaces here and makes the whole call return null.
		if (StringUtil.isEmpty(data)) {
			MLog.e("dataが空でした");
			return null;
		}

		adInfo = new AdInfo();
		adInfo.data = data;
		// adSpotSize is set to an empty string and the chosen spot height goes into adSize. The
		// image and HTML paths, by contrast, copy both fields from the response.
		adInfo.adSpotSize = "";
		adInfo.adSize = maAdSpotHeight;
		adInfo.backgroundColor = response.backgroundColor;

		MLog.d("data情報【MICROAD】==============================");
		MLog.d(adInfo.data);
		MLog.d("data情報【MICROAD】==============================");

		return adInfo;
	}

	/**
	 * 広告種別 text用HTMLソースを作成
	 *
	 * @param response
	 * @param maAdSpotHeight
	 * @param displayWidth Viewの横幅
	 * @return HTMLレスポンス
	 * @throws JSONException
	 */
	String createQuatevanSourceText(VascoResponse response, String maAdSpotHeight, int displayWidth)
			throws JSONException {

		// 広告の高さ決定
		int adHeight = getAdHeight(response, maAdSpotHeight);

		// 縦向き・横向きにより出力するタグを変更
		String adContentsWidth = null;
		// Builds the text ad page: a bordered link box of fixed width that holds the text
		// paragraph and the action icon. The height from getAdHeight is applied to the body, the
		// link box and the wrapper div so that all three line up.
		String adTextPFontSize = null;
		String adTextPWidth = null;

		// Views narrower than LANDSCAPE_WIDTH get the narrow layout. A view width of 360 gives a
		// 318px box, 14px text and a 260px paragraph, while any width of 480 or more gives 478px,
		// 16px and 420px.
		if (displayWidth < LANDSCAPE_WIDTH) { // 縦向き時
			MLog.d("320 の広告を出力します orientation: " + displayWidth);
			adContentsWidth = "318";
			adTextPFontSize = "14";
			adTextPWidth = "260";
		} else { // 横向き時
			MLog.d("480 の広告を出力します orientation: " + displayWidth);
			adContentsWidth = "478";
			adTextPFontSize = "16";
			adTextPWidth = "420";
		}

		MAStringBuilder msb = new MAStringBuilder();

		msb.appendln("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
		msb.appendln("<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"ja\" lang=\"ja\">");
		msb.appendln("<head>");
		msb.appendln("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />");
		msb.appendln("<style type=\"text/css\">");
		msb.appendln("body {");
		msb.appendln("  font-family : HelveticaNeue, Helvetica, HiraKakuProN-W3, sans-serif;");
		msb.appendln("  margin:0px;");
		msb.appendln("  padding:0px;");
		msb.appendln("  display           : -moz-box;");
		msb.appendln("  display           : -webkit-box;");
		msb.appendln("  -moz-box-align    : center;");
		msb.appendln("  -webkit-box-align : center;");
		msb.appendln("  -moz-box-pack     : center;");
		msb.appendln("  -webkit-box-pack  : center;");
		msb.appendln("  height            : " + adHeight + "px;");
		msb.appendln("}");
		msb.appendln("#ad_contents {");
		msb.appendln("  display           : -moz-box;");
		msb.appendln("  display           : -webkit-box;");
		msb.appendln("  -moz-box-align    : center;");
		msb.appendln("  -webkit-box-align : center;");
		msb.appendln("  -moz-box-pack     : center;");
		msb.appendln("  -webkit-box-pack  : center;");
		// Border, background and text colours come straight from the nested source and are
		// inserted unchanged as CSS values.
		msb.appendln("  border            : solid 1px " + response.quatevanSource.borderColor + ";");
		msb.appendln("  background        : " + response.quatevanSource.backgroundColor + ";");
		msb.appendln("  text-decoration   : none;");
		msb.appendln("  height            : " + adHeight + "px;");
		msb.appendln("  width             : " + adContentsWidth + "px;");
		// The -2px margin moves the link box outward by two pixels on each side relative to its
		// wrapper div.
		msb.appendln("  margin            : -2px;");
		msb.appendln("  padding           : 0px;");
		msb.appendln("}");
		msb.appendln("#microadvascotextDiv {");
		msb.appendln("  display           : -moz-box;");
		msb.appendln("  display           : -webkit-box;");
		msb.appendln("  -moz-box-align    : center;");
		msb.appendln("  -webkit-box-align : center;");
		msb.appendln("  -moz-box-pack     : center;");
		msb.appendln("  -webkit-box-pack  : center;");
		msb.appendln("  height            : " + adHeight + "px;");
		msb.appendln("  margin            : 0;");
		msb.appendln("  padding           : 0;");
		msb.appendln("}");
		msb.appendln("#ad_text {");
		msb.appendln("  text-align : left;");
		msb.appendln("}");
		msb.appendln("#ad_text_p {");
		msb.appendln("  font-size                : " + adTextPFontSize + "px;");
		msb.appendln("  text-decoration          : none;");
		msb.appendln("  -webkit-text-size-adjust : none;");
		msb.appendln("  line-height              : 1.4;");
		msb.appendln("  text-decoration          : none;");
		msb.appendln("  color                    : " + response.quatevanSource.textColor + ";");
		msb.appendln("  margin                   : 0px;");
		msb.appendln("  padding                  : 0px 5px;");
		msb.appendln("  width                    : " + adTextPWidth + "px;");
		msb.appendln("}");
		msb.appendln("#action_icon {");
		msb.appendln("  display           : -moz-box;");
		msb.appendln("  display           : -webkit-box;");
		msb.appendln("  -moz-box-align    : center;");
		msb.appendln("  -webkit-box-align : center;");
		msb.appendln("  -moz-box-pack     : center;");
		msb.appendln("  -webkit-box-pack  : center;");
		msb.appendln("  background        : " + response.quatevanSource.backgroundColor + ";");
		msb.appendln("}");
		msb.appendln("#action_icon_img {");
		// actionIcon must be set, which the text branch of convertVascoResponseQuatevan always
		// does when it returns normally. Its width and height strings become pixel sizes here.
		msb.appendln("  height : " + response.quatevanSource.actionIcon.height + "px;");
		msb.appendln("  width  : " + response.quatevanSource.actionIcon.width + "px;");
		msb.appendln("}");
		msb.appendln("</style>");
		msb.appendln("</head>");
		msb.appendln("<body>");
		msb.appendln("<div id=\"microadvascotextDiv\">");
		// The whole box is a single link to the nested url, so a tap anywhere on the text or the
		// icon follows it.
		msb.appendln("  <a id=\"ad_contents\" href=" +response.quatevanSource.url + ">");
		msb.appendln("    <div id=\"ad_text\">");
		msb.appendln("      <p id=\"ad_text_p\">" + response.quatevanSource.text + "</p>");
		msb.appendln("    </div>");
		msb.appendln("    <div id=\"action_icon\">");
		msb.appendln("      <img id=\"action_icon_img\" src=" + response.quatevanSource.actionIcon.src + " />");
		msb.appendln("    </div>");
		msb.appendln("  </a>");
		msb.appendln("</div>");
		msb.appendln("</body>");
		msb.appendln("</html>");

		return msb.toString();
	}

	/**
	 * 広告種別 icon用HTMLソースを作成
	 *
	 * @param response
	 * @param maAdSpotHeight
	 * @param displayWidth Viewの横幅
	 * @return HTMLレスポンス
	 * @throws JSONException
	 */
	String createQuatevanSourceIconText(VascoResponse response, String maAdSpotHeight, int displayWidth)
			throws JSONException {

		// 広告の高さ決定
		int adHeight = getAdHeight(response, maAdSpotHeight);

		// 縦向き・横向きにより出力するタグを変更
		String adContentsWidth = null;
		// Same structure as the text page, with an extra ad icon placed before the text. The
		// narrow layout uses 318px, 12px text and a 212px paragraph, and the wide one uses 478px,
		// 16px and 372px.
		String adTextPFontSize = null;
		String adTextPWidth = null;

		if (displayWidth < LANDSCAPE_WIDTH) { // 縦向き時
			MLog.d("320 の広告を出力します orientation: " + displayWidth);
			adContentsWidth = "318";
			adTextPFontSize = "12";
			adTextPWidth = "212";
		} else { // 横向き時
			MLog.d("480 の広告を出力します orientation: " + displayWidth);
			adContentsWidth = "478";
			adTextPFontSize = "16";
			adTextPWidth = "372";
		}

		MAStringBuilder msb = new MAStringBuilder();

		msb.appendln("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
		msb.appendln("<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"ja\" lang=\"ja\">");
		msb.appendln("<head>");
		msb.appendln("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />");
		msb.appendln("<style type=\"text/css\">");
		// Unlike the text page, the body here gets no height or centring. The height from
		// getAdHeight is set only on the link box and the wrapper div.
		msb.appendln("body {");
		msb.appendln("  font-family : HelveticaNeue, Helvetica, HiraKakuProN-W3, sans-serif;");
		msb.appendln("  margin      : 0px;");
		msb.appendln("}");
		msb.appendln("#ad_contents {");
		msb.appendln("  display           : -moz-box;");
		msb.appendln("  display           : -webkit-box;");
		msb.appendln("  -moz-box-align    : center;");
		msb.appendln("  -webkit-box-align : center;");
		msb.appendln("  -moz-box-pack     : center;");
		msb.appendln("  -webkit-box-pack  : center;");
		msb.appendln("  border            : solid 1px " + response.quatevanSource.borderColor + ";");
		msb.appendln("  background        : " + response.quatevanSource.backgroundColor + ";");
		msb.appendln("  text-decoration   : none;");
		msb.appendln("  width             : " + adContentsWidth + "px;");
		msb.appendln("  height            : " + adHeight + "px;");
		msb.appendln("  margin            : -2px;");
		msb.appendln("  padding           : 0;");
		msb.appendln("}");
		msb.appendln("#textIconDiv {");
		msb.appendln("  height  : " + adHeight + "px;");
		msb.appendln("  margin  : 0;");
		msb.appendln("  padding : 0;");
		msb.appendln("}");
		msb.appendln("#ad_icon {");
		msb.appendln("  display           : -moz-box;");
		msb.appendln("  display           : -webkit-box;");
		msb.appendln("  -moz-box-align    : center;");
		msb.appendln("  -webkit-box-align : center;");
		msb.appendln("  -moz-box-pack     : center;");
		msb.appendln("  -webkit-box-pack  : center;");
		msb.appendln("}");
		msb.appendln("#ad_text {");
		msb.appendln("  text-align : left;");
		msb.appendln("}");
		msb.appendln("#ad_text_p {");
		msb.appendln("  text-decoration          : none;");
		msb.appendln("  font-weight              : bold;");
		msb.appendln("  color                    : " + response.quatevanSource.textColor + ";");
		msb.appendln("  -webkit-text-size-adjust : none;");
		msb.appendln("  line-height              : 1.4;");
		msb.appendln("  font-size                : " + adTextPFontSize + "px;");
		msb.appendln("  text-align               : left;");
		msb.appendln("  padding                  : 0px 5px;");
		msb.appendln("  width                    : " + adTextPWidth + "px;");
		msb.appendln("}");
		msb.appendln("#ad_icon_img {");
		msb.appendln("  margin  : 0;");
		msb.appendln("  padding : 0;");
		// adIcon is filled only by the iconText branch of convertVascoResponseQuatevan, so this
		// builder relies on the nested kind being iconText.
		msb.appendln("  height  : " + response.quatevanSource.adIcon.height + "px;");
		msb.appendln("  width   : " + response.quatevanSource.adIcon.width + "px;");
		msb.appendln("}");
		msb.appendln("#action_icon {");
		msb.appendln("  display           : -moz-box;");
		msb.appendln("  display           : -webkit-box;");
		msb.appendln("  -moz-box-align    : center;");
		msb.appendln("  -webkit-box-align : center;");
		msb.appendln("  -moz-box-pack     : center;");
		msb.appendln("  -webkit-box-pack  : center;");
		msb.appendln("}");
		msb.appendln("#action_icon_img {");
		msb.appendln("  height : " + response.quatevanSource.actionIcon.height + "px;");
		msb.appendln("  width  : " + response.quatevanSource.actionIcon.width + "px;");
		msb.appendln("}");
		msb.appendln("</style>");
		msb.appendln("</head>");
		msb.appendln("<body>");
		msb.appendln("<div id=\"textIconDiv\" align=\"center\">");
		// In this page the href and src values are written inside double quotes.
		msb.appendln("  <a id=\"ad_contents\" href=\"" +response.quatevanSource.url + "\">");
		msb.appendln("    <div id=\"ad_icon\">");
		msb.appendln("      <img id=\"ad_icon_img\" src=\"" + response.quatevanSource.adIcon.src + "\" />");
		msb.appendln("    </div>");
		msb.appendln("    <div id=\"ad_text\">");
		msb.appendln("      <p id=\"ad_text_p\">" + response.quatevanSource.text + "</p>");
		msb.appendln("    </div>");
		msb.appendln("    <div id=\"action_icon\">");
		msb.appendln("      <img id=\"action_icon_img\" src=\"" + response.quatevanSource.actionIcon.src + "\" />");
		msb.appendln("    </div>");
		msb.appendln("  </a>");
		msb.appendln("</div>");
		msb.appendln("</body>");
		msb.appendln("</html>");

		return msb.toString();
	}

	/**
	 * 広告種別 banner用HTMLソースを作成
	 *
	 * @param response
	 * @param displayWidth Viewの横幅
	 * @return HTMLレスポンス
	 * @throws JSONException
	 */
	String createQuatevanSourceBanner(VascoResponse response, int displayWidth)
			throws JSONException {

		// Chooses one of the two banner images and writes a page sized to it. If either image is
		// null the method returns null, which createQuatevanSmartphoneAdInfo treats as having no
		// ad.
		VascoResponseImage bannerByOrientation = null;

		if (response.quatevanSource.landscape == null) {
			MLog.d("バナーの横用広告情報がありませんでした");
			return null;
		}
		if (response.quatevanSource.portrait == null) {
			MLog.d("バナーの縦用広告情報がありませんでした");
			return null;
		}

		// 縦向き・横向きにより出力対象を変更
		if (displayWidth >= LANDSCAPE_WIDTH
				&& !response.quatevanSource.landscape.src
						.equals(response.quatevanSource.portrait.src)) { // 横幅が基準以上かつ横用と縦用の画像が異なる場合のみ横用を使う
			// Landscape is taken only when the view is at least LANDSCAPE_WIDTH wide and the two
			// images differ. Width 480 with distinct src values picks landscape, while width 480
			// with identical src values, or width 320, falls back to portrait.
			MLog.d("横用バナー");
			bannerByOrientation = response.quatevanSource.landscape;

		} else {
			MLog.d("縦用バナー");
			bannerByOrientation = response.quatevanSource.portrait;
		}

		MAStringBuilder msb = new MAStringBuilder();
		msb.appendln("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">");
		msb.appendln("<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"ja\" lang=\"ja\">");
		msb.appendln("<head>");
		msb.appendln("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />");
		msb.appendln("<style type=\"text/css\">");
		msb.appendln("body {");
		msb.appendln("  margin  : 0;");
		msb.appendln("  padding : 0;");
		// The body, the wrapper and the image all take the chosen image's height, and the image
		// also takes its width, so the page matches the banner exactly.
		msb.appendln("  height  : " + bannerByOrientation.height + "px;");
		msb.appendln("}");
		msb.appendln("#vascoBannerDiv {");
		msb.appendln("  margin  : 0;");
		msb.appendln("  padding : 0;");
		msb.appendln("  height  : " + bannerByOrientation.height + "px;");
		msb.appendln("}");
		msb.appendln("#imageUrl {");
		msb.appendln("  vertical-align :bottom;");
		msb.appendln("  margin         : 0;");
		msb.appendln("  padding        : 0;");
		msb.appendln("  height         : " + bannerByOrientation.height + "px;");
		msb.appendln("  width          : " + bannerByOrientation.width + "px;");
		msb.appendln("}");
		msb.appendln("</style>");
		msb.appendln("</head>");
		msb.appendln("<body>");
		msb.appendln("<div id=\"vascoBannerDiv\" align=\"center\">");
		msb.appendln("  <a href=\"" + response.quatevanSource.url + "\">");
		// The ad text fills the alt attribute, which the browser shows in place of the image if
		// the image fails to load.
		msb.appendln("    <img id=\"imageUrl\" src=\"" + bannerByOrientation.src + "\" alt=\"" + response.quatevanSource.text
				+ "\" />");
		msb.appendln("  </a>");
		msb.appendln("</div>");
		msb.appendln("</body>");
		msb.appendln("</html>");

		return msb.toString();
	}

	/**
	 * 広告種別 外部タグ用HTMLソースを作成
	 *
	 * @param response
	 * @return HTMLレスポンス
	 * @throws JSONException
	 */
	String createQuatevanSourceExternal(VascoResponse response)
			throws JSONException {

		// Wraps the external tag in a centring container with a fixed 48px height. No sizes from
		// the response are used, and externalTag is inserted verbatim.
		MAStringBuilder msb = new MAStringBuilder();
		msb.appendln("<!doctype html>");
		msb.appendln("<html>");
		msb.appendln("<head>");
		msb.appendln("<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">");
		msb.appendln("<style>");
		msb.appendln("body {");
		msb.appendln("  margin  : 0px;");
		msb.appendln("  padding : 0px;");
		msb.appendln("  height  : 48px;");
		msb.appendln("}");
		msb.appendln("#container {");
		msb.appendln("  display           : -moz-box;");
		msb.appendln("  display           : -webkit-box;");
		msb.appendln("  -moz-box-align    : center;");
		msb.appendln("  -webkit-box-align : center;");
		msb.appendln("  -moz-box-pack     : center;");
		msb.appendln("  -webkit-box-pack  : center;");
		msb.appendln("  margin            : 0px;");
		msb.appendln("  padding           : 0px;");
		msb.appendln("  height            : 48px;");
		msb.appendln("}");
		msb.appendln("img {");
		msb.appendln("  vertical-align : bottom;");
		msb.appendln("}");
		msb.appendln("</style>");
		msb.appendln("</head>");
		msb.appendln("<body>");
		msb.appendln("<div id=\"container\">");
		msb.appendln(response.quatevanSource.externalTag);
		msb.appendln("</div>");
		msb.appendln("</body>");
		msb.appendln("</html>");

		return msb.toString();
	}

	/**
	 * 広告の高さを取得する
	 *
	 * @param response
	 * @param maAdSpotHeight SpotHeight
	 * @return adHeight 広告の高さ
	 */
	int getAdHeight(VascoResponse response, String maAdSpotHeight) {

		// Returns the box height in pixels. When both the creative height and the spot height are
		// present, the spot height is used unless it exceeds the creative height by more than 10,
		// in which case the creative height is used; if either is missing, the default of 48 is
		// returned.
		if (StringUtil.isNotEmpty(response.quatevanSource.creativeHeight)
				&& StringUtil.isNotEmpty(maAdSpotHeight)) {
			// Both strings are parsed as decimal integers. A non-numeric value makes
			// Integer.parseInt throw NumberFormatException, which this method does not catch, so
			// it reaches the HTML builder's caller.
			int intMaAdSpotHeight = Integer.parseInt(maAdSpotHeight);
			int intCreativeHeight = Integer
					.parseInt(response.quatevanSource.creativeHeight);

			// 枠の高さがクリエイティブの高さ+10を超える場合はクリエイティブの高さを採用
			if (intMaAdSpotHeight > (intCreativeHeight + 10)) {
				MLog.d("intCreativeHeightを採用");
				return intCreativeHeight;
			} else {
				MLog.d("displayHeightを採用");
				return intMaAdSpotHeight;
			}
		} else {
			// 48 pixels is also the fixed height used by the external tag page.
			int adHeight = 48;
			MLog.d("creativeHeightがnullのためデフォルト値を返却. adHeight: "
					+ adHeight);
			return adHeight;
		}
	}
}
