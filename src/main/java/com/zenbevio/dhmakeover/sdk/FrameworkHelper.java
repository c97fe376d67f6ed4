/*
 * Static bridge between the Unity game and the Android SDKs it drives: activity and application
 * lifecycle forwarding to AloneSdk, push setup, analytics events, AppLovin MAX ads and small
 * device queries. ActivityOnCreate stores the activity and context, then init reads string
 * resources into static fields that later calls depend on, so it has to run before the other
 * methods. Callers invoke the static methods, and callSDKFunction reposts its requests onto the UI
 * thread. Results go back as JSON built with JsonWrapper and passed to
 * SDKResponseCallback.onCallJSFunction. Ad objects, layout containers and the showing and loading
 * flags are shared static state, changed both on the calling thread and in UI-thread runnables.
 */
package com.zenbevio.dhmakeover.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.app.NotificationManagerCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.barton.log.GASDKFactory;
import com.barton.log.builder.GAConfiguration;
import com.barton.log.builder.ParamsBuilder;
import com.barton.log.ebarton.BaseUrl;
import com.barton.log.logapi.IGASDK;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.safedk.android.utils.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.alritra.alonesdk.AloneConfig;
import com.alritra.alonesdk.AloneSdk;
import com.alritra.component.device.DeviceInfo;
import com.alritra.gamesdk.util.AlriTraUtil;
import com.alritra.pushbase.PushLifeCycle;
import com.alritra.pushbase.PushSDKManager;
import com.alritra.pushbase.callback.PushMessageCallback;
import com.alritra.pushbase.params.PushEnum;
import com.alritra.pushbase.params.PushParams;
import com.zenbevio.dhmakeover.R;
import com.zenbevio.dhmakeover.sdk.SDKResponseCallback.SDKResponseType;
import com.zenbevio.dhmakeover.util.Log;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

/**
 * Holds only static state, so one activity and one set of ad objects serve the whole process;
 * setting a new activity changes the one that every later ad and layout call uses.
 */
@SuppressLint("NewApi")
public class FrameworkHelper {
    /**
     * The activity that ads, layouts and UI-thread posts use; ActivityOnCreate sets it before init
     * reads resources through it.
     */
    private static Activity activity_;
    /**
     * Application context taken from the activity in ActivityOnCreate; the loggers, system
     * services and the settings intent use it.
     */
    private static Context context_;
    /**
     * Set by ApplicationOnCreate and handed to BartonConfiguartionInit during init.
     */
    private static Application application_;
    /**
     * One bundle shared by every two-argument SendOperatingLog call; it is cleared at the start of
     * each call so keys from an earlier event don't carry over into the next.
     */
    private static final Bundle _sendOperatingBundle = new Bundle();

    private static AppEventsLogger _fbLogger;
    private static FirebaseAnalytics _fireBaseLogger;
    /**
     * Event tracker built by BartonConfiguartionInit; it stays null until init runs, and sendGALog
     * drops events while it is null.
     */
    private static IGASDK galogsdk_;
    /**
     * Chosen in init from the isCN string resource; it must be set before BartonConfiguartionInit
     * builds the tracker from it.
     */
    private static BaseUrl baseUrl;

    private static String TAG = "FrameworkHelper";
    /**
     * Identifiers read from string resources in init and reused by push setup, the tracker and
     * AloneConfig; they are null until init runs.
     */
    private static String clientId;
    private static String cloudId;
    private static String gameId;

    private static String appId;
    private static String firebase_projectId;

    /**
     * Server addresses read from resources in init; loginUrl and biLogServer are passed into
     * AloneConfig by ActivityOnCreate.
     */
    private static String biLogServer;
    private static String loginUrl;
    private static String adboxUrl;

    /**
     * Filled on a background thread by DeviceInfoGoogleID; GetGoogleID reports them only once both
     * are non-empty.
     */
    private static String _googleId;
    private static String _deviceId;

    /**
     * Single container that holds the banner view; deleteLayout creates it lazily, and it is
     * attached with addContentView each time the banner is shown.
     */
    static FrameLayout frameLayout;

    /**
     * Display metrics for native ad placement; the float LoadMaxNativeAd fills both lazily, and
     * they are then kept for the life of the process.
     */
    static DisplayMetrics dm = null;
    static WindowManager wm = null;
    static boolean _showNativeAfterLoad = false;

    /**
     * Each MAX ad object is created lazily by its load method and reused afterwards; the unit id
     * fields below decide which unit a newly created object uses.
     */
    private static MaxInterstitialAd _maxInterstitialAd;
    private static MaxRewardedAd _maxRewardedAd;
    private static MaxAdView _maxBannerAdView;
    private static MaxAdView _maxNativeAdView;
    /**
     * True from the moment ShowMaxBannerAd posts its UI work until HideMaxBannerAd runs; it turns
     * repeat show calls into no-ops and silences load-success replies from auto-refresh.
     */
    private static boolean _isMaxBannerShowing = false;
    /**
     * Layout params for the native ad container; created at the first native load and changed in
     * place by showMaxNativeAd with x and y, so the last position sticks.
     */
    private static FrameLayout.LayoutParams _maxNativeFeedParams;
    /**
     * Container for the native ad view, created lazily by deleteMaxNativeFeedLayout and separate
     * from the banner's frameLayout, so removing one does not detach the other.
     */
    private static FrameLayout _maxNativeFeedFrameLayout;

    /**
     * Defaults come from resources in init; a non-empty id passed to a load call overwrites the
     * matching field.
     */
    private static String _maxInterstitialAd_UnitId ;
    private static String _maxRewardedAd_UnitId ;
    private static String _maxBannerAd_UnitId ;
    private static String _maxNativeAd_UnitId;

    /**
     * Set by LoadMaxNativeAd and read when a native load finishes: when true the ad is shown
     * straight away. HideMaxNativeAd clears it.
     */
    private static boolean _showMaxNativeAfterLoad = false;
    /**
     * The showing flag blocks repeat shows and suppresses load-failure replies; the loading flag
     * blocks a second load until onAdLoaded clears it.
     */
    private static boolean _isMaxNativeShowing = false;
    private static boolean _isMaxNativeFeedLoading = false;

    /**
     * True until the first successful load of each view; that first load hides the view and stops
     * its auto-refresh, so it stays out of sight until a show call.
     */
    private static boolean _isFirstMaxBannerLoadSuccess = true;
    private static boolean _isFirstMaxNativeLoadSuccess = true;

    public static void setContext(Context context_) {
        FrameworkHelper.context_ = context_;
    }

    public static Context getContext() {
        return context_;
    }

    public static void setActivity(Activity activity_) {
        FrameworkHelper.activity_ = activity_;
    }

    public static Activity getActivity() {
        return activity_;
    }

