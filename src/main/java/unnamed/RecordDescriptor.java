package unnamed;

/** A first marker chain link with the given tag; see MarkerValue. */
public final class RecordDescriptor extends MarkerValue {
    public RecordDescriptor(int tag) {
        super(tag);
    }
}
