/*
 * Adapts any Appendable to the Writer API: each write copies the char slice into a String and
 * appends it, while flush and close reach the target only when it implements Flushable or
 * Closeable.
 */
package app.util;

import java.io.IOException;
import java.io.Writer;

/**
 * A Writer that appends what is written to an Appendable.
 */
public class AppendableWriter extends Writer {
    private final Appendable target;

    public AppendableWriter(Appendable target) {
        this.target = target;
    }

    @Override
    public void write(char[] cbuf, int off, int len) throws IOException {
        target.append(new String(cbuf, off, len));
    }

    @Override
    public void flush() throws IOException {
        if (target instanceof java.io.Flushable) {
            ((java.io.Flushable) target).flush();
        }
    }

    @Override
    public void close() throws IOException {
        // Flushing first pushes anything the target buffers out before it is closed.
        flush();
        if (target instanceof java.io.Closeable) {
            ((java.io.Closeable) target).close();
        }
    }
}
