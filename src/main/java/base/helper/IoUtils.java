/*
 * Closes a resource while ignoring failures of close.
 */
package base.helper;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /** Closes quietly; null does nothing. */
    public static void close(Closeable closeable) {
        if (closeable == null) return;
        // Only an IOException is swallowed; runtime exceptions still propagate.
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
