/*
 * Checks that VrResolverActivityCompat routes a platform TargetInfo selection through its
 * CompatTargetInfo overload and then starts the unwrapped target. VrResolver records what each
 * selection unwraps to. It also swaps in a list controller and a package monitor that work without
 * system services, so the activity can be created under Robolectric with a VIEW intent for a web
 * URL.
 */
package oculus.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;

import com.android.internal.app.ResolverListAdapter;
import com.android.internal.app.ResolverListController;
import com.android.internal.app.chooser.TargetInfo;
import com.android.internal.content.PackageMonitor;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VrResolverActivityCompatTest {
    public static class VrResolver extends VrResolverActivityCompat {
        final List<Object> mSelected = new ArrayList<>();

        @Override
        protected boolean onTargetSelected(CompatTargetInfo info, boolean alwaysCheck) {
            // Records before delegating, so the list shows what the wrapper unwrapped to even if
            // the base class then fails to start it.
            mSelected.add(info.unwrap());
            return super.onTargetSelected(info, alwaysCheck);
        }

        // The system keeps the last chosen activity; Robolectric's package manager does not.
        @Override
        protected ResolverListController createListController(UserHandle user) {
            return new ResolverListController(this, getPackageManager(), getIntent(), getPackageName(), 0, user, user) {
                @Override
                public ResolveInfo getLastChosen() {
                    return null;
                }
            };
        }

        // Package broadcasts come from the system's package manager, which Robolectric lacks.
        @Override
        protected PackageMonitor createPackageMonitor(ResolverListAdapter adapter) {
            return new PackageMonitor() {
                @Override
                public void register(Context context, Looper looper, UserHandle user, boolean externalStorage) {}

                @Override
                public void unregister() {}
            };
        }
    }

    @Test
    public void selectionGoesThroughWrappedOverloadAndStartsUnwrappedTarget() {
        List<Object> started = new ArrayList<>();
        // Filled in so that any proxy method typed ResolveInfo returns a package, class and user
        // rather than null.
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = "com.example.browser";
        resolveInfo.activityInfo.name = "com.example.browser.Main";
        resolveInfo.userHandle = Process.myUserHandle();
        // The proxy records itself for any start method and answers true. Other boolean methods
        // answer false, ResolveInfo getters return the object above, and everything else returns
        // null, so the path under test must not call methods returning other primitives, such as
        // hashCode.
        TargetInfo target = (TargetInfo) Proxy.newProxyInstance(TargetInfo.class.getClassLoader(),
                new Class<?>[] {TargetInfo.class}, (proxy, method, args) -> {
                    if (method.getName().startsWith("start")) {
                        started.add(proxy);
                        return true;
                    }
                    return method.getReturnType() == boolean.class ? false
                            : method.getReturnType() == ResolveInfo.class ? resolveInfo : null;
                });
        VrResolver activity = Robolectric.buildActivity(VrResolver.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com"))).create().get();

        // Calls the TargetInfo overload. The assertions below expect it to pass once through the
        // overridden CompatTargetInfo overload, whose unwrap gives back the same proxy, and to
        // start that proxy once.
        assertTrue(activity.onTargetSelected(target, false));
        assertEquals(1, activity.mSelected.size());
        assertSame(target, activity.mSelected.get(0));
        assertEquals(1, started.size());
        assertSame(target, started.get(0));
    }
}
