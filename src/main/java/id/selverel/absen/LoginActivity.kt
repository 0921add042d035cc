/*
 * Signs in with username and password, sending the device's ANDROID_ID and a maker-plus-model
 * label with them. On success it stores the token and name in Session and replaces itself with
 * MainActivity. Empty fields are refused locally, and server errors show their message under the
 * form.
 */
package id.selverel.absen

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import id.selverel.absen.databinding.ActivityLoginBinding
import kotlinx.coroutines.launch

class LoginActivity : AppCompatActivity() {

    private lateinit var b: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(b.root)
        b.version.text = "Versi ${BuildConfig.VERSION_NAME}"
        b.login.setOnClickListener { login() }
    }

    private fun login() {
        // Only the username is trimmed, so " budi " signs in as budi while spaces in a password
        // count.
        val username = b.username.text.toString().trim()
        val password = b.password.text.toString()
        if (username.isEmpty() || password.isEmpty()) {
            b.error.text = "Isi username dan password."
            return
        }
        b.error.text = ""
        b.progress.isVisible = true
        // Disabled while the request runs so a second tap cannot send a second login; finally
        // turns it back on.
        b.login.isEnabled = false
        lifecycleScope.launch {
            try {
                val res = Api.login(
                    username, password,
                    Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID).orEmpty(),
                    "${Build.MANUFACTURER} ${Build.MODEL}",
                )
                Session(this@LoginActivity).apply {
                    token = res.getString("token")
                    name = res.optString("name")
                }
                startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                // Finishing drops login from the back stack, so back from the main screen does not
                // return here.
                finish()
            } catch (e: ApiException) {
                b.error.text = e.message
            } finally {
                b.progress.isVisible = false
                b.login.isEnabled = true
            }
        }
    }
}
