package unnamed;

import android.net.Uri;
import android.os.Bundle;

/** Builds the content handed to a ContentReceiver. */
public interface ContentInfoCompatBuilder {

    void setLinkUri(Uri linkUri);

    void setExtras(Bundle extras);

    ContentInfoProvider build();
}
