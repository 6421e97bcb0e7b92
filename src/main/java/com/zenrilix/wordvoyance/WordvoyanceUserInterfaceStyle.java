/*
 * Lists interface appearances: unset, light and dark, each optionally high-contrast.
 */
package com.zenrilix.wordvoyance;

public enum WordvoyanceUserInterfaceStyle {
    UNDEFINED,
    LIGHT,
    LIGHT_HIGH_CONTRAST,
    DARK,
    DARK_HIGH_CONTRAST
}
