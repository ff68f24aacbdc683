/*
 * Turns a JSON object keyed by episode number into an EpisodeList sorted by number, dropping each
 * entry that fails to parse. Any JSON other than an object yields an empty list.
 */
package com.welrevex.core.data.model.garnetix

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class EpisodeListDeserializer : JsonDeserializer<EpisodeList> {
    override fun deserialize(
        json: JsonElement, typeOfT: Type, context: JsonDeserializationContext
    ): EpisodeList {
        val episodes = mutableListOf<Episode>()

        if (json is JsonObject) {
            for ((key, value) in json.entrySet()) {
                // A non-numeric key such as "abc" skips only that entry, not the whole list.
                val number = try { key.toInt() } catch (_: Exception) { continue }
                val obj = try { value.asJsonObject } catch (_: Exception) { continue }
                // asString throws on a null or non-primitive title, so such an episode is dropped
                // entirely.
                try {
                    episodes.add(
                        Episode(
                            number = number,
                            titleEn = if (obj.has("contentTitle_episode_en")) obj.get("contentTitle_episode_en").asString else null,
                            titleJp = if (obj.has("contentTitle_episode_jp")) obj.get("contentTitle_episode_jp").asString else null,
                        )
                    )
                } catch (_: Exception) { continue }
            }
            // Entries keep JSON text order, so "10" may precede "2"; sorting by number restores 2,
            // 10.
            if (episodes.size > 1) {
                episodes.sortBy { it.number }
            }
        }

        return EpisodeList(episodes = episodes)
    }
}
