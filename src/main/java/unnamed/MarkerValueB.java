package unnamed;

/** A first marker chain link with the given tag; see MarkerValue. */
public final class MarkerValueB extends MarkerValue {
    public MarkerValueB(int tag) {
        super(tag);
    }
}
