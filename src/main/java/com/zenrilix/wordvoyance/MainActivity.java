/*
 * Hosts the game's web front end in one WebView and bridges it to native Android services. Page
 * JavaScript calls methods on the object registered as "app". Most of those calls are posted to
 * the main thread and end in an activity method that does native work (Google and Firebase
 * sign-in, push tokens, haptics, purchases, review prompts, endpoint switching). Many of them then
 * answer by evaluating a named JavaScript function in the page, such as loginWithAppToken,
 * registerFcmToken, showProducts or processMessageFromApp. currentPath holds the URL treated as
 * current: it is set at launch from the stored endpoint, updated on navigation, saved across
 * recreation and reloaded after a network error. Default shared preferences keep the endpoint
 * ordinal, interface style, backend version and review counter between launches.
 */
package com.zenrilix.wordvoyance;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.zenrilix.wordvoyance.billing.PurchaseResult;
import com.zenrilix.wordvoyance.billing.SubscriptionManager;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends OrientationAwareActivity {

    public class WebViewJavaScriptInterface {

        /**
         * Last login flag reported by the page through getLoginStatus.
         */
        public int isLoggedIn;

        private Context context;

        // Posts calls coming from JavaScript onto the main thread
        Handler mainHandler = new Handler(Looper.getMainLooper());

        public WebViewJavaScriptInterface(Context c) {
            context = c;
        }

        /**
         * The reply is not a return value: the page receives appParameters through
         * sendAppParametersToWebview.
         */
        @JavascriptInterface
        public void queryAppParameters() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendAppParametersToWebview();
                }
            });
        }

        @JavascriptInterface
        public void getLoginStatus(int isLoggedIn) {
            this.isLoggedIn = isLoggedIn;
        }

        /**
         * Starts the one-tap flow; its outcome comes back through onActivityResult under
         * LOGIN_RETURN_INTENT, not to this method.
         */
        @JavascriptInterface
        public void loginWithGoogle() {
            onLoginWithGoogle();
        }

        /**
         * Asks for the notification permission where needed and sends the messaging token to the
         * page through registerFcmToken.
         */
        @JavascriptInterface
        public void registerNotifications() {
            onRegisterNotifications();
        }

        /**
         * Accepted names are "notification", "valid_word" and "single_burst"; playHaptic ignores
         * any other name.
         */
        @JavascriptInterface
        public void playHaptics(String hapticName) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    playHaptic(hapticName);
                }
            });
        }

        @JavascriptInterface
        public void appOpenURLInSystemBrowser(String openURL) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    openBrowserWithUrl(openURL);
                }
            });

        }

        /**
         * The no-argument overload passes an empty string, which makes toggleDevEndpoint flip
         * between production and development rather than pick a named endpoint.
         */
        @JavascriptInterface
        public void toggleUsingDevEndpoint() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    toggleDevEndpoint("");
                }
            });

        }

        /**
         * Accepts "DEV" or "STAGING"; an empty string toggles, and any other value selects
         * production.
         */
        @JavascriptInterface
        public void toggleUsingDevEndpoint(String toggleEndpoint) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    toggleDevEndpoint(toggleEndpoint);
                }
            });
        }

        /**
         * Forwards the page's purchase user id, together with the interface's context, to the
         * shared SubscriptionManager.
         */
        @JavascriptInterface
        public void configurePurchaseId(String purchaseId) {
            SubscriptionManager.getSharedInstance().updateRevenueCatUserId(purchaseId, context);
        }

        /**
         * The page receives the product list as the argument of its showProducts function.
         */
        @JavascriptInterface
        public void getPurchasableProducts() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendPurchasableProductsToWebView();
                }
            });
        }

        /**
         * The page learns the outcome through purchaseCompleted or purchaseFailed, called from
         * onPurchaseProduct.
         */
        @JavascriptInterface
        public void purchaseProduct(String productId) {
            onPurchaseProduct(productId);
        }

        @JavascriptInterface
        public void restorePurchases() {
            onRestorePurchases();
        }

        @JavascriptInterface
        public void appReloadWebview() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onReloadWebview();
                }
            });
        }

        /**
         * Re-reads the options by calling sendUserOptionsToApp in the page through
         * getUserOptionsFromWeb, which applies the theme and checks the backend version.
         */
        @JavascriptInterface
        public void receiveUserOptionsFromWebView(String options) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getUserOptionsFromWeb();
                }
            });
        }

        /**
         * Only the outcome "win" has any effect in onHandleGameOutcome.
         */
        @JavascriptInterface
        public void receiveGameOutcomeFromWebView(String result) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onHandleGameOutcome(result);
                }
            });
        }
    }

    /**
     * Request code passed to startIntentSenderForResult in onLoginWithGoogle and matched in
     * onActivityResult.
     */
    public static final int LOGIN_RETURN_INTENT = 100;

    // Review
    private static final String REVIEW_COUNTER_KEY = "review_counter_key";
    /**
     * Number of counted wins between review prompts, and also the counter's default. On a fresh
     * install the first win counts 5 + 1 = 6 and prompts at once; after the reset to 0, every
     * fifth win prompts again.
     */
    private static final int REVIEW_INTERVAL = 5;

    // Store app persistence information
    private static final String CURRENT_URL_KEY = "current_url_key";
    /**
     * Holds the WordvoyanceEndpoint ordinal, so reordering that enum changes which endpoint an
     * already saved value selects.
     */
    private static final String CURRENT_ENDPOINT_KEY = "current_endpoint_key";
    private static final String USER_INTERFACE_STYLE_KEY = "user_interface_style_key";
    private static final String FCM_TOKEN_PROCESSED_KEY = "fcm_token_processed_key";
    private static final String BACKEND_VERSION_KEY = "backend_version_key";
    /**
     * Bundle key for the WebView's own back/forward state, saved beside CURRENT_URL_KEY.
     */
    private static final String WEBVIEW_STATE_KEY = "webViewState";

    public static final int RATE_COUNT_MAX = 19;

    /**
     * Each endpoint choice maps to one of these three menu URLs. isWordvoyanceUrl derives the
     * allowed hosts from them, so changing a host here also changes which links stay inside the
     * WebView.
     */
    private final String BASE_URL = "https://www.puzzlestudio.example/wordvoyance/menu";
    private final String STAGING_BASE_URL = "https://staging.puzzlestudio.example/wordvoyance/menu";
    private final String DEV_BASE_URL = "https://dev.puzzlestudio.example/wordvoyance/menu";

    /**
     * Set at launch, on navigation and by toggleDevEndpoint; onShowNetworkErrorDialog reloads this
     * URL after a failed connection.
     */
    private String currentPath = "";
    private FrameLayout progressLayout;
    /**
     * Makes getUserOptionsFromWeb run only after the first online page load of each activity
     * instance; a recreated activity starts true again.
     */
    private boolean firstWebViewLoad = true;

    private SignInClient mOneTapClient;
    private BeginSignInRequest mSignInRequest;

    private WebViewJavaScriptInterface webInterface;

    private WebView webView;

    /**
     * String extras of the launch intent. They are delivered to the page once, after the first
     * page load that finds a network, and then cleared.
     */
    private Map<String, String> startupNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set startup notification
        if (getIntent().getExtras() != null) {
            // Any extras create the map, even if none are strings; in that case the page later
            // receives an empty JSON object with startup true.
            startupNotification = new HashMap<>();
            // Only CharSequence extras are kept, because the map is later turned into a JSON
            // object of strings; extras of other types are dropped.
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                if (value instanceof CharSequence) {
                    startupNotification.put(key, ((CharSequence) value).toString());
                }
            }
        }
        setContentView(R.layout.activity_main);

        webView = findViewById(R.id.web_view_home);
        progressLayout = findViewById(R.id.progress_layout);

        // Set up internal web browser - load Wordvoyance landing page
        if (savedInstanceState != null) {
            // Load path from saved state
            currentPath = savedInstanceState.getString(CURRENT_URL_KEY);
            // On recreation the WebView restores its own history instead of loading a URL, and
            // currentPath comes back from the saved bundle.
            webView.restoreState(savedInstanceState.getBundle(WEBVIEW_STATE_KEY));
        }
        else {
            // User is launching for the first time - set endpoint
            WordvoyanceEndpoint currentEndpoint = getCurrentEndpoint();
            // Maps the stored endpoint to its base URL; getCurrentEndpoint falls back to
            // production when nothing is stored.
            switch (currentEndpoint) {
                case WordvoyanceEndpointProd:
                    currentPath = BASE_URL;
                    break;
                case WordvoyanceEndpointStaging:
                    currentPath = STAGING_BASE_URL;
                    break;
                case WordvoyanceEndpointDev:
                    currentPath = DEV_BASE_URL;
                    break;
            }
            webView.loadUrl(currentPath);
        }

        // Enable JavaScript
        webView.getSettings().setJavaScriptEnabled(true);

        // Make the WebView background transparent
        webView.setBackgroundColor(Color.TRANSPARENT);

        //Enable chrome debugging
        WebView.setWebContentsDebuggingEnabled(true);

        // Enable accessibility
        webView.setContentDescription("");

        // Add javascript interface
        webInterface = new WebViewJavaScriptInterface(this);
        // Exposes the interface to page JavaScript as window.app, so the page calls, for example,
        // app.playHaptics('valid_word').
        webView.addJavascriptInterface(webInterface, "app");

        // Allow storing of data locally to persist data (user login state) between sessions
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Pages outside the Wordvoyance hosts are handed to the system browser
                if (!isWordvoyanceUrl(url)) {
                    // The attempt to open the system browser is caught, so a device with no app
                    // for the URL just stays on the current page. Returning true stops the WebView
                    // from loading the URL in both cases.
                    try {
                        openBrowserWithUrl(url);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // If URL is routing to domain only, override with full path. This prevents single-page web app redirects
                // from becoming broken.
                String pathToSet = url;
                // A redirect to a bare host root is rewritten to that host's menu path; for
                // example, the staging root loads STAGING_BASE_URL instead.
                if (url.equals("https://www.puzzlestudio.example/")) {
                    pathToSet = BASE_URL;
                } else if (url.equals("https://staging.puzzlestudio.example/")) {
                    pathToSet = STAGING_BASE_URL;
                } else if (url.equals("https://dev.puzzlestudio.example/")) {
                    pathToSet = DEV_BASE_URL;
                }
                // Loading the URL here and returning true, rather than returning false, lets
                // currentPath record the rewritten target before the load starts.
                currentPath = pathToSet;
                view.loadUrl(pathToSet);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The progress overlay appears at each page start and is hidden again in
                // onPageFinished.
                progressLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // If current path not set yet (first launch) set current path to navigation event url
                if (!currentPath.equals(url)) {
                    currentPath = url;
                }
                progressLayout.setVisibility(View.GONE);
                // Connectivity is checked only once a load has finished. With no connection the
                // page is hidden, and the dialog's OK button retries currentPath.
                if (isNetworkAvailable()) {
                    view.setVisibility(View.VISIBLE);
                    // The launch notification is sent only after a page has loaded, so the page's
                    // processMessageFromApp can exist. Clearing it keeps later loads from
                    // repeating it.
                    if (startupNotification != null) {
                        onPushNotificationReceived(startupNotification, true);
                        startupNotification = null;
                    }
                    if (firstWebViewLoad) {
                        // Obtain user account and settings from web once it loads for first load
                        getUserOptionsFromWeb();
                        firstWebViewLoad = false;
                    }
                } else {
                    view.setVisibility(View.INVISIBLE);
                    // Make sure activity is still showing and not finishing
                    if (!isFinishing()) {
                        onShowNetworkErrorDialog();
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // TODO - Alert user if error loading a view
            }

            // Answers HTTP auth with credentials stored in the WebView for this host and realm;
            // when none are stored, the request is cancelled.
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                String[] userNameAndPass = view.getHttpAuthUsernamePassword(host, realm);
                if (userNameAndPass != null) {
                    handler.proceed(userNameAndPass[0], userNameAndPass[1]);
                } else {
                    handler.cancel();
                }
            }
        });

        // Auto-configure interface style from user's previous selection
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The style is stored as its enum name by configureForUserInterfaceStyle, so valueOf
        // throws if a stored name no longer matches a constant. UNDEFINED is the default.
        String storedStyle = prefs.getString(USER_INTERFACE_STYLE_KEY, WordvoyanceUserInterfaceStyle.UNDEFINED.toString());
        configureForUserInterfaceStyle(WordvoyanceUserInterfaceStyle.valueOf(storedStyle));

        // Listen for push notifications when launching
        final Observer<Map<String, String>> notificationObserver = newNotification -> {
            // Notifications that arrive while the activity is alive reach the page with startup
            // false. Clearing the payload afterwards stops LiveData from handing the same map to
            // the observer again, for example after recreation.
            if (newNotification != null) {
                onPushNotificationReceived(newNotification, false);
                NotificationModel.get().setPayload(null);
            }
        };
        // Observing with this activity as lifecycle owner delivers values only while it is started
        // and removes the observer when it is destroyed.
        NotificationModel.get().getPayload().observe(this, notificationObserver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves currentPath and the WebView state under separate keys; onCreate restores both
        // instead of loading the endpoint URL.
        super.onSaveInstanceState(outState);
        outState.putString(CURRENT_URL_KEY, currentPath);
        Bundle webViewState = new Bundle();
        webView.saveState(webViewState);
        outState.putBundle(WEBVIEW_STATE_KEY, webViewState);
    }

    /**
     * Completes the sign-in started by onLoginWithGoogle. The one-tap result yields a Google ID
     * token, which is exchanged for a Firebase sign-in; the Firebase user's ID token is then
     * passed to the page through loginWithAppToken. A missing Google token, a Firebase failure or
     * an ApiException shows the auth_failed dialog. A result other than RESULT_OK does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LOGIN_RETURN_INTENT:
                if (resultCode == RESULT_OK) {
                    try {
                        // Use google's id token to create a Firebase credential.
                        SignInCredential credential = mOneTapClient.getSignInCredentialFromIntent(data);
                        String idToken = credential.getGoogleIdToken();
                        if (idToken != null) {
                            AuthCredential firebaseCredential = GoogleAuthProvider.getCredential(idToken, null);
                            FirebaseAuth mAuth = FirebaseAuth.getInstance();
                            mAuth.signInWithCredential(firebaseCredential)
                                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                                        @Override
                                        public void onComplete(@NonNull Task<AuthResult> task) {
                                            if (task.isSuccessful()) {
                                                // getIdToken(true) forces a refresh, so the page
                                                // receives a newly issued Firebase token rather than
                                                // a cached one.
                                                mAuth.getCurrentUser().getIdToken(true).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                                                    @Override
                                                    public void onSuccess(GetTokenResult result) {
                                                        String formattedCommand = String.format("loginWithAppToken('%s');", result.getToken());
                                                        webView.evaluateJavascript(formattedCommand, null);
                                                    }
                                                });
                                            } else {
                                                showErrorDialog(getString(R.string.auth_failed));
                                            }
                                        }
                                    });

                        } else {
                            showErrorDialog(getString(R.string.auth_failed));
                        }
                    } catch (ApiException e) {
                        showErrorDialog(getString(R.string.auth_failed));
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Check if in-app browser can go back and allow it to go back
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // If there is no page to go back to, have the back button provide its default action
            // which may be to close the app
            super.onBackPressed();
        }
    }

    /**
     * Defines appParameters as a const in the page's global scope, with appType android and the
     * version string below. The result callback is null, so nothing confirms the script ran.
     */
    private void sendAppParametersToWebview() {
        String formattedScript = String.format(" const appParameters = {" +
                "        appType: 'android', " +
                "        appVersion: '%s' " +
                "};", "0.3.1");
        webView.evaluateJavascript(formattedScript, null);
    }

    private void getUserOptionsFromWeb() {
        // evaluateJavascript hands back the script's result JSON-encoded. A string result
        // therefore arrives quoted, e.g. "{\"theme\":true,\"highContrast\":false}". The steps
        // below strip the outer quotes and unescape the inner ones to get
        // {"theme":true,"highContrast":false}. Any other shape of result fails to parse and only
        // reaches the catch.
        webView.evaluateJavascript("sendUserOptionsToApp();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                if (s != null) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);

                    // Remove single string formatting
                    String jsonCompatibleString = s.substring(1, s.length() - 1);
                    // Un-escape quotes in string
                    jsonCompatibleString = jsonCompatibleString.replace("\\\"", "\"");
                    try {
                        JSONObject userOptions = new JSONObject(jsonCompatibleString);
                        // A true theme means light mode, and highContrast picks the high-contrast
                        // variant; for example, theme false with highContrast true gives
                        // DARK_HIGH_CONTRAST. Both keys are required: if either is missing, the
                        // JSONException skips the style and the backend-version steps.
                        boolean lightMode = userOptions.getBoolean("theme");
                        boolean highContrast = userOptions.getBoolean("highContrast");
                        WordvoyanceUserInterfaceStyle newStyle;
                        if (lightMode) {
                            if (highContrast) {
                                newStyle = WordvoyanceUserInterfaceStyle.LIGHT_HIGH_CONTRAST;
                            } else {
                                newStyle = WordvoyanceUserInterfaceStyle.LIGHT;
                            }
                        } else {
                            if (highContrast) {
                                newStyle = WordvoyanceUserInterfaceStyle.DARK_HIGH_CONTRAST;
                            } else {
                                newStyle = WordvoyanceUserInterfaceStyle.DARK;
                            }
                        }
                        configureForUserInterfaceStyle(newStyle);

                        if (userOptions.has("backendVersion")) {
                            String backendVersion =  userOptions.getString("backendVersion");
                            String savedVersion = prefs.getString(BACKEND_VERSION_KEY, "");

                            // The cache is cleared only for a known version that differs from the
                            // saved one. For example, on first run the saved "" differs from "12",
                            // so the cache is cleared and "12" is stored. "unknown" is never
                            // stored, so the previous saved version stays.
                            if (!backendVersion.equals(savedVersion) && !backendVersion.equals("unknown")) {
                                // Backend version has changed, clear webview cache so changes will be
                                // up to date.
                                webView.clearCache(true);
                                prefs.edit().putString(BACKEND_VERSION_KEY, backendVersion).apply();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Sets the status bar colour and light or dark icons for the style, then stores the style name
     * so onCreate applies it again on the next launch. UNDEFINED follows the system night mode at
     * the time of the call and is stored as UNDEFINED, so it keeps following the system later.
     */
    private void configureForUserInterfaceStyle(WordvoyanceUserInterfaceStyle interfaceStyle) {
        Window window = getWindow();
        // Set the bar also dynamically for the Layout
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView;
        switch (interfaceStyle) {
            case LIGHT:
                window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.white_normal_contrast));
                decorView = window.getDecorView();
                // The light-status-bar flag gives dark icons on the light colour. The dark cases
                // pass 0, which replaces every system UI visibility flag, not just this one.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //set status bar to light
                break;
            case LIGHT_HIGH_CONTRAST:
                window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.white_high_contrast));
                decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //set status bar to light
                break;
            case DARK:
                window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_normal_contrast));
                decorView = window.getDecorView();
                decorView.setSystemUiVisibility(0); //set status bar to dark
                break;
            case DARK_HIGH_CONTRAST:
                window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_high_contrast));
                decorView = window.getDecorView();
                decorView.setSystemUiVisibility(0); //set status bar to dark
                break;
            case UNDEFINED:
                // Base the user interface style off system settings
                int currentMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentMode) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        // Night mode not active, use light mode
                        window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.white_normal_contrast));
                        decorView = window.getDecorView();
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //set status bar to light
                        break;
                    default:
                        // Night mode active or unknown, use night mode
                        window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_normal_contrast));
                        decorView = window.getDecorView();
                        decorView.setSystemUiVisibility(0); //set status bar to dark
                        break;
                }
                break;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // Put string for user interface style
        prefsEditor.putString(USER_INTERFACE_STYLE_KEY, interfaceStyle.toString());
        prefsEditor.apply();
    }

    /**
     * Builds a one-tap request for a Google ID token that offers every account on the device. A
     * new client is created on each call, and onActivityResult reads the credential through this
     * same mOneTapClient, so the field must not be replaced while a sign-in is pending.
     */
    private void onLoginWithGoogle() {
        // Initialize one tap
        mOneTapClient = Identity.getSignInClient(this);
        mSignInRequest = BeginSignInRequest.builder()
                .setGoogleIdTokenRequestOptions(
                        BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                                .setSupported(true)
                                .setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                                .setFilterByAuthorizedAccounts(false)  //show all saved accounts/add a new account
                                .build())
                .build();

        // Get begin sign in result
        mOneTapClient.beginSignIn(mSignInRequest)
                .addOnSuccessListener(new OnSuccessListener<BeginSignInResult>() {
                    @Override
                    public void onSuccess(BeginSignInResult result) {
                        try {
                            // The pending intent is launched for a result under
                            // LOGIN_RETURN_INTENT; the user's choice arrives in onActivityResult.
                            startIntentSenderForResult(
                                    result.getPendingIntent().getIntentSender(), MainActivity.LOGIN_RETURN_INTENT,
                                    null, 0, 0, 0);
                        } catch (IntentSender.SendIntentException e) {
                            showErrorDialog(getString(R.string.auth_failed) + e.getMessage());
                        }
                    }
                })
                .addOnFailureListener(e -> {
                    // Sign-in could not be started, show the error
                    showErrorDialog(getString(R.string.auth_failed) + "\n" + e.getMessage());
                });
    }

    /**
     * The permission request and the token fetch start independently. The token reaches the page
     * whatever the user answers, because getFCMToken does not wait for the launcher's result.
     */
    private void onRegisterNotifications() {
        // Ask for notifications
        askNotificationPermission();
        // Get fcm token and save to server
        getFCMToken();
    }

    private void getFCMToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // A failed token fetch ends here without telling the page.
                        if (!task.isSuccessful()) {
                            return;
                        }
                        // Get new FCM registration token
                        String fcmToken = task.getResult();
                        String formattedCommand = String.format("registerFcmToken('%s');", fcmToken);
                        webView.evaluateJavascript(formattedCommand, null);
                    }
                });
    }

    /**
     * Registered as a field initializer, so the launcher exists before the activity starts, which
     * registerForActivityResult requires. Its callback leaves the user's answer unused.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> {
            });

    /**
     * Below Android 13 posting notifications needs no runtime permission, so nothing happens
     * there. When a rationale should be shown, no request is made.
     */
    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
                // FCM SDK (and your app) can post notifications.
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // TODO - declare permission necessary dialog
            } else {
                // Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    private void onPushNotificationReceived(Map<String, String> data, boolean startup) {
        JSONObject json = new JSONObject(data);
        // Pass the JSON text as a properly escaped JavaScript string literal
        String formattedCommand = String.format("processMessageFromApp(%s, %s);", JSONObject.quote(json.toString()), startup ? "true" : "false");
        webView.evaluateJavascript(formattedCommand, null);
    }

    /**
     * The single neutral button only closes the dialog.
     */
    private void showErrorDialog(String message) {
        new MaterialAlertDialogBuilder(this)
                .setTitle(getString(R.string.error))
                .setMessage(message)
                .setNeutralButton(getString(R.string.ok), (dialog, which) -> {
                })
                .show();
    }

    /**
     * OK reloads currentPath once a connection exists; pressing OK while still offline opens this
     * dialog again.
     */
    private void onShowNetworkErrorDialog() {
        new MaterialAlertDialogBuilder(this)
                .setTitle(getString(R.string.connection_not_found))
                .setMessage(getString(R.string.not_connected_header))
                .setNeutralButton(getString(R.string.ok), (dialog, which) -> {
                    if (isNetworkAvailable()) {
                        webView.loadUrl(currentPath);
                    } else {
                        // Make sure user has an internet connection before showing webpage
                        onShowNetworkErrorDialog();
                    }
                })
                .show();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Reports only whether the active network is connected; it does not test whether a server
        // can actually be reached.
        return networkInfo != null && networkInfo.isConnected();
    }

    private void playHaptic(String hapticName) {
        Vibrator v = getSystemService(Vibrator.class);
        switch (hapticName) {
            case "notification":
                // Composed primitives need Android 11 (R) and device support for every primitive
                // used. Otherwise the WebView plays the CONTEXT_CLICK feedback. Here a quick fall
                // is followed by two clicks, with delays of 150 and 158 ms in the addPrimitive
                // calls.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && v.areAllPrimitivesSupported(VibrationEffect.Composition.PRIMITIVE_QUICK_FALL, VibrationEffect.Composition.PRIMITIVE_CLICK)) {
                    // Create fall-then-click buzz sequence
                    VibrationEffect vibration = VibrationEffect.startComposition().addPrimitive(VibrationEffect.Composition.PRIMITIVE_QUICK_FALL, 1.0f, 0)
                            .addPrimitive(VibrationEffect.Composition.PRIMITIVE_CLICK, 1.0f, 150)
                            .addPrimitive(VibrationEffect.Composition.PRIMITIVE_CLICK, 1.0f, 158).compose();
                    v.vibrate(vibration);
                } else {
                    // Use default haptic as fallback
                    webView.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
                }
                break;
            case "valid_word":
                // Three clicks with scales 0.5, 0.75 and 1.0 and delays of 8 and 15 ms build up in
                // strength.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && v.areAllPrimitivesSupported(VibrationEffect.Composition.PRIMITIVE_CLICK)) {
                    // Create progressively-stronger buzz sequence for submitting valid word
                    VibrationEffect vibration = VibrationEffect.startComposition().addPrimitive(VibrationEffect.Composition.PRIMITIVE_CLICK, 0.5f)
                            .addPrimitive(VibrationEffect.Composition.PRIMITIVE_CLICK, 0.75f, 8)
                            .addPrimitive(VibrationEffect.Composition.PRIMITIVE_CLICK, 1.0f, 15).compose();
                    v.vibrate(vibration);
                } else {
                    // Use default haptic as fallback
                    webView.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
                }
                break;
            // Uses view feedback only, with no API-level check.
            case "single_burst":
                // Single quick buzz
                webView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                break;
        }
    }

    private void openBrowserWithUrl(String urlToOpen) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlToOpen));
        // startActivity throws ActivityNotFoundException when no app can view the URL;
        // shouldOverrideUrlLoading catches it around its call.
        startActivity(browserIntent);
    }

    /**
     * Accepts only https URLs whose host matches one of the three base URLs, ignoring case; path
     * and port are not checked. For example, an http link to the production host returns false and
     * opens in the system browser.
     */
    private boolean isWordvoyanceUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null || !"https".equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        return host.equalsIgnoreCase(Uri.parse(BASE_URL).getHost())
                || host.equalsIgnoreCase(Uri.parse(STAGING_BASE_URL).getHost())
                || host.equalsIgnoreCase(Uri.parse(DEV_BASE_URL).getHost());
    }

    private void onHandleGameOutcome(String outcome) {
        if (outcome.equals("win")) {
            // Display rating if user had a win and has not been shown the in-app dialog 
            // recently
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
            // With no stored counter the value starts at REVIEW_INTERVAL, so the first win already
            // prompts. A prompt resets the counter to 0, and the counter is saved after every win.
            int reviewCount = prefs.getInt(REVIEW_COUNTER_KEY, REVIEW_INTERVAL);
            reviewCount += 1;
            if (reviewCount >= REVIEW_INTERVAL) {
                ReviewManager manager = ReviewManagerFactory.create(this);
                // The review request and launch are asynchronous and their results are ignored;
                // the counter resets as soon as the request starts, whether or not a dialog
                // appears.
                Task<ReviewInfo> requestFlow = manager.requestReviewFlow();
                requestFlow.addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // We got the ReviewInfo object
                        ReviewInfo reviewInfo = task.getResult();
                        Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                        flow.addOnCompleteListener(task2 -> {
                            // The flow has finished. The API does not indicate whether the user
                            // reviewed or not, or even whether the review dialog was shown. Thus, no
                            // matter the result, we continue our app flow.
                        });
                    } else {
                        // There was some problem, continue regardless of the result.
                    }
                });
                reviewCount = 0;
            }
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putInt(REVIEW_COUNTER_KEY, reviewCount);
            prefsEditor.apply();
        }
    }
    
    /**
     * Starts from production. An empty string toggles: from production it switches to development,
     * and from development or staging it switches to production. "DEV" and "STAGING" select those
     * endpoints, and any other value stays on production. The choice is stored as an ordinal and
     * its base URL is loaded at once.
     */
    private void toggleDevEndpoint(String desiredState) {
        // Manually set the newEndpoint and newPath variables in case this function is called from the interface
        // rather than from the in-app editor
        WordvoyanceEndpoint newEndpoint = WordvoyanceEndpoint.WordvoyanceEndpointProd;
        currentPath = BASE_URL;
        if (desiredState.equals("")) {
            // Automatically toggle endpoint
            WordvoyanceEndpoint currentEndpoint = getCurrentEndpoint();
            if (currentEndpoint == WordvoyanceEndpoint.WordvoyanceEndpointProd) {
                newEndpoint = WordvoyanceEndpoint.WordvoyanceEndpointDev;
                currentPath = DEV_BASE_URL;
            } else {
                newEndpoint = WordvoyanceEndpoint.WordvoyanceEndpointProd;
                currentPath = BASE_URL;
            }
        } else if (desiredState.equals("DEV")) {
            newEndpoint = WordvoyanceEndpoint.WordvoyanceEndpointDev;
            currentPath = DEV_BASE_URL;
        } else if (desiredState.equals("STAGING")) {
            newEndpoint = WordvoyanceEndpoint.WordvoyanceEndpointStaging;
            currentPath = STAGING_BASE_URL;
        }
        // Put new established path into android preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // Put integer value of enumerated endpoint selection
        prefsEditor.putInt(CURRENT_ENDPOINT_KEY, newEndpoint.ordinal());
        prefsEditor.apply();
        webView.loadUrl(currentPath);
    }

    private WordvoyanceEndpoint getCurrentEndpoint() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int endpointOrdinal = prefs.getInt(CURRENT_ENDPOINT_KEY, WordvoyanceEndpoint.WordvoyanceEndpointProd.ordinal());
        // The stored ordinal indexes values() directly, so a stored number beyond the enum's size
        // would throw.
        return WordvoyanceEndpoint.values()[endpointOrdinal];
    }

    private void sendPurchasableProductsToWebView() {
        String offerings = SubscriptionManager.getSharedInstance().getPurchasableProducts();
        // The offerings text from SubscriptionManager is placed inside single quotes as the one
        // argument of showProducts.
        String formattedCommand = String.format("showProducts('%s');", offerings);
        webView.evaluateJavascript(formattedCommand, null);
    }

    private void onPurchaseProduct(String productId) {
        // FAILURE calls purchaseFailed with the error message. SUCCESS calls purchaseCompleted
        // with the product id and 'SUCCESS', and any other result is reported as 'CANCELLED'. The
        // callback's thread is not assumed, so the page call is moved to the UI thread.
        SubscriptionManager.getSharedInstance().purchaseProduct(this, productId, (result, errorMessage) -> {
            String formattedCommand;
            // Send appropriate result callback to webview based on result
            if (result == PurchaseResult.FAILURE) {
                formattedCommand = String.format("purchaseFailed('%s');", errorMessage);
            } else {
                formattedCommand = String.format("purchaseCompleted('%s', '%s');", productId, result == PurchaseResult.SUCCESS ? "SUCCESS" : "CANCELLED");
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Escalate to ui thread
                    webView.evaluateJavascript(formattedCommand, null);
                }
            });
        });
    }

    private void onRestorePurchases() {
        SubscriptionManager.getSharedInstance().restorePurchases((success, errorMessage) -> {
            // Both values are formatted with %s, so the page receives success as the text 'true'
            // or 'false', and errorMessage as text as well.
            String formattedCommand = String.format("restoreCompleted('%s', '%s');", success, errorMessage);
            webView.evaluateJavascript(formattedCommand, null);
        });
    }

    private void onReloadWebview() {
        // Reloads whatever the WebView currently shows, which need not be currentPath.
        webView.reload();
    }
}
