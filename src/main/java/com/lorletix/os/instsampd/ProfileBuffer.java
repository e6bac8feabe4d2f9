/*
 * Wraps an Android SharedMemory region, maps it read-write in native byte order, and decodes the
 * sampling records laid out inside it. A fixed header holds a tag, the CPU count, thread and
 * counter-group counts, and int offsets to each section. Each section accessor checks the tag
 * through valid, reads the section offset and counts once, and returns an Iterable whose iterators
 * read the live memory from that offset; an offset of zero makes a section iterate as empty. The
 * buffer is parcelled by sending the SharedMemory, close unmaps and releases it, and valid throws
 * IllegalStateException once closed.
 */
package com.lorletix.os.instsampd;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SharedMemory;
import android.system.ErrnoException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicBoolean;

/** Fixed-sized memory region shared directly with instruction sampling daemon. */
public final class ProfileBuffer implements Parcelable, AutoCloseable {
  /** Suitable default size for creating a {@link ProfileBuffer}. */
  public static final int DEFAULT_SIZE = 128 << 10;

  /** Minimal accessors for CPU execution times. */
  public static class CpuExecutionTime {
    /**
     * Sixteen bytes per CPU: active, then idle, each a long.
     */
    public static final int SIZE = ProfileBuffer.LENGTH_CPU_EXECUTION_TIME;

    /** Time spent executing instructions. */
    public long active;

    /** Time spent in idle. */
    public long idle;
  }

  /** Minimal accessors to utilization values managed by the kernel. */
  public static class CpuUtilization {
    /**
     * Four longs of eight bytes each: user, kernel, idle and irq at offsets 0, 8, 16 and 24.
     */
    public static final int SIZE = 32;

    /** Time spent executing in non-kernel mode. */
    public long user;

    /** Time spent executing in kernel mode. */
    public long kernel;

    /** Time spent in idle. */
    public long idle;

    /** Time spent servicing interrupts. */
    public long irq;

    /** Amount of "active" time. */
    public long active() {
      // Idle is left out of active. For example, user 50, kernel 20 and irq 5 give 75, and adding
      // idle 25 makes total give 100.
      return user + kernel + irq;
    }

    /** Total amount of "cpu" time. */
    public long total() {
      return user + kernel + irq + idle;
    }

    /**
     * Reads one record from absolute positions in the mapping, so the buffer position is left
     * untouched.
     */
    private static CpuUtilization inflate(ByteBuffer mapping, int offset) {
      CpuUtilization instance = new CpuUtilization();
      instance.user = mapping.getLong(offset + OFFSET_USER);
      instance.kernel = mapping.getLong(offset + OFFSET_KERNEL);
      instance.idle = mapping.getLong(offset + OFFSET_IDLE);
      instance.irq = mapping.getLong(offset + OFFSET_IRQ);
      return instance;
    }

    private static final int OFFSET_USER = 0;
    private static final int OFFSET_KERNEL = 8;
    private static final int OFFSET_IDLE = 16;
    private static final int OFFSET_IRQ = 24;
  }

  /** Minimal accessors to instruction histogram values. */
  public static class InstructionHistogram {
    /**
     * Eleven longs, so each CPU record is 88 bytes.
     */
    public static final int SIZE = 88;
    /** Samples taken while the CPU was in idle. */
    public long idle;
    /** Occurance of special CPSR_c modes. */
    public long cpsr;
    /** Occurance of no-operation instructions. */
    public long nop;
    /** Occurance of branch instructions. */
    public long branch;
    /** Occurance of load or store instructions. */
    public long load_store;
    /** Occurance of integer ALU instructions. */
    public long alu;
    /** Occurance of floating-point instructions. */
    public long fpu;
    /** Occurance of integer vector instructions. */
    public long vector_int;
    /** Occurance of floating-point vector instructions. */
    public long vector_fp;
    /** Occurance of crypto instructions. */
    public long crypto;
    /** Occurance of undefined instructions. */
    public long undefined;

