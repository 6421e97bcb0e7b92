// Stand-in for the RevenueCat billing SDK, whose servers and the Play Store's billing can't be had here.
package com.revenuecat.purchases.models;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Period {
    public enum Unit {
        DAY,
        WEEK,
        MONTH,
        YEAR,
        UNKNOWN
    }

    private static final Pattern ISO_8601 = Pattern.compile("P(\\d+)([DWMY])");

    private final int value;
    private final Unit unit;

    private Period(int value, Unit unit) {
        this.value = value;
        this.unit = unit;
    }

    /** Reads an ISO 8601 period of one unit, such as "P1M"; any other form is of an unknown unit. */
    public static Period parse(String iso8601) {
        Matcher matcher = ISO_8601.matcher(iso8601);
        if (!matcher.matches()) {
            return new Period(0, Unit.UNKNOWN);
        }
        Unit unit = Unit.values()["DWMY".indexOf(matcher.group(2))];
        return new Period(Integer.parseInt(matcher.group(1)), unit);
    }

    public Unit getUnit() {
        return unit;
    }

    public int getValue() {
        return value;
    }
}
