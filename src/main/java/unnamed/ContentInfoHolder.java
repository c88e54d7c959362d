/*
 * An immutable carrier of content for a receiver, in one of two forms. It is either copied out of
 * a platform ContentInfo or built from loose parts below API 31, where contentInfo stays null. The
 * getters return the stored fields; linkUri and extras have no getter here.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/** Content for a ContentReceiver: its parts, and the platform ContentInfo on API 31 and up. */
public final class ContentInfoHolder implements ContentInfoProvider {
    public final ClipData clip;
    public final int source;
    public final int flags;
    public final Uri linkUri;
    public final Bundle extras;
    // Null below API 31.
    public final ContentInfo contentInfo;

    /**
     * Copies every part out of the platform object, so the getters behave the same for both forms,
     * and keeps the object for getContentInfo.
     */
    public ContentInfoHolder(ContentInfo contentInfo) {
        this.clip = contentInfo.getClip();
        this.source = contentInfo.getSource();
        this.flags = contentInfo.getFlags();
        this.linkUri = contentInfo.getLinkUri();
        this.extras = contentInfo.getExtras();
        this.contentInfo = contentInfo;
    }

    /**
     * Used by ContentInfoBuilderImpl; there is no platform object, so getContentInfo returns null
     * and callers must allow for that.
     */
    public ContentInfoHolder(ClipData clip, int source, int flags, Uri linkUri, Bundle extras) {
        this.clip = clip;
        this.source = source;
        this.flags = flags;
        this.linkUri = linkUri;
        this.extras = extras;
        this.contentInfo = null;
    }

    @Override
    public final ClipData getClipData() {
        return clip;
    }

    @Override
    public final int getFlags() {
        return flags;
    }

    @Override
    public final ContentInfo getContentInfo() {
        return contentInfo;
    }

    @Override
    public final int getSource() {
        return source;
    }
}
