package id.selverel.absen

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.AttendanceServer

/**
 * The start (`mvn test -Dtest=Start`): the app in its host, Robolectric, against the server
 * stand-in, launched as a device would, with a PNG of the screen that opens.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    @Test
    fun start() {
        val server = AttendanceServer()
        Api.baseUrl = server.start()
        val app = RuntimeEnvironment.getApplication()
        var screen = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // The launcher activity may hand on at once, as MainActivity does without a session.
        shadowOf(screen).nextStartedActivity?.let { screen = launch(it) }
        val root = screen.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Showing ${screen.javaClass.simpleName}; its screen is in ${png.absolutePath}")
        server.stop()
    }
}
