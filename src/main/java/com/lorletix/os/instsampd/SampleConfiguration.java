/*
 * Describes what a sampling session should gather and how, as an immutable Parcelable assembled
 * through the nested Builder. The Builder holds sample kinds, counter names, aggregation mode,
 * period, thread table and weighting, starting from defaults, and build() turns them into fixed
 * arrays. writeToParcel and CREATOR.createFromParcel must keep one field order: sample-info count
 * and ordinals, counter count and strings, mode ordinal, period, the thread table only in Custom
 * mode, then the weighting ordinal. Enum values travel as ordinals, so reordering or inserting
 * constants changes how existing parcels are read.
 */
package com.lorletix.os.instsampd;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class SampleConfiguration implements Parcelable {
  /** Specifies aggregation methods for combining metrics. */
  public enum AggregationMode {
    ByThread,
    ByCore,
    ByCluster,
    Custom;

    /**
     * Indexes values() directly, making it the inverse of ordinal(); a value outside 0..3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static AggregationMode fromInt(int value) {
      return values()[value];
    }
  }

  /** Specifies kinds of weights that can be applied to samples. */
  public enum SampleWeights {
    Uniform,
    WorkloadNormalized;

    /**
     * Same ordinal inverse; CREATOR uses it for the optional weighting field.
     */
    public static SampleWeights fromInt(int value) {
      return values()[value];
    }
  }

  /** Specifies the kinds of data gathered for each sample. */
  public enum SampleInfo {
    CpuUtilization,
    ThreadExecutionTime,
    ProcessBacktrace,
    InstructionDistribution;

    /**
     * Same ordinal inverse; CREATOR uses it for each sample-info entry.
     */
    public static SampleInfo fromInt(int value) {
      return SampleInfo.values()[value];
    }
  }

  /** Builds a sample configuration. */
  public static final class Builder {
    /** Specifies list of performance counters */
    public final List<String> performanceCounters;

    /** Defines aggregation mode */
    public AggregationMode aggregationMode;

    /** Defines thread aggregation table */
    public int[] threadAggregationTable;

    /** Specifies list of requested sampling info */
    public final List<SampleInfo> sampleInfo;

    /** Initial sample period in microseconds */
    public int initialSamplePeriod;

    /** Specifies sample post processing */
    public SampleWeights weighting;

    /**
     * Defaults are ByThread aggregation, a 5_000 µs (5 ms) period and Uniform weighting, with no
     * sample kinds or counters; the thread table stays null until set, and build() replaces a null
     * table.
     */
    public Builder() {
      sampleInfo = new ArrayList<>();
      performanceCounters = new ArrayList<>();
      aggregationMode = AggregationMode.ByThread;
      initialSamplePeriod = 5_000;
      weighting = SampleWeights.Uniform;
    }

    public SampleConfiguration build() {
      // toArray fills the presized array, so the built configuration holds its own arrays and
      // later additions to the builder's lists don't reach it.
      SampleInfo[] infoList = new SampleInfo[sampleInfo.size()];
      infoList = sampleInfo.toArray(infoList);

      String[] perfCounters = new String[performanceCounters.size()];
      perfCounters = performanceCounters.toArray(perfCounters);

      // The table array is passed on by reference, not copied; a null table becomes an empty
      // array, so writeToParcel can read its length in Custom mode.
      int[] threadTable = this.threadAggregationTable;
      if (threadTable == null) {
        threadTable = new int[0];
      }

      return new SampleConfiguration(
          infoList, perfCounters, aggregationMode, initialSamplePeriod, threadTable, weighting);
    }

    /**
     * Adds performance counter
     *
     * @param name Name of the performance counter
     */
    public Builder addPerformanceCounter(String name) {
      performanceCounters.add(name);
      return this;
    }

    /**
     * Specifies sample info
     *
     * @param info SampleInfo representing sample content
     */
    public Builder addSampleInfo(SampleInfo info) {
      sampleInfo.add(info);
      return this;
    }

    public Builder setAggregationMode(AggregationMode mode) {
      aggregationMode = mode;
      return this;
    }

    /**
     * Sets initial sample period
     *
     * @param timeout Time to pass between the samples
     * @param unit Time unit
     */
    public Builder setInitialSamplePeriod(int timeout, TimeUnit unit) {
      // Converts to microseconds and narrows to int, keeping the low 32 bits; (10, MILLISECONDS)
      // gives 10_000, while anything above Integer.MAX_VALUE µs (about 35.8 minutes) wraps.
      initialSamplePeriod = (int) unit.toMicros(timeout);
      return this;
    }

    public Builder setThreadAggregationTable(int[] table) {
      threadAggregationTable = table;
      return this;
    }

    /** Sets weighting mode for processing samples */
    public Builder setWeighting(SampleWeights weighting) {
      this.weighting = weighting;
      return this;
    }
  }

  public final SampleInfo[] sampleInfo;

  /** Specifies enabled performance counters */
  public final String[] performanceCounters;

  /** Defines aggregation mode */
  public final AggregationMode aggregationMode;

  /** Initial sample period for the samples, in microseconds */
  public final int initialSamplePeriod;

  /** Defines thread aggregation table */
  public final int[] threadAggregationTable;

  /** Sample weights */
  public final SampleWeights weighting;

  private SampleConfiguration(
      SampleInfo[] info,
      String[] perfCounters,
      AggregationMode aggregationMode,
      int initialSamplePeriod,
      int[] aggregationTable,
      SampleWeights weighting) {
    this.sampleInfo = info;
    this.performanceCounters = perfCounters;
    this.aggregationMode = aggregationMode;
    this.initialSamplePeriod = initialSamplePeriod;
    this.threadAggregationTable = aggregationTable;
    this.weighting = weighting;
  }

  public static final Creator<SampleConfiguration> CREATOR =
      new Creator<SampleConfiguration>() {
        @Override
        public SampleConfiguration createFromParcel(Parcel in) {
          final Builder b = new Builder();

          // The count is read once in the initializer, and exactly that many ordinals follow it.
          for (int size = in.readInt(), i = 0; i < size; ++i) {
            b.addSampleInfo(SampleInfo.fromInt(in.readInt()));
          }

          for (int size = in.readInt(), i = 0; i < size; ++i) {
            b.addPerformanceCounter(in.readString());
          }

          final AggregationMode mode = AggregationMode.fromInt(in.readInt());
          b.setAggregationMode(mode);
          // The period was written in microseconds, so MICROSECONDS makes the conversion an
          // identity.
          b.setInitialSamplePeriod(in.readInt(), TimeUnit.MICROSECONDS);

          // The table is in the parcel only for Custom, mirroring writeToParcel; otherwise the
          // builder keeps a null table and build() substitutes an empty one.
          if (mode == AggregationMode.Custom) {
            int size = in.readInt();
            int[] threadTable = new int[size];
            for (int i = 0; i < size; ++i) {
              threadTable[i] = in.readInt();
            }

            b.setThreadAggregationTable(threadTable);
          }

          // If no bytes remain after the table, weighting falls back to Uniform instead of reading
          // past the data.
          if (in.dataAvail() > 0) {
            b.setWeighting(SampleWeights.fromInt(in.readInt()));
          } else {
            b.setWeighting(SampleWeights.Uniform);
          }

          return b.build();
        }

        @Override
        public SampleConfiguration[] newArray(int size) {
          return new SampleConfiguration[size];
        }
      };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeInt(sampleInfo.length);
    for (SampleInfo info : sampleInfo) {
      out.writeInt(info.ordinal());
    }

    out.writeInt(performanceCounters.length);
    for (String performanceCounter : performanceCounters) {
      out.writeString(performanceCounter);
    }

    out.writeInt(aggregationMode.ordinal());
    out.writeInt(initialSamplePeriod);

    // Only Custom writes the table, so for any other mode a round trip yields an empty table.
    if (aggregationMode == AggregationMode.Custom) {
      out.writeInt(threadAggregationTable.length);
      for (int i = 0; i < threadAggregationTable.length; ++i) {
        out.writeInt(threadAggregationTable[i]);
      }
    }

    // Weighting goes last because the reader treats it as optional and checks dataAvail() before
    // reading it.
    out.writeInt(weighting.ordinal());
  }
}
