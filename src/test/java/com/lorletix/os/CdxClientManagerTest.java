/*
 * Checks that CdxClientManager waits for its service to appear and, after a binder death, fetches
 * the newly registered instance rather than keeping the dead one.
 */
package com.lorletix.os;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lorletix.stubs.CdxServiceStub;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class CdxClientManagerTest {
  @Test
  public void connectsWhenServiceAppears_andReconnectsAfterDeath() throws Exception {
    ShadowServiceManager.setServiceAvailability(CdxClientManager.CDX_SERVICE_NAME, false);
    CdxClientManager manager = new CdxClientManager();
    // While the service is marked unavailable, getService gives up after its timeout argument and
    // returns null.
    assertNull(manager.getService(200));

    CdxServiceStub first = CdxServiceStub.register();
    ShadowServiceManager.setServiceAvailability(CdxClientManager.CDX_SERVICE_NAME, true);
    // Advancing the shadow clock lets the manager's wait notice that the service is now available
    // within the 5000 timeout.
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    assertSame(first, manager.getService(5000));

    CdxServiceStub second = CdxServiceStub.register();
    // mDeathRecipient is visible to the package, so the test fires binderDied directly. assertSame
    // against second then proves the earlier binder was dropped.
    manager.mDeathRecipient.binderDied();
    assertSame(second, manager.getService(5000));
  }
}
