/*
 * Walks a file tree depth-first, using a stack of FileSource objects, one per directory being
 * read. The constructor seeds the stack from options.start: a directory source, a single-file
 * source, or an empty stack with the inherited field a set to 2 when the path is neither. Each
 * call to a reads the top source, pushes a source for any nested directory, and pops sources that
 * are used up until a file turns up or the stack empties.
 */
package app.files.walk;

import java.io.File;
import java.util.ArrayDeque;

import util.sequence.SequenceOwner;

public final class FileTreeWalker extends ib.b_2 {
    public final SequenceOwner options;
    public final ArrayDeque pending;

    public FileTreeWalker(SequenceOwner options) {
        this.options = options;
        this.pending = new ArrayDeque();
        File file = (File) options.start;
        if (file.isDirectory()) {
            this.pending.push(createSource(file));
        } else if (file.isFile()) {
            this.pending.push(new SingleFileSource(file));
        } else {
            this.a = 2;
        }
    }

    @Override // ib.b_2
    public final void a() {
        File file;
        while (true) {
            ArrayDeque stack = this.pending;
            FileSource top = (FileSource) stack.peek();
            if (top == null) {
                file = null;
                break;
            }
            file = top.next();
            if (file == null) {
                stack.pop();
                continue;
            }
            // Stops on a source's own root, on a non-directory, or once the stack reaches
            // Integer.MAX_VALUE. Any other directory is descended into rather than returned now.
            if (file.equals(top.file) || !file.isDirectory() || stack.size() >= Integer.MAX_VALUE) {
                break;
            }
            // A nested directory gets its own source, which then yields the directory itself.
            stack.push(createSource(file));
        }
        // When a file was found, the inherited field a is set to 1 and the file goes into b. An
        // empty stack sets a to 2.
        if (file != null) {
            this.b = file;
            this.a = 1;
            return;
        }
        this.a = 2;
    }

    public final DirectorySource createSource(File file) {
        // Ordinal 0 gives DefaultDirectorySource and 1 gives LogEntity. Any other walkOrder throws
        // ReportedException.
        int ordinal = ((SettingsSession) this.options.walkOrder).ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                return new LogEntity(file);
            }
            throw new util.errors.ReportedException();
        }
        return new DefaultDirectorySource(file);
    }
}
