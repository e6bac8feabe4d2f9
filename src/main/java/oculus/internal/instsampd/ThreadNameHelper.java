package oculus.internal.instsampd;

import com.lorletix.os.instsampd.ThreadName;

/**
 * Helper class for conversion functions from
 * {@link oculus.internal.ThreadName} related types
 * to instsampd types.
 *
 * @hide
 */
public final class ThreadNameHelper {

    /**
     * Converts a ThreadName object.
     *
     * @return a new {@link com.lorletix.os.instsampd.ThreadName} object with the contents
     * of the given {@link oculus.internal.ThreadName} object.
     */
    public static final ThreadName convertThreadName(
        oculus.internal.ThreadName threadNameObj) {
        // Thread id, process id and name pass through the builder unchanged; no conversion or
        // check happens here.
        return new ThreadName.Builder()
            .setThreadId(threadNameObj.threadId)
            .setProcessId(threadNameObj.processId)
            .setName(threadNameObj.name)
            .build();
    }
}
