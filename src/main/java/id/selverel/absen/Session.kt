package id.selverel.absen

import android.app.Activity
import android.content.Context
import android.content.Intent

/** The signed-in user's token and name, kept in the app's SharedPreferences. */
class Session(context: Context) {
    private val prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    var token: String?
        get() = prefs.getString("token", null)
        set(value) = prefs.edit().putString("token", value).apply()

    var name: String?
        get() = prefs.getString("name", null)
        set(value) = prefs.edit().putString("name", value).apply()

    fun clear() = prefs.edit().clear().apply()
}

/** For the screens behind the main one: a 401 forgets the session and opens login at once. */
internal fun Activity.endSession() {
    Session(this).clear()
    startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    finish()
}
