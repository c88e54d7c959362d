package unnamed;

/** A first marker chain link with the given tag; see MarkerValue. */
public final class EntryDescriptor extends MarkerValue {
    public EntryDescriptor(int tag) {
        super(tag);
    }
}
