/*
 * Checks a from-to index range against a size. toIndex may equal size, and fromIndex may equal
 * toIndex, giving an empty range.
 */
package unnamed;

public abstract class RangeChecks {

    public static void checkRange(int fromIndex, int toIndex, int size) {
        // Bounds are checked before order. fromIndex 5, toIndex 3 with size 10 gives
        // IllegalArgumentException, while toIndex 11 gives IndexOutOfBoundsException first.
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException(
                    "fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        } else if (fromIndex > toIndex) {
            throw new IllegalArgumentException(
                    "fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }
}
