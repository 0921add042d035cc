/*
 * Gates and sends attendance punches. loadMe() pulls the profile, rules and allowed areas into
 * fields, and the fused location callback keeps pos current. Both paths end in render(), which
 * rebuilds every label from the shared fields. blocker() and ready() decide whether the punch
 * buttons are enabled. A punch goes out either through the camera activity result or directly
 * through submit(). Its outcome lands in doneMessage or errorMessage, which handler clears after a
 * delay. onCreate leaves for login before inflating the layout when there is no token, so later
 * lifecycle callbacks must check that the binding exists.
 */
package id.selverel.absen

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import id.selverel.absen.databinding.ActivityMainBinding
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polygon

class MainActivity : AppCompatActivity() {

    /**
     * radius is used both as the meter radius drawn by pointsAsCircle and as the distance limit
     * checked in nearest(), blocker() and render().
     */
    private data class Area(val name: String, val lat: Double, val lng: Double, val radius: Int)

    private lateinit var b: ActivityMainBinding
    private val fused by lazy { LocationServices.getFusedLocationProviderClient(this) }
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var session: Session

    private var areas: List<Area> = emptyList()
    /**
     * Default until apply() overwrites it from rules.max_accuracy_m; a fix whose rounded accuracy
     * exceeds it blocks punching.
     */
    private var maxAccuracy = 100
    private var requirePhoto = true
    private var onlineEnabled = true
    /**
     * Stays false until the first successful apply(), so blocker() reports loading and the buttons
     * stay disabled until then.
     */
    private var loaded = false
    private var pos: Location? = null
    /**
     * Time of the last mock fix; at 0, mockNow() is false because the current time is far more
     * than two minutes past it.
     */
    private var mockSeenAt = 0L
    /**
     * Lazy, so the device checks run once, on the first punch that reads them, and are then
     * reused.
     */
    private val rooted: Boolean by lazy { DeviceCheck.isRooted(this) }
    private val emulator: Boolean by lazy { DeviceCheck.isEmulator() }
    private var meMarker: Marker? = null
    private var meAccuracy: Polygon? = null
    /**
     * True once the map has auto-zoomed to the first fix; refresh resets it so the next fix zooms
     * again.
     */
    private var fitted = false
    /**
     * While true, ready() is false and both buttons read as sending, which prevents a second punch
     * in flight.
     */
    internal var sending = false
    /**
     * A non-null value blocks ready() and stops apply() from overriding the chosen kind until the
     * delayed clear runs.
     */
    internal var doneMessage: String? = null
    internal var errorMessage: String? = null
    /**
     * Server clock minus device clock in milliseconds, added to the device time in tick().
     */
    private var serverOffsetMs = 0L

    /**
     * Asks for high-accuracy fixes about every 2 s and never faster than 1 s, and waits for an
     * accurate first fix rather than sending a rough one.
     */
    private val locationRequest = LocationRequest.Builder(
        Priority.PRIORITY_HIGH_ACCURACY, 2000L
    ).setMinUpdateIntervalMillis(1000L).setWaitForAccurateLocation(true).build()

