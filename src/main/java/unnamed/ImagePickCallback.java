package unnamed;

import android.net.Uri;

/** Told the image GameActivity.pickImage got; null when nothing was picked or the picker failed. */
public interface ImagePickCallback {
    void onResult(Uri uri);
}
