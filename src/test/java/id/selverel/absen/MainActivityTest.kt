/*
 * Exercises the main screen against the server. It covers the profile, schedule, today's punches
 * and the server-driven clock. It also covers the location gate, which allows a punch only with an
 * accurate fix inside an area, and the permission prompt. Then come punches with and without a
 * reported mock fix, logout and a revoked token. Each test seeds its server state through Api and
 * feeds fixes through AppTest.fix.
 */
package id.selverel.absen

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.test.platform.app.InstrumentationRegistry.getInstrumentation
import com.google.android.material.button.MaterialButtonToggleGroup
import java.time.Clock
import java.time.Duration
import java.time.LocalTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polygon
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MainActivityTest : AppTest() {

    @Test
    fun profileScheduleTodayAndClockComeFromTheServer() {
        // Puts the server's clock two hours ahead, so the shown clock matches only if it follows
        // the server, not the device.
        server.clock = Clock.offset(server.clock, Duration.ofHours(2))
        signIn("sari", "sari54321")
        // In, out, in: the last punch is in, so the kind toggle should suggest out.
        punch("in"); punch("out"); punch("in")
        val main = open("sari", "sari54321")
        assertEquals("Sari Dewi", main.text(R.id.name))
        assertEquals("EMP-0031 · Hotel Selverel", main.text(R.id.subtitle))
        assertEquals("Tidak ada jadwal hari ini", main.text(R.id.schedule))
        assertEquals("(maks. 50 m)", main.text(R.id.accuracyMax))
        assertEquals(R.id.kindOut, main.view<MaterialButtonToggleGroup>(R.id.kind).checkedButtonId)
        assertEquals("Absen hari ini: 3 kali  ▾", main.text(R.id.todayToggle))
        assertFalse(main.view<View>(R.id.todayList).isShown)
        main.view<View>(R.id.todayToggle).performClick()
        assertTrue(main.view<View>(R.id.todayList).isShown)
        assertEquals(3, main.text(R.id.todayList).lines().size)
        // Here the kind comes last, unlike history rows, where it follows the time.
        assertTrue(main.text(R.id.todayList).lines()[0].endsWith("Aplikasi · Kompleks Hotel · Masuk"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // LocalTime differences wrap at midnight, so a true 5 s skew across 00:00 shows as 86,395
        // s; both ends of the day count as close.
        val skew = Duration.between(LocalTime.now().plusHours(2), LocalTime.parse(main.text(R.id.clock))).abs()
        assertTrue(skew.seconds < 10 || skew.seconds > 86_390)
    }

    @Test
    fun locationGateFollowsTheFix() {
        val main = open("budi", "rahasia123")
        assertEquals("Mencari sinyal GPS…", main.text(R.id.message))
        fix()
        assertEquals("±10 m", main.text(R.id.accuracy))
        // The small area's centre is nearer, but the fix lies inside the large one.
        assertEquals("Di area absen · Kompleks Hotel (298 m)", main.text(R.id.status))
        // Inside an area with good accuracy the message hides and the photo button is enabled.
        assertFalse(main.view<View>(R.id.message).isShown)
        assertTrue(main.view<View>(R.id.withPhoto).isEnabled)
        // At -5.45 the fix lies outside the areas, which disables the photo button and shows the
        // outside message.
        fix(lat = -5.45)
        assertTrue(main.text(R.id.status).startsWith("Di luar area absen · 1."))
        assertEquals("Anda di luar area absen. Mendekatlah ke lokasi absen.", main.text(R.id.message))
        assertFalse(main.view<View>(R.id.withPhoto).isEnabled)
        // An 80 m accuracy exceeds the 50 m maximum, so the fix is refused with both numbers in
        // the message.
        fix(accuracy = 80f)
        assertTrue(main.text(R.id.message).startsWith("Sinyal GPS kurang tepat (±80 m, perlu ≤ 50 m)."))

        val overlays = main.view<MapView>(R.id.map).overlays
        assertEquals(3, overlays.count { it is Polygon })
        // One marker per area plus one for the user's position, in that order.
        assertEquals(listOf("Lobi Hotel", "Kompleks Hotel", "Posisi saya"), overlays.filterIsInstance<Marker>().map { it.title })
        val requests = server.requestCount
        main.view<View>(R.id.recenter).performClick()
        main.view<View>(R.id.refresh).performClick()
        // Only the count after both clicks is checked; refresh is expected to raise it.
        waitUntil { server.requestCount > requests }
    }

    @Test
    fun withoutPermissionAsksForIt() {
        val main = open("budi", "rahasia123", permission = false)
        assertEquals("Izinkan akses lokasi untuk absen.", main.text(R.id.message))
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0])
        // A denial, given at once when the user chose not to be asked again, is not asked again
        // on its own; refresh asks again.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED })
        getInstrumentation().callActivityOnResume(main)
        // The same request object shows that resuming asked nothing new.
        assertSame(asked, shadowOf(main).lastRequestedPermission)
        assertEquals("Izinkan akses lokasi untuk absen.", main.text(R.id.message))
        main.view<View>(R.id.refresh).performClick()
        // A new request object shows that refresh asked again.
        assertNotSame(asked, shadowOf(main).lastRequestedPermission)
    }

    @Test
    fun punchWithoutPhotoThenOutAfterTheSuggestion() {
        val main = open("sari", "sari54321")
        fix(lat = -5.45)
        // Outside the area the no-photo click is refused with the outside message and sends no
        // punch, as the final list of two confirms.
        main.view<View>(R.id.withoutPhoto).performClick()
        assertTrue(main.text(R.id.message).startsWith("Anda di luar area absen"))
        fix()
        assertTrue(main.view<View>(R.id.withoutPhoto).isShown)
        main.view<View>(R.id.withoutPhoto).performClick()
        waitUntil { main.text(R.id.todayToggle) == "Absen hari ini: 1 kali  ▾" }
        assertTrue(main.text(R.id.message).startsWith("Absen Masuk tercatat pukul"))
        // Moving the looper clock 6 s lets the screen switch its suggestion to out after the in
        // punch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        waitUntil { main.view<MaterialButtonToggleGroup>(R.id.kind).checkedButtonId == R.id.kindOut }
        main.view<View>(R.id.withoutPhoto).performClick()
        waitUntil { server.punches.size == 2 }
        assertEquals(listOf("in", "out"), server.punches.map { it.kind })
        // The mock flag travels as the string 0 or 1 in the punch's fields.
        assertEquals("0", server.punches[0].fields["mock"])
    }

    @Test
    fun mockFixStaysReportedAfterARealOne() {
        val main = open("sari", "sari54321")
        fix(mock = true)
        // A mock fix followed by a real one still reports mock 1, so the flag stays set once seen.
        fix()
        main.view<View>(R.id.withoutPhoto).performClick()
        waitUntil { server.punches.size == 1 }
        assertEquals("1", server.punches[0].fields["mock"])
    }

    @Test
    fun logoutEndsTheSessionAtTheServer() {
        val main = open("budi", "rahasia123")
        val token = Session(app).token!!
        main.view<View>(R.id.logout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { main.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertNull(Session(app).token)
        // The old token must now get a 401, so logout reached the server and did not only clear
        // local storage.
        val code = runCatching { runBlocking { Api.me(token) } }.exceptionOrNull() as ApiException
        assertEquals(401, code.code)
    }

    @Test
    fun revokedTokenEndsTheSession() {
        val main = open("budi", "rahasia123")
        // Revokes the token without the app knowing, so the next refresh gets a 401.
        runBlocking { Api.logout(Session(app).token!!) }
        main.view<View>(R.id.refresh).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Sesi berakhir. Silakan login lagi.", dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        // Session is already cleared while the dialog shows; its button only moves on to login.
        assertNull(Session(app).token)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }
}
