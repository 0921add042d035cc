/*
 * Sends the current, new and confirmation passwords with the session token, then shows the reply's
 * message in a toast and closes on success. Views are found by id lazily rather than through a
 * binding. Empty fields are refused before any request, and a 401 ends the session.
 */
package id.selverel.absen

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.coroutines.launch

class PasswordActivity : AppCompatActivity() {

    /**
     * These lazy lookups must not run before setContentView in onCreate, or findViewById returns
     * null and !! throws.
     */
    private val error by lazy { findViewById<TextView>(R.id.error)!! }
    private val progress by lazy { findViewById<View>(R.id.progress)!! }
    private val save by lazy { findViewById<View>(R.id.save)!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password)
        findViewById<MaterialToolbar>(R.id.toolbar)!!.setNavigationOnClickListener { finish() }
        save.setOnClickListener { save() }
    }

    private fun save() {
        // The three ids map in order to current, password and confirm; none is trimmed.
        val (current, password, confirm) = listOf(R.id.current, R.id.newPassword, R.id.confirm)
            .map { findViewById<EditText>(it)!!.text.toString() }
        if (current.isEmpty() || password.isEmpty() || confirm.isEmpty()) {
            error.text = "Isi semua kolom password."
            return
        }
        val token = Session(this).token ?: run { endSession(); return }
        error.text = ""
        progress.isVisible = true
        save.isEnabled = false
        lifecycleScope.launch {
            try {
                // Neither a wrong current password nor a mismatched confirmation is checked here;
                // the server's refusal arrives as an ApiException whose message is shown.
                val res = Api.password(token, current, password, confirm)
                Toast.makeText(this@PasswordActivity, res.optString("message", "Password diubah."), Toast.LENGTH_LONG).show()
                finish()
            } catch (e: ApiException) {
                if (e.code == 401) endSession() else error.text = e.message
            } finally {
                progress.isVisible = false
                save.isEnabled = true
            }
        }
    }
}