    /**
     * Must run after setActivity and setContext: it reads resources through activity_ and hands
     * context_ to the SDK setups. The resource reads come first because the push, tracker and ad
     * setup below read the static fields they fill.
     */
    public static void init() {
        Resources sysRes = activity_.getResources();
        clientId = sysRes.getString(R.string.ty_clientId);
        cloudId = sysRes.getString(R.string.ty_cloudId);
        gameId = sysRes.getString(R.string.ty_gameId);
        biLogServer = sysRes.getString(R.string.bi_server_url);
        firebase_projectId = sysRes.getString(R.string.firebase_projectId);
        loginUrl = sysRes.getString(R.string.login_release_url);
        adboxUrl=sysRes.getString(R.string.adbox_release_url);

        // Exact, case-sensitive match: only "True" selects INTERNAL, so "true" or any other text
        // gives INTERNATIONAL.
        if(sysRes.getString(R.string.isCN).equals("True"))
        {
            baseUrl = BaseUrl.INTERNAL;
        }
        else
        {
            baseUrl = BaseUrl.INTERNATIONAL;
        }

        _maxInterstitialAd_UnitId = sysRes.getString(R.string.max_interstitialId);
        _maxRewardedAd_UnitId = sysRes.getString(R.string.max_rewardId);
        _maxBannerAd_UnitId = sysRes.getString(R.string.max_bannerId);
        _maxNativeAd_UnitId = sysRes.getString(R.string.max_nativeFeedId);
        appId = sysRes.getString(R.string.ty_appId);

        Log.i(TAG, "========>>>>init loginUrl :" + loginUrl);

        // The helper classes are initialised before the ad and device-id work below starts, since
        // their callbacks reply through SDKResponseCallback.
        SDKManager.init();
        SDKDelegate.init(context_,activity_);
        SDKResponseCallback.init(context_,activity_);

        initBiInfo("0");

        // baseUrl, appId, clientId and gameId must already be set here, because the tracker
        // configuration is built from them.
        BartonConfiguartionInit(application_);
        initAdMax(activity_);
        initPush();

        // Loggers are created once per process, so a repeated init after the activity is recreated
        // keeps the existing instances.
        if (_fbLogger == null)
        {
            _fbLogger = AppEventsLogger.newLogger(context_);
        }

        if (_fireBaseLogger == null)
        {
            _fireBaseLogger = FirebaseAnalytics.getInstance(context_);
        }

        // Runs last and asynchronously; its result reaches the game through GetGoogleID some time
        // after init returns.
        DeviceInfoGoogleID();
    }

    //******** push ********//
    public static void initPush() {
        // gameId fills both the game id and the project; clientId and firebase_projectId come from
        // init's resource reads, so this must run after them.
        final PushParams params = new PushParams.builder()
                .withLogEnable(false)
                .withClientId(clientId)
                .withGameId(gameId)
                .withProject(gameId)
                .withFirebaseProjectId(firebase_projectId)
                .withPush(PushEnum.FIREBASE).build();
        PushSDKManager.getInstance().init(activity_, params);
        // Both handlers are empty, so received and clicked payloads are not acted on in this
        // class.
        PushSDKManager.getInstance().setMessageHandler(new PushMessageCallback() {
            @Override
            public void onMessageClick( PushEnum pushType, String payload) {
            }

            @Override
            public void onMessageReceive(PushEnum pushType, String payload) {

            }

        });
        // Registers the current activity with the push lifecycle; later intents reach it through
        // ActivityOnNewIntent.
        PushLifeCycle.getIns().onCreate(activity_);
    }

    /**
     * Reruns MAX initialisation with the stored activity; each completed initialisation sends
     * another adbox_init_success reply.
     */
    public static void ReInitAdSdk() {
        initAdMax(activity_);
    }

    /**
     * Passes one user id to both AppLovin and the push SDK; activity_ must already be set, so call
     * it after ActivityOnCreate.
     */
    public static void setAdSdkUserId(String userID) {
        AppLovinSdk.getInstance(activity_).setUserIdentifier(userID);
        PushSDKManager.getInstance().setUserId(userID);
    }

    /**
     * Callers may be on any thread; the request is posted to the activity's UI thread before
     * SDKManager handles it, so it runs after this method has returned.
     */
    public static void callSDKFunction(final String dataStr) {
        activity_.runOnUiThread(new Runnable() {
            public void run() {
                SDKManager.callSDKFunction(dataStr);
            }
        });
    }

    /**
     * Delivers a JSON reply to the Unity object androidSDKInterface by invoking its
     * onSDKFunctionResponseBack method.
     */
    public static void onSDKCallJSFunction(String dataStr) {
        Log.d("onSDKCallJSFunction : sdkMediaInterface.onSDKFunctionResponseBack==>1  ", dataStr);
    	UnityPlayer.UnitySendMessage("androidSDKInterface","onSDKFunctionResponseBack",dataStr);
    }

    /**
     * Thin passthrough to AlriTraUtil; the input text is logged before it is converted.
     */
    public static String callNicaiEncode(String text) {
        android.util.Log.d(TAG, "callNicaiEncode: "+text);
        return AlriTraUtil.encode(text);
    }

    /**
     * Counterpart of callNicaiEncode that calls AlriTraUtil.decode.
     */
    public static String callNicaiDecode(String text) {
        android.util.Log.d(TAG, "callNicaiEncode: "+text);
        return AlriTraUtil.decode(text);
    }

////********* GALog sdk ************************/////////

    public static void sendBiLog(int eventId, String jsonstring) {
        // Alias of sendGALog with the same arguments.
        sendGALog(eventId,jsonstring);
    }

    /**
     * Builds the event tracker from the static ids and baseUrl; calling it again replaces
     * galogsdk_ with a new instance.
     */
    public static void BartonConfiguartionInit(Application application) {
        galogsdk_ = GASDKFactory.createGASDK(new GAConfiguration.Builder()
                .withContext(context_)
                .withBaseUrl(baseUrl)
                .withProjectId(appId)
                .withClientId(clientId)
                .withGameId(gameId)
                .build());
    }

    /**
     * Ignored while the tracker has not been built, so a user id set before init is lost.
     */
    public static void SetBartonConfiguartionUserId(String userid) {
        if(galogsdk_ != null) {
            galogsdk_.setUserId(userid);
        }
    }

    /**
     * Turns the event id into a tag and the JSON string into flat key-value params; e.g. eventId
     * 1001 tracks tag "1001", while any negative id such as -1 tracks "af_report". Parse or track
     * errors are logged and the event is dropped.
     */
    public static void sendGALog(int eventId, String jsonstring) {
        if (galogsdk_ == null) {
            Log.i("GASDK", "sgalogsdk_ is null eventId: " + eventId + "     jsonstring : " + jsonstring);
            return;
        }

        try {
            String eventTag = String.valueOf(eventId);

            if (eventId < 0) {
                eventTag = "af_report";
            }
            HashMap<String, String> map = SDKManager.jsonToHashMap(jsonstring);
            ParamsBuilder paramsBuilder = ParamsBuilder.newInstance().append(map);
            galogsdk_.track(eventTag, paramsBuilder);

        } catch (Exception e) {
            Log.e("sendGALog", e.getMessage());
        }
    }

    public static void sendFireBaseLog(String bi_data) {
        Log.i("FirebasePush ", "****FirebasePush  sendFireBaseLog : "+bi_data);
    }

    /**
     * Sends the bare event name to both the Facebook and Firebase loggers; before init they are
     * null, the exception is caught and logged, and the event is lost.
     */
    public static void SendOperatingLog(String eventsName) {
        try {
            _fbLogger.logEvent(eventsName);
            _fireBaseLogger.logEvent(eventsName, null);

        } catch (Exception e) {
            Log.e("SendOperatingLog", e.getMessage());
        }
    }

