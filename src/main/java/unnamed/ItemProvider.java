package unnamed;

import java.util.List;

/**
 * Supplies a list of items; the element type is not fixed here.
 */
public interface ItemProvider {

    public abstract List getItems();
}
