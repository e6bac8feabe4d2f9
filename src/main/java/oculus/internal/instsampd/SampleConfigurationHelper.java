/*
 * Converts an instsampd SampleConfiguration into the internal one, turning each enum field into an
 * int through its ordinal and passing the other fields through unchanged. The integer codes
 * therefore depend on the declaration order of the instsampd enum constants, and reordering those
 * enums changes the values handed on.
 */
package oculus.internal.instsampd;

/**
 * Helper class for conversion functions from
 * {@link com.lorletix.os.instsampd.SampleConfiguration} related types
 * to internal types.
 *
 * @hide
 */
public final class SampleConfigurationHelper {

    public static final int convertAggregationMode(
        com.lorletix.os.instsampd.SampleConfiguration.AggregationMode aggModeObj) {
        // An ordinal is the zero-based declaration position, so the first constant gives 0 and the
        // third gives 2.
        return aggModeObj.ordinal();
    }

    public static final int convertWeights(
        com.lorletix.os.instsampd.SampleConfiguration.SampleWeights sampleWeightsObj) {
        return sampleWeightsObj.ordinal();
    }

    public static final int[] convertSampleInfoArray(
        com.lorletix.os.instsampd.SampleConfiguration.SampleInfo[] sampleInfoobj) {
        int[] retArray = new int[sampleInfoobj.length];
        for (int i = 0; i < retArray.length; ++i) {
            // For example, an input of [third constant, first constant] becomes {2, 0}, and a null
            // element throws.
            retArray[i] = sampleInfoobj[i].ordinal();
        }
        return retArray;
    }
    /**
     * Converts a SampleConfiguration object.
     *
     * @return a new {@link oculus.internal.SampleConfiguration} object with the contents
     * of the given {@link com.lorletix.os.instsampd.SampleConfiguration} object.
     */
    public static final oculus.internal.SampleConfiguration convertSampleConfiguration(
        com.lorletix.os.instsampd.SampleConfiguration sampleConfigObj) {
        oculus.internal.SampleConfiguration ret = new oculus.internal.SampleConfiguration();
        ret.sampleInfo = convertSampleInfoArray(sampleConfigObj.sampleInfo);
        // Counters, the initial period and the aggregation table are assigned as is, with no
        // conversion.
        ret.performanceCounters = sampleConfigObj.performanceCounters;
        ret.aggregationMode = convertAggregationMode(sampleConfigObj.aggregationMode);
        ret.initialSamplePeriod = sampleConfigObj.initialSamplePeriod;
        ret.threadAggregationTable = sampleConfigObj.threadAggregationTable;
        ret.weighting = convertWeights(sampleConfigObj.weighting);
        return ret;
    }
}
