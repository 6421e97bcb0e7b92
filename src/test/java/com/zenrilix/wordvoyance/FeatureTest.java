package com.zenrilix.wordvoyance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenrilix.wordvoyance.billing.Feature;

import org.junit.Test;

public class FeatureTest {
    @Test
    public void getFeatureNeedsTheWholeSku() {
        assertEquals(Feature.PRO_LIFETIME, Feature.getFeature("com.zenrilix.wordvoyance.pro"));
        assertEquals(Feature.PRO_MONTHLY, Feature.getFeature("wordvoyance.pro.subscription:com-zenrilix-wordvoyance-pro-monthly"));
        assertNull(Feature.getFeature("wordvoyance.pro.subscription"));
        assertNull(Feature.getFeature(null));
    }

    @Test
    public void vipVersionIsChosenByIsYearly() {
        assertEquals(Feature.PRO_YEARLY, Feature.getVipVersionForPlatform(null, true));
        assertEquals(Feature.PRO_MONTHLY, Feature.getVipVersionForPlatform(null, false));
    }
}
