package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * Built from a clip (API 31 and up), it wraps the platform ContentInfo.Builder. Built from an input
 * method's content, it carries that content, and only impl is used.
 */
public final class ContentInfoBuilder implements ContentInfoCompatBuilder {
    // An android.view.ContentInfo.Builder, or an InputContentHolder.
    public final Object impl;

    public ContentInfoBuilder(ClipData clip, int source) {
        this.impl = new ContentInfo.Builder(clip, source);
    }

    public ContentInfoBuilder(InputContentHolder content) {
        this.impl = content;
    }

    @Override
    public final void setLinkUri(Uri linkUri) {
        ((ContentInfo.Builder) impl).setLinkUri(linkUri);
    }

    @Override
    public final void setExtras(Bundle extras) {
        ((ContentInfo.Builder) impl).setExtras(extras);
    }

    @Override
    public final ContentInfoProvider build() {
        return new ContentInfoHolder(((ContentInfo.Builder) impl).build());
    }
}
