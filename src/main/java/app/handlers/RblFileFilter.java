/*
 * Shared filename filter that accepts any name containing ".rbl" anywhere, not only at the end, so
 * "a.rbl.bak" also passes.
 */
package app.handlers;

import java.io.File;
import java.io.FilenameFilter;

public final class RblFileFilter implements FilenameFilter {
    public static final RblFileFilter INSTANCE = new RblFileFilter();

    @Override // java.io.FilenameFilter
    public final boolean accept(File dir, String str) {
        return str.contains(".rbl");
    }
}
