/*
 * Runs each request on the IO dispatcher, sends body as JSON when one is given, and parses the
 * reply as JSON whether it succeeded or failed.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.app.utils.pokos.UserException
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL

/**
 * JSON over HTTP for the app's services. A refused request becomes a UserException with the
 * server's message.
 */
object HttpHelper {
    private val gson = Gson()

    suspend fun request(url: String, method: String = "GET", body: Any? = null): JsonElement =
        withContext(Dispatchers.IO) {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = method
            connection.setRequestProperty("Content-Type", "application/json")
            if (body != null) {
                connection.doOutput = true
                // doOutput must be set before writing, and a request without a body sends none.
                connection.outputStream.use { it.write(gson.toJson(body).toByteArray()) }
            }
            // Reading responseCode sends the request, and codes of 400 and up are read from
            // errorStream because inputStream throws for them.
            val isRefused = connection.responseCode >= 400
            val json = (if (isRefused) connection.errorStream else connection.inputStream)
                .reader().use { JsonParser.parseReader(it) }
            if (isRefused) {
                // A reply without a message gives the exception a null message.
                throw UserException(json.asJsonObject.get("message")?.asString)
            }
            json
        }
}
