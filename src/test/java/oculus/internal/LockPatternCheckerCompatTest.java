/*
 * Checks that LockPatternCheckerCompat's PIN, password and pattern checks reach
 * LockPatternChecker's callback with the right outcome. LockSettingsServiceStub holds the stored
 * credential for user 0; each check runs as an AsyncTask, and finish waits for it and then drains
 * the main looper so the callbacks posted there run before the next check.
 */
package oculus.internal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.android.internal.widget.LockPatternChecker;
import com.android.internal.widget.LockPatternUtils;
import com.android.internal.widget.LockPatternView.Cell;
import com.android.internal.widget.LockscreenCredential;
import com.lorletix.stubs.LockSettingsServiceStub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockPatternCheckerCompatTest {
    /**
     * Each callback appends one entry in call order: "early" for onEarlyMatched, otherwise the
     * matched flag as text.
     */
    private final List<String> mResults = new ArrayList<>();
    private final LockPatternChecker.OnCheckCallback mCallback = new LockPatternChecker.OnCheckCallback() {
        @Override
        public void onEarlyMatched() {
            mResults.add("early");
        }

        @Override
        public void onChecked(boolean matched, int timeoutMs) {
            mResults.add(String.valueOf(matched));
        }
    };
    private final List<Cell> mPattern = Arrays.asList(Cell.of(0, 0), Cell.of(1, 1), Cell.of(2, 2));
    private LockSettingsServiceStub mService;
    private LockPatternUtils mUtils;

    @Before
    public void setUp() {
        mService = LockSettingsServiceStub.register();
        mUtils = new LockPatternUtils(RuntimeEnvironment.getApplication());
    }

    private void finish(AsyncTask<?, ?, ?> task) throws Exception {
        task.get();
        // The callbacks are delivered on the main looper, so without idling they would not appear
        // in mResults yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachCredentialKindReachesTheCallback() throws Exception {
        mService.setCredential(0, LockscreenCredential.createPin("1234"));
        finish(LockPatternCheckerCompat.checkPin(mUtils, "1234", 0, mCallback));
        // The wrong PIN adds only "false", with no early entry.
        finish(LockPatternCheckerCompat.checkPin(mUtils, "4321", 0, mCallback));
        // The right digits checked as a password against a stored PIN do not match.
        finish(LockPatternCheckerCompat.checkPassword(mUtils, "1234", 0, mCallback));
        mService.setCredential(0, LockscreenCredential.createPassword("secret"));
        finish(LockPatternCheckerCompat.checkPassword(mUtils, "secret", 0, mCallback));
        // User 10 has no stored credential, so the same password fails.
        finish(LockPatternCheckerCompat.checkPassword(mUtils, "secret", 10, mCallback));
        mService.setCredential(0, LockscreenCredential.createPattern(mPattern));
        finish(LockPatternCheckerCompat.checkPattern(mUtils, mPattern, 0, mCallback));
        // The first two cells of the stored three-cell pattern are not a match.
        finish(LockPatternCheckerCompat.checkPattern(mUtils, mPattern.subList(0, 2), 0, mCallback));
        assertEquals(Arrays.asList("early", "true", "false", "false", "early", "true", "false",
                "early", "true", "false"), mResults);
    }
}
