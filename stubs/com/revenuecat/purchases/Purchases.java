// Stand-in for the RevenueCat billing SDK, whose servers and the Play Store's billing can't be had here.
// The store's catalogue is a JSON file named by the system property revenuecat.offerings (stubs/offerings.json is a
// sample): {"current": "<offering id>", "offerings": {"<offering id>": [{"product_id", "price", "period", "free_trial"}]}},
// periods in ISO 8601 ("P1M"). A purchase answers unpaid unless a test set the next one's outcome. Callbacks arrive
// on the main thread.
package com.revenuecat.purchases;

import android.os.Handler;
import android.os.Looper;

import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.models.Period;
import com.revenuecat.purchases.models.StoreProduct;
import com.revenuecat.purchases.models.StoreTransaction;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class Purchases {
    public static final String OFFERINGS_PROPERTY = "revenuecat.offerings";

    /** The outcome that a test may set for the next purchase; without one, a purchase fails as unpaid. */
    public enum TestPurchaseOutcome {
        SUCCESS,
        CANCELLED
    }

    private static Purchases sharedInstance;
    private static TestPurchaseOutcome nextPurchaseOutcome;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesConfiguration configuration;

    private Purchases(PurchasesConfiguration configuration) {
        this.configuration = configuration;
    }

    public static synchronized boolean isConfigured() {
        return sharedInstance != null;
    }

    public static synchronized Purchases getSharedInstance() {
        if (sharedInstance == null) {
            throw new IllegalStateException("Purchases is not configured");
        }
        return sharedInstance;
    }

    public static synchronized Purchases configure(PurchasesConfiguration configuration) {
        sharedInstance = new Purchases(configuration);
        return sharedInstance;
    }

    // The stand-in logs nothing.
    public static void setLogLevel(LogLevel level) {
    }

    public static synchronized void setNextPurchaseOutcome(TestPurchaseOutcome outcome) {
        nextPurchaseOutcome = outcome;
    }

    public String getAppUserID() {
        return configuration.appUserID;
    }

    public void getOfferings(ReceiveOfferingsCallback callback) {
        try {
            JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(
                    Paths.get(System.getProperty(OFFERINGS_PROPERTY, ""))), StandardCharsets.UTF_8));
            String currentId = catalogue.optString("current", null);
            JSONArray products = currentId == null ? null : catalogue.getJSONObject("offerings").optJSONArray(currentId);
            Offering current = null;
            if (products != null) {
                List<Package> packages = new ArrayList<>();
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    String period = product.optString("period", null);
                    String freeTrial = product.optString("free_trial", null);
                    packages.add(new Package(new StoreProduct(product.getString("product_id"), product.getString("price"),
                            period == null ? null : Period.parse(period), freeTrial == null ? null : Period.parse(freeTrial))));
                }
                current = new Offering(currentId, packages);
            }
            Offerings offerings = new Offerings(current);
            mainHandler.post(() -> callback.onReceived(offerings));
        } catch (Exception e) {
            PurchasesError error = new PurchasesError(PurchasesErrorCode.ConfigurationError,
                    "The store's catalogue can't be read: " + e);
            mainHandler.post(() -> callback.onError(error));
        }
    }

    public void purchase(PurchaseParams params, PurchaseCallback callback) {
        TestPurchaseOutcome outcome;
        synchronized (Purchases.class) {
            outcome = nextPurchaseOutcome;
            nextPurchaseOutcome = null;
        }
        mainHandler.post(() -> {
            if (outcome == TestPurchaseOutcome.SUCCESS) {
                callback.onCompleted(new StoreTransaction(), new CustomerInfo());
            } else if (outcome == TestPurchaseOutcome.CANCELLED) {
                callback.onError(new PurchasesError(PurchasesErrorCode.PurchaseCancelledError, "Cancelled by the user"), true);
            } else {
                callback.onError(new PurchasesError(PurchasesErrorCode.StoreProblemError, "No store can take payment here"), false);
            }
        });
    }

    public void restorePurchases(ReceiveCustomerInfoCallback callback) {
        mainHandler.post(() -> callback.onReceived(new CustomerInfo()));
    }
}
