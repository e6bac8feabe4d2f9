/*
 * Keeps a bounded in-memory history of recent messages, newest first, and sends each one to the
 * Android log only when its severity meets the configured level. Every log method records the
 * message whatever the level, so the level gates only logcat output. Messages are cut to
 * mMaxChars, and the oldest entry is dropped once the list exceeds mMaxEntries. Access to the list
 * is synchronized on mEvents, so appendEvent and dump can run on different threads.
 */
package oculus.internal.osutils;

import android.util.Log;

import java.io.PrintWriter;
import java.util.LinkedList;

public class EventHistory {
    private String mLogTag;
    private int mMaxEntries;
    private int mMaxChars;
    private int mLogLevel;
    private LinkedList<Entry> mEvents;
    /**
     * With this default, verbose and debug messages are kept in the history but not sent to the
     * log.
     */
    private final static int DEFAULT_LOG_LEVEL = Log.INFO; // 4
    private class Entry {
        public Entry(double ts, String text) {
          this.timestamp = ts;
          this.text = text;
        }
        public double timestamp;
        public String text;
        public String toString(String label, double now) {
            // For example, a label of two spaces, a timestamp of 12.5 and a current time of 15.25
            // print as "  12.50s (2.75s ago) - text".
            return String.format("%s%.2fs (%.2fs ago) - %s", label, timestamp,
                    now - timestamp, text);
        }
    }
    public EventHistory(int maxEntries, int maxChars, String tag,
                        int logLevel) {
      mEvents = new LinkedList<Entry>();
      mMaxEntries = maxEntries;
      mMaxChars = maxChars;
      mLogLevel = logLevel;
      mLogTag = tag;
    }
    private final static int DEFAULT_MAX_CHARS = 128;

    public EventHistory(int maxEntries, int maxChars, String tag) {
        this(maxEntries, maxChars, tag, DEFAULT_LOG_LEVEL);
    }

    public EventHistory(int maxEntries, String tag) {
        this(maxEntries, DEFAULT_MAX_CHARS, tag, DEFAULT_LOG_LEVEL);
    }
    public EventHistory(int maxEntries, String tag, int logLevel) {
        this(maxEntries, DEFAULT_MAX_CHARS, tag, logLevel);
    }
    private static double now() {
      // System.nanoTime counts from an arbitrary origin, so these seconds only make sense compared
      // with each other; for example, 1,500,000,000 ns becomes 1.5.
      return System.nanoTime() / 1e9;
    }
    public String appendEvent(String message) {
      // With a limit of 128, a 200-character message keeps its first 128 characters, and a shorter
      // message is kept whole.
      int len = Math.min(mMaxChars, message.length());
      Entry entry = new Entry(now(), message.substring(0, len));
      synchronized(mEvents) {
            mEvents.addFirst(entry);
            // One entry is removed per append, which keeps the size at the cap because this is the
            // only place entries are added.
            if (mEvents.size() > mMaxEntries) {
                mEvents.removeLast();
            }
      }
      // The returned text is the truncated form that was stored.
      return entry.text;
    }
    public void dump(PrintWriter pw, String label) {
        double now = now();
        synchronized(mEvents) {
            for (Entry entry : mEvents) {
                pw.println(entry.toString(label, now));
            }
        }
    }

    public String logVerbose(String message) {
        // Android log priorities rise with severity, so a lower mLogLevel lets more through; at
        // WARN, only logWarn and logError reach the log.
        if (mLogLevel <= Log.VERBOSE) {
            Log.v(mLogTag, message);
        }
        return appendEvent(message);
    }

    public String logDebug(String message) {
        if (mLogLevel <= Log.DEBUG) {
          Log.d(mLogTag, message);
        }
        return appendEvent(message);
    }

    public String logInfo(String message) {
        if (mLogLevel <= Log.INFO) {
          Log.i(mLogTag, message);
        }
        return appendEvent(message);
    }

    public String logWarn(String message) {
        if (mLogLevel <= Log.WARN) {
          Log.w(mLogTag, message);
        }
        return appendEvent(message);
    }

    public String logError(String message) {
        if (mLogLevel <= Log.ERROR) {
          Log.e(mLogTag, message);
        }
        return appendEvent(message);
    }

}
