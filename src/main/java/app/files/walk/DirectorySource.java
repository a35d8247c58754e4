/*
 * Abstract directory source; FileTreeWalker.createSource returns its subclasses.
 */
package app.files.walk;

import java.io.File;

public abstract class DirectorySource extends FileSource {
    public DirectorySource(File file) {
        super(file);
    }
}
