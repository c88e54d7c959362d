/*
 * A Parcelable snapshot of a fragment's identity and flags. One constructor copies them from a
 * live FragmentNode, the other reads them from a Parcel, and writeToParcel writes the same fields
 * in the same order the Parcel constructor reads them. savedState is the only non-final field, and
 * the node constructor never sets it, so it stays null until assigned.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class FragmentState implements Parcelable {
    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<FragmentState> CREATOR = new ParcelCreator(5);
    public final String className;
    public final boolean detached;
    public final boolean fromLayout;
    public final boolean hidden;
    public final int id;
    public final int index;
    public final int maxState;
    public final boolean removing;
    public Bundle savedState;
    public final boolean retainInstance;
    public final String tag;
    public final String who;
    public final Bundle arguments;

    /**
     * The read order must match writeToParcel exactly: strings, booleans stored as ints where any
     * nonzero value means true, two bundles, and maxState last. Reordering a single read misreads
     * every field after it.
     */
    public FragmentState(Parcel parcel) {
        this.className = parcel.readString();
        this.who = parcel.readString();
        this.fromLayout = parcel.readInt() != 0;
        this.index = parcel.readInt();
        this.id = parcel.readInt();
        this.tag = parcel.readString();
        this.retainInstance = parcel.readInt() != 0;
        this.removing = parcel.readInt() != 0;
        this.detached = parcel.readInt() != 0;
        this.arguments = parcel.readBundle();
        this.hidden = parcel.readInt() != 0;
        this.savedState = parcel.readBundle();
        this.maxState = parcel.readInt();
    }

    public FragmentState(FragmentNode fragment) {
        // This records the fragment's concrete runtime class, not FragmentNode.
        this.className = fragment.getClass().getName();
        this.who = fragment.who;
        this.fromLayout = fragment.fromLayout;
        this.index = fragment.index;
        this.id = fragment.id;
        this.tag = fragment.tag;
        this.retainInstance = fragment.retainInstance;
        this.removing = fragment.removing;
        this.detached = fragment.detached;
        // The arguments bundle is shared by reference, not copied.
        this.arguments = fragment.arguments;
        this.hidden = fragment.hidden;
        // The enum ordinal is stored, so reordering the lifecycle enum's constants changes what a
        // saved value means.
        this.maxState = fragment.maxLifecycle.ordinal();
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        // 128 is only the starting capacity; the builder grows as needed.
        StringBuilder sb = new StringBuilder(128);
        sb.append("FragmentState{");
        sb.append(this.className);
        sb.append(" (");
        sb.append(this.who);
        sb.append(")}:");
        if (this.fromLayout) {
            sb.append(" fromLayout");
        }
        // An id of zero counts as no id and is left out; an id of 255 prints as " id=0xff".
        if (this.id != 0) {
            sb.append(" id=0x");
            sb.append(Integer.toHexString(this.id));
        }
        // A null tag and an empty tag are both left out.
        if (this.tag != null && !this.tag.isEmpty()) {
            sb.append(" tag=");
            sb.append(this.tag);
        }
        if (this.retainInstance) {
            sb.append(" retainInstance");
        }
        if (this.removing) {
            sb.append(" removing");
        }
        if (this.detached) {
            sb.append(" detached");
        }
        if (this.hidden) {
            sb.append(" hidden");
        }
        return sb.toString();
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.className);
        parcel.writeString(this.who);
        // Each boolean is written as 1 or 0, matching the nonzero test on read.
        parcel.writeInt(this.fromLayout ? 1 : 0);
        parcel.writeInt(this.index);
        parcel.writeInt(this.id);
        parcel.writeString(this.tag);
        parcel.writeInt(this.retainInstance ? 1 : 0);
        parcel.writeInt(this.removing ? 1 : 0);
        parcel.writeInt(this.detached ? 1 : 0);
        parcel.writeBundle(this.arguments);
        parcel.writeInt(this.hidden ? 1 : 0);
        parcel.writeBundle(this.savedState);
        parcel.writeInt(this.maxState);
    }
}
