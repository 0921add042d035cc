/*
 * Fetches the signed-in user's punch history once on create and adds one text row per entry to the
 * list, or a single placeholder row when there are none. The token comes from Session, and a
 * missing token or a 401 ends the session and opens login.
 */
package id.selverel.absen

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import id.selverel.absen.databinding.ActivityHistoryBinding
import kotlinx.coroutines.launch

class HistoryActivity : AppCompatActivity() {

    private lateinit var b: ActivityHistoryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityHistoryBinding.inflate(layoutInflater)
        setContentView(b.root)
        b.toolbar.setNavigationOnClickListener { finish() }
        load()
    }

    private fun load() {
        val token = Session(this).token ?: run { endSession(); return }
        b.progress.isVisible = true
        lifecycleScope.launch {
            try {
                val data = Api.history(token).getJSONArray("data")
                // With an empty array, the placeholder is the only row, since the loop below then
                // runs zero times.
                if (data.length() == 0) row("Belum ada riwayat absen.")
                // Like today's list on the main screen, blank and "null" parts are dropped.
                for (i in 0 until data.length()) {
                    val o = data.getJSONObject(i)
                    // optString gives "" for an absent key and "null" for a JSON null, so both are
                    // dropped; an entry with a null place reads date · time · kind · source.
                    row(listOf("date", "time", "kind", "source", "place").map { o.optString(it) }
                        .filter { it.isNotBlank() && it != "null" }.joinToString(" · "))
                }
            } catch (e: ApiException) {
                if (e.code == 401) endSession() else row(e.message.orEmpty())
            } finally {
                b.progress.isVisible = false
            }
        }
    }

    private fun row(text: String) {
        b.list.addView(TextView(this).apply {
            this.text = text
            setPadding(0, 12, 0, 12)
        })
    }
}
