package com.welrevex.torrvilla.ui.anime.viewall

import com.welrevex.core.data.model.anime.AnimeTypes

/** The AnimeWorld sections that have a "view all" list, each tied to its anime type. */
enum class AnimeSectionEnum(val type: AnimeTypes) {
    HINDI_DUBBED(AnimeTypes.HINDI_DUBBED),
    DRAGON_BALL(AnimeTypes.DRAGON_BALL),
    SHINCHAN(AnimeTypes.SHINCHAN),
    NARUTO(AnimeTypes.NARUTO),
}
