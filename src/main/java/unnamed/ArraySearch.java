/*
 * Binary searches the first size elements of a sorted int or long array. It returns a matching
 * index, or the bitwise complement of the insertion point when the value is absent, so the result
 * is negative only for a miss. Shared empty arrays are kept as constants.
 */
package unnamed;

public abstract class ArraySearch {

    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    public static int binarySearchInts(int size, int value, int[] array) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            // The unsigned shift gives the right midpoint even when low + high overflows int.
            int mid = (low + high) >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                low = mid + 1;
            } else if (midVal > value) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // Example: searching for 5 in {1,3,7} ends with low 2 and returns ~2 = -3. The caller gets
        // the insertion point back as ~result.
        return ~low;
    }

    /**
     * This is the same search for longs, but the array comes first in the argument order.
     */
    public static int binarySearchLongs(long[] array, int size, long value) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            long midVal = array[mid];
            if (midVal < value) {
                low = mid + 1;
            } else if (midVal > value) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return ~low;
    }
}
