package unnamed;

/** A first marker chain link with the given tag; see MarkerValue. */
public final class ConfigDescriptor extends MarkerValue {
    public ConfigDescriptor(int tag) {
        super(tag);
    }
}
