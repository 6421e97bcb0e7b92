package com.zenrilix.wordvoyance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.revenuecat.purchases.Purchases;
import com.zenrilix.wordvoyance.billing.SubscriptionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {
    private static final String LIFETIME = "com.zenrilix.wordvoyance.pro";
    private static final String MONTHLY = "wordvoyance.pro.subscription:com-zenrilix-wordvoyance-pro-monthly";
    private static final String YEARLY = "wordvoyance.pro.subscription:com-zenrilix-wordvoyance-pro-yearly";

    private final String sampleCatalogue = System.getProperty(Purchases.OFFERINGS_PROPERTY);
    private RunningApp run;

    /** Each test starts as a fresh install does: billing not yet configured. */
    @Before
    public void startUnconfigured() throws Exception {
        for (Field instance : new Field[]{SubscriptionManager.class.getDeclaredField("mSubscriptionManager"),
                Purchases.class.getDeclaredField("sharedInstance")}) {
            instance.setAccessible(true);
            instance.set(null, null);
        }
        run = new RunningApp();
    }

    @After
    public void restoreTheSampleCatalogue() {
        System.setProperty(Purchases.OFFERINGS_PROPERTY, sampleCatalogue);
    }

    @Test
    public void configuredUserGetsTheCataloguesProducts() throws Exception {
        assertEquals("showProducts('{}');", listProducts());

        run.app.configurePurchaseId("user-1");
        JSONObject listing = listedProducts();
        assertEquals("pro", listing.getString("entitlement_id"));
        JSONArray products = listing.getJSONArray("products");
        assertEquals(3, products.length());
        assertProduct(products.getJSONObject(0), LIFETIME, "non_consumable", "lifetime", "$14.99");
        assertFalse(products.getJSONObject(0).has("free_trial_duration"));
        assertProduct(products.getJSONObject(1), MONTHLY, "subscription", "monthly", "$1.99");
        assertFalse(products.getJSONObject(1).has("free_trial_duration"));
        assertProduct(products.getJSONObject(2), YEARLY, "subscription", "yearly", "$9.99");
        assertEquals(1, products.getJSONObject(2).getInt("free_trial_duration"));
    }

    @Test
    public void onlyAnotherUserFetchesAgainAndEachPeriodIsNamed() throws Exception {
        run.app.configurePurchaseId("user-1");
        RunningApp.idle();
        useCatalogue("{\"current\": \"trial\", \"offerings\": {\"trial\": ["
                + "{\"product_id\": \"" + MONTHLY + "\", \"price\": \"$0.99\", \"period\": \"P3D\", \"free_trial\": \"P3D\"},"
                + "{\"product_id\": \"" + MONTHLY + "\", \"price\": \"$1.49\", \"period\": \"P1W\"},"
                + "{\"product_id\": \"" + YEARLY + "\", \"price\": \"$2.99\", \"period\": \"PT12H\"},"
                + "{\"product_id\": \"com.example.other\", \"price\": \"$5.00\"}]}}");
        run.app.configurePurchaseId("user-1");
        assertEquals("pro", listedProducts().getString("entitlement_id"));

        run.app.configurePurchaseId("user-2");
        JSONObject listing = listedProducts();
        assertEquals("trial", listing.getString("entitlement_id"));
        JSONArray products = listing.getJSONArray("products");
        assertEquals(3, products.length());
        assertProduct(products.getJSONObject(0), MONTHLY, "subscription", "daily", "$0.99");
        assertEquals(3, products.getJSONObject(0).getInt("free_trial_duration"));
        assertProduct(products.getJSONObject(1), MONTHLY, "subscription", "weekly", "$1.49");
        assertProduct(products.getJSONObject(2), YEARLY, "subscription", "unknown", "$2.99");

        System.setProperty(Purchases.OFFERINGS_PROPERTY, "/nonexistent/offerings.json");
        run.app.configurePurchaseId("user-3");
        assertEquals("showProducts('{}');", listProducts());
        purchase(MONTHLY, "purchaseFailed('NO_OFFERINGS');");
    }

    @Test
    public void purchaseAnswersUnpaidUnlessTheStoreSaysOtherwise() {
        run.app.configurePurchaseId("user-1");
        RunningApp.idle();
        purchase(MONTHLY, "purchaseFailed('StoreProblemError');");
        Purchases.setNextPurchaseOutcome(Purchases.TestPurchaseOutcome.SUCCESS);
        purchase(MONTHLY, "purchaseCompleted('" + MONTHLY + "', 'SUCCESS');");
        Purchases.setNextPurchaseOutcome(Purchases.TestPurchaseOutcome.CANCELLED);
        purchase(LIFETIME, "purchaseCompleted('" + LIFETIME + "', 'CANCELLED');");
        purchase("wordvoyance.pro.subscription", "purchaseFailed('PACKAGE_NOT_FOUND');");
    }

    @Test
    public void restorePurchasesCompletes() {
        run.app.configurePurchaseId("user-1");
        run.app.restorePurchases();
        assertEquals("restoreCompleted('true', '');", run.lastJavascript());
    }

    private void purchase(String productId, String answer) {
        run.app.purchaseProduct(productId);
        assertEquals(answer, run.lastJavascript());
    }

    private String listProducts() {
        RunningApp.idle();
        run.app.getPurchasableProducts();
        return run.lastJavascript();
    }

    private JSONObject listedProducts() throws Exception {
        String command = listProducts();
        return new JSONObject(command.substring("showProducts('".length(), command.length() - "');".length()));
    }

    private static void assertProduct(JSONObject product, String id, String type, String renewalPeriod, String price)
            throws Exception {
        assertEquals(id, product.getString("product_id"));
        assertEquals(type, product.getString("type"));
        assertEquals(renewalPeriod, product.getString("renewal_period"));
        assertEquals(price, product.getString("price"));
    }

    private static void useCatalogue(String json) throws Exception {
        File catalogue = File.createTempFile("offerings", ".json");
        catalogue.deleteOnExit();
        Files.write(catalogue.toPath(), json.getBytes("UTF-8"));
        System.setProperty(Purchases.OFFERINGS_PROPERTY, catalogue.getPath());
    }
}
