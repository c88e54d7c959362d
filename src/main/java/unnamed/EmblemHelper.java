package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.dranotix.mobile.GameActivity;

import java.io.ByteArrayOutputStream;

/**
 * The guild emblem helper.
 * DispatchWrapper kind 1 decodes the picked image with its context, scales it to emblemSize and
 * hands the engine encodeBitmap's bytes.
 */
public final class EmblemHelper {

    /** The engine's emblem size as int[] {width, height}, asked on first use. */
    public static final SizeHolder emblemSize = new SizeHolder();

    public final GameActivity activity;
    public final Context context;

    public EmblemHelper(final GameActivity activity) {
        this.activity = activity;
        this.context = activity;
    }

    public static byte[] encodeBitmap(final Bitmap bitmap) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
