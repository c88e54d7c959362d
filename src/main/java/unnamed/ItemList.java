/*
 * An iterable list of items. Two ItemLists are equal when their items are equal in the same order,
 * and the hash follows the same contents.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemList extends ValueNode implements Iterable {

    /**
     * The list is public and mutable, so changing it after an ItemList is used as a hash key
     * changes that key's hash.
     */
    public final ArrayList items = new ArrayList();

    @Override
    public final Iterator iterator() {
        return this.items.iterator();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ItemList)) {
            return false;
        }
        ItemList other = (ItemList) obj;
        return other.items.equals(this.items);
    }

    @Override
    public final int hashCode() {
        return this.items.hashCode();
    }
}
