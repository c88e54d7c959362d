/*
 * Checks a set of small library helpers by calling them directly and comparing their results,
 * exception messages or written bytes with fixed expectations. It covers encoders that refuse
 * unsupported values, the registered marker chains, and a task that writes ping and window frames
 * while renaming its thread. It also covers request targets built from URLs, binary searches,
 * range checks, reading a whole Reader, and how ObjectBuffer grows and copies its array once
 * frozen.
 */
package com.dranotix.mobile;

import static org.junit.Assert.*;

import java.io.*;
import java.math.BigInteger;
import java.util.*;

import org.junit.Test;

import unnamed.*;

public class LibraryCodecTest extends AppTest {
    /**
     * Runs the action and returns the message of the UnsupportedOperationException it must throw;
     * assertThrows fails the test if nothing, or another exception type, is thrown.
     */
    private static String refused(Runnable r) {
        return assertThrows(UnsupportedOperationException.class, r::run).getMessage();
    }

    @Test
    public void encodersRefuseValuesAndRegisterChains() {
        // Each message ends with the runtime class name of the refused value, or with null when
        // the value is null.
        String no = "Unsupported value type: ";
        assertEquals(no + "java.lang.Integer", refused(() -> ThrowStubMarkerBDepth2.INSTANCE.apply(1, 0)));
        assertEquals(no + "java.lang.String", refused(() -> TypeCheckStubFour.INSTANCE.encode("s", 0)));
        assertEquals(no + "java.lang.Long", refused(() -> ThrowingInvoker.INSTANCE.apply(2L, 0)));
        assertEquals(no + "null", refused(() -> ThrowingHandler.INSTANCE.apply(null, 0)));
        // Each chain as its type and tags, outermost first
        List<String> chains = new ArrayList<>();
        for (MarkerValue v : MarkerChains.chains) {
            String s = v.type.getSimpleName();
            // The loop reuses v to walk inward through inner. It appends each link's tag while the
            // link's type matches the outermost type t, and a question mark otherwise, so a
            // MarkerTypeB chain tagged 3, 2, 1 reads MarkerTypeB321.
            for (Class<?> t = v.type; v != null; v = v.inner) s += t == v.type ? v.tag : "?";
            chains.add(s);
        }
        assertTrue(chains.containsAll(Arrays.asList("MarkerTypeB321", "RecordType1", "ConfigAnnotation54321", "MarkerType1")));
    }

    @Test
    public void pingAndWindowFramesOnANamedThread() {
        List<String> names = new ArrayList<>();
        ByteArrayOutputStream out = new ByteArrayOutputStream() {
            // flush records the thread name in force as each frame is flushed, which is how the
            // test sees the temporary rename.
            @Override public void flush() { names.add(Thread.currentThread().getName()); }
        };
        String name = Thread.currentThread().getName();
        StreamConnection c = new StreamConnection(out);
        // The first task writes a ping carrying 1 and 0xabc; the second writes a window update of
        // 0x10000 for stream 3.
        new AsyncPingOrWindowTask(c, new Object[] {"h", 1, 0xabc}, 1, 0xabc, 1).run();
        new AsyncPingOrWindowTask(c, new Object[] {"h", 3}, 3, 0x10000, 0).run();
        assertEquals(Arrays.asList("OkHttp h ping 0000000100000abc", "OkHttp h stream 3"), names);
        // Formatting as 60 hex digits (18 + 16 + 18 + 8) pads the BigInteger back to all 30
        // written bytes, so leading zero bytes are not lost.
        assertEquals("000008060000000000" + "0000000100000abc" + "000004080000000003" + "00010000",
            String.format("%060x", new BigInteger(1, out.toByteArray())));
        // A failed write ends the task quietly.
        new AsyncPingOrWindowTask(new StreamConnection(new OutputStream() {
            @Override public void write(int b) throws IOException { throw new IOException(); }
        }), new Object[] {"h", 1}, 1, 1, 0).run();
        // Even after the failed write, the task put the thread's original name back.
        assertEquals(name, Thread.currentThread().getName());
    }

    @Test
    public void requestTargetWithAndWithoutQuery() {
        // The query, including a bare y, is kept and the fragment is dropped.
        assertEquals("/a/b?x=1&y", RequestPathBuilder.getRequestTarget(new ParsedUrl("https://h.example/a/b?x=1&y#f")));
        // A ? after # belongs to the fragment, so no query is added, and the port never appears in
        // the target.
        assertEquals("/p", RequestPathBuilder.getRequestTarget(new ParsedUrl("http://h:8080/p#f?q")));
        assertEquals("/?", RequestPathBuilder.getRequestTarget(new ParsedUrl("http://h/?")));
    }

    @Test
    public void searchesRangesAndReaders() throws IOException {
        int[] ints = {2, 5, 9};
        // The first argument limits how many leading elements are searched. A miss returns minus
        // the insertion point minus one, so 6 gives -(2)-1 = -3, and 9 searched within only {2, 5}
        // also gives -3.
        assertArrayEquals(new int[] {1, -3, -1, -4, -3}, new int[] {ArraySearch.binarySearchInts(3, 5, ints),
            ArraySearch.binarySearchInts(3, 6, ints), ArraySearch.binarySearchInts(3, 1, ints),
            ArraySearch.binarySearchInts(3, 10, ints), ArraySearch.binarySearchInts(2, 9, ints)});
        // Key 3 falls between 2 and 5, insertion point 1, hence -2.
        assertEquals(-2, ArraySearch.binarySearchLongs(new long[] {2, 5, 9}, 3, 3));

        // Negative bounds raise IndexOutOfBoundsException, while bounds in the wrong order raise
        // IllegalArgumentException.
        assertThrows(IndexOutOfBoundsException.class, () -> RangeChecks.checkRange(-1, -2, 5));
        assertThrows(IllegalArgumentException.class, () -> RangeChecks.checkRange(3, 2, 5));
        // An empty range ending exactly at the length is accepted.
        RangeChecks.checkRange(5, 5, 5);

        String big = "x".repeat(20000);
        Reader r = new StringReader(big);
        assertEquals(big, ReaderUtils.readFully(r));
        // StringReader throws once closed, so reading -1 shows that readFully leaves closing to
        // the caller.
        assertEquals(-1, r.read()); // still open
        assertEquals("", ReaderUtils.readFully(new StringReader("")));
    }

    @Test
    public void objectBufferGrowthAndCopyOnWrite() {
        // Growing from 4 to fit 5 gives 7, growing to fit 20 gives 32, and a need past the int
        // range clamps to Integer.MAX_VALUE.
        assertEquals(7, ObjectBuffer.newCapacity(4, 5));
        assertEquals(32, ObjectBuffer.newCapacity(4, 20));
        assertEquals(Integer.MAX_VALUE, ObjectBuffer.newCapacity(0x60000000, 0x60000001));
        ObjectBuffer b = new ObjectBuffer();
        for (int i = 0; i < 5; i++) b.add(i);
        Object[] held = (Object[]) b.elements;
        assertEquals(7, held.length);
        b.freeze();
        // After freeze, the add goes into a fresh copy, leaving the array captured in held
        // unchanged.
        b.add(5);
        assertNull(held[5]);
        Object[] copy = (Object[]) b.elements;
        assertArrayEquals(new Object[] {0, 1, 2, 3, 4, 5, null}, copy);
        b.add(6);
        // The copy now belongs to the buffer, so the next add writes in place without copying
        // again.
        assertSame(copy, b.elements);
        assertThrows(NullPointerException.class, () -> b.add(null));
    }
}
