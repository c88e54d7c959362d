package unnamed;

/** A first marker chain link with the given tag; see MarkerValue. */
public final class MarkerValueAlt extends MarkerValue {
    public MarkerValueAlt(int tag) {
        super(tag);
    }
}
