/*
 * Names the three backend environments: production, staging and development.
 */
package com.zenrilix.wordvoyance;

public enum WordvoyanceEndpoint {
    WordvoyanceEndpointProd,
    WordvoyanceEndpointStaging,
    WordvoyanceEndpointDev
}
