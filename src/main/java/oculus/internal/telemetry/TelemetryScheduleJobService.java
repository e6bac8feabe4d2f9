package oculus.internal.telemetry;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import java.util.concurrent.TimeUnit;

// Periodic background jobs that trigger the telemetry system notification service.
public class TelemetryScheduleJobService extends JobService {
  /**
   * The job component is built from this package name, so the service must be declared in that
   * package for JobScheduler to resolve it.
   */
  private static final String PACKAGE_NAME = "oculus.platform";
  static final String TAG = TelemetryScheduleJobService.class.getSimpleName();
  private static final boolean DEBUG = false;

  /**
   * Each fetch job retries with exponential backoff from a 5 minute base. Failed runs wait about
   * 5, 10, then 20 minutes and so on, up to the platform cap.
   */
  private static final long CONFIG_FETCH_PERIOD_MILLIS = TimeUnit.MINUTES.toMillis(30);
  private static final long CONFIG_FETCH_BACKOFF_TIME_MILLIS = TimeUnit.MINUTES.toMillis(5);

  // The dictionary is fetched at a 4 hour interval.
  private static final long DICTIONARY_FETCH_PERIOD_MILLIS = TimeUnit.HOURS.toMillis(4);
  private static final long DICTIONARY_FETCH_BACKOFF_TIME_MILLIS = TimeUnit.MINUTES.toMillis(5);

  // The event schema is fetched at a 24 hour interval.
  private static final long EVENT_SCHEMA_FETCH_PERIOD_MILLIS = TimeUnit.HOURS.toMillis(24);
  private static final long EVENT_SCHEMA_FETCH_BACKOFF_TIME_MILLIS = TimeUnit.MINUTES.toMillis(5);

  /**
   * The upload job sets no backoff criteria, so a rescheduled failure uses the platform default
   * backoff.
   */
  private static final long EVENT_UPLOAD_PERIOD_MILLIS = TimeUnit.MINUTES.toMillis(15);

  private static final long DAS_FETCH_PERIOD_MILLIS = TimeUnit.HOURS.toMillis(4);
  private static final long DAS_FETCH_BACKOFF_TIME_MILLIS = TimeUnit.MINUTES.toMillis(5);

  /**
   * Schedule the periodic JobScheduler job (id 6) for fetching the DAS config from the backend
   * service. The period is set to 4 hours.
   *
   * @param context A context provided when schedule the job
   */
  public static void scheduleDasConfigFetchJob(Context context) {
    final ComponentName componentName =
        new ComponentName(PACKAGE_NAME, TelemetryScheduleJobService.class.getName());
    // Id 6 must match a case in both onStartJob and the handler switch. An id missing from
    // onStartJob is rejected without running.
    final JobInfo jobInfo =
        new JobInfo.Builder(6, componentName)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setPeriodic(DAS_FETCH_PERIOD_MILLIS)
            .setBackoffCriteria(DAS_FETCH_BACKOFF_TIME_MILLIS, JobInfo.BACKOFF_POLICY_EXPONENTIAL)
            .build();

    final JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
    // Scheduling with an id that is already pending replaces that job, so calling this again does
    // not create a duplicate.
    jobScheduler.schedule(jobInfo);
  }

  /**
   * Schedule job (id 5) for fetching dictionary files from the backend service. The period is set
   * to 4 hours.
   *
   * @param context A context provided when schedule the job
   */
  public static void scheduleDictionaryFetchJob(Context context) {
    final ComponentName componentName =
        new ComponentName(PACKAGE_NAME, TelemetryScheduleJobService.class.getName());
    final JobInfo jobInfo =
        new JobInfo.Builder(5, componentName)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setPeriodic(DICTIONARY_FETCH_PERIOD_MILLIS)
            .setBackoffCriteria(
                DICTIONARY_FETCH_BACKOFF_TIME_MILLIS, JobInfo.BACKOFF_POLICY_EXPONENTIAL)
            .build();

    final JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
    jobScheduler.schedule(jobInfo);
  }

  /**
   * Schedule job (id 4) for fetching system level config from the backend service. The period is
   * set to 30 minutes.
   *
   * @param context A context provided when schedule the job
   */
  public static void scheduleDynamicConfigFetchJob(Context context) {
    final ComponentName componentName =
        new ComponentName(PACKAGE_NAME, TelemetryScheduleJobService.class.getName());
    final JobInfo jobInfo =
        new JobInfo.Builder(4, componentName)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setPeriodic(CONFIG_FETCH_PERIOD_MILLIS)
            .setBackoffCriteria(CONFIG_FETCH_BACKOFF_TIME_MILLIS, JobInfo.BACKOFF_POLICY_EXPONENTIAL)
            .build();

    final JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
    jobScheduler.schedule(jobInfo);
  }

