/*
 * Checks the change-password screen against the server. A wrong current password and a mismatched
 * confirmation are refused with the server's text. A valid change closes the screen, shows a toast
 * and swaps which password logs in.
 */
package id.selverel.absen

import android.view.View
import android.widget.EditText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class PasswordTest : AppTest() {

    private fun change(current: String, new: String, confirm: String): PasswordActivity {
        // Each call first signs in as budi with the original password.
        signIn("budi", "rahasia123")
        val screen = Robolectric.buildActivity(PasswordActivity::class.java).setup().get()
        screen.view<EditText>(R.id.current).setText(current)
        screen.view<EditText>(R.id.newPassword).setText(new)
        screen.view<EditText>(R.id.confirm).setText(confirm)
        screen.view<View>(R.id.save).performClick()
        // Waits for either outcome: an error shown or the screen finishing.
        waitUntil { screen.text(R.id.error).isNotEmpty() || screen.isFinishing }
        return screen
    }

    @Test
    fun wrongCurrentPasswordIsRefused() {
        assertEquals("Password sekarang salah.", change("salah", "baru12345", "baru12345").text(R.id.error))
    }

    @Test
    fun differentConfirmationIsRefused() {
        assertEquals("Konfirmasi password baru tidak sama.", change("rahasia123", "baru12345", "baru54321").text(R.id.error))
    }

    @Test
    fun newPasswordReplacesTheOldOne() {
        assertTrue(change("rahasia123", "baru12345", "baru12345").isFinishing)
        assertEquals("Password berhasil diubah.", ShadowToast.getTextOfLatestToast())
        // The new password now logs in, and the old one fails with the usual login error message.
        runBlocking { Api.login("budi", "baru12345", "d", "d") }
        val old = runCatching { runBlocking { Api.login("budi", "rahasia123", "d", "d") } }.exceptionOrNull()
        assertEquals("Username atau password salah.", old?.message)
    }
}
