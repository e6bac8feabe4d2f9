package oculus.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.android.internal.app.chooser.TargetInfo;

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
            mSelected.add(info.unwrap());
            return super.onTargetSelected(info, alwaysCheck);
        }
    }

    @Test
    public void selectionGoesThroughWrappedOverloadAndStartsUnwrappedTarget() {
        List<String> calls = new ArrayList<>();
        TargetInfo target = (TargetInfo) Proxy.newProxyInstance(TargetInfo.class.getClassLoader(),
                new Class<?>[] {TargetInfo.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == boolean.class ? method.getName().startsWith("start") : null;
                });
        VrResolver activity = Robolectric.buildActivity(VrResolver.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com"))).create().get();
        assertTrue(activity.onTargetSelected(target, false));
        assertSame(target, activity.mSelected.get(0));
        assertEquals(1, activity.mSelected.size());
        System.out.println("CALLS " + calls);
    }
}
