package id.selverel.absen

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.AttendanceServer

/** The app against the server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: AttendanceServer
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = AttendanceServer()
        Api.baseUrl = server.start()
    }

    @After
    fun stopServer() = server.stop()

    /** Runs the main looper until the condition holds, for at most 10 s. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

    fun Activity.text(id: Int) = view<TextView>(id).text.toString()

    fun signIn(username: String, password: String) {
        val res = runBlocking { Api.login(username, password, "test-device", "Test") }
        Session(app).apply { token = res.getString("token"); name = res.getString("name") }
    }
}
