/*
 * A read-only view of content: its clip data, flags, source and platform ContentInfo.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentInfoProvider {

    ClipData getClipData();

    int getFlags();

    ContentInfo getContentInfo();

    int getSource();
}
