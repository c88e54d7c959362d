/*
 * Collects the parts in plain fields; build packs them into a ContentInfoHolder with flags 0 and
 * no platform ContentInfo.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

/** Builds the content below API 31, where there is no platform ContentInfo. */
public final class ContentInfoBuilderImpl implements ContentInfoCompatBuilder {
    /**
     * No interface method sets clip or source: they stay null and 0 until assigned directly.
     */
    public ClipData clip;
    public int source;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public final void setLinkUri(Uri linkUri) {
        this.linkUri = linkUri;
    }

    @Override
    public final void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public final ContentInfoProvider build() {
        // Uses the five-argument constructor, so the result's getContentInfo returns null.
        return new ContentInfoHolder(clip, source, 0, linkUri, extras);
    }
}
