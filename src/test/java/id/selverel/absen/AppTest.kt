/*
 * Base for the Robolectric tests: each test gets its own AttendanceServer, with Api.baseUrl
 * pointed at it. Helpers sign in, open the main screen, feed GPS fixes and punch straight through
 * Api. Work posted to the main looper runs only when a helper idles it, so tests wait through
 * waitUntil.
 */
package id.selverel.absen

import android.app.Activity
import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
        // Set before any activity is built, so every request in the test reaches this server.
        Api.baseUrl = server.start()
    }

    @After
    fun stopServer() = server.stop()

    /** Runs the main looper until the condition holds, for at most 10 s. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Runs tasks posted to the main looper, such as coroutines resuming after a reply; the
            // short sleep lets work on other threads move on between checks.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

    fun Activity.text(id: Int) = view<TextView>(id).text.toString()

    fun open(username: String, password: String, permission: Boolean = true): MainActivity {
        if (permission) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        signIn(username, password)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A filled subtitle marks the profile as loaded, so the screen is ready for assertions.
        waitUntil { main.text(R.id.subtitle).isNotEmpty() }
        return main
    }

    /** A GPS fix, 80 m from the small area's centre and inside the large one by default. */
    fun fix(lat: Double = -5.43, accuracy: Float = 10f, mock: Boolean = false) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat
                longitude = 105.26
                this.accuracy = accuracy
                // Current wall and elapsed times give the fix an age near zero.
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                isMock = mock
            }
        )
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun punch(kind: String) = runBlocking {
        // Punches at the default fix's coordinates with accuracy 10, three false flags and no
        // photo, bypassing the screen.
        Api.punch(Session(app).token!!, kind, -5.43, 105.26, 10, false, false, false, null)
    }

    fun signIn(username: String, password: String) {
        val res = runBlocking { Api.login(username, password, "test-device", "Test") }
        // Stores what LoginActivity would, so activities start already signed in.
        Session(app).apply { token = res.getString("token"); name = res.getString("name") }
    }
}
