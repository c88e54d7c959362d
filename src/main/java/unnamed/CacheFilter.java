package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Picks the patch's own leftovers in the cache dir: part files (".part") and their hash tags
 * (".part.tag"). The patch writes these beside the packs in the asset dir, so in the cache dir only
 * such names can be the patch's; nothing else there is deleted.
 */
public final class CacheFilter implements FileFilter {
    @Override
    public final boolean accept(final File file) {
        final String name = file.getName();
        return file.isFile() && (name.endsWith(".part") || name.endsWith(".part.tag"));
    }
}