    /**
     * Fields are read by fixed offset. In memory, load_store sits at 24 before branch at 32, the
     * reverse of the field declaration order, so follow the offsets rather than the field order
     * when editing.
     */
    private static InstructionHistogram inflate(ByteBuffer mapping, int offset) {
      InstructionHistogram instance = new InstructionHistogram();
      instance.idle = mapping.getLong(offset + OFFSET_IDLE);
      instance.cpsr = mapping.getLong(offset + OFFSET_CPSR);
      instance.nop = mapping.getLong(offset + OFFSET_NOP);
      instance.load_store = mapping.getLong(offset + OFFSET_LOAD_STORE);
      instance.branch = mapping.getLong(offset + OFFSET_BRANCH);
      instance.alu = mapping.getLong(offset + OFFSET_ALU);
      instance.fpu = mapping.getLong(offset + OFFSET_FPU);
      instance.vector_int = mapping.getLong(offset + OFFSET_VEC_INT);
      instance.vector_fp = mapping.getLong(offset + OFFSET_VEC_FP);
      instance.crypto = mapping.getLong(offset + OFFSET_CRYPTO);
      instance.undefined = mapping.getLong(offset + OFFSET_UNDEFINED);
      return instance;
    }

    private static final int OFFSET_IDLE = 0;
    private static final int OFFSET_CPSR = 8;
    private static final int OFFSET_NOP = 16;
    private static final int OFFSET_LOAD_STORE = 24;
    private static final int OFFSET_BRANCH = 32;
    private static final int OFFSET_ALU = 40;
    private static final int OFFSET_FPU = 48;
    private static final int OFFSET_VEC_INT = 56;
    private static final int OFFSET_VEC_FP = 64;
    private static final int OFFSET_CRYPTO = 72;
    private static final int OFFSET_UNDEFINED = 80;
  }

  /** Minimal accessors for per-thread execution times. */
  public static class ThreadExecutionTime {
    /** Identifier of the thread. */
    public int threadId;

    /** Time spent executing instructions, for each CPU. */
    public long[] values;
  }

  /** Array-accessor to single metrics on a per-CPU basis. */
  public static class PerformanceCounter {
    /** Name of the event, as "group.counter". */
    public String name;

    /** Metric of the event for each CPU. */
    public long[] values;
  }

  /**
   * Allocates a new region of the given length in bytes and maps it. A failing allocation surfaces
   * as an unchecked RuntimeException carrying the ErrnoException's message and stack trace, and
   * null is returned only if SharedMemory.create returns null.
   */
  public static ProfileBuffer create(int length) {
    try {
      SharedMemory memory = SharedMemory.create("instsampd", length);
      if (memory != null) {
        return new ProfileBuffer(memory);
      }
    } catch (ErrnoException e) {
      RuntimeException r = new RuntimeException(e.getMessage());
      r.setStackTrace(e.getStackTrace());
      throw r;
    }
    return null;
  }

  /**
   * Returns the underlying region itself, which close on this buffer also closes.
   */
  public SharedMemory buffer() {
    return mMemory;
  }

  @Override
  public void close() {
    // getAndSet unmaps and closes at most once, even if close is called repeatedly or from
    // several threads.
    if (!mClosed.getAndSet(true)) {
      SharedMemory.unmap(mMapping);
      mMemory.close();
    }
  }

  /**
   * Walks one CpuExecutionTime record per CPU, starting at the offset stored in the header slot at
   * byte 20. Validity, the CPU count and the base are read once when the Iterable is built. Each
   * iterator restarts at the base and reads current memory, so repeated iteration sees updated
   * values.
   */
  public Iterable<CpuExecutionTime> cpuExecutionTimes() {
    mustBeValid();
    return new Iterable<CpuExecutionTime>() {
      @Override
      public Iterator<CpuExecutionTime> iterator() {
        return new Iterator<CpuExecutionTime>() {
          @Override
          public boolean hasNext() {
            // A base of zero means the section is absent, so iteration yields nothing.
            return mBase != 0 && mCpu < mCpus;
          }

          @Override
          public CpuExecutionTime next() {
            if (!hasNext()) {
              throw new NoSuchElementException();
            }
            CpuExecutionTime time = new CpuExecutionTime();
            time.active = mMapping.getLong(mOffset);
            time.idle = mMapping.getLong(mOffset + 8);
            // Records are packed, so with base 100 the second CPU's record starts at 116.
            mOffset += LENGTH_CPU_EXECUTION_TIME;
            ++mCpu;
            return time;
          }

          private int mCpu = 0;
          private int mOffset = mBase;
        };
      }

      private final int mCpus = numCpus();
      private final int mBase = mMapping.getInt(OFFSET_CPU_EXECUTION_TIME);
    };
  }

