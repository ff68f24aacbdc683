/*
 * Holds the parts of an image address, which are joined as base, width and file path. For example,
 * TMDB_IMAGE_BASE_URL + WIDTH_500 + path requests the 500-pixel-wide copy of that image.
 */
package com.welrevex.core.data.model.common;

public final class TMDBConstant {
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String TMDB_IMAGE_BASE_URL = "https://image.tmdb.org/t/p/";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String WIDTH_200 = "w200";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String WIDTH_500 = "w500";
    /**
     * Single shared instance; the private constructor prevents any other.
     */
    @org.jetbrains.annotations.NotNull()
    public static final com.welrevex.core.data.model.common.TMDBConstant INSTANCE = new TMDBConstant();
    
    private TMDBConstant() {
        super();
    }
}
