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
  static boolean _lambda$beginSamplingSession$0(SampleConfiguration.SampleInfo info) {
    return info == SampleConfiguration.SampleInfo.ThreadExecutionTime;
  }

  /** Matches requests for process backtraces. */
  static boolean _lambda$beginSamplingSession$1(SampleConfiguration.SampleInfo info) {
    return info == SampleConfiguration.SampleInfo.ProcessBacktrace;
  }

  /** Matches requests for instruction histograms. */
  static boolean _lambda$beginSamplingSession$2(SampleConfiguration.SampleInfo info) {
    return info == SampleConfiguration.SampleInfo.InstructionDistribution;
  }
}
