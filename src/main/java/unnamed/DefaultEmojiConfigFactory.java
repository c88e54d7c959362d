/*
 * Queries the content providers that answer the emoji-font action and takes the first one
 * belonging to a system app. Its authority, package and signing certificates become a FontRequest,
 * wrapped in an EmojiFontConfig whose loader fetches the font later.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

import androidx.core.provider.FontRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Finds the device's emoji font provider: a content provider of a system app. */
public abstract class DefaultEmojiConfigFactory {

    /** Returns null when the device has no emoji font provider. */
    public static EmojiFontConfig create(Context context) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        ProviderInfo provider = null;
        // Flags 0 add no match filtering. Results are walked in the order the package manager
        // returns them, and the first system one wins.
        for (ResolveInfo info : packageManager.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)) {
            // Only a system app is trusted to provide fonts.
            if ((info.providerInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                provider = info.providerInfo;
                break;
            }
        }
        // With no system provider, create returns null rather than throwing.
        if (provider == null) {
            return null;
        }
        // getPackageInfo throws NameNotFoundException if the package is gone by the time of this
        // lookup; create passes that exception on.
        Signature[] signatures = packageManager.getPackageInfo(provider.packageName, PackageManager.GET_SIGNATURES).signatures;
        List<byte[]> certificates = new ArrayList<>();
        for (Signature signature : signatures) {
            certificates.add(signature.toByteArray());
        }
        // All of the provider's signatures go into one inner list, wrapped in a single-element
        // outer list, so the request carries one certificate set.
        FontRequest request = new FontRequest(provider.authority, provider.packageName, "emojicompat-emoji-font", Collections.singletonList(certificates));
        return new EmojiFontConfig(new FontMetadataLoader(context, request));
    }
}
