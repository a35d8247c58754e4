/*
 * Yields its one file exactly once. After that the consumed flag makes every next return null, so
 * FileTreeWalker pops it.
 */
package app.files.walk;

import java.io.File;

public final class SingleFileSource extends FileSource {
    public boolean consumed;

    @Override
    public final File next() {
        if (this.consumed) {
            return null;
        }
        this.consumed = true;
        return this.file;
    }

    public SingleFileSource(File file) {
        super(file);
    }
}