  /**
   * Same pattern as cpuExecutionTimes, with 32-byte records found through the header slot at byte
   * 8.
   */
  public Iterable<CpuUtilization> cpuUtilizations() {
    mustBeValid();
    return new Iterable<CpuUtilization>() {
      @Override
      public Iterator<CpuUtilization> iterator() {
        return new Iterator<CpuUtilization>() {
          @Override
          public boolean hasNext() {
            return mBase != 0 && mCpu < mCpus;
          }

          @Override
          public CpuUtilization next() {
            if (!hasNext()) {
              throw new NoSuchElementException();
            }
            CpuUtilization cpuUtilization = CpuUtilization.inflate(mMapping, mOffset);
            mOffset += CpuUtilization.SIZE;
            ++mCpu;
            return cpuUtilization;
          }

          private int mCpu = 0;
          private int mOffset = mBase;
        };
      }

      private final int mCpus = numCpus();
      private final int mBase = mMapping.getInt(OFFSET_CPU_UTILIZATION);
    };
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Same pattern, with 88-byte records found through the header slot at byte 12.
   */
  public Iterable<InstructionHistogram> instructionHistograms() {
    mustBeValid();
    return new Iterable<InstructionHistogram>() {
      @Override
      public Iterator<InstructionHistogram> iterator() {
        return new Iterator<InstructionHistogram>() {
          @Override
          public boolean hasNext() {
            return mBase != 0 && mCpu < mCpus;
          }

          @Override
          public InstructionHistogram next() {
            if (!hasNext()) {
              throw new NoSuchElementException();
            }
            InstructionHistogram instructionHistogram = InstructionHistogram.inflate(mMapping, mOffset);
            mOffset += InstructionHistogram.SIZE;
            ++mCpu;
            return instructionHistogram;
          }

          private int mCpu = 0;
          private int mOffset = mBase;
        };
      }

      private final int mCpus = numCpus();
      private final int mBase = mMapping.getInt(OFFSET_INSTRUCTION_HISTOGRAM);
    };
  }

  /** Number of CPUs described by the buffer, -1 if the buffer is not valid. */
  public int numCpus() {
    // The count is a single unsigned byte, cached after the first successful read. While the tag
    // is absent the method returns -1 and retries on the next call; once cached, the value is
    // returned without checking the tag or whether the buffer is closed.
    if (mNumCpus == -1 && valid()) {
      mNumCpus = asUnsignedByte(mMapping.get(OFFSET_NUM_CPUS));
    }
    return mNumCpus;
  }

  /** Metrics collected from each counter. */
  public Iterable<PerformanceCounter> performanceCounters() {
    // The section starts at the offset stored in header slot 16. Each group has a 16-byte header
    // made of a 15-byte name and one unsigned count byte, followed, for each counter, by a 32-byte
    // name and one long per CPU. The group count is the unsigned byte at header offset 60.
    mustBeValid();
    return new Iterable<PerformanceCounter>() {
      @Override
      public Iterator<PerformanceCounter> iterator() {
        return new Iterator<PerformanceCounter>() {
          @Override
          public boolean hasNext() {
            return mBase != 0 && mGroup < mNumGroups;
          }

          @Override
          public PerformanceCounter next() {
            if (!hasNext()) {
              throw new NoSuchElementException();
            }
            // A null group name marks the start of a new group, so its header is consumed before
            // the first counter.
            if (mGroupName == null) {
              // Group header: name followed by the number of counters in the group.
              mGroupName = readCString(mMapping, mOffset, OFFSET_NUM_COUNTERS);
              mCountersInGroup = asUnsignedByte(mMapping.get(mOffset + OFFSET_NUM_COUNTERS));
              mCounter = 0;
              // Skips the 16-byte header: 15 name bytes plus the count byte.
              mOffset += OFFSET_NUM_COUNTERS + 1;
            }
            PerformanceCounter performanceCounter = new PerformanceCounter();
            // A counter name holds at most 31 characters, because readCString drops the last byte.
            // With 4 CPUs, one counter record spans 32 + 4 * 8 = 64 bytes.
            performanceCounter.name = mGroupName + "." + readCString(mMapping, mOffset, LENGTH_COUNTER_NAME);
            mOffset += LENGTH_COUNTER_NAME;
            performanceCounter.values = new long[mCpus];
            for (int i = 0; i < mCpus; ++i) {
              performanceCounter.values[i] = mMapping.getLong(mOffset);
              mOffset += 8;
            }
            ++mCounter;
            // After the group's last counter, clearing the name makes the next call read the
            // following group's header, and hasNext then compares the group index with the group
            // count.
            if (mCounter == mCountersInGroup) {
              mGroupName = null;
              ++mGroup;
            }
            return performanceCounter;
          }

          private static final int LENGTH_COUNTER_NAME = 32;
          // Length of the group name field; the count byte sits right after it, at header byte 15.
          private static final int OFFSET_NUM_COUNTERS = 16 - 1;

          private int mCountersInGroup;
          private int mGroup = 0;
          private int mOffset = mBase;

          private int mCounter = 0;
          private String mGroupName = null;
        };
      }

      private final int mCpus = numCpus();
      private final int mBase = mMapping.getInt(OFFSET_PERFORMANCE_COUNTERS);
      private final int mNumGroups = asUnsignedByte(mMapping.get(OFFSET_NUM_COUNTER_GROUPS));
    };
  }

  /**
   * Thread records live in the same section as the per-CPU execution times and follow them. Each
   * record is a 4-byte thread id followed by one long per CPU, so with 8 CPUs a record is 4 + 64 =
   * 68 bytes. The thread count is the int at header offset 56.
   */
  public Iterable<ThreadExecutionTime> threadExecutionTimes() {
    mustBeValid();
    return new Iterable<ThreadExecutionTime>() {
      @Override
      public Iterator<ThreadExecutionTime> iterator() {
        return new Iterator<ThreadExecutionTime>() {
          @Override
          public boolean hasNext() {
            return mBase != 0 && mThread < mNumThreads;
          }

          @Override
          public ThreadExecutionTime next() {
            if (!hasNext()) {
              throw new NoSuchElementException();
            }
            ThreadExecutionTime threadExecutionTime = new ThreadExecutionTime();
            threadExecutionTime.threadId = mMapping.getInt(mOffset);
            threadExecutionTime.values = new long[mCpus];
            mOffset += Integer.BYTES;
            for (int i = 0; i < mCpus; ++i) {
              threadExecutionTime.values[i] = mMapping.getLong(mOffset);
              mOffset += 8;
            }
            ++mThread;
            return threadExecutionTime;
          }

          private int mThread = 0;
          // Thread records follow the per-CPU execution times.
          private int mOffset = mBase + LENGTH_CPU_EXECUTION_TIME * mCpus;
        };
      }

      private final int mCpus = numCpus();
      private final int mBase = mMapping.getInt(OFFSET_CPU_EXECUTION_TIME);
      private final int mNumThreads = mMapping.getInt(OFFSET_NUM_THREADS);
    };
  }

  /** Is the sampling process running? */
  public boolean valid() {
    mustBeOpen();
    // The tag is read as an int in native order and compared with the four characters packed by
    // fourCc; any other stored value makes the buffer read as not valid.
    return mMapping.getInt(OFFSET_TAG) == fourCc('p', 'r', 'o', 'f');
  }

  @Override
  public void writeToParcel(final Parcel out, final int flags) {
    // Only the SharedMemory is parcelled. The receiving side maps it again in its own constructor,
    // and the cached CPU count is not carried over.
    out.writeParcelable(mMemory, flags);
  }

  private ProfileBuffer(final SharedMemory memory) throws ErrnoException {
    mMemory = memory;
    // Native byte order makes getInt and getLong read multi-byte fields in the layout the host CPU
    // stores them, instead of ByteBuffer's big-endian default.
    mMapping = mMemory.mapReadWrite();
    mMapping.order(ByteOrder.nativeOrder());
  }

  private static int asUnsignedByte(final byte value) {
    // Maps a signed byte to 0..255: -56 becomes 200, and 7 stays 7.
    return (value + 256) & 0xff;
  }

  private static final int fourCc(char a, char b, char c, char d) {
    // The first character lands in the top byte, because each char is masked to its low 8 bits and
    // shifted by 24, 16, 8 and 0.
    return ((a & 0xff) << 24) | ((b & 0xff) << 16) | ((c & 0xff) << 8) | (d & 0xff);
  }

  private void mustBeOpen() {
    if (!mClosed.get()) {
      return;
    }
    throw new IllegalStateException("Closed");
  }

  /**
   * Guards the section accessors, and through valid it also throws from mustBeOpen once the buffer
   * is closed.
   */
  private void mustBeValid() {
    if (valid()) {
      return;
    }
    throw new IllegalStateException("Shared memory is invalid. Is sampling started?");
  }

  private static String readCString(final ByteBuffer buf, int readOffset, int length) {
    // Reads at an absolute offset by moving the position temporarily and restoring it afterwards,
    // so other readers relying on the position are unaffected.
    final int prevOffset = buf.position();
    buf.position(readOffset);
    byte[] buffer = new byte[length];
    buf.get(buffer);
    // Only the first length - 1 bytes are scanned and kept, so the last byte is never part of the
    // result. For example, 15 bytes holding "cpu" and then a NUL yield "cpu", while 15 non-NUL
    // bytes yield the first 14.
    length -= 1; // Guarantee termination.
    for (int i = 0; i < length; ++i) {
      if (buffer[i] == '\0') {
        length = i;
        break;
      }
    }
    buf.position(prevOffset);
    return new String(Arrays.copyOf(buffer, length), UTF8);
  }

  public static final Parcelable.Creator<ProfileBuffer> CREATOR =
      new Parcelable.Creator<ProfileBuffer>() {
        @Override
        public ProfileBuffer createFromParcel(final Parcel in) {
          try {
            // Rebuilding maps the received region read-write, and a mapping failure becomes the
            // same kind of RuntimeException as in create.
            return new ProfileBuffer((SharedMemory) in.readParcelable(null));
          } catch (ErrnoException e) {
            RuntimeException r = new RuntimeException(e.getMessage());
            r.setStackTrace(e.getStackTrace());
            throw r;
          }
        }

        @Override
        public ProfileBuffer[] newArray(int size) {
          return new ProfileBuffer[size];
        }
      };

  /**
   * -1 means the count has not been read yet; numCpus fills it lazily.
   */
  private int mNumCpus = -1;

  private final SharedMemory mMemory;

  private final ByteBuffer mMapping;

  /**
   * Set once by close and consulted by mustBeOpen.
   */
  private final AtomicBoolean mClosed = new AtomicBoolean(false);

  /**
   * Header layout: tag at 0, CPU count byte at 4, section offsets at 8, 12, 16 and 20, thread
   * count int at 56, and counter group count byte at 60.
   */
  private static final int OFFSET_TAG = 0;
  private static final int OFFSET_NUM_CPUS = 4;
  private static final int OFFSET_CPU_UTILIZATION = 8;
  private static final int OFFSET_INSTRUCTION_HISTOGRAM = 12;
  private static final int OFFSET_CPU_EXECUTION_TIME = 20;
  private static final int LENGTH_CPU_EXECUTION_TIME = Long.BYTES * 2;
  private static final int OFFSET_NUM_COUNTER_GROUPS = 60;
  private static final int OFFSET_PERFORMANCE_COUNTERS = 16;
  private static final int OFFSET_NUM_THREADS = 56;

  private static final Charset UTF8 = Charset.forName("UTF-8");
}
