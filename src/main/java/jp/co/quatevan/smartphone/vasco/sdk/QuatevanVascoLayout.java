/*
 * Shows an HTML ad inside this RelativeLayout through a WebView. init(Activity) keeps a weak
 * Activity reference and loads settings plus spot and unit ids through getEnv. Each time the
 * window becomes visible, the display width in dp is recomputed and VascoApiTask fetches and
 * converts a response off the UI thread. onPostExecute then calls initWebView on the UI thread,
 * which sizes a new WebView and swaps it in by tag. onMeasure watches for orientation changes and
 * rebuilds the ad from the stored response through createWebView; response, adInfo and the static
 * displayWidth are shared by these paths.
 */
package jp.co.quatevan.smartphone.vasco.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

import jp.co.quatevan.smartphone.sdk.common.log.MLog;
import jp.co.quatevan.smartphone.sdk.common.utils.EnvUtil;
import jp.co.quatevan.smartphone.sdk.common.utils.SettingsUtil;
import jp.co.quatevan.smartphone.sdk.common.utils.StringUtil;
import jp.co.quatevan.smartphone.vasco.sdk.constant.Constants.VascoAdType;
import jp.co.quatevan.smartphone.vasco.sdk.entity.AdInfo;
import jp.co.quatevan.smartphone.vasco.sdk.entity.VascoResponse;
import jp.co.quatevan.smartphone.vasco.sdk.logic.VascoAdLogic;
import jp.co.quatevan.smartphone.vasco.sdk.utils.SpotIdUtil;
import jp.co.quatevan.smartphone.vasco.sdk.utils.UnitIdUtil;

import org.json.JSONException;

/**
 * init(Activity) must be called before the view is shown, because every later step reads
 * activityRef.
 */
public class QuatevanVascoLayout extends RelativeLayout {
	/* 広告を表示するWebView */
	private WebView wv;
	/**
	 * spotId and unitId are set in getEnv and passed to the request task as params[0] and
	 * params[1].
	 */
	private String spotId;
	private String unitId;
	/**
	 * Kept after a request so createWebView can rebuild for a new width without requesting again.
	 */
	private VascoResponse response;
	/**
	 * Written on the background thread in doInBackground and read on the UI thread in
	 * onPostExecute and initWebView.
	 */
	private AdInfo adInfo;
	/**
	 * Set only at the end of getEnv, so any exception inside getEnv leaves it false and
	 * onWindowVisibilityChanged retries getEnv.
	 */
	private boolean initialized = false;
	private int lastOrientation = Configuration.ORIENTATION_UNDEFINED;
	/**
	 * Static, so every instance shares one width in dp: widthPixels / density, truncated; for
	 * example 1080 px at density 3.0 gives 360. The value 320 is used until the first measure or
	 * visibility change.
	 */
	private static int displayWidth = 320;

	/**
	 * The old WebView is found by this tag and replaced when an ad is redrawn.
	 */
	public static final String TAG_WEBVIEW = "quatevan.webview";
	
	/**
	 * ロジッククラス
	 */
	VascoAdLogic adLogic = new VascoAdLogic();
	

	/**
	 * Activityのインスタンスを保持
	 */
	private WeakReference<Activity> activityRef;

	/**
	 * The constructors do no setup; init must still be called.
	 */
	public QuatevanVascoLayout(Context context) {
		super(context);
	}

	public QuatevanVascoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuatevanVascoLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 初期化処理
	 * Activityを渡す
	 */
	public void init(Activity activity) {
		MLog.d("QuatevanVascoLayout#init START");
		try {
			if (activity == null) {
				MLog.e("Activity\u304cnull\u306e\u305f\u3081\u521d\u671f\u5316\u3092\u4e2d\u65ad\u3057\u307e\u3059");
				return;
			}
			// A weak reference, so holding this layout does not by itself keep the Activity
			// reachable.
			activityRef = new WeakReference<Activity>(activity);

			// Exceptions from getEnv are caught here, so init never throws.
			getEnv(activity);
		} catch (Exception e) {
			MLog.e("QuatevanVascoLayout#init()\u3067Exception\u304c\u767a\u751f\u3057\u307e\u3057\u305f", e);
		}
		MLog.d("QuatevanVascoLayout#init END");
	}

