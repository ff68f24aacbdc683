package com.fleeksoft.ksoup

import com.fleeksoft.ksoup.engine.KsoupEngine
import com.fleeksoft.ksoup.engine.KsoupEngineImpl

object KsoupEngineInstance {
    /**
     * The setter is private, so init is the only way to replace the engine. The last call wins.
     */
    lateinit var ksoupEngine: KsoupEngine
        private set

    init {
        // Default engine, used unless one has already been set.
        if (!::ksoupEngine.isInitialized) {
            init(KsoupEngineImpl)
        }
    }

    fun init(ksoupEngine: KsoupEngine) {
        KsoupEngineInstance.ksoupEngine = ksoupEngine
    }
}
