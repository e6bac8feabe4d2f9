/*
 * Checks that TelemetryScheduleJobService schedules five periodic jobs with fixed ids and
 * intervals. It also checks that starting a job runs the matching trigger on the telemetry
 * notification service and then finishes. startJob builds the service, expects onStartJob to hand
 * the work off by returning true, and polls the shadow until jobFinished has been called.
 */
package oculus.internal.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.lorletix.stubs.TelemetrySystemNotificationServiceStub;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowJobService;
import org.robolectric.shadows.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
public class TelemetryScheduleJobServiceTest {
  /**
   * Builds parameters carrying only the job id, an empty persistable bundle and empty transient
   * extras; the other arguments are null or false.
   */
  private static JobParameters params(int jobId) {
    return new JobParameters(null, null, jobId, new PersistableBundle(), Bundle.EMPTY, null, 0,
        false, false, false, null, null, null);
  }

  private static ShadowJobService startJob(int jobId) throws InterruptedException {
    TelemetryScheduleJobService service =
        Robolectric.buildService(TelemetryScheduleJobService.class).create().get();
    assertTrue(service.onStartJob(params(jobId)));
    ShadowJobService shadow = shadowOf(service);
    // Polls every 10 ms for up to 5 s, because the job finishes only after onStartJob has
    // returned.
    for (int i = 0; i < 500 && !shadow.getIsJobFinished(); i++) {
      Thread.sleep(10);
    }
    assertTrue(shadow.getIsJobFinished());
    return shadow;
  }

  @Test
  public void scheduleJobs_putIdAndPeriod() {
    Context context = RuntimeEnvironment.getApplication();
    TelemetryScheduleJobService.scheduleTelemetryUploadJob(context);
    TelemetryScheduleJobService.scheduleSchemaFetchJob(context);
    TelemetryScheduleJobService.scheduleDynamicConfigFetchJob(context);
    TelemetryScheduleJobService.scheduleDictionaryFetchJob(context);
    TelemetryScheduleJobService.scheduleDasConfigFetchJob(context);
    Map<Integer, Long> periods = new HashMap<>();
    for (JobInfo job : context.getSystemService(JobScheduler.class).getAllPendingJobs()) {
      periods.put(job.getId(), job.getIntervalMillis());
    }
    // Expected: upload is id 1 every 15 minutes, schema is id 2 every 24 hours, dynamic config is
    // id 4 every 30 minutes, and dictionary (id 5) and DasConfig (id 6) run every 4 hours; no job
    // uses id 3.
    assertEquals(Map.of(1, TimeUnit.MINUTES.toMillis(15), 2, TimeUnit.HOURS.toMillis(24),
        4, TimeUnit.MINUTES.toMillis(30), 5, TimeUnit.HOURS.toMillis(4),
        6, TimeUnit.HOURS.toMillis(4)), periods);
  }

  @Test
  public void startedJob_runsMatchingTriggerAndFinishes() throws Exception {
    TelemetrySystemNotificationServiceStub stub = TelemetrySystemNotificationServiceStub.register();
    Map<Integer, String> triggers = Map.of(1, "triggerUpload", 2, "triggerEventSchemaFetch",
        4, "triggerConfigFetch", 5, "triggerDictionaryFetch", 6, "triggerDasFetch");
    for (Map.Entry<Integer, String> job : triggers.entrySet()) {
      assertFalse(startJob(job.getKey()).getIsRescheduleNeeded());
      // Each id must call its own trigger exactly once and finish without asking to be
      // rescheduled.
      assertEquals(job.getValue(), 1, stub.triggerCount(job.getValue()));
    }
  }

  @Test
  public void startedJob_withoutServiceIsRescheduled() throws Exception {
    ShadowServiceManager.setServiceAvailability(
        TelemetrySystemNotificationServiceStub.SERVICE_NAME, false);
    // With the service unavailable the job still finishes, but asks to be rescheduled.
    assertTrue(startJob(1).getIsRescheduleNeeded());
  }

  @Test
  public void unknownJobId_isRefused() {
    TelemetryScheduleJobService service =
        Robolectric.buildService(TelemetryScheduleJobService.class).create().get();
    // Id 3 is refused at once: onStartJob returns false, which tells the scheduler no work is
    // pending.
    assertFalse(service.onStartJob(params(3)));
  }
}
