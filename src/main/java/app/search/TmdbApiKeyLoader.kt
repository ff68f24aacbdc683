package app.search

import com.welrevex.core.data.model.rr.DecodedConfig
import com.welrevex.torrvilla.ui.search.UnifiedSearchViewModel

suspend fun TmdbApiKeyLoader(viewModel: UnifiedSearchViewModel): String {
    // getOrNull turns a failed fetch into null, so the fallback also covers fetch errors.
    val config: DecodedConfig? = viewModel.configUseCase(1).getOrNull()
    // Falls back to the built-in key when the config has none
    return config?.data?.tmdbApiKey ?: "YOUR_TMDB_API_KEY"
}
