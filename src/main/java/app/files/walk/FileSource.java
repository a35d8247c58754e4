/*
 * Yields files through next, with file as its root. The walker pops a source once next returns
 * null.
 */
package app.files.walk;

import java.io.File;

public abstract class FileSource {
    public final File file;

    public abstract File next();

    public FileSource(File file) {
        this.file = file;
    }
}
