/*
 * Accepts a file only when its name exactly equals the stored name, case-sensitive; the directory
 * is ignored.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class NameEqualsFilter implements FilenameFilter {

    public final String name;

    public NameEqualsFilter(String name) {
        this.name = name;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.equals(this.name);
    }
}
