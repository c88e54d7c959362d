package unnamed;

import java.nio.ByteBuffer;

/** The emoji metadata's root table in a font: the buffer, the table's position and its vtable. */
public final class FontMetadata {
    public ByteBuffer buffer;
    public int position;
    public int vtableStart;
    public int vtableSize;
}
