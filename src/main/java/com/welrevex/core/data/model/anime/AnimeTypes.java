/*
 * Names the anime list categories, each tied to the lowercase key that getValue returns. Callers
 * should send getValue rather than name(), because the two can differ.
 */
package com.welrevex.core.data.model.anime;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum AnimeTypes {
    POPULAR("popular"),
    TOP_RATED("top_rated"),
    /**
     * The key here is "recent", not "new", unlike the constant name.
     */
    NEW("recent"),
    TRENDING("trending"),
    DUBBED("dubbed"),
    HINDI_DUBBED("hindi_dubbed"),
    DRAGON_BALL("dragon_ball"),
    SHINCHAN("shinchan"),
    NARUTO("naruto"),
    ONGOING("ongoing"),
    TOP_AIRING("top_airing"),
    TOP_UPCOMING("top_upcoming"),
    MOST_FAVORITE("most_favorite"),
    SUBBED("subbed"),
    COMPLETED("completed"),
    MOVIE("movie"),
    SPECIAL("special"),
    OVA("ova"),
    ONA("ona"),
    TV("tv");
    /**
     * Every constant has a distinct key, so a key maps back to exactly one constant.
     */
    @org.jetbrains.annotations.NotNull()
    private final java.lang.String value;
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    
    AnimeTypes(java.lang.String value) {
        this.value = value;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getValue() {
        return value;
    }
    
    @org.jetbrains.annotations.NotNull()
    public static EnumEntries<com.welrevex.core.data.model.anime.AnimeTypes> getEntries() {
        return $ENTRIES;
    }
}
