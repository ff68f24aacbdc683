/*
 * Gives the two time periods a query can cover, each mapped to a lowercase key through getValue.
 * DAY gives "day" and WEEK gives "week".
 */
package com.welrevex.core.data.model.common;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum TimeWindow {
    DAY("day"),
    WEEK("week");
    /**
     * Set once per constant in the constructor and never changed.
     */
    @org.jetbrains.annotations.NotNull()
    private final java.lang.String value;
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    
    TimeWindow(java.lang.String value) {
        this.value = value;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getValue() {
        return value;
    }
    
    @org.jetbrains.annotations.NotNull()
    public static EnumEntries<com.welrevex.core.data.model.common.TimeWindow> getEntries() {
        return $ENTRIES;
    }
}
