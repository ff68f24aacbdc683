/*
 * Lists the three kinds of watched item that stored playback progress can belong to.
 */
package com.welrevex.core.data.db.entity;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum ContentType {
    MOVIE,
    TV_EPISODE,
    ANIME_EPISODE;
    /**
     * Built once from values(); getEntries hands back this same list.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    
    @org.jetbrains.annotations.NotNull()
    public static EnumEntries<com.welrevex.core.data.db.entity.ContentType> getEntries() {
        return $ENTRIES;
    }
}
