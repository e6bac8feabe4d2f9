/*
 * Checks TelemetryServiceNotifier. Each notification reaches the registered service stub as an
 * integer type with optional extras, a missing service is tolerated, and intent actions map to
 * notification types.
 */
package oculus.internal.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Intent;
import android.os.PersistableBundle;

import com.lorletix.stubs.TelemetrySystemNotificationServiceStub;

import java.util.List;

import oculus.internal.telemetry.TelemetryServiceNotifier.NotificationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
public class TelemetryServiceNotifierTest {
  @Test
  public void notifyTelemetryService_sendsTypeWithAndWithoutBundle() throws Exception {
    TelemetrySystemNotificationServiceStub service =
        TelemetrySystemNotificationServiceStub.register();
    TelemetryServiceNotifier notifier = new TelemetryServiceNotifier();
    PersistableBundle bundle = new PersistableBundle();
    bundle.putString(TelemetryServiceNotifier.EXTRA_USER_ID, "42");
    // The one-argument form sends no extras, so the stub records null, while the bundle form
    // passes the user ID through. The stub expects BOOT_COMPLETED as 0 and USER_SWITCHED as 7.
    notifier.notifyTelemetryService(NotificationType.BOOT_COMPLETED);
    notifier.notifyTelemetryService(NotificationType.USER_SWITCHED, bundle);
    assertEquals(List.of(0, 7), service.eventTypes());
    assertNull(service.eventExtras(0));
    assertEquals("42", service.eventExtras(1).getString(TelemetryServiceNotifier.EXTRA_USER_ID));
  }

  @Test
  public void notifyTelemetryService_withoutServiceDoesNotThrow() throws Exception {
    // With the service marked unavailable, both forms must return quietly; the test passes simply
    // by not throwing.
    ShadowServiceManager.setServiceAvailability(
        TelemetrySystemNotificationServiceStub.SERVICE_NAME, false);
    TelemetryServiceNotifier notifier = new TelemetryServiceNotifier();
    notifier.notifyTelemetryService(NotificationType.SHUTDOWN);
    notifier.notifyTelemetryService(NotificationType.SHUTDOWN, new PersistableBundle());
  }

  @Test
  public void getNotificationTypeForAction_mapsKnownAndRejectsUnknown() {
    assertEquals(NotificationType.TIME_CHANGED,
        NotificationType.getNotificationTypeForAction(Intent.ACTION_TIME_CHANGED));
    // Both framework actions and this project's own broadcast name are mapped.
    assertEquals(NotificationType.BROADCAST_LOGIN, NotificationType.getNotificationTypeForAction(
        TelemetryServiceNotifier.BROADCAST_LOGIN_NAME));
    // An action with no matching type throws IllegalArgumentException rather than returning null.
    assertThrows(IllegalArgumentException.class,
        () -> NotificationType.getNotificationTypeForAction("unknown.ACTION"));
  }
}
