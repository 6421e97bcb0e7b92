/*
 * Wraps the RevenueCat Purchases SDK behind a lazily created shared instance.
 * updateRevenueCatUserId configures the SDK for a user and fetches the current offering
 * asynchronously into a cached field. getPurchasableProducts turns that cached offering into a
 * JSON string, and purchaseProduct finds a package in it and starts the purchase, reporting
 * through OnFeaturePurchasedListener, while restorePurchases reports through
 * OnPurchasesRestoredListener. The cached offering is the shared state: until the offerings fetch
 * succeeds, listing returns "{}" and purchases fail with NO_OFFERINGS, so updateRevenueCatUserId
 * has to run before the other calls.
 */
package com.zenrilix.wordvoyance.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.LogLevel;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PurchaseParams;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.models.Period;
import com.revenuecat.purchases.models.StoreProduct;
import com.revenuecat.purchases.models.StoreTransaction;
import com.revenuecat.purchases.models.SubscriptionOption;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscriptionManager {
    private static SubscriptionManager mSubscriptionManager;
    /**
     * Offering from the last successful fetch; null before the fetch completes, right after a
     * reconfigure, or when the fetch failed.
     */
    private Offering mCurrentOffering;

    public static SubscriptionManager getSharedInstance() {
        if (mSubscriptionManager == null) {
            mSubscriptionManager = new SubscriptionManager();
        }
        return mSubscriptionManager;
    }

    public void updateRevenueCatUserId(@NonNull String userId, Context context) {
        // Reconfigures only when the SDK was never configured or is bound to a different user id,
        // so repeating the same id keeps the cached offering and skips a refetch.
        if (!Purchases.isConfigured() || !userId.equals(Purchases.getSharedInstance().getAppUserID())) {
            // Cleared first so that, while the new fetch runs, lookups cannot use the previous
            // user's offering.
            mCurrentOffering = null;
            Purchases.setLogLevel(LogLevel.DEBUG);
            PurchasesConfiguration purchasesConfiguration = new PurchasesConfiguration.Builder(context, "REVENUECAT_API_KEY")
                    .appUserID(userId).build();
            Purchases.configure(purchasesConfiguration);
            // The offerings arrive later on the callback, so a product listing or purchase made
            // right after this returns can still see a null offering.
            Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsCallback() {
                @Override
                public void onReceived(@NonNull Offerings offerings) {
                    mCurrentOffering = offerings.getCurrent();
                }

                @Override
                public void onError(@NonNull PurchasesError error) {
                    // On failure only a log line is written, and the offering stays null until a
                    // later reconfigure succeeds.
                    Log.e("JJ", error.getMessage());
                }
            });
        }
    }

    /**
     * Produces for example {"entitlement_id":"<offering
     * id>","products":[{"product_id":"...","type":"subscription","renewal_period":"monthly","price":"<formatted
     * price>","free_trial_duration":7}]}; the entitlement_id key carries the offering identifier.
     */
    public String getPurchasableProducts() {
        if (mCurrentOffering == null) {
            return "{}";
        }
        JSONObject purchasableProducts = new JSONObject();
        try {
            purchasableProducts.put("entitlement_id", mCurrentOffering.getIdentifier());
            JSONArray products = new JSONArray();
            for (Package packge : mCurrentOffering.getAvailablePackages()) {
                // Each product has its own try, so one that throws, such as a product whose id
                // matches no Feature and leaves feature null, is printed and left out while the
                // others are still listed.
                try {
                    StoreProduct product = packge.getProduct();
                    Feature feature = Feature.getFeature(product.getId());
                    String type;
                    String renewalPeriod;
                    // The type comes from the Feature flags, but the subscription renewal period
                    // comes from the store product's period unit, and any unit other than day,
                    // week, month or year is written as unknown.
                    if (feature.isSubscription()) {
                        type = "subscription";
                        Period renewalSubscription = product.getPeriod();
                        switch (renewalSubscription.getUnit()) {
                            case DAY: {
                                renewalPeriod = "daily";
                                break;
                            }
                            case WEEK : {
                                renewalPeriod = "weekly";
                                break;
                            }
                            case MONTH: {
                                renewalPeriod = "monthly";
                                break;
                            }
                            case YEAR: {
                                renewalPeriod = "yearly";
                                break;
                            }
                            default: {
                                renewalPeriod = "unknown";
                                break;
                            }
                        }
                    } else if (feature.isConsumable()) {
                        type = "consumable";
                        renewalPeriod = "lifetime";
                    } else {
                        type = "non_consumable";
                        renewalPeriod = "lifetime";
                    }
                    JSONObject productObj = new JSONObject();
                    productObj.put("product_id", product.getId());
                    productObj.put("type", type);
                    productObj.put("renewal_period", renewalPeriod);
                    productObj.put("price", product.getPrice().getFormatted());
                    if (feature.isSubscription()) {
                        // Only the numeric value of the free phase's billing period is written,
                        // without its unit, so a 7-day trial gives 7 and a 1-week trial gives 1;
                        // with no trial the key is absent.
                        SubscriptionOption freeTrial = product.getSubscriptionOptions().getFreeTrial();
                        if (freeTrial != null) {
                            productObj.put("free_trial_duration", freeTrial.getFreePhase().getBillingPeriod().getValue());
                        }
                    }
                    products.put(productObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            purchasableProducts.put("products", products);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return purchasableProducts.toString();
    }

    /**
     * Uses the offering loaded by updateRevenueCatUserId; every outcome, including the two early
     * failures, goes to the listener only when it is non-null.
     */
    public void purchaseProduct(final Activity activity, final String productId, final OnFeaturePurchasedListener listener) {
        if (mCurrentOffering == null) {
            if (listener != null) {
                listener.onFeaturePurchased(PurchaseResult.FAILURE, "NO_OFFERINGS");
            }
            return;
        }
        Package selectedPackage = null;
        for (Package packge : mCurrentOffering.getAvailablePackages()) {
            // productId is matched with equals against each package's product id, so it has to be
            // non-null, and the first matching package wins.
            if (productId.equals(packge.getProduct().getId())) {
                selectedPackage = packge;
                break;
            }
        }
        if (selectedPackage == null) {
            if (listener != null) {
                listener.onFeaturePurchased(PurchaseResult.FAILURE, "PACKAGE_NOT_FOUND");
            }
            return;
        }
        PurchaseParams purchaseParams = new PurchaseParams.Builder(activity, selectedPackage).build();
        // The result arrives later through the SDK callback rather than when this method returns.
        Purchases.getSharedInstance().purchase(purchaseParams, new PurchaseCallback() {
            @Override
            public void onCompleted(@NonNull StoreTransaction storeTransaction, @NonNull CustomerInfo customerInfo) {
                if (listener != null) {
                    listener.onFeaturePurchased(PurchaseResult.SUCCESS, "");
                }
            }

            @Override
            public void onError(@NonNull PurchasesError error, boolean userCancelled) {
                if (listener != null) {
                    // The listener gets the SDK error code's enum name as text, not the readable
                    // error message.
                    String errorMessage = error.getCode().name();
                    // A cancellation by the user becomes USER_CANCELLED; every other error becomes
                    // FAILURE with the same code name.
                    if (userCancelled) {
                        listener.onFeaturePurchased(PurchaseResult.USER_CANCELLED, errorMessage);
                    } else {
                        listener.onFeaturePurchased(PurchaseResult.FAILURE, errorMessage);
                    }
                }
            }
        });
    }

    /**
     * Expects updateRevenueCatUserId to have configured the SDK first; on success an empty error
     * string is passed to keep the non-null contract.
     */
    public void restorePurchases(OnPurchasesRestoredListener listener) {
        Purchases.getSharedInstance().restorePurchases(new ReceiveCustomerInfoCallback() {
            @Override
            public void onReceived(@NonNull CustomerInfo customerInfo) {
                if (listener != null) {
                    listener.onRestorePurchasesComplete(true, "");
                }
            }

            @Override
            public void onError(@NonNull PurchasesError error) {
                if (listener != null) {
                    String errorMessage = error.getCode().name();
                    listener.onRestorePurchasesComplete(false, errorMessage);
                }
            }
        });
    }
}
