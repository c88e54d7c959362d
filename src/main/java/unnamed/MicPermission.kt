package unnamed

import android.Manifest
import android.content.SharedPreferences
import android.os.Build
import android.text.TextUtils

import com.dranotix.mobile.GameActivity
import com.dranotix.mobile.NativeBridge

internal class MicPermission(val activity: GameActivity) {

    // True when the microphone is not granted, was asked for before and no
    // rationale would be shown any more.
    fun hasMicPermission(): Boolean {
        // 0 is PackageManager.PERMISSION_GRANTED, so a granted microphone ends the check with
        // false.
        if (PermissionCheck.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == 0) return false
        // A failed preference read counts as never asked, which also yields false.
        val micAsked = try {
            voicePrefs().getBoolean("mic_asked", false)
        } catch (_: Throwable) {
            false
        }
        if (!micAsked) return false
        // Which rationale query runs depends on the SDK level.
        return !(if (Build.VERSION.SDK_INT < 33 && TextUtils.equals(
                Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.RECORD_AUDIO)) {
            false
        } else if (Build.VERSION.SDK_INT >= 32) {
            RationaleApi32.shouldShowRationale(activity, Manifest.permission.RECORD_AUDIO)
        } else if (Build.VERSION.SDK_INT == 31) {
            RationaleApi31.shouldShowRationale(activity, Manifest.permission.RECORD_AUDIO)
        } else {
            RationaleApi23.shouldShowRationale(activity, Manifest.permission.RECORD_AUDIO)
        })
    }

    /**
     * Guests and non-guests use separate preference files, so the asked flag of one does not carry
     * over to the other. Mode 0 is MODE_PRIVATE.
     */
    fun voicePrefs(): SharedPreferences =
        activity.getSharedPreferences(if (NativeBridge.isGuest()) "voice_alt" else "voice", 0)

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
