package unnamed;

/** A node of a value tree; ItemList is the list kind. */
public abstract class ValueNode {
}
