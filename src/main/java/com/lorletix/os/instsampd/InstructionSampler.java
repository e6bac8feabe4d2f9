/*
 * Package-private predicates, one per SampleInfo kind. The three Predicate classes in this package
 * wrap them so they can be passed as objects. Each one compares references, so it returns false
 * for null or any other kind.
 */
package com.lorletix.os.instsampd;

/**
 * Entry point of the instruction sampling API. Only the predicates that beginSamplingSession
 * applies to the requested SampleInfo kinds are present here; each matches one kind that needs the
 * daemon's sampling.
 */
public final class InstructionSampler {
  private InstructionSampler() {
  }

  /** Matches requests for per-thread execution times. */
  static boolean isThreadExecutionTime(SampleConfiguration.SampleInfo info) {
    // True only for the ThreadExecutionTime constant.
    return info == SampleConfiguration.SampleInfo.ThreadExecutionTime;
  }

  /** Matches requests for process backtraces. */
  static boolean isProcessBacktrace(SampleConfiguration.SampleInfo info) {
    // True only for the ProcessBacktrace constant.
    return info == SampleConfiguration.SampleInfo.ProcessBacktrace;
  }

  /** Matches requests for instruction histograms. */
  static boolean isInstructionDistribution(SampleConfiguration.SampleInfo info) {
    // True only for the InstructionDistribution constant.
    return info == SampleConfiguration.SampleInfo.InstructionDistribution;
  }
}
