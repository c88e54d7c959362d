package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;

/**
 * Finds the 'meta' table in a big-endian OpenType font and returns the 'Emji' or 'emji' entry as a
 * little-endian root table.
 */
public abstract class FontMetadataReader {

    public static FontMetadata readMetadata(MappedByteBuffer byteBuffer) throws IOException {
        // Reading a duplicate leaves the caller's position and byte order unchanged.
        ByteBuffer duplicate = byteBuffer.duplicate();

        duplicate.order(ByteOrder.BIG_ENDIAN);

        // Skips the 4-byte sfnt version. The table count follows as an unsigned 16-bit value.
        duplicate.position(duplicate.position() + 4);
        int tableCount = duplicate.getShort() & 65535;

        // A table count above 100 is rejected without scanning.
        if (tableCount <= 100) {
            // Skips searchRange, entrySelector and rangeShift, 2 bytes each.
            duplicate.position(duplicate.position() + 6);
            long metaOffset;

            int tableIndex = 0;
            while (true) {
                if (tableIndex >= tableCount) {
                    metaOffset = -1;
                    break;
                }
                int tag = duplicate.getInt();
                // A table record is 16 bytes: tag, checksum, offset, length. Checksum and length
                // are skipped.
                duplicate.position(duplicate.position() + 4);
                metaOffset = ((long) duplicate.getInt()) & 4294967295L; // unsigned 32-bit offset
                duplicate.position(duplicate.position() + 4);

                // 'meta' table
                if (1835365473 == tag) {
                    break;
                }
                tableIndex++;
            }

            if (metaOffset != -1) {
                // Moves from the current position to the absolute table offset; the int cast
                // bounds usable offsets.
                int skip = (int) (metaOffset - ((long) duplicate.position()));

                duplicate.position(duplicate.position() + skip);
                // Skips the meta header's version, flags and reserved words.
                duplicate.position(duplicate.position() + 12);
                long entryCount = ((long) duplicate.getInt()) & 4294967295L;
                for (int entryIndex = 0; ((long) entryIndex) < entryCount; entryIndex++) {
                    int entryTag = duplicate.getInt();
                    long dataOffset = (long) duplicate.getInt() & 4294967295L;

                    // The data length is read and ignored.
                    duplicate.getInt();
                    // 'Emji' or 'emji' entry
                    if (1164798569 == entryTag || 1701669481 == entryTag) {
                        // Data offsets are relative to the meta table. For example, a table at
                        // 1000 with offset 40 lands at 1040.
                        duplicate.position((int) (dataOffset + metaOffset));

                        FontMetadata fontMetadata = new FontMetadata();
                        // The payload is little-endian. Its root table sits at rootOffset past the
                        // start, and its vtable sits a signed distance before that table.
                        duplicate.order(ByteOrder.LITTLE_ENDIAN);
                        int rootOffset = duplicate.getInt(duplicate.position());
                        int tablePosition = duplicate.position() + rootOffset;
                        fontMetadata.buffer = duplicate;
                        fontMetadata.position = tablePosition;
                        int vtableStart = fontMetadata.vtableStart = tablePosition - duplicate.getInt(tablePosition);
                        fontMetadata.vtableSize = fontMetadata.buffer.getShort(vtableStart);
                        return fontMetadata;
                    }
                }
            }
            // A missing meta table and a meta table without an emoji entry fail the same way.
            throw new IOException("Cannot read metadata.");
        }

        throw new IOException("Cannot read metadata.");
    }
}
