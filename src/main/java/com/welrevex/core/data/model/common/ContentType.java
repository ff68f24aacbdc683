/*
 * Kinds of catalogue item, each tied to a lowercase key from getValue. It shares its simple name
 * with the stored-progress ContentType, but its constants differ, so imports must choose the right
 * package.
 */
package com.welrevex.core.data.model.common;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum ContentType {
    MOVIE("movie"),
    /**
     * Sends "tv" rather than a form of the constant name.
     */
    TV_SHOW("tv"),
    PERSON("person");
    @org.jetbrains.annotations.NotNull()
    private final java.lang.String value;
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    
    ContentType(java.lang.String value) {
        this.value = value;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getValue() {
        return value;
    }
    
    @org.jetbrains.annotations.NotNull()
    public static EnumEntries<com.welrevex.core.data.model.common.ContentType> getEntries() {
        return $ENTRIES;
    }
}
