/*
 * Describes CPU layout as a tree in which domains hold clusters, clusters hold cores and cores
 * hold hardware threads, and carries it across processes as a Parcelable. Each level writes its
 * child count, then each child recursively, then its own scalar fields. Reading walks the same
 * order and allocates each array from the count it read first. Nothing tags the fields, so reader
 * and writer must agree on this exact sequence.
 */
package com.lorletix.os.instsampd;

import android.os.Parcel;
import android.os.Parcelable;

/** Collection of core groupings. */
public final class ProcessorTopology implements Parcelable {
  /** A single hardware execution thread. */
  public static final class HwThread {
    public int id;
  }

  /** Collection of hardware threads. */
  public static final class Core {
    public HwThread[] threads;

    /**
     * Reads the layout written by writeToParcel: a count, then one int id per thread.
     */
    void readFromParcel(final Parcel in) {
      threads = new HwThread[in.readInt()];
      for (int i = 0; i < threads.length; ++i) {
        threads[i] = new HwThread();
        threads[i].id = in.readInt();
      }
    }

    void writeToParcel(final Parcel out) {
      out.writeInt(threads.length);
      for (HwThread thread : threads) {
        out.writeInt(thread.id);
      }
    }
  }

  /** Collection of cores. */
  public static final class Cluster {
    public Core[] cores;
    public int cpuCapacity;

    void readFromParcel(final Parcel in) {
      cores = new Core[in.readInt()];
      for (int i = 0; i < cores.length; ++i) {
        cores[i] = new Core();
        cores[i].readFromParcel(in);
      }
      // Capacity comes after all cores, matching writeToParcel, where it is written last.
      cpuCapacity = in.readInt();
    }

    void writeToParcel(final Parcel out) {
      out.writeInt(cores.length);
      for (Core core : cores) {
        core.writeToParcel(out);
      }
      out.writeInt(cpuCapacity);
    }
  }

  /** Collection of clusters sharing a clock speed range. */
  public static final class Domain {
    public Cluster[] clusters;
    public int minClockspeedKhz;
    public int maxClockspeedKhz;

    void readFromParcel(final Parcel in) {
      clusters = new Cluster[in.readInt()];
      for (int i = 0; i < clusters.length; ++i) {
        clusters[i] = new Cluster();
        clusters[i].readFromParcel(in);
      }
      // Both clock limits follow the nested clusters, and min is read before max, in the order
      // they are written.
      minClockspeedKhz = in.readInt();
      maxClockspeedKhz = in.readInt();
    }

    void writeToParcel(final Parcel out) {
      out.writeInt(clusters.length);
      for (Cluster cluster : clusters) {
        cluster.writeToParcel(out);
      }
      out.writeInt(minClockspeedKhz);
      out.writeInt(maxClockspeedKhz);
    }
  }

  public final Domain[] domains;

  public ProcessorTopology(final Domain[] domains) {
    this.domains = domains;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel out, final int flags) {
    // Top of the recursion. For example, one domain holding one cluster whose single core has two
    // threads yields the ints 1, 1, 1, 2, id, id, capacity, min, max.
    out.writeInt(domains.length);
    for (Domain domain : domains) {
      domain.writeToParcel(out);
    }
  }

  public static final Parcelable.Creator<ProcessorTopology> CREATOR =
      new Parcelable.Creator<ProcessorTopology>() {
        @Override
        public ProcessorTopology createFromParcel(final Parcel in) {
          // The array length comes from the first int, and each Domain then fills itself by
          // consuming its whole subtree from the parcel.
          Domain[] domains = new Domain[in.readInt()];
          for (int i = 0; i < domains.length; ++i) {
            domains[i] = new Domain();
            domains[i].readFromParcel(in);
          }
          return new ProcessorTopology(domains);
        }

        @Override
        public ProcessorTopology[] newArray(final int size) {
          return new ProcessorTopology[size];
        }
      };
}
