/*
 * Shows a front-camera preview and saves one shot to the cache directory when the shutter is
 * pressed. The user then retakes or uses it, and close returns RESULT_CANCELED. The camera starts
 * only once the CAMERA permission is held, either directly in onCreate or from the launcher's
 * grant callback. The field file holds the kept photo from capture until use, and discard deletes
 * it on retake or close.
 */
package id.selverel.absen

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.view.LifecycleCameraController
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import id.selverel.absen.databinding.ActivityCameraBinding
import java.io.File

/** Takes one selfie for a punch and returns its file's path in the "path" extra. */
class CameraActivity : AppCompatActivity() {

    private lateinit var b: ActivityCameraBinding
    /**
     * Created on first use, normally in startCamera, after the activity exists.
     */
    private val controller by lazy { LifecycleCameraController(this) }
    /**
     * The photo under review; null before a capture succeeds and again after discard.
     */
    private var file: File? = null

    /**
     * Kept as a field because the Activity Result API needs registration before the activity
     * starts; a denial shows the reason and leaves the shutter disabled.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted -> if (granted) startCamera() else showError("Izin kamera ditolak. Izinkan kamera untuk absen dengan foto.") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityCameraBinding.inflate(layoutInflater)
        setContentView(b.root)
        b.title.text = "Foto ${intent.getStringExtra("kind").orEmpty()}"
        // Deletes any kept photo before cancelling, so a closed screen leaves no file behind.
        b.close.setOnClickListener { discard(); setResult(RESULT_CANCELED); finish() }
        b.shutter.setOnClickListener { capture() }
        b.retake.setOnClickListener { discard(); review(false) }
        b.use.setOnClickListener {
            setResult(RESULT_OK, Intent().putExtra("path", file?.path))
            finish()
        }
        // Skips the prompt when the permission is already granted; otherwise startCamera waits for
        // the launcher's callback.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            startCamera()
        else permissionLauncher.launch(Manifest.permission.CAMERA)
    }

    private fun startCamera() {
        controller.setCameraSelector(CameraSelector.DEFAULT_FRONT_CAMERA)
        controller.bindToLifecycle(this)
        b.preview.setController(controller)
    }

    private fun capture() {
        // Named by the current millisecond, so a retake writes a new file rather than over the one
        // just discarded.
        val target = File(cacheDir, "absen-${System.currentTimeMillis()}.jpg")
        // Stays off until the save ends, so a second tap cannot start another capture; success
        // hides it through review, and failure keeps it off through showError.
        b.shutter.isEnabled = false
        controller.takePicture(
            ImageCapture.OutputFileOptions.Builder(target).build(),
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(results: ImageCapture.OutputFileResults) {
                    file = target
                    b.photo.setImageBitmap(BitmapFactory.decodeFile(target.path))
                    review(true)
                }

                override fun onError(exception: ImageCaptureException) {
                    // Removes whatever part of the target was written before the failure.
                    target.delete()
                    showError(exception.message ?: "Kamera bermasalah.")
                }
            }
        )
    }

    /** Between the live preview and the taken photo with its retake and use buttons. */
    private fun review(on: Boolean) {
        b.photo.isVisible = on
        b.reviewActions.isVisible = on
        b.preview.isVisible = !on
        b.shutter.isVisible = !on
        // Leaving review is the only path here that turns the shutter back on after capture or
        // showError disabled it.
        b.shutter.isEnabled = !on
    }

    private fun showError(message: String) {
        b.cameraError.text = message
        b.cameraError.isVisible = true
        b.shutter.isEnabled = false
    }

    private fun discard() {
        file?.delete()
        file = null
    }
}
