/*
 * Computes the mock, root and emulator flags from the location, the filesystem, installed packages
 * and Build fields, plus a rounded distance between two points.
 */
package id.selverel.absen

import android.content.Context
import android.location.Location
import android.os.Build
import java.io.File

/** Device flags that a punch reports to the server; the server decides what they mean. */
object DeviceCheck {
    /**
     * Location.isMock exists from API 31; older releases only have the deprecated
     * isFromMockProvider.
     */
    fun isMock(location: Location): Boolean =
        if (Build.VERSION.SDK_INT >= 31) location.isMock
        else @Suppress("DEPRECATION") location.isFromMockProvider

    fun isRooted(context: Context): Boolean =
        listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su").any { File(it).exists() } ||
            Build.TAGS?.contains("test-keys") == true ||
            listOf("com.topjohnwu.magisk", "eu.chainfire.supersu", "com.koushikdutta.superuser").any {
                // getPackageInfo throws when the package is absent, so runCatching turns a missing
                // package into false.
                runCatching { context.packageManager.getPackageInfo(it, 0) }.isSuccess
            }

    fun isEmulator(): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") ||
            Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for") ||
            Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu"
}

/** Metres between two points, rounded. */
fun distanceMeters(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Int {
    val result = FloatArray(1)
    // distanceBetween writes the metres into result[0]; Math.round gives the nearest Int, so 297.6
    // becomes 298.
    Location.distanceBetween(lat1, lng1, lat2, lng2, result)
    return Math.round(result[0])
}
