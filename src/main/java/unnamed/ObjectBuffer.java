/*
 * add appends to the Object[] in elements, growing it through newCapacity and cloning it first
 * when frozen is set. The listener methods instead treat elements as the view and size as the
 * visibility value to apply.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.util.Arrays;

// Growable object array with copy-on-write after freeze(); the same fields
// also serve as a visibility animation listener for an ActionBarContextView.
public final class ObjectBuffer implements AnimationListener {
    public boolean frozen;
    public Object elements;
    public int size;

    public ObjectBuffer() {
        super();

        this.elements = new Object[4];
        this.size = 0;
    }

    /**
     * Grows by half plus one, so 4 becomes 7. If that is still too small, it uses twice the
     * highest power of two below minCapacity, so a minimum of 20 gives 32. Overflow yields
     * Integer.MAX_VALUE.
     */
    public static int newCapacity(int oldCapacity, int minCapacity) {
        int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
        if (newCapacity < minCapacity) {
            int highestOneBit = Integer.highestOneBit(minCapacity - 1);
            newCapacity = highestOneBit + highestOneBit;
        }
        return newCapacity < 0 ? Integer.MAX_VALUE : newCapacity;
    }

    @Override
    public final void dismiss() {
        // While frozen, dismiss leaves the view unchanged.
        if (this.frozen) return;
        ActionBarContextView view = (ActionBarContextView) this.elements;
        view.setVisibility(this.size);
    }

    @Override
    public final void freeze() {
        this.frozen = true;
    }

    @Override
    public final void thaw() {
        ((ActionBarContextView) this.elements).setVisibility(View.VISIBLE);
        this.frozen = false;
    }

    public final void add(Object object) {
        // Throws NullPointerException for a null element.
        object.getClass();
        int requiredCapacity = size + 1;
        Object[] objects = (Object[]) this.elements;
        int length = objects.length;
        if (length < requiredCapacity) {
            int newCapacity = newCapacity(length, requiredCapacity);
            this.elements = Arrays.copyOf(objects, newCapacity);
            this.frozen = false;
        } else if (this.frozen) {
            // Clones before writing, so a frozen array is never modified.
            this.elements = objects.clone();
            this.frozen = false;
        }
        Object[] currentElements = (Object[]) this.elements;
        int index = this.size;
        this.size = index + 1;
        currentElements[index] = object;
    }

    /**
     * Leaves elements null, so add throws until elements is set.
     */
    public ObjectBuffer(int unused) {
    }
}
