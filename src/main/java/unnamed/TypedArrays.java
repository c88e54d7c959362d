/*
 * Gives the TypedValue type of a styled attribute item on any API level.
 */
package unnamed;

import android.content.res.TypedArray;
import android.os.Build;
import android.util.TypedValue;

public abstract class TypedArrays {

    /** The TypedValue type of the item at index. */
    public static int getType(TypedArray typedArray, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return typedArray.getType(index);
        }
        // Before API 21 the item is resolved into a fresh TypedValue, and its type field holds the
        // answer.
        TypedValue value = new TypedValue();
        typedArray.getValue(index, value);
        return value.type;
    }
}