  /**
   * Schedule job (id 2) for fetching system level event schema from the backend service. The
   * period is set to 24 hours.
   *
   * @param context A context provided when schedule the job
   */
  public static void scheduleSchemaFetchJob(Context context) {
    final ComponentName componentName =
        new ComponentName(PACKAGE_NAME, TelemetryScheduleJobService.class.getName());
    final JobInfo jobInfo =
        new JobInfo.Builder(2, componentName)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setPeriodic(EVENT_SCHEMA_FETCH_PERIOD_MILLIS)
            .setBackoffCriteria(
                EVENT_SCHEMA_FETCH_BACKOFF_TIME_MILLIS, JobInfo.BACKOFF_POLICY_EXPONENTIAL)
            .build();

    final JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
    jobScheduler.schedule(jobInfo);
  }

  /**
   * Schedule the periodic JobScheduler job (id 1) for uploading the telemetry data to the backend
   * service. The period is set to 15 minutes.
   *
   * @param context A context provided when schedule the job
   */
  public static void scheduleTelemetryUploadJob(Context context) {
    Log.d(TAG, "Scheduling telemetry upload job");
    final ComponentName componentName =
        new ComponentName(PACKAGE_NAME, TelemetryScheduleJobService.class.getName());
    final JobInfo jobInfo =
        new JobInfo.Builder(1, componentName)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setPeriodic(EVENT_UPLOAD_PERIOD_MILLIS)
            .build();
    final JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);

    jobScheduler.schedule(jobInfo);
  }

  private Handler mHandler;
  private HandlerThread mHandlerThread;

  @Override
  public void onCreate() {
    super.onCreate();
    // Binder calls run on this dedicated thread, not on the main thread where onStartJob is
    // called.
    mHandlerThread = new HandlerThread(TAG);
    mHandlerThread.start();
    mHandler =
        new Handler(mHandlerThread.getLooper()) {
          @Override
          public void handleMessage(Message msg) {
            final int id = msg.what;
            final JobParameters jobParam = (JobParameters) msg.obj;
            // The service is looked up on every message rather than cached, so a restarted service
            // is picked up on the next run.
            final ITelemetrySystemNotificationService service =
                ITelemetrySystemNotificationService.Stub.asInterface(
                    ServiceManager.getService("TelemetrySystemNotificationService"));
            if (service == null) {
              Log.e(TAG, "Can not find the telemetry trigger Service.");
              // Passing true asks JobScheduler to reschedule with backoff. Without some
              // jobFinished call, the job would stay running until the system stops it.
              jobFinished(jobParam, true);
              return;
            }
            try {
              // Only ids accepted by onStartJob reach here. Any other id falls through and is
              // finished as a success.
              switch (msg.what) {
                case 1:
                  service.triggerUpload();
                  break;
                case 2:
                  service.triggerEventSchemaFetch();
                  break;
                case 4:
                  service.triggerConfigFetch();
                  break;
                case 5:
                  service.triggerDictionaryFetch();
                  break;
                case 6:
                  service.triggerDasFetch();
                  break;
              }
              jobFinished(jobParam, false);

            } catch (RemoteException e) {
              // Any RemoteException from the trigger call ends up here and is retried with backoff
              // rather than dropped.
              Log.e(TAG, "Job failed, Job Id:" + Integer.toString(id));
              jobFinished(jobParam, true);
            }
          }
        };
  }

  @Override
  public void onDestroy() {
    Log.d(TAG, "onDestroy");

    // Clearing the handler first makes later onStartJob and onStopJob calls see null and bail out.
    // quitSafely delivers messages already due and drops later ones.
    mHandler = null;
    if (mHandlerThread != null) {
      mHandlerThread.quitSafely();
      mHandlerThread = null;
    }
    super.onDestroy();
  }

  // The implementation of JobService abstract method.
  @Override
  public boolean onStartJob(JobParameters params) {
    final int jobId = params.getJobId();

    Log.d(TAG, "Start the scheduled job: " + Integer.toString(jobId));
    // Job IDs used by the schedule* methods above.
    switch (jobId) {
      case 1:
      case 2:
      case 4:
      case 6:
      case 5:
        if (mHandler != null) {
          // The JobParameters travel in msg.obj so the handler can call jobFinished for this exact
          // run.
          final Message message = mHandler.obtainMessage(jobId, params);
          mHandler.sendMessage(message);
        } else {
          Log.e(TAG, "mHandler is null, could not start the Job Id:" + Integer.toString(jobId));
          return false;
        }
        // Returning true tells JobScheduler the work continues asynchronously. The handler must
        // end it with jobFinished.
        return true;
      default:
        Log.e(TAG, "Unsupported Job ID: " + Integer.toString(jobId));
        return false;
    }
  }

  // The implementation of JobService abstract method.
  @Override
  public boolean onStopJob(JobParameters params) {
    final int jobId = params.getJobId();
    if (mHandler != null) {
      // Only messages still queued are removed. A job already inside handleMessage runs to
      // completion and still calls jobFinished.
      if (mHandler.hasMessages(jobId)) {
        mHandler.removeMessages(jobId);
      }
    } else {
      Log.e(TAG, "mHandler is null, could not stop the Job Id:" + Integer.toString(jobId));
    }
    // Return false to drop the job.
    return false;
  }
}
