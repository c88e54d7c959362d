/*
 * A marker type: any two instances are equal, and every instance has the same fixed hash, built
 * from two false booleans, which keeps hash and equality consistent.
 */
package unnamed;

import java.util.Arrays;

public final class FalseMarker {

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FalseMarker)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{false, Boolean.FALSE});
    }
}
