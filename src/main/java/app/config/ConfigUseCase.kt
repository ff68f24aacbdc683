package app.config

import app.stream.AppConfigRepository
import com.google.gson.Gson
import com.welrevex.core.data.model.rr.DecodedConfig
import com.welrevex.core.data.model.rr.DecodedConfigData

/**
 * Gets the remote config: the one cached in AppConfigHolder, else fetched for [versionCode]
 * and cached. Config.data is a JSON document carried as a string and is parsed here.
 */
class ConfigUseCase(private val repository: AppConfigRepository = AppConfigRepository()) {

    suspend operator fun invoke(versionCode: Int): Result<DecodedConfig> {
        AppConfigHolder.appConfig?.let { return Result.success(it) }
        return repository.loadConfig(versionCode).mapCatching { config ->
            val data = config.data?.let { Gson().fromJson(it, DecodedConfigData::class.java) }
            DecodedConfig(data, config.status).also { AppConfigHolder.appConfig = it }
        }
    }
}
