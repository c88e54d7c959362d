package unnamed

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils

import com.dranotix.mobile.GameActivity
import com.dranotix.mobile.NativeBridge

internal class MicPermission(val activity: GameActivity) {

    // True when the microphone is not granted, was asked for before and no
    // rationale would be shown any more.
    fun isMicBlocked(): Boolean {
        // A granted microphone ends the check with false.
        if (PermissionCheck.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) return false
        // A failed preference read counts as never asked, which also yields false.
        val micAsked = try {
            voicePrefs().getBoolean("mic_asked", false)
        } catch (_: Throwable) {
            false
        }
        if (!micAsked) return false
        // Which rationale query runs depends on the SDK level.
        return !(if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && TextUtils.equals(
                Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.RECORD_AUDIO)) {
            false
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
            RationaleApi32.shouldShowRationale(activity, Manifest.permission.RECORD_AUDIO)
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S) {
            RationaleApi31.shouldShowRationale(activity, Manifest.permission.RECORD_AUDIO)
        } else {
            RationaleApi23.shouldShowRationale(activity, Manifest.permission.RECORD_AUDIO)
        })
    }

    /**
     * Guests and non-guests use separate preference files, so the asked flag of one does not carry
     * over to the other.
     */
    fun voicePrefs(): SharedPreferences =
        activity.getSharedPreferences(if (NativeBridge.isGuest()) "voice_alt" else "voice", Context.MODE_PRIVATE)

    companion object {
        @JvmStatic
        fun showMessage(text: String) {
            // Empty text is dropped without a native call.
            if (text.isEmpty()) return
            // Any failure of the native call is swallowed, so this method never throws to its
            // caller.
            try {
                NativeBridge.pokazKomunikat(text, 2600, 0)
            } catch (_: Throwable) {
            }
        }
    }
}
