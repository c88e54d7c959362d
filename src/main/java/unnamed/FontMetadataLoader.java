/*
 * load reads the executor under lock and runs fetchMetadata on it. It reports onFailed for any
 * Throwable and onLoaded otherwise. fetchMetadata asks FontsContractCompat for the font, checks
 * both the family's status and the first font's status, then memory-maps the font file read-only
 * for FontMetadataReader.
 */
package unnamed;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import java.io.FileInputStream;
import java.nio.channels.FileChannel;
import java.util.concurrent.Executor;

/** Fetches the emoji font from its provider and reads its metadata, on the executor. */
public final class FontMetadataLoader {
    public final Context context;
    public final FontRequest request;
    public final Object lock = new Object();
    // Set and read under lock.
    public Executor executor;

    public FontMetadataLoader(Context context, FontRequest request) {
        this.context = context;
        this.request = request;
    }

    public final void load(final MetadataLoadCallback callback) {
        final Executor executor;
        // The executor must be set before load is called; a null executor makes execute throw
        // NullPointerException on the caller's thread.
        synchronized (lock) {
            executor = this.executor;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final FontMetadata metadata;
                try {
                    metadata = fetchMetadata();
                } catch (Throwable t) {
                    callback.onFailed(t);
                    return;
                }
                // onLoaded sits outside the try, so an exception thrown by the callback is not
                // reported as onFailed; it propagates on the executor thread.
                callback.onLoaded(metadata);
            }
        });
    }

    public final FontMetadata fetchMetadata() throws Exception {
        // With a null cancellation signal, the fetch cannot be cancelled and blocks this executor
        // thread until the provider answers.
        FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, request);
        if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        // Only the first font returned is used.
        FontsContractCompat.FontInfo font = result.getFonts()[0];
        if (font.getResultCode() != FontsContractCompat.Columns.RESULT_CODE_OK) {
            throw new RuntimeException("fetchFonts result is not OK. (" + font.getResultCode() + ")");
        }
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(font.getUri(), "r");
             FileInputStream input = new FileInputStream(descriptor.getFileDescriptor())) {
            FileChannel channel = input.getChannel();
            // Maps the whole file. A mapped buffer stays valid after the stream and descriptor
            // close at the end of the try.
            return FontMetadataReader.readMetadata(channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size()));
        }
    }
}
