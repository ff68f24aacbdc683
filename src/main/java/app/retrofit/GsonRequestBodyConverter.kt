/*
 * Turns a value into a JSON request body by writing it with the given Gson type adapter into an
 * in-memory buffer, copying Gson's HTML-escaping and null-serialization settings onto the writer.
 */
package app.retrofit

import okio.Buffer
import retrofit2.Converter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonWriter
import java.io.OutputStreamWriter
import java.nio.charset.Charset

class GsonRequestBodyConverter<T>(
    val gson: Gson,
    val adapter: TypeAdapter<T>
) : Converter<T, Any> {

    override fun convert(value: T): Any {
        val buffer = Buffer()
        val writer = OutputStreamWriter(buffer.outputStream(), UTF_8)
        val jsonWriter = JsonWriter(writer)
        jsonWriter.setHtmlSafe(gson.htmlSafe())
        jsonWriter.setLenient(false)
        jsonWriter.setSerializeNulls(gson.serializeNulls())
        adapter.write(jsonWriter, value)
        // Closing flushes the writer chain into the buffer; reading before this could miss
        // buffered characters.
        jsonWriter.close()
        return buffer.readByteArray(buffer.size).toRequestBody(
            JSON_MEDIA_TYPE
        )
    }

    companion object {
        val JSON_MEDIA_TYPE = "application/json; charset=UTF-8".toMediaType()
        val UTF_8: Charset = Charset.forName("UTF-8")
    }
}
