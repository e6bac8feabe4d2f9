/*
 * Checks a lock-screen password, pattern or PIN for a user. Each method wraps the raw input in the
 * matching LockscreenCredential type and hands it to LockPatternChecker.checkCredential. It then
 * returns the AsyncTask from that call, and the outcome arrives through the given callback, not as
 * a return value.
 */
package oculus.internal;

import android.os.AsyncTask;

import com.android.internal.widget.LockPatternChecker;
import com.android.internal.widget.LockPatternUtils;
import com.android.internal.widget.LockPatternView;
import com.android.internal.widget.LockscreenCredential;

import java.util.List;

public class LockPatternCheckerCompat {
    public static AsyncTask<?, ?, ?> checkPassword(LockPatternUtils lockPatternUtils, String password, int userId, LockPatternChecker.OnCheckCallback callback) {
        return LockPatternChecker.checkCredential(lockPatternUtils, LockscreenCredential.createPassword(password), userId, callback);
    }

    public static AsyncTask<?, ?, ?> checkPattern(LockPatternUtils lockPatternUtils, List<LockPatternView.Cell> pattern, int userId, LockPatternChecker.OnCheckCallback callback) {
        return LockPatternChecker.checkCredential(lockPatternUtils, LockscreenCredential.createPattern(pattern), userId, callback);
    }

    public static AsyncTask<?, ?, ?> checkPin(LockPatternUtils lockPatternUtils, String pin, int userId, LockPatternChecker.OnCheckCallback callback) {
        return LockPatternChecker.checkCredential(lockPatternUtils, LockscreenCredential.createPin(pin), userId, callback);
    }
}
