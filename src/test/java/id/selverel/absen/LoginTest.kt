/*
 * Checks sign-in. Without a session MainActivity hands on to login, and empty fields send nothing.
 * A wrong password shows the server's text and stores no token. A right one, even with spaces
 * around the username, opens main and stores the name.
 */
package id.selverel.absen

import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LoginTest : AppTest() {

    @Test
    fun startWithoutSessionOpensLogin() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The main screen starts login at once and finishes itself.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assert(main.isFinishing)
    }

    private fun tryLogin(username: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.view<EditText>(R.id.username).setText(username)
        login.view<EditText>(R.id.password).setText(password)
        login.view<View>(R.id.login).performClick()
        return login
    }

    @Test
    fun emptyPasswordSendsNothing() {
        val login = tryLogin("budi", "")
        assertEquals("Isi username dan password.", login.text(R.id.error))
        // Zero requests shows that the empty check runs before any network call.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun wrongPasswordShowsServerMessage() {
        val login = tryLogin("budi", "salah")
        waitUntil { login.text(R.id.error).isNotEmpty() }
        assertEquals("Username atau password salah.", login.text(R.id.error))
        // A failed login leaves Session without a token.
        assertNull(Session(app).token)
    }

    @Test
    fun rightPasswordOpensMain() {
        // The spaces exercise the username trim in LoginActivity.
        val login = tryLogin(" budi ", "rahasia123")
        waitUntil { login.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        assertEquals("Budi Santoso", Session(app).name)
        assertNotNull(Session(app).token)
    }
}