	/**
	 * 環境設定情報を取得
	 * @param activity
	 */
	void getEnv(Activity activity) {
		// Settings are loaded before the ids are read, and the flag is set last, so a
		// half-finished load does not count as initialized.
		if (activity == null) {
			MLog.e("activity\u304cnull\u306e\u305f\u3081\u74b0\u5883\u8a2d\u5b9a\u60c5\u5831\u53d6\u5f97\u3092\u30b9\u30ad\u30c3\u30d7\u3057\u307e\u3059");
			return;
		}
		// 環境設定情報を取得
		EnvUtil.setEnv(activity);
		// 設定情報をロード
		SettingsUtil.load(activity);
		// spot_idを取得
		spotId = SpotIdUtil.getSpotId(activity);
		MLog.d("\u53d6\u5f97\u3057\u305fspotId: " + spotId);
		// unit_idを取得
		unitId = UnitIdUtil.getUnitId(activity);
		MLog.d("\u53d6\u5f97\u3057\u305funitId: " + unitId);

		// 初期化済みフラグをセット
		initialized = true;
	}

	/**
	 * 広告用のWebViewを初期化
	 */
	void initWebView() {
		// Returns without touching the current view unless the Activity is alive and adInfo has
		// both data and adSize.
		MLog.d("QuatevanVascoLayout#initWebView START");
		if (activityRef == null) {
			MLog.e("activityRef\u304cnull\u306e\u305f\u3081\u51e6\u7406\u3092\u30b9\u30ad\u30c3\u30d7\u3057\u307e\u3059");
			return;
		}
		Activity activity = activityRef.get();
		if (activity == null) {
			MLog.e("activity\u304cnull\u306e\u305f\u3081\u51e6\u7406\u3092\u30b9\u30ad\u30c3\u30d7\u3057\u307e\u3059");
			return;
		}
		if (adInfo == null) {
			MLog.e("adInfo\u304c\u5b58\u5728\u3057\u306a\u3044\u305f\u3081\u51e6\u7406\u3092\u30b9\u30ad\u30c3\u30d7\u3057\u307e\u3059");
			return;
		}
		if (StringUtil.isEmpty(adInfo.data)) {
			MLog.e("data\u304c\u5b58\u5728\u3057\u306a\u3044\u305f\u3081\u51e6\u7406\u3092\u30b9\u30ad\u30c3\u30d7\u3057\u307e\u3059");
			return;
		}
		if (StringUtil.isEmpty(adInfo.adSize)) {
			MLog.e("ad_size\u304c\u5b58\u5728\u3057\u306a\u3044\u305f\u3081\u51e6\u7406\u3092\u30b9\u30ad\u30c3\u30d7\u3057\u307e\u3059");
			return;
		}
		
		// Each call creates a new WebView, which replaces the one shown for the previous ad.
		wv = new WebView(activity);

		// スクロールバーを非表示にします。
		wv.setHorizontalScrollBarEnabled(false);
		wv.setVerticalScrollBarEnabled(false);
		// ズームを無効に
		wv.getSettings().setSupportZoom(false);
		wv.setTag(TAG_WEBVIEW);
		// 子Viewが自身にフォーカスを取らないように設定
		wv.setFocusable(false);
		// JavaScriptを有効化します
		wv.getSettings().setJavaScriptEnabled(true);
		// 背景色設定
		if (StringUtil.isEmpty(adInfo.backgroundColor)) {
			wv.setBackgroundColor(Color.TRANSPARENT);
		}
		MLog.d("back_ground_color: " + adInfo.backgroundColor);
		if (!StringUtil.isEmpty(adInfo.backgroundColor)) {
			wv.setBackgroundColor(Color.parseColor(adInfo.backgroundColor));
		}
		// adSpotSize takes priority over adSize; a non-numeric value makes parseInt throw.
		int height = 0;
		if (StringUtil.isEmpty(adInfo.adSpotSize)) {
			height = Integer.parseInt(adInfo.adSize);
		} else {
			height = Integer.parseInt(adInfo.adSpotSize);
		}
		Display disp = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		disp.getMetrics(metrics);
		// The pixel height is height × scaledDensity, truncated by intValue; for example 50 ×
		// 2.625 = 131.25 gives 131 px.
		float density = metrics.scaledDensity;
		BigDecimal bigdensity = new BigDecimal(density); 
		BigDecimal bigHeight = new BigDecimal(height);
		MLog.d("\u6307\u5b9a\u3059\u308b\u9ad8\u3055**********" + bigdensity.multiply(bigHeight).intValue() );
		wv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, bigdensity.multiply(bigHeight).intValue()));
		// The ad markup is loaded as an HTML string with no base URL.
		wv.loadDataWithBaseURL(null, adInfo.data, "text/html", "utf-8", null);
		// The lookup runs before addView, so it finds the previous WebView and not the new one;
		// the old one is destroyed after removal.
		WebView previous = findViewWithTag(TAG_WEBVIEW);
		if (previous != null) {
			removeView(previous);
			previous.destroy();
		}
		addView(wv);
		
		MLog.d("QuatevanVascoLayout#initWebView END");

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		MLog.d("QuatevanVascoLayout#onMeasure START");
		try{
			DisplayMetrics metrics = new DisplayMetrics();
			// Requires init to have run first. Otherwise activityRef is null, and the catch below
			// logs the failure; super.onMeasure runs after it either way.
			activityRef.get().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			MLog.d("density=" + metrics.density);
			MLog.d("scaledDensity=" + metrics.scaledDensity);
			MLog.d("widthPixels=" + metrics.widthPixels);
			MLog.d("heightPixels=" + metrics.heightPixels);
			// For example, 1920 px at density 3.0 after a rotation gives 640.
			int fixedWidth = (int)(metrics.widthPixels / metrics.density);
			MLog.d("fixedWidth=" + fixedWidth);
			displayWidth = fixedWidth;
			int currentOrientation = getResources().getConfiguration().orientation;
			// lastOrientation starts undefined, so the first measure always calls createWebView. That
			// rebuild does nothing until a response has been received.
			if (lastOrientation != currentOrientation) {
				createWebView();
			}
			// Skipped when createWebView throws, so the next measure sees the change again and
			// retries.
			lastOrientation = currentOrientation;
		} catch (Exception e){
			MLog.e("QuatevanVascoLayout#onMeasure\u3067Exception\u304c\u767a\u751f\u3057\u307e\u3057\u305f", e);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		MLog.d("QuatevanVascoLayout#onMeasure END");
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		MLog.d("QuatevanVascoLayout#onWindowVisibilityChanged START");
		try {
			super.onWindowVisibilityChanged(visibility);
			MLog.d("visibility: " + visibility + " => " + (visibility == VISIBLE ? "VISIBLE" : "NOT VISIBLE"));

			if (visibility == VISIBLE) {
				MLog.d("currentOrientation: " + getResources().getConfiguration().orientation + ",lastOrientation: " + lastOrientation);

				if (!initialized) {
					MLog.d("\u521d\u671f\u5316\u51e6\u7406\u304a\u3088\u3073\u8a2d\u5b9a\u60c5\u5831\u53d6\u5f97\u304c\u5b8c\u4e86\u3057\u3066\u3044\u306a\u3044\u5834\u5408\u3001\u8a2d\u5b9a\u60c5\u5831\u53d6\u5f97\u51e6\u7406\u3092\u884c\u3046");
					if (activityRef == null){
						MLog.d("activityRef\u304cnull\u306e\u305f\u3081\u51e6\u7406\u3092\u30b9\u30ad\u30c3\u30d7\u3057\u307e\u3059");
						return;
					}
					Activity activity = activityRef.get();
					if (activity == null) {
						MLog.d("activity\u304cnull\u306e\u305f\u3081\u51e6\u7406\u3092\u30b9\u30ad\u30c3\u30d7\u3057\u307e\u3059");
						return;
					}

					// Retries getEnv when init's call failed, provided the Activity is still
					// alive.
					getEnv(activity);
				}
				
				DisplayMetrics metrics = new DisplayMetrics();
				activityRef.get().getWindowManager().getDefaultDisplay().getMetrics(metrics);
				MLog.d("density=" + metrics.density);
				MLog.d("scaledDensity=" + metrics.scaledDensity);
				MLog.d("widthPixels=" + metrics.widthPixels);
				MLog.d("heightPixels=" + metrics.heightPixels);
				int fixedWidth = (int)(metrics.widthPixels / metrics.density);
				MLog.d("fixedWidth=" + fixedWidth);
				displayWidth = fixedWidth;
				// Recording the orientation here means the next measure sees no change and does
				// not rebuild from the previous response.
				lastOrientation = getResources().getConfiguration().orientation;

				// VASCOへリクエストを投げレスポンスデータを取得し、画面に反映させる
				MLog.d("VASCO\u304b\u3089\u5e83\u544a\u3092\u53d6\u5f97\u3057\u307e\u3059");
				// A new task per request, since an AsyncTask instance runs only once.
				new VascoApiTask().execute(spotId, unitId);
			}
		} catch (Exception e) {
			MLog.e("QuatevanVascoLayout#onWindowVisibilityChanged\u3067Exception\u304c\u767a\u751f\u3057\u307e\u3057\u305f", e);
		}
		MLog.d("QuatevanVascoLayout#onWindowVisibilityChanged END");
	}
	
	/**
	 * Rebuilds only when a response exists and its adType equals QUATEVAN_SMARTPHONE; any other
	 * type leaves the current view as it is.
	 */
	void createWebView() throws JSONException {
		MLog.d("************ QuatevanVascoLayout#createWebView START ************");
		if (response != null) {
			MLog.d("createWebView\u304b\u3089\u518d\u751f\u6210\u3057\u307e\u3059 " + response);
			// MicroAD独自の広告は表示する
			if (VascoAdType.QUATEVAN_SMARTPHONE.equals(response.adType)) {
				adInfo = adLogic.createAdInfo(response, displayWidth);
				initWebView();
			}
		}
		MLog.d("************ QuatevanVascoLayout#createWebView END ************");
	}
	
	/**
	 * VASCOとの通信タスク
	 */
	class VascoApiTask extends AsyncTask<String, String, Void> {
		@Override
		protected Void doInBackground(String... params) {
			MLog.d("******** VascoApiTask#doInBackground START ********");
			try {
				String responseString = adLogic.requestToVasco(params[0], params[1]);
				// An empty body or "{}" leaves response and adInfo as the earlier request left
				// them, so onPostExecute redraws the earlier ad if there is one.
				if (StringUtil.isEmpty(responseString) || "{}".equals(responseString)) {
					MLog.d("VASCO\u304b\u3089\u8fd4\u5374\u304c\u3042\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u3002 responseString: " + responseString);
					return null;
				}
				response = adLogic.convertVascoResponse(responseString);
				adInfo = adLogic.createAdInfo(response, displayWidth);
			} catch (Exception e) {
				MLog.e("VascoApiTask#doInBackground\u3067Exception\u304c\u767a\u751f\u3057\u307e\u3057\u305f", e);
			}
			MLog.d("******** VascoApiTask#doInBackground END ********");
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			MLog.d("******** VascoApiTask#onPostExecute START ********");
			try{
				// 広告情報が作成できていなければ表示しない
				if (adInfo == null) {
					MLog.e("\u5e83\u544a\u306e\u4f5c\u6210\u304c\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f");
					return;
				}
				// These apply to the layout itself, as initWebView does for the WebView.
				setHorizontalScrollBarEnabled(false);
				setVerticalScrollBarEnabled(false);
				setFocusable(false);
				// 広告表示処理
				initWebView();
			} catch (Exception e) {
				MLog.e("VascoApiTask#onPostExecute\u3067Exception\u304c\u767a\u751f\u3057\u307e\u3057\u305f", e);
			}
			MLog.d("******** VascoApiTask#onPostExecute END ********");
		}
}
}
