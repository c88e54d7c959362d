package unnamed;

/** An action on a value and a target. */
public interface PairAction {
    void apply(Object value, Object target);
}