    private val callback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            val loc = result.lastLocation ?: return
            // The timestamp outlives this fix, so later non-mock fixes are still reported as mock
            // for two minutes through mockNow().
            if (DeviceCheck.isMock(loc)) mockSeenAt = System.currentTimeMillis()
            pos = loc
            drawMe()
            render()
        }
    }

    /**
     * Set when the user denies location, so startLocation() shows the blocker without asking again
     * until refresh; a permanent denial answers at once and would otherwise ask in a loop.
     */
    private var locationDenied = false

    /**
     * Whatever the user answers, startLocation() runs again and re-reads the permission state
     * itself.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { res -> locationDenied = res.values.none { it }; startLocation() }

    /**
     * After the system location-settings dialog closes, startLocation() repeats the settings check
     * and starts updates if it now passes.
     */
    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { startLocation() }

    /**
     * The camera screen is expected to return the photo file path in the "path" extra.
     */
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { res ->
        val path = res.data?.getStringExtra("path")
        // A cancelled capture or a missing path sends nothing; submit() deletes the file after any
        // attempt.
        if (res.resultCode == RESULT_OK && path != null) submit(File(path))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = Session(this)
        // Returning before inflation leaves the binding uninitialized, which is why onResume and
        // onPause check it first.
        if (session.token == null) { toLogin(); return }

        // Configured before the layout inflates the map view, with its base path and tile cache
        // placed under the app cache directory.
        Configuration.getInstance().apply {
            userAgentValue = "AbsenArte/${BuildConfig.VERSION_NAME} (${packageName})"
            osmdroidBasePath = File(cacheDir, "osmdroid")
            osmdroidTileCache = File(cacheDir, "osmdroid/tiles")
        }

        b = ActivityMainBinding.inflate(layoutInflater)
        setContentView(b.root)

        b.name.text = session.name.orEmpty()
        setupMap()

        b.logout.setOnClickListener { confirmLogout() }
        // Clears fitted so the next fix re-zooms, then restarts location (asking for a denied
        // permission again) and reloads the profile.
        b.refresh.setOnClickListener { fitted = false; locationDenied = false; startLocation(); loadMe() }
        b.recenter.setOnClickListener { recenter() }
        // Changing the kind only changes labels and descriptions, so a re-render is enough.
        b.kind.addOnButtonCheckedListener { _, _, _ ->
            render()
        }
        b.withPhoto.setOnClickListener {
            // ready() is checked again at tap time because state may have changed since the last
            // render.
            if (ready()) cameraLauncher.launch(
                Intent(this, CameraActivity::class.java).putExtra("kind", kindLabel())
            )
        }
        // submit(null) returns without sending when a photo is required; the button is also hidden
        // in that case.
        b.withoutPhoto.setOnClickListener { submit(null) }

        b.todayToggle.setOnClickListener {
            b.todayList.isVisible = !b.todayList.isVisible
        }
        b.navHistory.setOnClickListener { startActivity(Intent(this, HistoryActivity::class.java)) }
        b.navPassword.setOnClickListener { startActivity(Intent(this, PasswordActivity::class.java)) }

        // Starts the self-rescheduling clock loop on handler; onDestroy removes it.
        tick()
        loadMe()
    }

    override fun onResume() {
        super.onResume()
        if (!::b.isInitialized) return
        b.map.onResume()
        startLocation()
    }

    override fun onPause() {
        super.onPause()
        if (!::b.isInitialized) return
        b.map.onPause()
        // Updates stop while paused and restart in onResume through startLocation().
        fused.removeLocationUpdates(callback)
    }

    override fun onDestroy() {
        // Drops the pending clock tick and any scheduled message clears, so none of them run after
        // destruction.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    // ---------- data ----------

    internal fun loadMe() {
        val token = session.token ?: run { toLogin(); return }
        lifecycleScope.launch {
            try {
                val me = Api.me(token)
                apply(me)
            } catch (e: ApiException) {
                // 401 ends the session; any other API error is shown as the message until a later
                // change replaces it.
                if (e.code == 401) { sessionEnded(e.message); return@launch }
                errorMessage = e.message
                render()
            }
        }
    }

    private fun apply(me: JSONObject) {
        loaded = true
        b.name.text = me.optString("name")
        session.name = me.optString("name")
        // org.json optString yields the text "null" for JSON null, so such parts are dropped along
        // with blanks before joining with " · ".
        b.subtitle.text = listOf(
            me.optString("employee_no"), me.optString("department"), me.optString("hotel")
        ).filter { it.isNotBlank() && it != "null" }.joinToString(" · ")

        val sch = me.getJSONObject("schedule")
        b.schedule.text = sch.optString("text")
        b.schedule.setBackgroundColor(
            ContextCompat.getColor(
                this,
                if (sch.optBoolean("has_shift")) R.color.success else R.color.muted
            )
        )

        val rules = me.getJSONObject("rules")
        // Missing keys fall back to online enabled, photo required and 100 m.
        onlineEnabled = rules.optBoolean("enabled", true)
        requirePhoto = rules.optBoolean("require_photo", true)
        maxAccuracy = rules.optInt("max_accuracy_m", 100)
        b.accuracyMax.text = "(maks. $maxAccuracy m)"
        b.withoutPhoto.isVisible = !requirePhoto

        // A missing or unparsable server_time is ignored and keeps the previous offset. For
        // example, a server time 5 s ahead of the device gives an offset of 5000, and the clock
        // runs 5 s ahead.
        runCatching {
            val fmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)
            fmt.parse(me.optString("server_time"))?.let {
                serverOffsetMs = it.time - System.currentTimeMillis()
            }
        }

        val locs = me.getJSONArray("locations")
        areas = (0 until locs.length()).map {
            val o = locs.getJSONObject(it)
            Area(o.getString("name"), o.getDouble("lat"), o.getDouble("lng"), o.getInt("radius"))
        }
        drawAreas()

        // While a success message shows, the user's choice is kept; otherwise any suggested_kind
        // other than "out" selects check-in.
        if (doneMessage == null)
            b.kind.check(if (me.optString("suggested_kind") == "out") R.id.kindOut else R.id.kindIn)

        // Each entry becomes "time   source", followed by " · place" and " · kind" when those are
        // present and not "null".
        val today = me.getJSONArray("today")
        b.todayToggle.text = "Absen hari ini: ${today.length()} kali  ▾"
        b.todayList.text = if (today.length() == 0) "Belum ada absen hari ini."
        else (0 until today.length()).joinToString("\n") { i ->
            val o = today.getJSONObject(i)
            val kind = o.optString("kind").let { if (it.isBlank() || it == "null") null else it }
            val place = o.optString("place").let { if (it.isBlank() || it == "null") null else it }
            "${o.optString("time")}   ${o.optString("source")}" +
                (if (place == null) "" else " · $place") +
                (if (kind == null) "" else " · $kind")
        }

        render()
    }

    // ---------- location ----------

    private fun startLocation() {
        val fine = ContextCompat.checkSelfPermission(
            this, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        val coarse = ContextCompat.checkSelfPermission(
            this, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        // With neither permission granted, request both unless denied and render the permission
        // blocker; the launcher result calls back into this method.
        if (!fine && !coarse) {
            if (!locationDenied) permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
            render(); return
        }
        // hanya izin "perkiraan": render() menampilkan cara mengaktifkan lokasi akurat
        if (!fine) { errorMessage = null; render() }

        val settings = LocationServices.getSettingsClient(this)
        // setAlwaysShow asks for the settings dialog to be shown whenever a resolution is needed.
        settings.checkLocationSettings(
            LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest).setAlwaysShow(true).build()
        ).addOnSuccessListener {
            requestUpdates()
        }.addOnFailureListener { e ->
            if (e is ResolvableApiException) runCatching {
                settingsLauncher.launch(
                    IntentSenderRequest.Builder(e.resolution).build()
                )
            } else {
                // A non-resolvable failure still requests updates, and blocker() reports any
                // resulting lack of fixes.
                requestUpdates()
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestUpdates() {
        // Removing first leaves exactly one registration of callback, however often
        // startLocation() runs.
        fused.removeLocationUpdates(callback)
        fused.requestLocationUpdates(locationRequest, callback, Looper.getMainLooper())
    }

    private fun hasFine() = ContextCompat.checkSelfPermission(
        this, Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

    /**
     * Picks the area with the smallest distance minus radius, not the nearest center. Area A
     * (radius 50 m, 80 m away) scores 30 and area B (radius 500 m, 300 m away) scores -200, so B
     * wins. Returns null without a fix.
     */
    private fun nearest(): Pair<Area, Int>? {
        val p = pos ?: return null
        return areas.map { it to distanceMeters(it.lat, it.lng, p.latitude, p.longitude) }
            .minByOrNull { it.second - it.first.radius }
    }

    /**
     * Reported accuracy rounded to whole meters, or null before the first fix.
     */
    private fun accuracy(): Int? = pos?.let { Math.round(it.accuracy) }

    /**
     * True while a mock fix was seen within the last 120000 ms.
     */
    internal fun mockNow() = System.currentTimeMillis() - mockSeenAt < 2 * 60_000

    /**
     * The first matching case wins, so checks run in the order loading, disabled, no areas,
     * permission, fix, accuracy, area. For example, accuracy 120 with a limit of 100 gives the
     * weak-signal message even inside an area.
     */
    private fun blocker(): String? {
        val acc = accuracy()
        val near = nearest()
        return when {
            !loaded -> "Memuat data…"
            !onlineEnabled -> "Absen online sedang dinonaktifkan HRD. Silakan absen di mesin fingerprint."
            areas.isEmpty() -> "Lokasi absen belum diatur HRD."
            !hasFine() && ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED ->
                "Izinkan akses lokasi untuk absen."
            !hasFine() ->
                "Lokasi masih \"Perkiraan\". Ketuk di sini → Izin → Lokasi → aktifkan \"Gunakan lokasi akurat\"."
            pos == null || acc == null ->
                "Mencari sinyal GPS…"
            acc > maxAccuracy ->
                "Sinyal GPS kurang tepat (±${acc} m, perlu ≤ $maxAccuracy m). " +
                "Pastikan GPS menyala, pindah ke dekat jendela / area terbuka."
            // A distance exactly equal to the radius counts as inside.
            near == null || near.second > near.first.radius ->
                "Anda di luar area absen. Mendekatlah ke lokasi absen."
            else -> null
        }
    }

    private fun ready() = blocker() == null && !sending && doneMessage == null

    /**
     * Anything but the check-out button, including nothing checked, maps to "Masuk", and submit()
     * then sends "in".
     */
    private fun kindLabel() = if (b.kind.checkedButtonId == R.id.kindOut) "Pulang" else "Masuk"

    // ---------- render ----------

    internal fun render() {
        // Shows the accuracy in success color when within maxAccuracy, warning color when above
        // it, and muted before any fix.
        val acc = accuracy()
        b.accuracy.text = acc?.let { "±$it m" } ?: "membaca…"
        b.accuracy.setTextColor(
            ContextCompat.getColor(
                this, when {
                    acc == null -> R.color.muted
                    acc <= maxAccuracy -> R.color.success
                    else -> R.color.warning
                }
            )
        )

        val near = nearest()
        // The area status chip appears only with a fix and at least one area, and compares
        // distance to radius the same way blocker() does.
        if (near != null && pos != null) {
            val (area, dist) = near
            val inside = dist <= area.radius
            b.status.isVisible = true
            b.status.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(this, if (inside) R.color.success else R.color.danger)
            )
            b.status.text = if (inside)
                "Di area absen · ${area.name} (${dist.fmt()} m)"
            else
                "Di luar area absen · ${dist.fmt()} m dari ${area.name} (batas ${area.radius} m)"
        } else {
            b.status.isVisible = false
        }

        val kind = kindLabel()
        b.withPhoto.text = if (sending) "Mengirim…" else "Dengan Foto"
        b.withoutPhoto.text = if (sending) "Mengirim…" else "Tanpa Foto"
        b.withPhoto.contentDescription = "$kind dengan foto"
        b.withoutPhoto.contentDescription = "$kind tanpa foto"
        val ready = ready()
        b.withPhoto.isEnabled = ready
        b.withoutPhoto.isEnabled = ready
        b.withPhoto.alpha = if (ready) 1f else 0.45f
        b.withoutPhoto.alpha = if (ready) 1f else 0.45f

        // The message priority is success first, then error, then blocker text. Warning messages
        // use ink-colored text on a warning-tinted background.
        val (msg, colorRes) = when {
            doneMessage != null -> doneMessage!! to R.color.success
            errorMessage != null -> errorMessage!! to R.color.danger
            else -> blocker() to R.color.warning
        }
        b.message.isVisible = msg != null
        b.message.text = msg
        b.message.setTextColor(
            ContextCompat.getColor(this, if (colorRes == R.color.warning) R.color.ink else colorRes)
        )
        b.message.backgroundTintList = ColorStateList.valueOf(
            withAlpha(ContextCompat.getColor(this, colorRes), 0x1F)
        )
        // The message is tappable only while precise location is missing; otherwise the listener
        // is removed.
        b.message.setOnClickListener(
            if (!hasFine()) View.OnClickListener { openAppSettings() } else null
        )
    }

    private fun setupMap() {
        b.map.setTileSource(TileSourceFactory.MAPNIK)
        b.map.setMultiTouchControls(true)
        b.map.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
        b.map.controller.setZoom(17.0)
        // pusat awal peta sebelum ada posisi GPS
        b.map.controller.setCenter(GeoPoint(-5.42920, 105.26100))
    }

    /** Lingkaran area absen (lokasi + radius meter) beserta penandanya. */
    private fun drawAreas() {
        // Removes the previous area circles and markers but keeps the own-position overlays, so
        // reloads do not stack duplicate areas.
        b.map.overlays.removeAll {
            (it is Polygon && it != meAccuracy) || (it is Marker && it != meMarker)
        }
        val color = ContextCompat.getColor(this, R.color.success)
        areas.forEach { a ->
            val circle = Polygon(b.map).apply {
                points = Polygon.pointsAsCircle(GeoPoint(a.lat, a.lng), a.radius.toDouble())
                fillPaint.color = withAlpha(color, 0x26)
                outlinePaint.color = color
                outlinePaint.strokeWidth = 4f
                // Returning false lets taps on the circle fall through to the map and markers.
                setOnClickListener { _, _, _ -> false }
            }
            // Inserting at index 0 draws the circles beneath every marker and the position
            // overlays.
            b.map.overlays.add(0, circle)

            val marker = Marker(b.map).apply {
                position = GeoPoint(a.lat, a.lng)
                icon = ContextCompat.getDrawable(this@MainActivity, R.drawable.loc_dot)
                setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
                title = a.name
                setOnMarkerClickListener { m, _ -> m.showInfoWindow(); true }
            }
            b.map.overlays.add(marker)
        }
        // Before any fix, the map centers on the first area; once a fix exists, drawMe() and
        // recenter() control the view.
        if (pos == null && areas.isNotEmpty())
            b.map.controller.setCenter(GeoPoint(areas[0].lat, areas[0].lng))
        b.map.invalidate()
    }

    /** Titik posisi beserta lingkaran akurasi GPS. */
    private fun drawMe() {
        val p = pos ?: return
        val pt = GeoPoint(p.latitude, p.longitude)
        val color = ContextCompat.getColor(this, R.color.me_blue)
        // Position overlays are created on the first fix and reused afterwards. Being added after
        // the areas, they draw on top.
        if (meMarker == null) {
            meAccuracy = Polygon(b.map).apply {
                fillPaint.color = withAlpha(color, 0x22)
                outlinePaint.color = withAlpha(color, 0x88)
                outlinePaint.strokeWidth = 2f
                setOnClickListener { _, _, _ -> false }
            }
            meMarker = Marker(b.map).apply {
                icon = ContextCompat.getDrawable(this@MainActivity, R.drawable.me_dot)
                setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
                title = "Posisi saya"
            }
            b.map.overlays.add(meAccuracy)
            b.map.overlays.add(meMarker)
        }
        // The accuracy circle keeps at least a 3 m radius so it stays visible when the reported
        // accuracy is near 0.
        meAccuracy!!.points = Polygon.pointsAsCircle(
            pt, p.accuracy.toDouble().coerceAtLeast(3.0)
        )
        meMarker!!.position = pt
        b.map.invalidate()

        // fit ke area + posisi saya
        if (!fitted) {
            // Set before posting so only one auto-recenter is queued; post waits until the map
            // view has been laid out.
            fitted = true
            b.map.post { recenter() }
        }
    }

    private fun recenter() {
        // Without a fix, tapping recenter restarts location instead of zooming.
        val p = pos ?: run { startLocation(); return }
        val points = ArrayList<GeoPoint>()
        // The own-position circle is padded to at least 30 m so the zoom never closes in on a
        // single point.
        points += Polygon.pointsAsCircle(
            GeoPoint(p.latitude, p.longitude), p.accuracy.toDouble().coerceAtLeast(30.0)
        )
        // Including the nearest area's circle keeps both the user and the target area in view.
        nearest()?.let { (a, _) ->
            points += Polygon.pointsAsCircle(GeoPoint(a.lat, a.lng), a.radius.toDouble())
        }
        val box = BoundingBox.fromGeoPointsSafe(points)
        // The box is scaled by 1.5 and given an 80 px border, so the circles are not flush with
        // the edges.
        b.map.zoomToBoundingBox(box.increaseByScale(1.5f), true, 80)
    }

    // ---------- absen ----------

    private fun submit(photo: File?) {
        // Re-checks the gate, since a camera round trip can outlast a valid fix; render() then
        // shows the reason.
        if (!ready()) { render(); return }
        if (photo == null && requirePhoto) return
        val p = pos ?: return
        val token = session.token ?: run { toLogin(); return }
        // sending makes ready() false and switches both labels before the request starts.
        sending = true
        errorMessage = null
        render()
        lifecycleScope.launch {
            try {
                // The kind is read from the toggle at send time. The mock flag is true if this fix
                // is mock or a mock fix was seen in the last two minutes.
                val res = Api.punch(
                    token,
                    if (kindLabel() == "Pulang") "out" else "in",
                    p.latitude,
                    p.longitude,
                    Math.round(p.accuracy),
                    DeviceCheck.isMock(p) || mockNow(),
                    rooted,
                    emulator,
                    photo,
                )
                // The success text shows for 6 s, then clears and reloads. The immediate loadMe()
                // refreshes today's list while the kind stays fixed.
                doneMessage = res.optString("message", "Absen tercatat.")
                handler.postDelayed({ doneMessage = null; loadMe() }, 6000)
                loadMe()
            } catch (e: ApiException) {
                if (e.code == 401) { sessionEnded(e.message); return@launch }
                errorMessage = e.message
                // A failure message clears itself after 8 s unless something replaces it sooner.
                handler.postDelayed({ errorMessage = null; render() }, 8000)
            } finally {
                // The finally block runs even after the 401 return, so the photo file is deleted
                // and sending reset in every outcome.
                sending = false
                photo?.delete()
                render()
            }
        }
    }

    // ---------- misc ----------

    private fun tick() {
        // The clock shows device time shifted by serverOffsetMs, recomputed each second so a new
        // offset applies on the next tick.
        val now = Date(System.currentTimeMillis() + serverOffsetMs)
        b.clock.text = SimpleDateFormat("HH:mm:ss", Locale("id", "ID")).format(now)
        b.date.text = SimpleDateFormat("EEEE, d MMMM yyyy", Locale("id", "ID")).format(now)
        // Reschedules itself every second until onDestroy clears the handler.
        handler.postDelayed({ tick() }, 1000)
    }

    private fun confirmLogout() {
        AlertDialog.Builder(this)
            .setTitle("Keluar dari aplikasi?")
            .setMessage("Anda perlu login lagi untuk absen.")
            .setNegativeButton("Batal", null)
            .setPositiveButton("Keluar") { _, _ ->
                val token = session.token
                lifecycleScope.launch {
                    // A failed logout call is ignored; the session is cleared and login opened
                    // either way.
                    token?.let { runCatching { Api.logout(it) } }
                    session.clear()
                    toLogin()
                }
            }.show()
    }

    internal fun sessionEnded(message: String?) {
        // The session is cleared before the dialog appears, and the dialog cannot be cancelled, so
        // OK is the only way out.
        session.clear()
        AlertDialog.Builder(this)
            .setMessage(message ?: "Sesi berakhir. Silakan login lagi.")
            .setCancelable(false)
            .setPositiveButton("OK") { _, _ -> toLogin() }
            .show()
    }

    internal fun toLogin() {
        // Clearing the task means Back from the login screen cannot return to this screen.
        startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    private fun openAppSettings() {
        startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
        )
    }

    /**
     * Keeps the color's RGB and replaces its alpha; for example, 0x1F gives 31/255, about 12%
     * opacity.
     */
    private fun withAlpha(color: Int, alpha: Int) = Color.argb(
        alpha, Color.red(color), Color.green(color), Color.blue(color)
    )

    /**
     * Formats with Indonesian grouping, so 1234 becomes "1.234".
     */
    private fun Int.fmt() = String.format(Locale("id", "ID"), "%,d", this)
}
