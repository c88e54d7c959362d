package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;

import com.dranotix.mobile.GameActivity;
import com.dranotix.mobile.NativeBridge;

import java.io.InputStream;

import kotlin.Unit;

/**
 * Routes one callback to a target chosen by kind. The target is cast to the type that kind expects
 * with no check, so kind and target must be paired at construction. Kind 2 is the activity's back
 * press callback.
 */
public final class DispatchWrapper extends OnBackPressedCallback implements ResultHandler, ValueHandler {
    // Selects how the target is interpreted by the handler methods.
    public final int kind;
    public final Object target;

    public DispatchWrapper(final int kind, final Object target) {
        super(true);
        this.kind = kind;
        this.target = target;
    }

    public DispatchWrapper(final GameActivity activity) {
        this(2, activity);
    }

    /** A back press goes to the engine; when it doesn't take it, the default back action runs. */
    @Override
    public void handleOnBackPressed() {
        if (NativeBridge.INSTANCE.screenBack()) return;
        final GameActivity activity = (GameActivity) target;
        setEnabled(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        setEnabled(true);
    }

    /**
     * Kind 1 handles a picked image Uri for an EmblemHelper. Every other kind records the target
     * tag as completed. Both return Unit.INSTANCE.
     */
    @Override
    public Object handleResult(final Object o) {
        final int kind = this.kind;
        final Unit done = Unit.INSTANCE;
        final Object target = this.target;
        switch (kind) {
            case 1: {
                final EmblemHelper emblemHelper = (EmblemHelper) target;
                final Uri uri = (Uri) o;
                // A null Uri does nothing and shows no message.
                if (uri != null) {
                    final Context context = emblemHelper.context;
                    Bitmap bitmap = null;
                    // Any failure while decoding leaves the bitmap null and is reported below.
                    try {
                        final BitmapFactory.Options bounds = new BitmapFactory.Options();
                        // This first pass reads only the image size, so no pixel memory is
                        // allocated.
                        bounds.inJustDecodeBounds = true;
                        final InputStream boundsStream = context.getContentResolver().openInputStream(uri);
                        if (boundsStream != null) {
                            try {
                                BitmapFactory.decodeStream(boundsStream, null, bounds);
                            } catch (Throwable t) {
                                StreamUtils.closeFinally(boundsStream, t);
                                throw t;
                            }
                            boundsStream.close();
                        }
                        // Double the sample size until both sides fit in 256 pixels.
                        int sampleSize;
                        // Example: a 1000x600 image gives 1000, then 500, then 250 wide, so
                        // sampleSize is 4. A size of 0 or below leaves it at 1.
                        for (sampleSize = 1; bounds.outWidth / sampleSize > 256 || bounds.outHeight / sampleSize > 256; sampleSize *= 2) {}
                        // The stream is opened again because the bounds pass has already read the
                        // first one.
                        final InputStream sampledStream = context.getContentResolver().openInputStream(uri);
                        if (sampledStream != null) {
                            final Bitmap decoded;
                            try {
                                final BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inSampleSize = sampleSize;
                                decoded = BitmapFactory.decodeStream(sampledStream, null, options);
                            } catch (Throwable t) {
                                StreamUtils.closeFinally(sampledStream, t);
                                throw t;
                            }
                            sampledStream.close();
                            if (decoded != null) {
                                final SizeHolder size = EmblemHelper.emblemSize;
                                // Scales to both emblemSize dimensions, so the aspect ratio is not
                                // kept.
                                bitmap = Bitmap.createScaledBitmap(decoded, ((int[]) size.getValue())[0], ((int[]) size.getValue())[1], true);
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                    if (bitmap == null) {
                        try {
                            // A failure to show the toast is ignored.
                            Toast.makeText(emblemHelper.context, NativeBridge.INSTANCE.tekst("guild_emblem_load_failed"), Toast.LENGTH_SHORT).show();
                        } catch (Exception ignored) {
                        }
                    } else {
                        try {
                            NativeBridge.INSTANCE.guildEmblemPicked(EmblemHelper.encodeBitmap(bitmap));
                        } catch (Throwable ignored) {
                        }
                    }
                }
                return done;
            }
            default: {
                // The argument o is not used here.
                final String tag = (String) target;
                RequestTracker.completed.add(tag);
                return done;
            }
        }
    }

    /**
     * Wraps content committed by an input method and hands it to the receiver. Returns true only
     * when performReceiveContent returns null.
     */
    public boolean commitContent(final ContentInfoBuilder contentInfoBuilder, final int flags, Bundle bundle) {
        final ContentReceiver contentReceiver = (ContentReceiver) target;
        final int sdkInt = Build.VERSION.SDK_INT;
        // The grant flag requests read permission on the content Uri. On API 25 and up it is
        // requested before the content is used, and a failure rejects the content.
        if (sdkInt >= Build.VERSION_CODES.N_MR1 && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0x0) {
            try {
                ((InputContentHolder) contentInfoBuilder.impl).requestPermission();
            } catch (Exception ex) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", ex);
                return false;
            }
            final Parcelable inputContentInfo = ((InputContentHolder) contentInfoBuilder.impl).getInputContentInfo();
            if (bundle == null) {
                bundle = new Bundle();
            }
            else {
                // Copies the bundle so the caller's bundle is not changed by the added extra.
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        final InputContentHolder holder = (InputContentHolder) contentInfoBuilder.impl;
        final ClipData clipData = new ClipData(holder.getDescription(), new ClipData.Item(holder.getContentUri()));
        ContentInfoCompatBuilder contentInfoCompatBuilder;
        // Both branches must carry the same clip and the input-method source, so receivers see
        // equal content on every API level.
        if (sdkInt >= Build.VERSION_CODES.S) {
            contentInfoCompatBuilder = new ContentInfoBuilder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD);
        }
        else {
            final ContentInfoBuilderImpl contentInfoBuilderImpl = new ContentInfoBuilderImpl();
            contentInfoCompatBuilder = contentInfoBuilderImpl;
            contentInfoBuilderImpl.clip = clipData;
            contentInfoBuilderImpl.source = ContentInfoCompat.SOURCE_INPUT_METHOD;
        }
        contentInfoCompatBuilder.setLinkUri(holder.getLinkUri());
        contentInfoCompatBuilder.setExtras(bundle);
        return ContentCommitter.performReceiveContent(contentReceiver, contentInfoCompatBuilder.build()) == null;
    }

    /**
     * Kinds other than 0, 4, 5 and 6 expect a ResultObserver target. Kind 4 passes o to another
     * wrapper's handleResult.
     */
    @Override
    public void dispatch(final Object o) {
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 0: {
                ((ResultCallback) target).handleResult(o);
                return;
            }
            case 4: {
                ((DispatchWrapper) target).handleResult(o);
                return;
            }
            case 5: {
                ((ResultConsumer) target).handleResult(o);
                return;
            }
            case 6: {
                ((ResultSink) target).handleResult(o);
                return;
            }
            default: {
                ((ResultObserver) target).handleResult(o);
                return;
            }
        }
    }
}
