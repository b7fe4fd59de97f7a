package app.io;

import java.io.IOException;

/**
 * Exception Class for I/O Operations
 */
public final class AppIoException extends IOException {

    /**
     * Carries a message only; this class offers no constructor that takes a cause.
     */
    public AppIoException(String s){
        super(s);
    }
}
