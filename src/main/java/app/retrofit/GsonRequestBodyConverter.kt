package app.retrofit

import app.util.BufferOutputStream
import app.util.DataBuffer
import http.BodyConverter
import http.BytesRequestBody
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonWriter
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import support.Extensions

class GsonRequestBodyConverter<T>(
    val gson: Gson,
    val adapter: TypeAdapter<T>
) : BodyConverter<T, Any> {

    override fun convert(value: T): Any {
        val buffer = DataBuffer()
        val writer = OutputStreamWriter(BufferOutputStream(buffer, 0), UTF_8)
        val jsonWriter = JsonWriter(writer)
        // Copies the Gson instance's HTML escaping and null handling, but leniency is always off
        // here.
        jsonWriter.setHtmlSafe(gson.htmlSafe())
        jsonWriter.setLenient(false)
        jsonWriter.setSerializeNulls(gson.serializeNulls())
        adapter.write(jsonWriter, value)
        // Closing flushes the writer into the buffer, so buffer.size must be read after this, not
        // before.
        jsonWriter.close()
        return BytesRequestBody(
            JSON_MEDIA_TYPE,
            buffer.readBytes(buffer.size)
        )
    }

    companion object {
        val JSON_MEDIA_TYPE = Extensions.toMediaType("application/json; charset=UTF-8")
        val UTF_8: Charset = Charset.forName("UTF-8")
    }
}
