/*
 * Wraps the server's endpoints in suspend functions that each build a form or multipart body and
 * pass it to the private call helper. call switches to the IO dispatcher and joins baseUrl, PREFIX
 * and the path. It adds JSON and optional bearer-token headers, then parses the reply as JSON.
 * Non-success statuses and network IOExceptions both come out as ApiException, and errorMessage
 * picks the text shown for the former. Every request uses the shared client and reads baseUrl at
 * call time, so changing it affects later calls only.
 */
package id.selverel.absen

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject

object Api {
    private const val PREFIX = "/api/absen/v1"

    /** Where the server is; tests and the start point it at the stand-in on 127.0.0.1. */
    internal var baseUrl = BuildConfig.BASE_URL

    /**
     * One client is shared by every call; read and write limits are three times the connect limit,
     * so large bodies such as punch photos have more time.
     */
    internal val client = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * This is the only call made with a null token, so call sends no Authorization header for it.
     */
    suspend fun login(username: String, password: String, deviceId: String, deviceName: String): JSONObject =
        call(
            null, "POST", "/login",
            FormBody.Builder()
                .add("username", username)
                .add("password", password)
                .add("device_id", deviceId)
                .add("device_name", deviceName)
                .add("app_version", BuildConfig.VERSION_NAME)
                .build()
        )

    suspend fun me(token: String): JSONObject =
        call(token, "GET", "/me", null)

    suspend fun history(token: String): JSONObject =
        call(token, "GET", "/history", null)

    /**
     * An empty form is passed instead of null because OkHttp refuses a POST without a body.
     */
    suspend fun logout(token: String): JSONObject =
        call(token, "POST", "/logout", FormBody.Builder().build())

    suspend fun password(token: String, current: String, password: String, confirm: String): JSONObject =
        call(
            token, "POST", "/password",
            FormBody.Builder()
                .add("current_password", current)
                .add("password", password)
                .add("password_confirmation", confirm)
                .build()
        )

    suspend fun punch(
        token: String,
        kind: String,
        lat: Double,
        lng: Double,
        accuracy: Int,
        mock: Boolean,
        rooted: Boolean,
        emulator: Boolean,
        photo: File?,
    ): JSONObject {
        // Booleans are sent as "1"/"0" and numbers through toString, so a latitude of -6.2 goes as
        // "-6.2".
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("kind", kind)
            .addFormDataPart("latitude", lat.toString())
            .addFormDataPart("longitude", lng.toString())
            .addFormDataPart("accuracy", accuracy.toString())
            .addFormDataPart("mock", if (mock) "1" else "0")
            .addFormDataPart("rooted", if (rooted) "1" else "0")
            .addFormDataPart("emulator", if (emulator) "1" else "0")
            .addFormDataPart("app_version", BuildConfig.VERSION_NAME)
        // With no photo the part is omitted entirely rather than sent empty.
        if (photo != null) {
            builder.addFormDataPart("photo", "absen.jpg", photo.asRequestBody("image/jpeg".toMediaType()))
        }
        return call(token, "POST", "/punch", builder.build())
    }

    private suspend fun call(token: String?, method: String, path: String, body: RequestBody?): JSONObject =
        withContext(Dispatchers.IO) {
            val builder = Request.Builder()
                .url(baseUrl + PREFIX + path)
                .header("Accept", "application/json")
                .header("User-Agent", "AbsenApp/${BuildConfig.VERSION_NAME} Android")
            if (token != null) builder.header("Authorization", "Bearer $token")
            val req = builder.method(method, body).build()
            // Only IOException is mapped here; the ApiException thrown for a bad status is not an
            // IOException, so it propagates unchanged.
            try {
                client.newCall(req).execute().use { resp ->
                    val text = resp.body?.string()
                    // Badan respons yang bukan JSON diperlakukan sebagai objek kosong.
                    val json = runCatching { JSONObject(text ?: "") }.getOrElse { JSONObject() }
                    // For example, a 422 reply of {"errors":{"username":["Wrong"]}} throws
                    // ApiException(422, "Wrong").
                    if (!resp.isSuccessful) throw ApiException(resp.code, errorMessage(resp.code, json))
                    json
                }
            } catch (e: IOException) {
                // Code 0 marks a transport failure, so callers can tell it apart from any HTTP
                // status.
                throw ApiException(0, "Tidak ada koneksi internet. Periksa data seluler lalu coba lagi.")
            }
        }

    /** Pesan error: pesan validasi pertama, lalu `message`, lalu pesan bawaan menurut kode HTTP. */
    internal fun errorMessage(code: Int, json: JSONObject): String {
        val errors = json.optJSONObject("errors")
        if (errors != null) {
            // Only the first key in iteration order is checked; if its first entry is missing or
            // blank, the method falls through to message.
            val firstKey = errors.keys().asSequence().firstOrNull()
            val first = firstKey?.let { errors.optJSONArray(it)?.optString(0) }
            if (!first.isNullOrBlank()) return first
        }
        val message = json.optString("message")
        if (message.isNotBlank()) return message
        // These defaults apply only when the body gave no usable text, e.g. a 503 with an HTML
        // body yields the server-trouble text with "(503)".
        if (code == 429) return "Terlalu banyak percobaan. Tunggu sebentar lalu coba lagi."
        if (code >= 500) return "Server sedang bermasalah ($code). Coba lagi nanti atau absen di mesin fingerprint."
        return "Permintaan gagal ($code)."
    }
}
