/*
 * Pins how Api.errorMessage chooses the text for a failed request from its status code and JSON
 * body.
 */
package id.selverel.absen

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test

class ApiTest {

    private fun message(code: Int, body: String) = Api.errorMessage(code, JSONObject(body))

    @Test
    fun errorMessageRules() {
        // The first entry of an errors list wins, and a blank one falls back to the top-level
        // message; with no message, 429, 502 and 404 get fixed texts.
        assertEquals("Wajib diisi.", message(422, """{"errors": {"password": ["Wajib diisi.", "x"]}, "message": "m"}"""))
        assertEquals("m", message(422, """{"errors": {"password": [""]}, "message": "m"}"""))
        assertEquals("m", message(503, """{"message": "m"}"""))
        assertEquals("Terlalu banyak percobaan. Tunggu sebentar lalu coba lagi.", message(429, "{}"))
        assertEquals("Server sedang bermasalah (502). Coba lagi nanti atau absen di mesin fingerprint.", message(502, "{}"))
        assertEquals("Permintaan gagal (404).", message(404, "{}"))
    }
}
