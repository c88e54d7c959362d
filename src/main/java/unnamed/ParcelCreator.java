/*
 * Recreates parcelables from a Parcel, choosing the type by the kind given at construction; only
 * kind 5 is known, and both methods throw for any other kind.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A Parcelable.Creator for the parcelable named by kind: 5 is FragmentState. */
@SuppressWarnings("rawtypes")
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 5:
                return new FragmentState(parcel);
            default:
                // Throwing here keeps an unknown kind from yielding a null or a wrong object.
                throw new IllegalStateException("No parcelable of kind " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 5:
                return new FragmentState[size];
            default:
                throw new IllegalStateException("No parcelable of kind " + kind);
        }
    }
}
