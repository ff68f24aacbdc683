/*
 * Names the movie list categories, each tied to the string key that getValue returns. All
 * seventeen keys are distinct, so a key maps back to one constant. Callers should use getValue,
 * because several names differ from their keys.
 */
package com.welrevex.core.data.model.movie;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum MovieTypes {
    STREAMABLE_MOVIES("streamable_movies"),
    MB_TRENDING("mb_trending"),
    MB_LATEST_MOVIES("mb_latest_movies"),
    POPULAR("popular"),
    TOP_RATED("top_rated"),
    UPCOMING("upcoming"),
    POPULAR_INDIAN("popular_indian"),
    /**
     * The key drops the _movies suffix, giving "netflix_popular".
     */
    NETFLIX_POPULAR_MOVIES("netflix_popular"),
    /**
     * The key is "new_indian", in a different order from the constant name.
     */
    NEW_INDIAN_MOVIES("new_indian"),
    NOW_PLAYING("now_playing"),
    HOTSTAR_ZEE_SONYLIV("hotstar_zee_sonyliv"),
    TRENDING_MOVIES("trending_movies"),
    /**
     * Kept apart from POPULAR: this gives "popular_movies", while POPULAR gives "popular".
     */
    POPULAR_MOVIES("popular_movies"),
    MB2_CINEMA("mb2_cinema"),
    MB2_TRENDING("mb2_trending"),
    MB2_BOLLYWOOD("mb2_bollywood"),
    MB2_HOLLYWOOD("mb2_hollywood");
    @org.jetbrains.annotations.NotNull()
    private final java.lang.String value;
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    
    MovieTypes(java.lang.String value) {
        this.value = value;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getValue() {
        return value;
    }
    
    @org.jetbrains.annotations.NotNull()
    public static EnumEntries<com.welrevex.core.data.model.movie.MovieTypes> getEntries() {
        return $ENTRIES;
    }
}
