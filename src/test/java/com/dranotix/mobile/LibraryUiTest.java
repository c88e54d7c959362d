/*
 * Checks UI-side library code under Robolectric through a context themed with AppCompat. It parses
 * font families from an XML resource one at a time, reads emoji font metadata from a hand-built
 * mapped buffer, and runs emoji initialisation with no provider present. Further tests cover the
 * fragment host of a started GameActivity and a deferred animation-end callback. They also cover
 * dispatch wrappers, committed input content, long-press touch forwarding, deletion of whole
 * replacement spans, frozen visibility changes and toolbar tasks.
 */
package com.dranotix.mobile;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import android.content.*;
import android.net.Uri;
import android.text.*;
import android.text.method.*;
import android.text.style.ImageSpan;
import android.view.*;
import android.view.inputmethod.InputContentInfo;
import android.widget.FrameLayout;
import androidx.appcompat.widget.*;
import com.dranotix.mobile.playstore.R;
import java.io.IOException;
import java.nio.*;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.robolectric.*;
import org.xmlpull.v1.XmlPullParserException;
import unnamed.*;

public class LibraryUiTest extends AppTest {
    /**
     * The AppCompat theme is needed by the AppCompat widgets created below, such as Toolbar and
     * ActionBarContextView.
     */
    final Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat);

    @Test
    public void fontFamilies() throws Exception {
        var r = ctx.getResources();
        var x = r.getXml(R.xml.font_families);
        x.next();
        x.next(); // onto the root, whose families are read in turn
        // Each parseFontFamily call consumes one family, so the four calls in this test depend on
        // their order.
        var p = (ProviderFontFamilyEntry) FontXmlParser.parseFontFamily(x, r);
        var q = p.request;
        // The six provider fields are concatenated so one assertion covers them all.
        assertEquals("apq09s", q.authority + q.packageName + q.query + p.strategy + p.timeout + p.systemFontFamilyName);
        // Certificates come as a list of lists of byte arrays.
        assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) ((List) q.certificates.get(0)).get(0));
        var j = new StringJoiner("|");
        for (var e : ((FilesFontFamilyEntry) FontXmlParser.parseFontFamily(x, r)).entries)
            j.add(e.fileName + " " + e.resourceId + " " + e.weight + " " + e.italic + " " + e.ttcIndex + " " + e.variationSettings);
        // The first file entry takes the resource's path and id plus its written attributes. The
        // second, with none set, falls back to a null name, id 0, weight 400, upright, ttc index 0
        // and no variation settings.
        assertEquals("res/xml/font_families.xml " + R.xml.font_families + " 700 true 2 'wght' 7|null 0 400 false 0 null", j.toString());
        // Not all three provider attributes: read as files, and there are none
        assertNull(FontXmlParser.parseFontFamily(x, r));
        // Past the last family, a further call throws.
        assertThrows(XmlPullParserException.class, () -> FontXmlParser.parseFontFamily(x, r));
    }

    /**
     * The bytes are written to a temporary file and its first 68 bytes are mapped read-only; the
     * mapping stays valid after the channel is closed.
     */
    static MappedByteBuffer map(ByteBuffer b) throws IOException {
        try (var c = FileChannel.open(Files.write(Files.createTempFile("f", null), b.array()))) {
            return c.map(FileChannel.MapMode.READ_ONLY, 0, 68);
        }
    }

    @Test
    public void emojiMetadata() throws Exception {
        // 'meta' at 28 with one entry, 'Emji': its little-endian data 28 bytes on, root table 8 bytes in, vtable 4 before
        var b = ByteBuffer.allocate(68).putInt(0x10000).putShort((short) 1).position(12);
        b.put("meta".getBytes()).putInt(0).putInt(28).position(40).putInt(1).put("Emji".getBytes()).putInt(28);
        // Worked through: the data starts at 28 + 28 = 56, root offset 8 puts the table at 64, and
        // the 4 stored there puts the vtable at 60, whose first short is its size, 6.
        b.order(ByteOrder.LITTLE_ENDIAN).putInt(56, 8).putShort(60, (short) 6).putInt(64, 4);
        var m = FontMetadataReader.readMetadata(map(b));
        assertEquals("64 60 6", m.position + " " + m.vtableStart + " " + m.vtableSize);
        b.put(5, (byte) 0); // table count
        // A count of 0 tables is refused, and so is 101 below.
        assertThrows(IOException.class, () -> FontMetadataReader.readMetadata(map(b)));
        b.put(5, (byte) 101);
        assertThrows(IOException.class, () -> FontMetadataReader.readMetadata(map(b)));
        // No emoji font provider here
        var ex = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        var failed = new Throwable[1];
        // run is called directly on the test thread, so onFailed has fired by the time it returns,
        // and the pool is passed so its shutdown can be seen.
        new EmojiInitRunnable(new EmojiLoaderConfig(ctx), new MetadataLoadCallback() {
            public void onLoaded(FontMetadata m) {}
            public void onFailed(Throwable t) { failed[0] = t; }
        }, ex).run();
        assertTrue(failed[0].getMessage().contains("not available") && ex.isShutdown());
    }

    @Test
    public void fragmentHostAndAnimationEnd() {
        var a = start(GameActivity.class);
        var m = a.mFragments.host.fragmentManager;
        // Both callbacks run, with 1 and then 0, as if the activity's context had just become
        // available.
        new ActivityStateCallback(a, 1).onContextAvailable(a);
        new ActivityStateCallback(a, 0).onContextAvailable(a);
        // onCreate took the saved fragments: attached, none left to restore
        assertTrue(m.host == a.mFragments.host && m.container == m.host && m.restoredState == null);
        int[] n = {0};
        // onAnimationEnd only posts the callback, so the count stays 0 until idle runs the main
        // looper.
        new ContainerAnimationListener(a.findViewById(android.R.id.content), () -> n[0]++).onAnimationEnd(null);
        assertEquals(0, n[0]);
        idle();
        assertEquals(1, n[0]);
    }

    @Test
    public void dispatchAndCommitContent() {
        var got = new ArrayList<>();
        // Each wrapper kind pairs with its own callback interface, and dispatch hands the value to
        // it, so the four lambdas record 0, 5, 6 and 9 in call order.
        new DispatchWrapper(0, (ResultCallback) got::add).dispatch(0);
        new DispatchWrapper(5, (ResultConsumer) got::add).dispatch(5);
        new DispatchWrapper(6, (ResultSink) got::add).dispatch(6);
        new DispatchWrapper(9, (ResultObserver) got::add).dispatch(9);
        // A kind 4 wrapper around a kind 3 one carrying a tag ends with that tag marked completed
        // in RequestTracker.
        new DispatchWrapper(4, new DispatchWrapper(3, "ui-tag")).dispatch(4);
        assertEquals(List.of(0, 5, 6, 9), got);
        assertTrue(RequestTracker.completed.contains("ui-tag"));
        Uri u = Uri.parse("content:1"), link = Uri.parse("http:1");
        var h = new InputContentHolder(new InputContentInfo(u, new ClipDescription("", new String[0]), link));
        // commitContent wraps the input content into a ContentInfo and passes it to the receiver,
        // which captures it in in[0].
        var in = new ContentInfoProvider[1];
        // The receiver hands the content back: not taken
        assertFalse(new DispatchWrapper(3, (ContentReceiver) c -> in[0] = c).commitContent(new ContentInfoBuilder(h), 1, null));
        var c = in[0].getContentInfo();
        // The clip holds the content URI, the source is 2, and the link URI is carried over.
        assertEquals(u + " 2 " + link, c.getClip().getItemAt(0).getUri() + " " + c.getSource() + " " + c.getLinkUri());
        // The original InputContentInfo object itself travels in the extras under this key.
        assertSame(h.info, c.getExtras().get("androidx.core.view.extra.INPUT_CONTENT_INFO"));
        // A receiver returning null has taken everything, so the result is true.
        assertTrue(new DispatchWrapper(3, (ContentReceiver) x -> null).commitContent(new ContentInfoBuilder(h), 0, null));
    }

    @Test
    public void longPress() {
        boolean[] d = {false};
        var p = new FrameLayout(ctx) {
            public void requestDisallowInterceptTouchEvent(boolean x) { d[0] = x; }
        };
        var v = new View(ctx);
        // startForwarding is forced to succeed so the long-press path can be checked without touch
        // events.
        var f = new TouchForwarder(v) {
            public boolean startForwarding() { return true; }
        };
        p.addView(v);
        v.setLongClickable(true);
        // While the view is long-clickable, the long press does nothing: no forwarding and no
        // request to the parent.
        f.triggerLongPress.run();
        assertFalse(f.forwarding || d[0]);
        v.setLongClickable(false);
        // Once the view is not long-clickable, the long press starts forwarding and asks the
        // parent not to intercept touches.
        f.triggerLongPress.run();
        assertTrue(f.forwarding && d[0]);
        d[0] = false;
        // disallowIntercept makes the same request on its own.
        f.disallowIntercept.run();
        assertTrue(d[0]);
    }

    @Test
    public void deleteWholeReplacementSpan() {
        var l = new MetaKeyAwareKeyListener(TextKeyListener.getInstance());
        var e = new SpannableStringBuilder("abcdef");
        // Two image spans cover "bc" and "de", and the cursor at 3 sits exactly between them.
        e.setSpan(new ImageSpan(ctx, 0), 1, 3, 33);
        e.setSpan(new ImageSpan(ctx, 0), 3, 5, 33);
        Selection.setSelection(e, 3);
        assertTrue(l.onKeyDown(null, e, KEYCODE_DEL, new KeyEvent(0, KEYCODE_DEL)));
        // DEL removes "bc" whole, leaving "adef" with the cursor at 1 where the second span now
        // starts; forward delete then removes "de", giving "af".
        assertTrue(l.onKeyDown(null, e, KEYCODE_FORWARD_DEL, new KeyEvent(0, KEYCODE_FORWARD_DEL)));
        assertEquals("af", e.toString());
        // No span at the cursor: the delegate deletes one character
        l.onKeyDown(null, e, KEYCODE_DEL, new KeyEvent(0, KEYCODE_DEL));
        // With the cursor at 1 and no span next to it, only the character a goes.
        assertEquals("f", e.toString());
    }

    @Test
    public void contextViewAndToolbar() {
        var v = new ActionBarContextView(ctx);
        var l = new ObjectBuffer(0);
        // Here the buffer holds the view in elements and the visibility to apply in size.
        l.elements = v;
        l.size = View.GONE;
        l.freeze();
        l.dismiss(); // skipped while frozen
        int frozen = v.getVisibility();
        l.thaw();
        l.dismiss();
        // Only after thaw does dismiss apply GONE.
        assertEquals(View.VISIBLE + " " + View.GONE, frozen + " " + v.getVisibility());
        l.thaw();
        // A second thaw brings the view back to VISIBLE.
        assertEquals(View.VISIBLE, v.getVisibility());
        var t = new Toolbar(ctx);
        t.getMenu().add("more");
        assertTrue(t.getMenu().add("find").setActionView(new View(ctx)).setShowAsActionFlags(10).expandActionView()); // always, collapsible
        // Task 0 collapses the expanded action view.
        new ToolbarTask(t, 0).run();
        assertFalse(t.hasExpandedActionView());
        // Task 1 leaves an overflow menu show pending.
        new ToolbarTask(t, 1).run();
        assertTrue(t.isOverflowMenuShowPending());
    }
}
