/*
 * Drives a photo punch end to end. The main screen starts CameraActivity for a result, the shutter
 * saves a file, and use hands back its path. The main screen then uploads the file and deletes it.
 * A second test shows that refusing the camera permission shows the error and disables the
 * shutter.
 */
package id.selverel.absen

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class CameraTest : AppTest() {

    @Test
    fun punchWithPhotoFromTheCameraScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val main = open("budi", "rahasia123")
        // For budi the no-photo button is hidden.
        assertFalse(main.view<View>(R.id.withoutPhoto).isShown)
        fix()
        main.view<View>(R.id.withPhoto).performClick()
        val request = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals("Masuk", request.getStringExtra("kind"))

        // Built from the very intent the main screen sent, so its kind extra reaches the title.
        val camera = Robolectric.buildActivity(CameraActivity::class.java, request).setup().get()
        assertEquals("Foto Masuk", camera.text(R.id.title))
        camera.view<View>(R.id.shutter).performClick()
        // Runs the main-executor save callback, which switches the screen to review.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(camera.view<View>(R.id.reviewActions).isShown)
        camera.view<View>(R.id.use).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        val photo = File(shadowOf(camera).resultIntent.getStringExtra("path")!!)
        // The saved file must begin with the two expected image bytes.
        assertArrayEquals(byteArrayOf(0xFF.toByte(), 0xD8.toByte()), photo.readBytes().copyOf(2))

        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(camera).resultIntent)
        // The main screen deletes the photo after sending the punch, so its disappearance marks
        // the upload as done.
        waitUntil { !photo.exists() }
        assertTrue(server.punches.single().photoBytes > 0)
        assertTrue(main.text(R.id.message).startsWith("Absen Masuk tercatat pukul"))
    }

    @Test
    fun refusedCameraPermissionShowsWhyAndBlocksTheShutter() {
        val camera = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        val asked = shadowOf(camera).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions.single())
        // Without a grant the screen asked for CAMERA itself; answering denied runs the launcher's
        // callback.
        camera.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(camera.view<View>(R.id.cameraError).isShown)
        assertFalse(camera.view<View>(R.id.shutter).isEnabled)
    }
}
