/*
 * Exercises the instsampd public types against the forms the daemon and internal AIDL use:
 * ProfileBuffer reads a shared memory region filled with a hand-built layout, SampleConfiguration
 * round-trips through a Parcel and converts to its internal twin, and topology, CPU set, thread
 * name and symbol list values pass through the Helper converters and both Parcel creators. The
 * parcel helper is the common path: every check that data survives marshalling goes through it.
 */
package com.lorletix.os.instsampd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorletix.os.instsampd.SampleConfiguration.AggregationMode;
import com.lorletix.os.instsampd.SampleConfiguration.SampleInfo;
import com.lorletix.os.instsampd.SampleConfiguration.SampleWeights;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import oculus.internal.Cluster;
import oculus.internal.Core;
import oculus.internal.Domain;
import oculus.internal.ThreadId;
import oculus.internal.instsampd.CpuSetHelper;
import oculus.internal.instsampd.ProcessorTopologyHelper;
import oculus.internal.instsampd.ProfileBufferHelper;
import oculus.internal.instsampd.SampleConfigurationHelper;
import oculus.internal.instsampd.ThreadNameHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstructionSamplingTest {

  /**
   * Writes the value, rewinds to position 0 so the creator reads from the start, and builds a new
   * object; the Parcel is recycled in finally even when reading throws.
   */
  static <T> T parcel(Parcelable in, Parcelable.Creator<T> creator) {
    Parcel p = Parcel.obtain();
    try {
      in.writeToParcel(p, 0);
      p.setDataPosition(0);
      return creator.createFromParcel(p);
    } finally {
      p.recycle();
    }
  }

  private static <T> List<T> list(Iterable<T> items) {
    List<T> out = new ArrayList<>();
    items.forEach(out::add);
    return out;
  }

  /**
   * Writes count consecutive longs first, first+1, and so on, 8 bytes apart from an absolute
   * offset, leaving the buffer's position untouched.
   */
  private static void longs(ByteBuffer m, int offset, long first, int count) {
    for (int i = 0; i < count; ++i) {
      m.putLong(offset + 8 * i, first + i);
    }
  }

  /**
   * Copies the string's bytes at an absolute offset with no terminator; the region starts zeroed,
   * so unused name bytes stay 0.
   */
  private static void name(ByteBuffer m, int offset, String s) {
    byte[] b = s.getBytes();
    for (int i = 0; i < b.length; ++i) {
      m.put(offset + i, b[i]);
    }
  }

  /** Writes the daemon's layout for 2 CPUs, 2 threads and 2 counter groups. */
  private static void fill(ByteBuffer m) {
    // The byte at offset 4 is the CPU count read by numCpus; the sections below are sized for 2.
    m.put(4, (byte) 2);
    m.putInt(8, 64);
    // The int at 8 points to the CPU utilization section: eight longs 1 to 8. The assertions
    // expect CPU 0 to report total 10, the sum of 1 to 4, and CPU 1 to report irq 8.
    longs(m, 64, 1, 8);
    m.putInt(12, 128);
    // The int at 12 points to the instruction histograms: 22 longs, 11 per CPU, so CPU 1's first
    // value is 111 and its last is 121.
    longs(m, 128, 100, 22);
    m.putInt(20, 304);
    // The int at 20 points to per-CPU execution times, two longs each; CPU 1 gets 1002 and 1003.
    longs(m, 304, 1000, 4);
    // Thread count 2; each thread record is an int id followed by two longs, 20 bytes long,
    // written right after the execution times at 336 and 356.
    m.putInt(56, 2);
    m.putInt(336, 7);
    longs(m, 340, 70, 2);
    m.putInt(356, 8);
    longs(m, 360, 80, 2);
    // The int at 16 points to the counter groups and the byte at 60 holds their number.
    m.putInt(16, 384);
    m.put(60, (byte) 2);
    name(m, 384, "cache");
    // A group is a 16-byte name whose last byte holds its counter count, followed by counters made
    // of a 32-byte name and two longs.
    m.put(399, (byte) 2);
    name(m, 400, "l1d_miss");
    longs(m, 432, 5, 2);
    // Fills all 32 name bytes with no terminating zero; the reader keeps 31 characters, so the
    // counter is expected to read back ending in "01234".
    name(m, 448, "abcdefghijklmnopqrstuvwxyz012345");
    longs(m, 480, 9, 2);
    name(m, 496, "branch");
    m.put(511, (byte) 1);
    name(m, 512, "mispredict");
    longs(m, 544, 11, 2);
    // Written last; valid() checks this field, so the zeroed region counts as invalid until fill
    // finishes.
    m.putInt(0, 0x70726F66);
  }

  @Test
  public void profileBufferReadsRegionFilledByDaemon() throws Exception {
    // A fresh region is all zeros: invalid, numCpus -1, and section readers throw
    // IllegalStateException instead of returning empty lists.
    ProfileBuffer buf = ProfileBuffer.create(ProfileBuffer.DEFAULT_SIZE);
    assertFalse(buf.valid());
    assertEquals(-1, buf.numCpus());
    assertThrows(IllegalStateException.class, buf::cpuUtilizations);
    assertThrows(IllegalStateException.class, buf::performanceCounters);

    // Native order is required because the reader uses native order; otherwise the offsets and
    // values would be read byte-swapped.
    fill(buf.buffer().mapReadWrite().order(ByteOrder.nativeOrder()));
    assertTrue(buf.valid());
    assertEquals(2, buf.numCpus());

    List<ProfileBuffer.CpuUtilization> util = list(buf.cpuUtilizations());
    assertEquals(2, util.size());
    assertEquals(7, util.get(0).active());
    assertEquals(10, util.get(0).total());
    assertEquals(8, util.get(1).irq);
    List<ProfileBuffer.InstructionHistogram> hist = list(buf.instructionHistograms());
    assertEquals(2, hist.size());
    assertEquals(103, hist.get(0).load_store);
    assertEquals(104, hist.get(0).branch);
    assertEquals(111, hist.get(1).idle);
    assertEquals(121, hist.get(1).undefined);
    List<ProfileBuffer.CpuExecutionTime> cpuTimes = list(buf.cpuExecutionTimes());
    assertEquals(2, cpuTimes.size());
    assertEquals(1002, cpuTimes.get(1).active);
    assertEquals(1003, cpuTimes.get(1).idle);
    List<ProfileBuffer.ThreadExecutionTime> threads = list(buf.threadExecutionTimes());
    assertEquals(2, threads.size());
    assertEquals(7, threads.get(0).threadId);
    assertArrayEquals(new long[] {70, 71}, threads.get(0).values);
    assertEquals(8, threads.get(1).threadId);
    assertArrayEquals(new long[] {80, 81}, threads.get(1).values);
    // Three counters from two groups, each named group.counter.
    List<ProfileBuffer.PerformanceCounter> counters = list(buf.performanceCounters());
    assertEquals(3, counters.size());
    assertEquals("cache.l1d_miss", counters.get(0).name);
    assertArrayEquals(new long[] {5, 6}, counters.get(0).values);
    assertEquals("cache.abcdefghijklmnopqrstuvwxyz01234", counters.get(1).name);
    assertEquals("branch.mispredict", counters.get(2).name);
    assertArrayEquals(new long[] {11, 12}, counters.get(2).values);

    // A section offset of 0 marks the section absent.
    buf.buffer().mapReadWrite().order(ByteOrder.nativeOrder()).putInt(12, 0);
    // Once its offset is 0 the histogram section reads as empty, even though the numCpus byte
    // still says 2.
    assertTrue(list(buf.instructionHistograms()).isEmpty());

    // The parcel carries the region itself, and the internal form its descriptor.
    ProfileBuffer received = parcel(buf, ProfileBuffer.CREATOR);
    assertEquals(2, received.numCpus());
    assertEquals("branch.mispredict", list(received.performanceCounters()).get(2).name);
    received.close();
    // Conversion passes on the shared memory's file descriptor itself rather than a copy of its
    // contents.
    assertSame(buf.buffer().getFileDescriptor(),
        ProfileBufferHelper.convertProfileBuffer(buf).fd_.getFileDescriptor());

    buf.close();
    // A second close does not throw, but any later read throws IllegalStateException.
    buf.close();
    assertThrows(IllegalStateException.class, buf::valid);
    assertThrows(IllegalStateException.class, buf::threadExecutionTimes);
  }

  @Test
  public void sampleConfigurationThroughParcelAndHelper() {
    SampleConfiguration custom = new SampleConfiguration.Builder()
        .addSampleInfo(SampleInfo.CpuUtilization)
        .addSampleInfo(SampleInfo.InstructionDistribution)
        .addPerformanceCounter("cache.l1d_miss")
        .setAggregationMode(AggregationMode.Custom)
        .setThreadAggregationTable(new int[] {0, 0, 1})
        .setInitialSamplePeriod(2, TimeUnit.MILLISECONDS)
        .setWeighting(SampleWeights.WorkloadNormalized)
        .build();
    SampleConfiguration back = parcel(custom, SampleConfiguration.CREATOR);
    assertArrayEquals(custom.sampleInfo, back.sampleInfo);
    assertArrayEquals(new String[] {"cache.l1d_miss"}, back.performanceCounters);
    assertEquals(AggregationMode.Custom, back.aggregationMode);
    // The period given as 2 ms is stored as 2000, in units of microseconds.
    assertEquals(2000, back.initialSamplePeriod);
    assertArrayEquals(new int[] {0, 0, 1}, back.threadAggregationTable);
    assertEquals(SampleWeights.WorkloadNormalized, back.weighting);

    // In ByCore mode the table given to the builder is not carried: it comes back empty, and with
    // no period set the default 5000 is used.
    SampleConfiguration byCore = new SampleConfiguration.Builder()
        .setAggregationMode(AggregationMode.ByCore)
        .setThreadAggregationTable(new int[] {3})
        .setWeighting(SampleWeights.WorkloadNormalized)
        .build();
    back = parcel(byCore, SampleConfiguration.CREATOR);
    assertEquals(AggregationMode.ByCore, back.aggregationMode);
    assertEquals(5000, back.initialSamplePeriod);
    assertEquals(0, back.threadAggregationTable.length);
    assertEquals(SampleWeights.WorkloadNormalized, back.weighting);
    Parcel p = Parcel.obtain();
    byCore.writeToParcel(p, 0);
    // Dropping the last four bytes removes the trailing weighting field, and the reader then falls
    // back to Uniform.
    p.setDataSize(p.dataSize() - 4);
    p.setDataPosition(0);
    assertEquals(SampleWeights.Uniform, SampleConfiguration.CREATOR.createFromParcel(p).weighting);
    p.recycle();

    // The internal form is parcelled too, so its fields are checked after marshalling.
    oculus.internal.SampleConfiguration internal =
        parcel(SampleConfigurationHelper.convertSampleConfiguration(custom),
            oculus.internal.SampleConfiguration.CREATOR);
    // The enums become ints: CpuUtilization 0, InstructionDistribution 3, Custom mode 3 and
    // WorkloadNormalized 1.
    assertArrayEquals(new int[] {0, 3}, internal.sampleInfo);
    assertArrayEquals(new String[] {"cache.l1d_miss"}, internal.performanceCounters);
    assertEquals(3, internal.aggregationMode);
    assertEquals(2000, internal.initialSamplePeriod);
    assertArrayEquals(new int[] {0, 0, 1}, internal.threadAggregationTable);
    assertEquals(1, internal.weighting);
  }

  private static ThreadId[] ids(int... ids) {
    ThreadId[] out = new ThreadId[ids.length];
    for (int i = 0; i < ids.length; ++i) {
      out[i] = new ThreadId();
      out[i].id = ids[i];
    }
    return out;
  }

  /**
   * Flattens a topology to one string, d for each domain's clock range, c for each cluster's
   * capacity and one bracket of hardware thread ids per core, so one assertion compares the whole
   * tree.
   */
  private static String dump(ProcessorTopology topology) {
    StringBuilder sb = new StringBuilder();
    for (ProcessorTopology.Domain d : topology.domains) {
      sb.append('d').append(d.minClockspeedKhz).append('-').append(d.maxClockspeedKhz);
      for (ProcessorTopology.Cluster c : d.clusters) {
        sb.append(" c").append(c.cpuCapacity);
        for (ProcessorTopology.Core core : c.cores) {
          sb.append(" [");
          for (ProcessorTopology.HwThread t : core.threads) {
            sb.append(t.id).append(';');
          }
          sb.append(']');
        }
      }
      sb.append('|');
    }
    return sb.toString();
  }

  @Test
  public void topologyCpuSetAndNamesConvertAndParcel() {
    Core little = new Core();
    little.threads = ids(0, 1);
    Core big = new Core();
    big.threads = ids(2);
    Cluster cluster = new Cluster();
    cluster.cpuCapacity = 1024;
    cluster.cores = new Core[] {little, big};
    Domain domain = new Domain();
    domain.minClockspeedKhz = 300000;
    domain.maxClockspeedKhz = 2400000;
    domain.clusters = new Cluster[] {cluster};
    // A domain with no clusters and unset clocks must survive both conversion and parcelling as
    // "d0-0".
    Domain empty = new Domain();
    empty.clusters = new Cluster[0];
    oculus.internal.ProcessorTopology internal = new oculus.internal.ProcessorTopology();
    internal.domains = new Domain[] {domain, empty};
    ProcessorTopology topology = ProcessorTopologyHelper.convertProcessorTopology(
        parcel(internal, oculus.internal.ProcessorTopology.CREATOR));
    String expected = "d300000-2400000 c1024 [0;1;] [2;]|d0-0|";
    assertEquals(expected, dump(topology));
    // The same string after a further round trip shows the public ProcessorTopology parcels every
    // level.
    assertEquals(expected, dump(parcel(topology, ProcessorTopology.CREATOR)));

    oculus.internal.CpuSet set = new oculus.internal.CpuSet();
    set.name = "big";
    set.threads = ids(4, 5);
    CpuSet[] sets = CpuSetHelper.convertCpuSetArray(new oculus.internal.CpuSet[] {
        parcel(set, oculus.internal.CpuSet.CREATOR)});
    CpuSet cpuSet = parcel(sets[0], CpuSet.CREATOR);
    assertEquals("big", cpuSet.name);
    assertEquals(2, cpuSet.threads.length);
    assertEquals(4, cpuSet.threads[0].id);
    assertEquals(5, cpuSet.threads[1].id);

    oculus.internal.ThreadName tn = new oculus.internal.ThreadName();
    tn.threadId = 42;
    tn.processId = 7;
    tn.name = "RenderThread";
    ThreadName name = parcel(ThreadNameHelper.convertThreadName(
        parcel(tn, oculus.internal.ThreadName.CREATOR)), ThreadName.CREATOR);
    assertEquals(42, name.threadId);
    assertEquals(7, name.getProcessId());
    assertEquals("RenderThread", name.getName());
    // The second offset needs more than 32 bits, so the round trip shows offsets are kept as full
    // longs.
    SymbolAddressList symbols = parcel(new SymbolAddressList.Builder()
        .setModuleName("libvrapi.so").addOffset(0x10).addOffset(0x2000000000L).build(),
        SymbolAddressList.CREATOR);
    assertEquals("libvrapi.so", symbols.moduleName);
    assertArrayEquals(new long[] {0x10, 0x2000000000L}, symbols.offsets);
  }
}
