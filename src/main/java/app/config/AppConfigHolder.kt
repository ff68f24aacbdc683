package app.config

import com.welrevex.core.data.model.rr.DecodedConfig
import com.welrevex.core.data.model.rr.DecodedConfigData

/**
 * In-memory cache of the decoded remote config, filled by ConfigUseCase and cleared by
 * MainActivity.onDestroy. Callers read its two parts under several names.
 */
object AppConfigHolder {
    var appConfig: DecodedConfig? = null

    var cachedState: DecodedConfig?
        get() = appConfig
        set(value) {
            appConfig = value
        }

    // The decoded config data.
    val configData: DecodedConfigData? get() = appConfig?.data
    val data: DecodedConfigData? get() = appConfig?.data
    fun getDecodedData(): DecodedConfigData? = appConfig?.data

    // The server's status flag.
    val configFlag: Boolean? get() = appConfig?.status
    val configStatus: Boolean? get() = appConfig?.status
    val configSuccess: Boolean? get() = appConfig?.status
    val verified: Boolean? get() = appConfig?.status
    fun getDecodedFlag(): Boolean? = appConfig?.status
}
