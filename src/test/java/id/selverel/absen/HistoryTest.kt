/*
 * Checks the history screen against punches made through Api: newest first, and one placeholder
 * row for a user with none.
 */
package id.selverel.absen

import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class HistoryTest : AppTest() {

    private fun rows(): List<String> {
        val history = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val list = history.view<LinearLayout>(R.id.list)
        // The first row appears only after the reply, whether it holds data or the placeholder.
        waitUntil { list.childCount > 0 }
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun showsPunchesNewestFirst() {
        signIn("sari", "sari54321")
        punch("in")
        // In then out, so the out punch is newest and must come first.
        punch("out")
        val rows = rows()
        assertEquals(2, rows.size)
        assertTrue(rows[0], rows[0].endsWith(" · Pulang · Aplikasi · Kompleks Hotel"))
        assertTrue(rows[1], rows[1].endsWith(" · Masuk · Aplikasi · Kompleks Hotel"))
    }

    @Test
    fun emptyHistoryShowsOneRow() {
        signIn("budi", "rahasia123")
        assertEquals(listOf("Belum ada riwayat absen."), rows())
    }
}