    /**
     * Each JSON entry becomes a string extra, e.g. {"level":"3"} becomes level="3" in the bundle;
     * the same bundle then goes to both loggers.
     */
    public static void SendOperatingLog(String eventsName, String paras) {
        try {
            _sendOperatingBundle.clear();
            HashMap<String, String> map = SDKManager.jsonToHashMap(paras);

            // An empty map leaves the bundle empty, so the event is still sent, only without
            // parameters.
            if (paras != null && map.size() > 0) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    _sendOperatingBundle.putString(entry.getKey(), entry.getValue());
                }
            }

            _fbLogger.logEvent(eventsName, _sendOperatingBundle);
            _fireBaseLogger.logEvent(eventsName, _sendOperatingBundle);

        } catch (Exception e) {
            Log.e("SendOperatingLog", e.getMessage());
        }
    }

  /******Lifecycle******/
    public static void ApplicationOnCreate(Application application) {
        // Forwards to AloneSdk's app injector, then stores the application for the tracker setup
        // in init.
        AloneSdk.getAppInjector().onCreate(application);
        application_ = application;
    }

    public static void ApplicationAttachBaseContext(Context base, Application application) {
        // AloneSdk logging is switched on before its injector receives the base context.
        AloneSdk.logEnable(true);
        AloneSdk.getAppInjector().attachBaseContext(base, application);
    }

    public static void ApplicationOnConfigurationChanged(Configuration newConfig) {
        AloneSdk.getAppInjector().onConfigurationChanged(newConfig);
    }

    /**
     * Activity startup entry point: context and activity are stored first because init reads both,
     * then AloneConfig is filled from init's values before AloneSdk's activity injector runs
     * onCreate.
     */
    public static void ActivityOnCreate(Activity activity, Bundle savedInstanceState) {
        Log.i("DEBUG", "FrameWork ActivityOnCreate : " + activity + "  savedInstanceState" + savedInstanceState);
        setContext(activity.getApplicationContext());
        setActivity(activity);
        init();

        // These values are read by init, so this block must follow it, and they are set before the
        // injector's onCreate below.
        final AloneConfig configs = AloneSdk.getConfigs();
        configs.setClientId(clientId);
        configs.setServer(loginUrl);
        configs.setBiLogServer(biLogServer);
        configs.setBiLogEnable(true);
        AloneSdk.getActInjector().onCreate(activity,savedInstanceState);

        // SNSDelegate receives the activity itself, not the application context.
        SNSDelegate mSnsDelegate = SNSDelegate.getInstance();
        mSnsDelegate.setContext(activity);
    }

    public static boolean checkPermissions(Context context, String[] permissions, String title){
        return AloneSdk.getAloneApi().checkPermissions(context,permissions,title);
    }

    /**
     * The lifecycle methods from here on forward one-to-one to AloneSdk's activity injector; only
     * onNewIntent also informs the push lifecycle.
     */
    public static void ActivityOnResume(Activity activity) {
        AloneSdk.getActInjector().onResume(activity);
    }

    public static void ActivityOnPause(Activity activity) {
        AloneSdk.getActInjector().onPause(activity);
    }

    public static void ActivityOnDestroy(Activity activity) {
        AloneSdk.getActInjector().onDestroy(activity);
    }

    public static void ActivityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AloneSdk.getActInjector().onResult(activity,requestCode,resultCode,data);
    }

    public static void ActivityOnNewIntent(Activity activity, Intent intent) {
        // The intent goes to AloneSdk first, then to the push lifecycle.
        AloneSdk.getActInjector().onNewIntent(activity,intent);
        PushLifeCycle.getIns().onNewIntent(intent);
    }

    public static void ActivityOnStart(Activity activity) {
        AloneSdk.getActInjector().onStart(activity);
    }

    public static void ActivityOnRestart(Activity activity) {
        AloneSdk.getActInjector().onRestart(activity);
    }

    public static void ActivityOnStop(Activity activity) {
        AloneSdk.getActInjector().onStop(activity);
    }

    public static void ActivityOnBackPressed(Activity activity) {
        AloneSdk.getActInjector().onBackPressed(activity);
    }

    /**
     * The Play, Load, Show and Hide methods in this block are short aliases that route to the MAX
     * methods further down.
     */
    public static void PlayRewardedVideo() {
        PlayMaxRewardedAd();
    }
    public static void LoadRewardAd() { LoadMaxRewardedAd(); }

    /**
     * A non-empty adUnitId replaces the stored rewarded unit id; an empty or null one keeps it.
     */
    public static void LoadRewardAd(String adUnitId) {
        LoadMaxRewardedAd(activity_, adUnitId);
    }

    public static void PlayInterstitialVideo() {
       PlayMaxInterstitialAd();
    }
    public static void LoadInterstitialAd() {
        LoadMaxInterstitialAd();
    }

    /**
     * A new id only matters while no interstitial exists yet; see LoadMaxInterstitialAd.
     */
    public static void LoadInterstitialAd(String adUnitId) {
        LoadMaxInterstitialAd(activity_, adUnitId);
    }

    public static void ShowBannerVideo(String pos) {
        ShowMaxBannerAd(pos);
    }

    public static void HideBannerVideo() {
        HideMaxBannerAd();
    }

    /**
     * Shows the banner container as a full-width strip at the top or bottom. deleteLayout runs
     * first so neither the view nor the container still has a parent, because addView and
     * addContentView throw for a view that is already attached.
     */
    private static void addRootView(Activity activity, View view, String pos) {
        deleteLayout(activity, view);
        Log.i("BannerVideo", "========>>>>MainActivity addRootView");

        // getDimension returns pixels as a float; the cast truncates, e.g. 50.6 becomes 50.
        float height = activity.getResources().getDimension(R.dimen.banner_height);
        int heightPx = (int) height;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, heightPx);

        // pos must be non-null; only the exact string "top" places the banner at the top, and
        // anything else, including "Top", puts it at the bottom.
        if (pos.equals("top")) {
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }

        Log.i("BannerVideo", "========>>>>MainActivity addRootView  width : " + ViewGroup.LayoutParams.MATCH_PARENT + " heightPx : " + heightPx + " pos : " + pos);

        // The banner view is nested inside the shared frameLayout, and that container is what gets
        // added to the activity with the params.
        frameLayout.addView(view);
        activity.addContentView(frameLayout, params);
    }

    /**
     * Detaches the view and the shared container from wherever they are, leaving frameLayout empty
     * and unattached; it also creates frameLayout on first use, which addRootView relies on.
     */
    private static void deleteLayout(Activity activity, View view) {
        if (frameLayout == null) {
            frameLayout = new FrameLayout(activity);
        }

        Log.i("BannerVideo", "========>>>>MainActivity deleteLayout");

        if (view != null) {
            if (view.getParent() != null) {
                Log.i("deleteLayout", "remove banner frome the parent");
                // The cast expects a FrameLayout parent, which holds when addRootView attached the
                // view; a parent of another type would throw ClassCastException.
                FrameLayout parentLayout = (FrameLayout) view.getParent();
                if (parentLayout != null) parentLayout.removeView(view);
            }
        }

        // With the view removed above, anything still in the container is cleared so only the next
        // view ends up in it.
        if (frameLayout.getChildCount() > 0) {
            Log.i("deleteLayout", "remove allViews frome the parent");
            frameLayout.removeAllViews();
        }

        // addContentView put the container under the activity's content parent; it is removed here
        // so the next addContentView can add it again.
        if (frameLayout.getParent() != null) {
            Log.i("deleteLayout", "remove frameLayout frome the parent");
            FrameLayout parentLayout = (FrameLayout) frameLayout.getParent();
            if (parentLayout != null) parentLayout.removeView(frameLayout);
        }
    }

    public static void LoadBanner() {
        LoadMaxBannerAd();
    }

    public static void LoadBanner(String adUnitId) {
        LoadMaxBannerAd(activity_, adUnitId);
    }

    public static void LoadBanner(int btnType) {
        LoadMaxBannerAd(activity_,null);
    }

    public static void LoadBanner(int btnType, String adUnitId) {
        LoadMaxBannerAd(activity_,adUnitId);
    }

    public static void LoadNativeFeed(float x, float y, float width, float height, boolean showAfterLoad, String adUnitId) {
        LoadMaxNativeAd(x,y,width,height,showAfterLoad,adUnitId);
    }
    public static void ShowNativeFeed() {
        ShowMaxNativeAd();
    }

    public static void ShowNativeFeed(float x, float y) {
        ShowMaxNativeAd(x,y);
    }

    public static void HideNativeFeed() {
        HideMaxNativeAd();
    }

    public static void TryJavaCrash() {
        // Bugly's test helpers raise a Java crash, an ANR and a native crash respectively.
        CrashReport.testJavaCrash();
    }

    public static void TryANRCrash() {
        CrashReport.testANRCrash();
    }

    public static void TryNativeCrash() {
        CrashReport.testNativeCrash();
    }

    /**
     * Replies with cmd get_push_permission and isOpen as the string "true" or "false", not a JSON
     * boolean; a JSON error skips the reply entirely.
     */
    public static void IsPushPermission() {
        JsonWrapper json = new JsonWrapper();

        try {
            json.setCmd(SDKResponseType.get_push_permission);
            if (checkPushPermission()) {
                json.set("isOpen", "true");
            } else {
                json.set("isOpen", "false");
            }

            SDKResponseCallback.onCallJSFunction(json.getJsonStr());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * API 26 and up asks NotificationManagerCompat directly. API 19 to 25 reads the hidden
     * AppOpsManager field OP_POST_NOTIFICATION and calls checkOpNoThrow through reflection. Lower
     * levels and every reflection failure fall through to true, so an unknown state counts as
     * enabled.
     */
    private static boolean checkPushPermission() {
        Context mContext = FrameworkHelper.getContext();
        ApplicationInfo appInfo = mContext.getApplicationInfo();
        String pkg = mContext.getPackageName();
        int uid = appInfo.uid;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0手机以上
                return NotificationManagerCompat.from(mContext).areNotificationsEnabled();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //4.4以上
                AppOpsManager appOps = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
                Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                // The looked-up signature is checkOpNoThrow(int op, int uid, String packageName);
                // its result is compared with MODE_ALLOWED below.
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // OP_POST_NOTIFICATION is static, so the object passed to get is ignored; the
                // value is turned into text and parsed back to an int.
                int value = Integer.parseInt(opPostNotificationValue.get(Integer.class).toString());
                return (Integer.parseInt(checkOpNoThrowMethod.invoke(appOps, value, uid, pkg).toString()) == AppOpsManager.MODE_ALLOWED);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Opens this app's details page in system settings. FLAG_ACTIVITY_NEW_TASK is needed because
     * the context is the application context, not an activity.
     */
    public static void GoSetting() {
        Intent localIntent = new Intent();
        Context context = FrameworkHelper.getContext();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));

        safedk_Context_startActivity(context, localIntent);
    }

    /**
     * time is in milliseconds. On API 26 and up it plays a one-shot effect at amplitude 100 on the
     * 1 to 255 scale; older devices use the plain duration call at default strength.
     */
    public static void Vibrate(int time) {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(time, 100));
        } else {
            vibrator.vibrate(time);
        }
    }

    /**
     * Device ids are fetched on a one-off single-thread executor, off the calling thread; shutdown
     * lets the queued task finish and then releases the thread.
     */
    private static void DeviceInfoGoogleID() {
        ExecutorService paySingleThreadPool = Executors.newSingleThreadExecutor();
        paySingleThreadPool.execute(() -> {
            _googleId = DeviceInfo.getInstance().getGoogleId();
            _deviceId = DeviceInfo.getInstance().getDeviceId();
            // Runs on the executor thread, so the reply to the game is sent from a background
            // thread.
            GetGoogleID();
        });
        paySingleThreadPool.shutdown();
    }

    /**
     * Sends get_googleId_success with both ids only when both are non-empty, otherwise nothing;
     * calling it again later resends the cached values.
     */
    public static void GetGoogleID() {
        if (!TextUtils.isEmpty(_googleId) && !TextUtils.isEmpty(_deviceId)) {
            JsonWrapper json = new JsonWrapper();
            try {
                json.setCmd(SDKResponseType.get_googleId_success);
                json.set("googleId", _googleId);
                json.set("deviceId", _deviceId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            SDKResponseCallback.onCallJSFunction(json.getJsonStr());
        }
    }

    /**
     * Gathers each non-system installed package into four parallel lists and sends them as
     * comma-separated strings in one get_packageInfo_success reply.
     */
    public static void GetPackageInfos() {
        PackageManager pm = getActivity().getPackageManager();
        // Flag 0 asks for basic PackageInfo only; on newer Android versions the list holds only
        // packages visible to this app.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        List<String> packagePackageNames = new ArrayList<>();
        List<String> packageNames = new ArrayList<>();
        List<String> packageFirstInstallTime = new ArrayList<>();
        List<String> packageLastUpdateTime = new ArrayList<>();

        JsonWrapper json = new JsonWrapper();
        try {
            json.setCmd(SDKResponseType.get_packageInfo_success);
            // Entry i of each list describes the same package, so the four strings stay aligned
            // when split on the same separator.
            for (PackageInfo packageInfo : packageInfos) {
                // skip system apps
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    //设置应用包名
                    packagePackageNames.add(packageInfo.packageName);
                    //设置应用名称
                    packageNames.add(packageInfo.applicationInfo.loadLabel(pm).toString());
                    // Times are epoch milliseconds written as decimal text.
                    packageFirstInstallTime.add(String.valueOf(packageInfo.firstInstallTime));
                    packageLastUpdateTime.add(String.valueOf(packageInfo.lastUpdateTime));
                }
            }

            // List.toString gives "[a, b]"; stripping the brackets leaves "a, b", and an empty
            // list becomes an empty string.
            json.set("pkgNames",packagePackageNames.toString().replace("[","").replace("]",""));
            json.set("appNames", packageNames.toString().replace("[","").replace("]",""));
            json.set("firstInstallTimes", packageFirstInstallTime.toString().replace("[","").replace("]",""));
            json.set("lastUpdateTimes", packageLastUpdateTime.toString().replace("[","").replace("]",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SDKResponseCallback.onCallJSFunction(json.getJsonStr());
    }

    /**
     * Rounds half up to a whole pixel: 300 dp at density 2.75 is 825 + 0.5, cast to 825; 250 dp is
     * 687.5 + 0.5, cast to 688.
     */
    private static int dp2px(Activity activity, float dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Inverse of dp2px with the same half-up rounding.
     */
    private static int px2dp(Activity activity, float px) {
        return (int) (px / activity.getResources().getDisplayMetrics().density + 0.5f);
    }

 /********** Applovin Max sdk manager*******************/
 public static void ReInitAdMax() {
     initAdMax(activity_);
 }

    /**
     * Sets "max" as the mediation provider, then starts the SDK. When initialisation completes,
     * consent is recorded and adbox_init_success is sent; no reply is sent if it never completes.
     */
    public static void initAdMax(Activity activity) {
        Log.i(TAG, "========>>>> initAdMax start");
        // Initialize the SDK to start serving ads
        AppLovinSdk.getInstance(activity).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                Log.i(TAG, "========>>>> initAdMax success!!");
                Log.i(TAG, "========>>>> AppLovinPrivacySettings setHasUserConsent: true");
                // Consent is set to true on every successful initialisation, with no check of the
                // user's choice here.
                AppLovinPrivacySettings.setHasUserConsent(true, context_);
                JsonWrapper json = new JsonWrapper();
                try {
                    json.setCmd(SDKResponseType.adbox_init_success);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                SDKResponseCallback.onCallJSFunction(json.getJsonStr());
            }
        });
    }

    /**
     * Shows only when an interstitial exists and reports ready; otherwise it just logs, and the
     * game receives no reply.
     */
    public static void PlayMaxInterstitialAd() {
        Log.i(TAG, "========>>>> PlayMaxInterstitialVideo");

        if (_maxInterstitialAd != null) {
            if (_maxInterstitialAd.isReady()) {
                _maxInterstitialAd.showAd();
            } else {
                Log.i("PlayMaxInterstitialVideo", "_maxInterstitialAd is not Ready");
            }
        } else {
            Log.i("PlayMaxInterstitialVideo", "_maxInterstitialAd is null");
        }
    }

    public static void LoadMaxInterstitialAd() {
        LoadMaxInterstitialAd(activity_, null);
    }

    public static void LoadMaxInterstitialAd(String adUnitId) {
        LoadMaxInterstitialAd(activity_, adUnitId);
    }

    /**
     * Creates the interstitial and its listener only on the first call, and the unit id is applied
     * only then; once the ad exists, a different id is not stored and the existing ad is reloaded.
     */
    private static void LoadMaxInterstitialAd(Activity activity,String adUnitId) {
        if(_maxInterstitialAd == null) {
            if (!TextUtils.isEmpty(adUnitId)) {
                _maxInterstitialAd_UnitId = adUnitId;
            }
            _maxInterstitialAd = new MaxInterstitialAd(_maxInterstitialAd_UnitId, activity);
            // Each listener event becomes one JSON reply whose cmd names the event; only a
            // successful load also carries provider and slotId.
            _maxInterstitialAd.setListener(new MaxAdListener() {

                @Override
                public void onAdLoaded(MaxAd ad) {
                    Log.i("MaxInterstitialVideo", "MainActivity InterstitialListener onInterstitialLoaded: "+ad.toString());
                    JsonWrapper json = new JsonWrapper();
                    try {
                        json.setCmd(SDKResponseType.adbox_interstitial_load_success);
                        String provider = ad.getNetworkName();
                        String slotId=ad.getAdUnitId();
                        json.set("provider",provider);
                        json.set("slotId",slotId);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    SDKResponseCallback.onCallJSFunction(json.getJsonStr());
                }

                @Override
                public void onAdLoadFailed(String adUnitId, int errorCode) {
                    Log.i("MaxInterstitialVideo", "========>>>>MainActivity InterstitialListener onInterstitialFailed : adUnitId" + adUnitId + " , errorCode :" + errorCode);
                    JsonWrapper json = new JsonWrapper();
                    try {
                        json.setCmd(SDKResponseType.adbox_interstitial_load_fail);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    SDKResponseCallback.onCallJSFunction(json.getJsonStr());
                }

                // A display failure is sent with the same command as a load failure, so the game
                // sees both as adbox_interstitial_load_fail.
                @Override
                public void onAdDisplayFailed(MaxAd ad, int i) {
                    Log.i("MaxInterstitialVideo", "========>>>>MainActivity InterstitialListener onInterstitialFailed: adUnitId" + adUnitId + " , errorCode :" + i + " , netWorkName : " + ad.getNetworkName());
                    JsonWrapper json = new JsonWrapper();
                    try {
                        json.setCmd(SDKResponseType.adbox_interstitial_load_fail);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    SDKResponseCallback.onCallJSFunction(json.getJsonStr());
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    Log.i("MaxInterstitialVideo", "========>>>>MainActivity InterstitialListener onInterstitialShown");
                    JsonWrapper json = new JsonWrapper();
                    try {
                        json.setCmd(SDKResponseType.adbox_interstitial_start);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    SDKResponseCallback.onCallJSFunction(json.getJsonStr());
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    Log.i("MaxInterstitialVideo", "========>>>>MainActivity InterstitialListener onInterstitialClicked");
                    JsonWrapper json = new JsonWrapper();
                    try {
                        json.setCmd(SDKResponseType.adbox_interstitial_clicked);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    SDKResponseCallback.onCallJSFunction(json.getJsonStr());

                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    Log.i("MaxInterstitialVideo", "========>>>>MainActivity InterstitialListener onInterstitialClosed");
                    JsonWrapper json = new JsonWrapper();
                    try {
                        json.setCmd(SDKResponseType.adbox_interstitial_closed);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    SDKResponseCallback.onCallJSFunction(json.getJsonStr());

                }
            });
        }
        // Runs on every call, including when the ad already existed, so each call requests a fresh
        // load.
        _maxInterstitialAd.loadAd();
    }

    /**
     * Same ready check as the interstitial: nothing is shown or replied while no rewarded ad is
     * loaded.
     */
    public static void PlayMaxRewardedAd() {
        Log.i(TAG, "========>>>>MAX PlayRewardedVideo");

        if (_maxRewardedAd != null) {
            if (_maxRewardedAd.isReady()) {
                _maxRewardedAd.showAd();
            } else {
                Log.i("PlayMaxRewardedVideo", "_maxRewardedAd is not Ready");
            }
        } else {
            Log.i("PlayMaxRewardedVideo", "_maxRewardedAd is null");
        }
    }

    public static void LoadMaxRewardedAd() {
        LoadMaxRewardedAd(activity_, null);
    }

    public static void LoadMaxRewardedAd(String adUnitId) {
        LoadMaxRewardedAd(activity_, adUnitId);
    }

    /**
     * The id is stored first, and the rewarded object is swapped whenever its unit id differs from
     * the stored one. E.g. after loading unit A, a call with B gets B's object and a new listener;
     * a later call with null reuses B.
     */
    private static void LoadMaxRewardedAd(Activity activity,String adUnitId) {
        if (!TextUtils.isEmpty(adUnitId)) {
            _maxRewardedAd_UnitId = adUnitId;
        }
        if(_maxRewardedAd == null || !TextUtils.equals(_maxRewardedAd_UnitId, _maxRewardedAd.getAdUnitId())) {
            // getInstance is keyed by unit id, so returning to an earlier id gets that id's object
            // again, and its listener is replaced below.
            _maxRewardedAd = MaxRewardedAd.getInstance(_maxRewardedAd_UnitId, activity);
            _maxRewardedAd.setListener(new MaxRewardedAdListener() {

                @Override
                public void onRewardedVideoStarted(MaxAd ad) {
                    Log.i("MaxRewardedVideo", "AdBox --------> MainActivity RewardedVideosListener onRewardedVideoStarted");
                    JsonWrapper json = new JsonWrapper();
                    try {
                        json.setCmd(SDKResponseType.adbox_reward_start);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    SDKResponseCallback.onCallJSFunction(json.getJsonStr());
                }

                // Completion only logs; the game's reward signal is adbox_reward_completed, sent
                // from onUserRewarded below.
                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {
                    Log.i("MaxRewardedVideo", "AdBox --------> MainActivity RewardedVideosListener onRewardedVideoCompleted" + ad.toString());
                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward maxReward) {
                    Log.i("MaxRewardedVideo", "AdBox --------> MainActivity RewardedVideosListener onUserRewarded: " + ad.toString());
                    JsonWrapper json = new JsonWrapper();
                    try {
                        json.setCmd(SDKResponseType.adbox_reward_completed);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    SDKResponseCallback.onCallJSFunction(json.getJsonStr());
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    Log.i("MaxRewardedVideo", "AdBox --------> MainActivity RewardedVideosListener onRewardedVideoLoadSuccess: "+ad.toString());
                    JsonWrapper json = new JsonWrapper();
                    try {
                        json.setCmd(SDKResponseType.adbox_reward_load_success);
                        String provider=ad.getNetworkName();
                        String slotId=ad.getAdUnitId();
                        json.set("provider",provider);
                        json.set("slotId",slotId);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    SDKResponseCallback.onCallJSFunction(json.getJsonStr());
                }

                @Override
                public void onAdLoadFailed(String adUnitId, int errorCode) {
                    Log.i("MaxRewardedVideo", "AdBox --------> MainActivity RewardedVideosListener onRewardedVideoLoadFailure : adUnitId" + adUnitId + " , errorCode :" + errorCode);
                    JsonWrapper json = new JsonWrapper();
                    try {
                        json.setCmd(SDKResponseType.adbox_reward_load_fail);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    SDKResponseCallback.onCallJSFunction(json.getJsonStr());
                }

                // Display only logs; the game learns the video started from
                // onRewardedVideoStarted.
                @Override
                public void onAdDisplayed(MaxAd ad) {
                    Log.i("MaxRewardedVideo", "AdBox --------> MainActivity RewardedVideosListener onAdDisplayed");
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    Log.i("MaxRewardedVideo", "AdBox --------> MainActivity RewardedVideosListener onRewardedVideoClosed");
                    JsonWrapper json = new JsonWrapper();
                    try {
                        json.setCmd(SDKResponseType.adbox_reward_closed);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    SDKResponseCallback.onCallJSFunction(json.getJsonStr());
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    Log.i("MaxRewardedVideo", "AdBox --------> MainActivity RewardedVideosListener onRewardedVideoClicked");
                    JsonWrapper json = new JsonWrapper();
                    try {
                        json.setCmd(SDKResponseType.adbox_reward_clicked);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    SDKResponseCallback.onCallJSFunction(json.getJsonStr());
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                    Log.i("MaxRewardedVideo", "AdBox --------> MainActivity RewardedVideosListener onRewardedVideoPlaybackError : errorCode : " + errorCode);
                    JsonWrapper json = new JsonWrapper();
                    try {
                        json.setCmd(SDKResponseType.adbox_reward_playBack_error);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    SDKResponseCallback.onCallJSFunction(json.getJsonStr());
                }


            });
        }
        _maxRewardedAd.loadAd();
    }

    /**
     * Does nothing before a banner view exists or while one is showing. The flag and the will_show
     * reply are set on the calling thread at once, before the UI runnable attaches the view.
     */
    public static void ShowMaxBannerAd(final String pos) {

        if (_isMaxBannerShowing) {
            return;
        }

        Log.i(TAG, "========>>>>MAX ShowBannerVideo");

        if (_maxBannerAdView != null) {
            activity_.runOnUiThread(new Runnable() {
                public void run() {
                    Log.i("BannerVideo", "========>>>>MainActivity ShowBannerVideo addRootView");
                    addRootView(activity_, _maxBannerAdView, pos);
                    Log.i("BannerVideo", "========>>>>MainActivity banner onAdShow : startAutoRefresh");
                    // Undoes what the first successful load or HideMaxBannerAd left behind: a
                    // hidden view with refresh stopped.
                    _maxBannerAdView.setVisibility(View.VISIBLE);
                    _maxBannerAdView.startAutoRefresh();
                }
            });

            _isMaxBannerShowing = true;

            JsonWrapper json = new JsonWrapper();
            try {
                json.setCmd(SDKResponseType.adbox_bannerad_will_show);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            SDKResponseCallback.onCallJSFunction(json.getJsonStr());

        } else {
            Log.i("ShowMaxBannerVideo", "_maxBannerAdView is null");
        }
    }

    /**
     * Clears the showing flag and sends adbox_Banner_close at once, while hiding and detaching
     * happen later on the UI thread; the view itself is kept for the next show.
     */
    public static void HideMaxBannerAd() {
        Log.i(TAG, "========>>>>MAX HideBannerVideo");

        if (_maxBannerAdView != null) {
            activity_.runOnUiThread(new Runnable() {
                public void run() {
                    _maxBannerAdView.setVisibility(View.GONE);
                    _maxBannerAdView.stopAutoRefresh();
                    Log.i("BannerVideo", "========>>>>MainActivity banner onAdHide : stopAutoRefresh");
                    deleteLayout(activity_, _maxBannerAdView);
                }
            });

            _isMaxBannerShowing = false;
            JsonWrapper json = new JsonWrapper();
            try {
                json.setCmd(SDKResponseType.adbox_Banner_close);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            SDKResponseCallback.onCallJSFunction(json.getJsonStr());

        } else {
            Log.i("HideMaxBannerVideo", "_maxBannerAdView is null");
        }
    }

    public static void LoadMaxBannerAd() {
        LoadMaxBannerAd(activity_, null);
    }

    public static void LoadMaxBannerAd(String adUnitId) {
        LoadMaxBannerAd(activity_, adUnitId);
    }

    /**
     * A non-empty id is stored, but the banner view is built and loaded only on the first call;
     * later calls neither start a load nor switch the existing view's unit.
     */
    private static void LoadMaxBannerAd(Activity activity,String adUnitId) {
        if (!TextUtils.isEmpty(adUnitId)) {
            _maxBannerAd_UnitId = adUnitId;
        }
        if(_maxBannerAdView == null) {
            _maxBannerAdView = new MaxAdView(_maxBannerAd_UnitId, activity);
            _maxBannerAdView.setListener(new MaxAdViewAdListener() {

                @Override
                public void onAdExpanded(MaxAd ad) {
                    Log.i("MaxBannerVideo", "========>>>>MainActivity ShowBannerVideo");
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                    Log.i("MaxBannerVideo", "========>>>>MainActivity HideBannerVideo");
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    Log.i("BannerVideo", "========>>>>MainActivity BannerListener onBannerLoaded provider: "+ad.getNetworkName()+ ", slotId: "+ad.getAdUnitId());

                    JsonWrapper json = new JsonWrapper();
                    try {
                        json.setCmd(SDKResponseType.adbox_Banner_load_success);
                        String provider=ad.getNetworkName();
                        String slotId=ad.getAdUnitId();
                        json.set("provider",provider);
                        json.set("slotId",slotId);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // While the banner is on screen, loads are not reported, so the game only
                    // hears about loads that happen before a show.
                    if(!_isMaxBannerShowing) {
                        SDKResponseCallback.onCallJSFunction(json.getJsonStr());
                    }

                    // Only the first load hides the view and stops refresh, so the loaded banner
                    // waits hidden until ShowMaxBannerAd turns both back on.
                    if(_isFirstMaxBannerLoadSuccess == true) {
                        _isFirstMaxBannerLoadSuccess = false;
                        Log.i("BannerVideo", "========>>>>MainActivity banner onAdLoad : stopAutoRefresh");
                        _maxBannerAdView.setVisibility(View.GONE);
                        _maxBannerAdView.stopAutoRefresh();
                    }
                }

                @Override
                public void onAdLoadFailed(String adUnitId, int errorCode) {
                    Log.i("MaxBannerVideo", "========>>>>MainActivity BannerListener onAdLoadFailed : adUnitId" + adUnitId + " , errorCode :" + errorCode);
                    JsonWrapper json = new JsonWrapper();
                    try {
                        json.setCmd(SDKResponseType.adbox_bannerad_load_failed);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    SDKResponseCallback.onCallJSFunction(json.getJsonStr());
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {

                }

                @Override
                public void onAdHidden(MaxAd ad) {

                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    Log.i("MaxBannerVideo", "========>>>>MainActivity BannerListener onBannerClicked");
                    JsonWrapper json = new JsonWrapper();
                    try {
                        json.setCmd(SDKResponseType.adbox_Banner_clicked);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    SDKResponseCallback.onCallJSFunction(json.getJsonStr());
                }



                // Display failures send adbox_Banner_fail, a separate command from the load
                // failure's adbox_bannerad_load_failed.
                @Override
                public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                    Log.i("MaxBannerVideo", "========>>>>MainActivity BannerListener onBannerFailed : adUnitId" + adUnitId + " , errorCode :" + errorCode + " , netWorkName : " + ad.getNetworkName());
                    JsonWrapper json = new JsonWrapper();
                    try {
                        json.setCmd(SDKResponseType.adbox_Banner_fail);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    SDKResponseCallback.onCallJSFunction(json.getJsonStr());
                }
            });

            _maxBannerAdView.loadAd();
        }
    }

    /**
     * x and y are screen fractions as in LoadMaxNativeAd; dm must already have been set by the
     * float LoadMaxNativeAd.
     */
    public static void ShowMaxNativeAd(float x, float y) {
        showMaxNativeAd(true, x, y);
    }

    /**
     * Shows the loaded feed at its last place: where LoadNativeFeed placed it, or where
     * ShowNativeFeed(x, y) last moved it.
     */
    public static void ShowMaxNativeAd() {
        showMaxNativeAd(false, 0, 0);
    }

    /**
     * Does nothing while showing or before a native view exists. Otherwise the flag and the
     * will_show reply happen at once, and the UI runnable attaches the view, moving it first when
     * atXY is set.
     */
    private static void showMaxNativeAd(final boolean atXY, final float x, final float y) {
        Log.i(TAG, "========>>>>MAX ShowMaxNativeFeedVideo");
        if (_isMaxNativeShowing) {
            return;
        }

        if (_maxNativeAdView != null) {
            Log.i("ShowMaxNativeFeedVideo", "========>>>>MainActivity Real ShowNativeFeedFeed");
            activity_.runOnUiThread(new Runnable() {
                public void run() {
                    if (atXY) {
                        int screenWidth = dm.widthPixels;
                        int screenHeight = dm.heightPixels;
                        // Same mapping as the load: on a 1080x1920 screen, x 0.75 and y 0.25 give
                        // margins 270 and 480, moving the centred box right and down.
                        float relativePosX = x * screenWidth - screenWidth/2;
                        float relativePosY = (1 - y) * screenHeight - screenHeight/2;

                        // The margins are written into _maxNativeFeedParams itself.
                        addMaxNativeFeedRootView(activity_, _maxNativeAdView, _maxNativeFeedParams, (int)relativePosX, (int)relativePosY);
                    } else {
                        addMaxNativeFeedRootView(activity_, _maxNativeAdView, _maxNativeFeedParams);
                    }
                    Log.i("NativeFeedVideo", "========>>>>MainActivity NativeFeedListener onAdShow : startAutoRefresh");
                    _maxNativeAdView.setVisibility(View.VISIBLE);
                    _maxNativeAdView.startAutoRefresh();
                }
            });

            _isMaxNativeShowing = true;

            JsonWrapper json = new JsonWrapper();
            try {
                json.setCmd(SDKResponseType.adbox_NativeFeed_will_show);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            SDKResponseCallback.onCallJSFunction(json.getJsonStr());

        } else {
            Log.i("ShowMaxNativeFeedVideo", "_maxNativeFeedAdView is null");
        }
    }

    /**
     * Clears both the showing flag and any pending show-after-load, so a load finishing after this
     * does not bring the ad back; unlike the banner hide, no reply is sent.
     */
    public static void HideMaxNativeAd() {
        Log.i(TAG, "========>>>>MAX HideNativeFeedVideo");
        if (_maxNativeAdView != null) {
            Log.i("ShowMaxNativeFeedVideo", "========>>>>MainActivity Real HideNativeFeedFeed");
            activity_.runOnUiThread(new Runnable() {
                public void run() {
                    Log.i("NativeFeedVideo", "========>>>>MainActivity NativeFeedListener onAdHide : stopAutoRefresh");
                    _maxNativeAdView.setVisibility(View.GONE);
                    _maxNativeAdView.stopAutoRefresh();
                    deleteMaxNativeFeedLayout(activity_, _maxNativeAdView);
                }
            });

            _isMaxNativeShowing = false;
            _showMaxNativeAfterLoad = false;

        } else {
            Log.i("HideMaxNativeFeedVideo", "_maxNativeFeedAdView is null");
        }
    }

    /**
     * x and y are screen fractions, with y counted up from the bottom, turned into pixel offsets
     * from the screen centre; the box is 300x250 dp converted by dp2px. E.g. on 1080x1920, x 0.5
     * and y 0.5 give offsets 0 and 0, a centred box.
     */
    public static void LoadMaxNativeAd(float x, float y, float width, float height, boolean showAfterLoad, String adUnitId) {
        Log.i("NativeFeedVideo", "========>>>>MainActivity LoadNativeFeed showAfterLoad set Layout");

        // Stored before the loading check, so a call made while a load is running still decides
        // whether that load ends in a show.
        _showMaxNativeAfterLoad = showAfterLoad;

        // Window manager and metrics are fetched once; showMaxNativeAd with x and y relies on dm
        // being set here.
        if(wm == null) {
            wm = (WindowManager) context_.getSystemService(Context.WINDOW_SERVICE);
        }

        if(dm == null) {
            dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
        }

        int screenWidth= dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float maxWidth = dp2px(activity_, 300);
        float maxHeight = dp2px(activity_, 250);
        float relativePosX = x * screenWidth - screenWidth/2;
        float relativePosY = (1 - y) * screenHeight - screenHeight/2;

        Log.i("MaxNativeFeedVideo", "========>>>>MainActivity LoadNativeFeed isNativeFeedLoading : " + _isMaxNativeFeedLoading);
        // Only one load runs at a time; onAdLoaded clears the flag.
        if (_isMaxNativeFeedLoading == true) {
            return;
        }

        Log.i("NativeFeedVideo", "========>>>>MainActivity Real LoadNativeFeed");
        _isMaxNativeFeedLoading = true;
        LoadMaxNativeAd((int)relativePosX, (int)relativePosY, (int)maxWidth, (int)maxHeight, adUnitId);
    }

    public static void LoadMaxNativeAd(int relativePosX, int relativePosY, int width, int height, String adUnitId) {
        LoadMaxNativeAd(relativePosX, relativePosY, width, height, activity_, adUnitId);
    }

    /**
     * The view, listener and params are created, and loadAd called, only on the first call; once
     * the view exists, later calls change neither its position nor its unit and start no load.
     */
    private static void LoadMaxNativeAd(int relativePosX, int relativePosY, int width, int height, Activity activity, String adUnitId) {
        if (!TextUtils.isEmpty(adUnitId)) {
            _maxNativeAd_UnitId = adUnitId;
        }
        if(_maxNativeAdView == null) {
            _maxNativeAdView = new MaxAdView(_maxNativeAd_UnitId, MaxAdFormat.MREC, activity);
            _maxNativeAdView.setListener(new MaxAdViewAdListener() {

                @Override
                public void onAdExpanded(MaxAd ad) {
                    Log.i("MaxNativeFeedVideo", "========>>>>MainActivity ShowNativeFeedVideo onAdExpanded");
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                    Log.i("MaxNativeFeedVideo", "========>>>>MainActivity HideNativeFeedVideo onAdCollapsed");
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    Log.i("LoadNativeFeedVideo", "========>>>>MainActivity NativeFeedListener onNativeFeedLoadSuccess: "+ad.toString());
                    // The loading flag is cleared first, so the next LoadMaxNativeAd can proceed
                    // even if the rest of this method returns early.
                    _isMaxNativeFeedLoading = false;
                    if (_maxNativeAdView == null) {
                        return;
                    }

                    JsonWrapper json = new JsonWrapper();
                    try {
                        json.setCmd(SDKResponseType.adbox_NativeFeed_load_success);
                        String provider=ad.getNetworkName();
                        String slotId=ad.getAdUnitId();
                        json.set("provider",provider);
                        json.set("slotId",slotId);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    SDKResponseCallback.onCallJSFunction(json.getJsonStr());

                    // Read into a local before the first-load handling and acted on at the end;
                    // ShowMaxNativeAd returns at once if the ad is already showing.
                    boolean showAfterLoad = _showMaxNativeAfterLoad;

                    // The first success hides the view and stops refresh; a show that follows
                    // turns both back on.
                    if (_isFirstMaxNativeLoadSuccess == true) {
                        Log.i("NativeFeedVideo", "========>>>>MainActivity NativeFeedListener onAdLoad : stopAutoRefresh");
                        _maxNativeAdView.setVisibility(View.GONE);
                        _maxNativeAdView.stopAutoRefresh();
                        _isFirstMaxNativeLoadSuccess = false;
                    }

                    if (showAfterLoad) {
                        ShowMaxNativeAd();
                    }
                }

                @Override
                public void onAdLoadFailed(String adUnitId, int errorCode) {
                    Log.i("MaxNativeFeedVideo", "========>>>>MainActivity NativeFeedListener onNativeFeedLoadFailed : adUnitId" + adUnitId + " , errorCode :" + errorCode);

                    // Load failures while the ad is on screen are not reported to the game.
                    if (_isMaxNativeShowing) {
                        return;
                    }

                    JsonWrapper json = new JsonWrapper();
                    try {
                        json.setCmd(SDKResponseType.adbox_NativeFeed_fail);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    SDKResponseCallback.onCallJSFunction(json.getJsonStr());
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {

                }

                @Override
                public void onAdHidden(MaxAd ad) {

                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    Log.i("MaxNativeFeedVideo", "========>>>>MainActivity NativeFeedListener onNativeFeedClicked");
                    JsonWrapper json = new JsonWrapper();
                    try {
                        json.setCmd(SDKResponseType.adbox_NativeFeed_clicked);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    SDKResponseCallback.onCallJSFunction(json.getJsonStr());
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                    Log.i("NativeFeedVideo", "========>>>>MainActivity NativeFeedListener onAdDisplayFailed : adUnitId" + adUnitId + " , errorCode :" + errorCode);
                }

            });

            // Params are created once with the pixel size; gravity and margins are then set for
            // this first placement.
            if(_maxNativeFeedParams == null) {
                _maxNativeFeedParams = new FrameLayout.LayoutParams(width, height);
            }

            // With CENTER gravity inside the activity's content FrameLayout, leftMargin and
            // topMargin shift the box away from the centre of the content area.
            _maxNativeFeedParams.gravity = Gravity.CENTER;
            Log.i("MaxNativeFeedVideo", "========>>>>x " + relativePosX + "  y " + relativePosY);
            _maxNativeFeedParams.leftMargin = relativePosX;
            _maxNativeFeedParams.topMargin = relativePosY;
            _maxNativeAdView.loadAd();
        }
    }

    /**
     * Attaches the native view with the stored params after clearing any earlier attachment,
     * because a view or container that still has a parent cannot be added again.
     */
    private static void addMaxNativeFeedRootView(Activity activity, View view, FrameLayout.LayoutParams params) {
        if (view == null) {
            Log.i("NativeFeed", "========>>>> NativeFeed addnNativeFeedRootView params view is null");
            return;
        }

        Log.i("NativeFeed", "========>>>> NativeFeed addnNativeFeedRootView params");
        deleteMaxNativeFeedLayout(activity, view);
        _maxNativeFeedFrameLayout.addView(view);
        activity.addContentView(_maxNativeFeedFrameLayout, params);
    }

    /**
     * Same as the three-argument form, but first moves the box to the given pixel offsets by
     * changing the passed params in place.
     */
    private static void addMaxNativeFeedRootView(Activity activity, View view, FrameLayout.LayoutParams params, int x, int y) {
        if (view == null) {
            Log.i("NativeFeed", "========>>>> NativeFeed addnNativeFeedRootView params x y view is null");
            return;
        }

        Log.i("NativeFeed", "========>>>> NativeFeed addnNativeFeedRootView params x y");
        deleteMaxNativeFeedLayout(activity, view);

        params.leftMargin = x;
        params.topMargin = y;

        _maxNativeFeedFrameLayout.addView(view);
        activity.addContentView(_maxNativeFeedFrameLayout, params);
    }

    /**
     * Native counterpart of deleteLayout with its own container; it creates
     * _maxNativeFeedFrameLayout on first use, which both add methods need before their addView.
     */
    private static void deleteMaxNativeFeedLayout(Activity activity, View view) {
        if (_maxNativeFeedFrameLayout == null) {
            _maxNativeFeedFrameLayout = new FrameLayout(activity);
        }

        if (view != null) {
            if (view.getParent() != null) {
                Log.i("deleteLayout", "remove NativeFeed frome the parent");
                FrameLayout parentLayout = (FrameLayout)view.getParent();
                if (parentLayout != null) {
                    parentLayout.removeView(view);
                }
            }
        }

        if (_maxNativeFeedFrameLayout.getChildCount() > 0) {
            Log.i("deleteLayout", "remove allViews frome the parent");
            _maxNativeFeedFrameLayout.removeAllViews();
        }

        if (_maxNativeFeedFrameLayout.getParent() != null) {
            Log.i("deleteLayout", "remove frameLayout frome the parent");
            FrameLayout parentLayout = (FrameLayout)_maxNativeFeedFrameLayout.getParent();
            if (parentLayout != null) {
                parentLayout.removeView(_maxNativeFeedFrameLayout);
            }
        }
    }

    public static void initBiInfo(String version_code){
    }

    /**
     * Logs the call through Logger, then starts the activity unless the intent is null.
     */
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
