package unnamed;

/** A first marker chain link with the given tag; see MarkerValue. */
public final class IntMarker2 extends MarkerValue {
    public IntMarker2(int tag) {
        super(tag);
    }
}
