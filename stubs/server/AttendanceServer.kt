/*
 * Stand-in for the attendance server, which cannot be had here. It serves the app's API
 * (/api/absen/v1) on 127.0.0.1 for the tests and the start. Users, their rules and the areas come
 * from data.json beside this file; tokens, punches and changed passwords live in memory.
 */
package stubs.server

import java.io.File
import java.net.URLDecoder
import java.time.Clock
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject

class AttendanceServer(data: File = File("stubs/server/data.json")) : Dispatcher() {

    class Punch(
        val username: String, val kind: String, val at: ZonedDateTime, val place: String,
        val fields: Map<String, String>, val photoBytes: Int,
    )

    private val json = JSONObject(data.readText())
    private val users = json.getJSONArray("users").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
    private val areas = json.getJSONArray("areas").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
    private val passwords = users.associate { it.getString("username") to it.getString("password") }.toMutableMap()
    private val tokens = mutableMapOf<String, JSONObject>()
    val punches = mutableListOf<Punch>()
    /** The server's own clock, in the hotel's time zone. */
    var clock: Clock = Clock.system(ZoneId.of("Asia/Jakarta"))

    private val server = MockWebServer().also { it.dispatcher = this }

    /** Starts on a free port of 127.0.0.1 and gives the base URL for Api. */
    fun start(): String {
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0)
        return server.url("/").toString().removeSuffix("/")
    }

    fun stop() = server.shutdown()

    val requestCount get() = server.requestCount

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.path.orEmpty().removePrefix(PREFIX).substringBefore('?')
        if (path == "/login" && request.method == "POST") return login(form(request))
        val user = request.getHeader("Authorization")?.removePrefix("Bearer ")?.let { tokens[it] }
            ?: return reply(401, JSONObject().put("message", "Sesi berakhir. Silakan login lagi."))
        return when ("${request.method} $path") {
            "GET /me" -> me(user)
            "GET /history" -> reply(200, JSONObject().put("data", JSONArray(history(user).map { p ->
                row(p).put("date", p.at.format(DATE))
            })))
            "POST /punch" -> punch(user, request)
            "POST /password" -> password(user, form(request))
            "POST /logout" -> {
                tokens.values.removeAll { it === user }
                reply(200, JSONObject().put("message", "Anda telah keluar."))
            }
            else -> reply(404, JSONObject().put("message", "Tidak ditemukan."))
        }
    }

    private fun login(form: Map<String, String>): MockResponse {
        val username = form["username"].orEmpty()
        val password = form["password"].orEmpty()
        if (username.isBlank()) return invalid("username", "Username wajib diisi.")
        if (password.isBlank()) return invalid("password", "Password wajib diisi.")
        val user = users.find { it.getString("username") == username && passwords[username] == password }
            ?: return reply(422, JSONObject().put("message", "Username atau password salah."))
        val token = UUID.randomUUID().toString()
        tokens[token] = user
        return reply(200, JSONObject().put("token", token).put("name", user.getString("name")))
    }

    private fun me(user: JSONObject): MockResponse {
        val today = history(user).filter { it.at.toLocalDate() == now().toLocalDate() }.reversed()
        val me = JSONObject()
        for (key in listOf("name", "employee_no", "department", "hotel", "schedule", "rules")) me.put(key, user.opt(key))
        return reply(200, me
            .put("server_time", now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")))
            .put("locations", JSONArray(areas))
            .put("suggested_kind", if (today.lastOrNull()?.kind == "in") "out" else "in")
            .put("today", JSONArray(today.map { row(it) })))
    }

    private fun punch(user: JSONObject, request: RecordedRequest): MockResponse {
        val fields = mutableMapOf<String, String>()
        var photoBytes = 0
        val boundary = request.getHeader("Content-Type")?.substringAfter("boundary=", "")
        if (!boundary.isNullOrEmpty()) MultipartReader(request.body, boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val name = part.headers["Content-Disposition"].orEmpty().substringAfter("name=\"").substringBefore('"')
                if (name == "photo") photoBytes = part.body.readByteArray().size
                else fields[name] = part.body.readUtf8()
            }
        }
        val rules = user.getJSONObject("rules")
        val kind = fields["kind"]
        val lat = fields["latitude"]?.toDoubleOrNull()
        val lng = fields["longitude"]?.toDoubleOrNull()
        val accuracy = fields["accuracy"]?.toIntOrNull()
        if (kind != "in" && kind != "out") return invalid("kind", "Jenis absen tidak dikenal.")
        if (lat == null || lng == null || accuracy == null) return invalid("latitude", "Lokasi wajib dikirim.")
        if (!rules.getBoolean("enabled")) return refuse("Absen online sedang dinonaktifkan HRD.")
        if (rules.getBoolean("require_photo") && photoBytes == 0) return refuse("Foto wajib dilampirkan.")
        val max = rules.getInt("max_accuracy_m")
        if (accuracy > max) return refuse("Akurasi GPS ±$accuracy m melebihi batas $max m.")
        val area = areas.map { it to meters(lat, lng, it) }.minByOrNull { (a, d) -> d - a.getInt("radius") }
            ?.takeIf { (a, d) -> d <= a.getInt("radius") }?.first
            ?: return refuse("Lokasi Anda di luar area absen.")
        val p = Punch(user.getString("username"), kind, now(), area.getString("name"), fields, photoBytes)
        punches += p
        return reply(200, JSONObject().put("message", "Absen ${label(kind)} tercatat pukul ${p.at.format(TIME)} di ${p.place}."))
    }

    private fun password(user: JSONObject, form: Map<String, String>): MockResponse {
        val username = user.getString("username")
        val new = form["password"].orEmpty()
        if (form["current_password"] != passwords[username]) return invalid("current_password", "Password sekarang salah.")
        if (new.length < 8) return invalid("password", "Password baru minimal 8 karakter.")
        if (form["password_confirmation"] != new) return invalid("password", "Konfirmasi password baru tidak sama.")
        passwords[username] = new
        return reply(200, JSONObject().put("message", "Password berhasil diubah."))
    }

    /** The user's punches, newest first. */
    private fun history(user: JSONObject) = punches.filter { it.username == user.getString("username") }.reversed()

    private fun row(p: Punch) = JSONObject()
        .put("time", p.at.format(TIME)).put("kind", label(p.kind)).put("source", "Aplikasi").put("place", p.place)

    private fun label(kind: String) = if (kind == "out") "Pulang" else "Masuk"

    private fun now() = ZonedDateTime.now(clock)

    /** Great-circle distance in metres from a point to an area's centre. */
    private fun meters(lat: Double, lng: Double, area: JSONObject): Int {
        val (p1, p2) = Math.toRadians(lat) to Math.toRadians(area.getDouble("lat"))
        val dLng = Math.toRadians(area.getDouble("lng") - lng)
        val h = sin((p2 - p1) / 2).pow(2) + cos(p1) * cos(p2) * sin(dLng / 2).pow(2)
        return (2 * 6_371_000 * asin(sqrt(h))).roundToInt()
    }

    private fun form(request: RecordedRequest) = request.body.readUtf8().split('&').filter { it.isNotEmpty() }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }

    private fun invalid(field: String, text: String) = reply(422, JSONObject()
        .put("message", text).put("errors", JSONObject().put(field, JSONArray().put(text))))

    private fun refuse(text: String) = reply(422, JSONObject().put("message", text))

    private fun reply(code: Int, body: JSONObject) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json").setBody(body.toString())

    companion object {
        const val PREFIX = "/api/absen/v1"
        private val TIME = DateTimeFormatter.ofPattern("HH:mm:ss")
        private val DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    }
}
