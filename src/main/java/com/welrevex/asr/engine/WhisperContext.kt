package com.welrevex.asr.engine

import io.github.givimad.whisperjni.WhisperFullParams
import io.github.givimad.whisperjni.WhisperJNI
import io.github.givimad.whisperjni.WhisperSamplingStrategy
import java.io.IOException
import java.nio.file.Paths
import io.github.givimad.whisperjni.WhisperContext as NativeContext

/**
 * A loaded whisper.cpp model (through the whisper-jni binding). [transcribe] runs under [lock];
 * once [released] the native context is gone and must not be used.
 */
class WhisperContext private constructor(@JvmField val ctxPtr: NativeContext) {
    @JvmField val lock = Any()
    @JvmField @Volatile var released = false

    /** One recognised segment; times in ms from the start of the samples. */
    class Segment(val startMs: Long, val endMs: Long, val text: String)

    fun release() {
        synchronized(lock) {
            if (!released) {
                released = true
                ctxPtr.close()
            }
        }
    }

    companion object {
        private val jni: WhisperJNI by lazy {
            WhisperJNI.loadLibrary()
            WhisperJNI()
        }

        /** whisper.cpp refuses a file that is not a ggml model (the binding then gives null). */
        @JvmStatic
        fun fromFile(path: String): WhisperContext =
            WhisperContext(jni.init(Paths.get(path)) ?: throw IOException("whisper.cpp could not load $path"))

        /** Transcribes 16 kHz mono [samples]; null when whisper fails. A null [language] detects it. */
        @JvmStatic
        fun transcribe(ctx: NativeContext, samples: FloatArray, language: String?, threads: Int): Array<Segment>? {
            val params = WhisperFullParams(WhisperSamplingStrategy.GREEDY).apply {
                nThreads = threads
                this.language = language ?: "auto"
                noContext = true
                printProgress = false
                printRealtime = false
                printTimestamps = false
            }
            if (jni.full(ctx, params, samples, samples.size) != 0) return null
            // whisper.cpp times are in 10 ms units.
            return Array(jni.fullNSegments(ctx)) {
                Segment(
                    jni.fullGetSegmentTimestamp0(ctx, it) * 10,
                    jni.fullGetSegmentTimestamp1(ctx, it) * 10,
                    jni.fullGetSegmentText(ctx, it),
                )
            }
        }
    }
}
