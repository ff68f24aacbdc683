/*
 * Holds fixed GraphQL documents for anime lists and anime details, reached through the singleton
 * INSTANCE and its getters. Each list query puts the MediaFragment text before a query that takes
 * $page and $perPage. That query selects Page.media with one sort order and type ANIME, plus
 * pageInfo with total, currentPage and hasNextPage, so callers can page until hasNextPage is
 * false. The details query defines both fragments because it spreads both. Callers send a returned
 * string with its variables; nothing here builds or sends requests.
 */
package com.welrevex.core.data.model.anime;

public final class AnimeQueries {
    /**
     * Ranks by TRENDING_DESC; for example, page 2 with perPage 20 asks for items 21 to 40 of that
     * ranking.
     */
    @org.jetbrains.annotations.NotNull()
    private static final java.lang.String trending = "\n        \n        fragment MediaFragment on Media {\n          id\n          title {\n            romaji\n            english\n            native\n          }\n          description\n          coverImage {\n            large\n          }\n          bannerImage\n          genres\n          episodes\n          meanScore\n        }\n    \n        query TrendingAnime($page: Int, $perPage: Int) {\n          Page(page: $page, perPage: $perPage) {\n            media(sort: TRENDING_DESC, type: ANIME) {\n              ...MediaFragment\n            }\n            pageInfo {\n              total\n              currentPage\n              hasNextPage\n            }\n          }\n        }\n    ";
    /**
     * Same shape as trending, but ranks by POPULARITY_DESC.
     */
    @org.jetbrains.annotations.NotNull()
    private static final java.lang.String popular = "\n        \n        fragment MediaFragment on Media {\n          id\n          title {\n            romaji\n            english\n            native\n          }\n          description\n          coverImage {\n            large\n          }\n          bannerImage\n          genres\n          episodes\n          meanScore\n        }\n    \n        query PopularAnime($page: Int, $perPage: Int) {\n          Page(page: $page, perPage: $perPage) {\n            media(sort: POPULARITY_DESC, type: ANIME) {\n              ...MediaFragment\n            }\n            pageInfo {\n              total\n              currentPage\n              hasNextPage\n            }\n          }\n        }\n    ";
    /**
     * Same shape again, ranked by SCORE_DESC so the highest scored anime come first.
     */
    @org.jetbrains.annotations.NotNull()
    private static final java.lang.String topRated = "\n        \n        fragment MediaFragment on Media {\n          id\n          title {\n            romaji\n            english\n            native\n          }\n          description\n          coverImage {\n            large\n          }\n          bannerImage\n          genres\n          episodes\n          meanScore\n        }\n    \n        query TopRatedAnime($page: Int, $perPage: Int) {\n          Page(page: $page, perPage: $perPage) {\n            media(sort: SCORE_DESC, type: ANIME) {\n              ...MediaFragment\n            }\n            pageInfo {\n              total\n              currentPage\n              hasNextPage\n            }\n          }\n        }\n    ";
    /**
     * Adds status RELEASING, so only titles still airing appear, newest start date first.
     */
    @org.jetbrains.annotations.NotNull()
    private static final java.lang.String newReleases = "\n        \n        fragment MediaFragment on Media {\n          id\n          title {\n            romaji\n            english\n            native\n          }\n          description\n          coverImage {\n            large\n          }\n          bannerImage\n          genres\n          episodes\n          meanScore\n        }\n    \n        query NewReleaseAnime($page: Int, $perPage: Int) {\n          Page(page: $page, perPage: $perPage) {\n            media(sort: START_DATE_DESC, type: ANIME, status: RELEASING) {\n              ...MediaFragment\n            }\n            pageInfo {\n              total\n              currentPage\n              hasNextPage\n            }\n          }\n        }\n    ";
    /**
     * Single shared instance; the private constructor prevents any other.
     */
    @org.jetbrains.annotations.NotNull()
    public static final com.welrevex.core.data.model.anime.AnimeQueries INSTANCE = new AnimeQueries();
    /**
     * Takes one $id and selects the detailed fragment for that anime. Related titles carry their
     * relationType, recommendations are sorted by RATING_DESC with their rating, characters are
     * sorted by ROLE, and staff edges carry each person's role. Related and recommended titles use
     * the smaller MediaFragment. GraphQL needs every spread fragment to be defined in the document
     * and every defined fragment to be used, so exactly these two are included.
     */
    @org.jetbrains.annotations.NotNull()
    private static final java.lang.String animeDetails = "\n        \n        fragment DetailedMediaFragment on Media {\n          id\n          title {\n            romaji\n            english\n            native\n          }\n          description\n          coverImage {\n            large\n            extraLarge\n          }\n          bannerImage\n          genres\n          episodes\n          duration\n          meanScore\n          averageScore\n          popularity\n          status\n          season\n          seasonYear\n          format\n          source\n          startDate {\n            year\n            month\n            day\n          }\n          endDate {\n            year\n            month\n            day\n          }\n          studios(isMain: true) {\n            nodes {\n              id\n              name\n            }\n          }\n          nextAiringEpisode {\n            airingAt\n            timeUntilAiring\n            episode\n          }\n          tags {\n            id\n            name\n            rank\n          }\n          trailer {\n            id\n            site\n            thumbnail\n          }\n          externalLinks {\n            id\n            url\n            site\n          }\n        }\n    \n        \n        fragment MediaFragment on Media {\n          id\n          title {\n            romaji\n            english\n            native\n          }\n          description\n          coverImage {\n            large\n          }\n          bannerImage\n          genres\n          episodes\n          meanScore\n        }\n    \n        query AnimeDetails($id: Int) {\n          Media(id: $id, type: ANIME) {\n            ...DetailedMediaFragment\n            \n            # Related anime\n            relations {\n              edges {\n                relationType\n                node {\n                  ...MediaFragment\n                }\n              }\n            }\n            \n            # Recommended anime\n            recommendations(sort: RATING_DESC) {\n              nodes {\n                mediaRecommendation {\n                  ...MediaFragment\n                }\n                rating\n              }\n            }\n            \n            # Character information\n            characters(sort: ROLE) {\n              edges {\n                role\n                node {\n                  id\n                  name {\n                    full\n                  }\n                  image {\n                    large\n                  }\n                }\n              }\n            }\n            \n            # Staff information\n            staff {\n              edges {\n                role\n                node {\n                  id\n                  name {\n                    full\n                  }\n                  image {\n                    large\n                  }\n                }\n              }\n            }\n          }\n        }\n    ";
    /**
     * Same text as the fragment carried inside each query string. Changing this constant alone
     * changes no query, because each query holds its own copy.
     */
    @org.jetbrains.annotations.NotNull()
    private static final java.lang.String MEDIA_FRAGMENT = "\n        fragment MediaFragment on Media {\n          id\n          title {\n            romaji\n            english\n            native\n          }\n          description\n          coverImage {\n            large\n          }\n          bannerImage\n          genres\n          episodes\n          meanScore\n        }\n    ";
    /**
     * Matches the DetailedMediaFragment text carried inside animeDetails. That copy must be edited
     * separately for a change to reach requests.
     */
    @org.jetbrains.annotations.NotNull()
    private static final java.lang.String DETAILED_MEDIA_FRAGMENT = "\n        fragment DetailedMediaFragment on Media {\n          id\n          title {\n            romaji\n            english\n            native\n          }\n          description\n          coverImage {\n            large\n            extraLarge\n          }\n          bannerImage\n          genres\n          episodes\n          duration\n          meanScore\n          averageScore\n          popularity\n          status\n          season\n          seasonYear\n          format\n          source\n          startDate {\n            year\n            month\n            day\n          }\n          endDate {\n            year\n            month\n            day\n          }\n          studios(isMain: true) {\n            nodes {\n              id\n              name\n            }\n          }\n          nextAiringEpisode {\n            airingAt\n            timeUntilAiring\n            episode\n          }\n          tags {\n            id\n            name\n            rank\n          }\n          trailer {\n            id\n            site\n            thumbnail\n          }\n          externalLinks {\n            id\n            url\n            site\n          }\n        }\n    ";
    
    /**
     * Private, so INSTANCE is the only way to reach the getters.
     */
    private AnimeQueries() {
        super();
    }
    
    /**
     * Returns the same shared constant on every call; the caller supplies page and perPage as
     * variables.
     */
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getTrending() {
        return trending;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getPopular() {
        return popular;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getTopRated() {
        return topRated;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getNewReleases() {
        return newReleases;
    }
    
    /**
     * The caller must supply the integer id variable; the result has a single Media object, not a
     * Page with pageInfo.
     */
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getAnimeDetails() {
        return animeDetails;
    }
}
