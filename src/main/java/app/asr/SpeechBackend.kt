package app.asr

/** The speech recognition engines; the order is relied on by callers that switch on ordinal. */
enum class SpeechBackend { WHISPER, VOSK }
