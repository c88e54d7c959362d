package unnamed;

/** A first marker chain link with the given tag; see MarkerValue. */
public final class ValueMapper extends MarkerValue {
    public ValueMapper(int tag) {
        super(tag);
    }
}
