package oculus.internal.instsampd;

import oculus.internal.ThreadId;

/**
 * Helper class for conversion functions from
 * {@link oculus.internal.CpuSet} related types
 * to instsampd types.
 *
 * @hide
 */
public final class CpuSetHelper {

    /**
     * Converts a CpuSet object.
     *
     * @return a new {@link com.lorletix.os.instsampd.CpuSet} object with the contents of the given
     * {@link oculus.internal.CpuSet} object.
     */
    public static final com.lorletix.os.instsampd.CpuSet convertCpuSet(
        oculus.internal.CpuSet cpuSet) {
        // The name is passed through unchanged; the thread array is converted into a new array of
        // new HwThread objects. A null cpuSet throws NullPointerException.
        return new com.lorletix.os.instsampd.CpuSet(cpuSet.name,
                                                  convertHwThreadArray(cpuSet.threads));
    }

    /**
     * Converts a {@link oculus.internal.CpuSet} array.
     *
     * @return a new {@link com.lorletix.os.instsampd.CpuSet} array of the given
     * {@link oculus.internal.CpuSet} array.
     */
    public static final com.lorletix.os.instsampd.CpuSet[] convertCpuSetArray(
        oculus.internal.CpuSet[] cpuSets) {
        // The result has the same length and order as the input, and an empty input gives an empty
        // array. A null array or element throws NullPointerException.
        com.lorletix.os.instsampd.CpuSet[] ret =
            new com.lorletix.os.instsampd.CpuSet[cpuSets.length];
        for(int i = 0; i < cpuSets.length; ++i)
            ret[i] = convertCpuSet(cpuSets[i]);
        return ret;
    }

    /**
     * Only the id is carried over; any other HwThread field keeps its default value.
     */
    public static final
    com.lorletix.os.instsampd.ProcessorTopology.HwThread convertHwThread(
        ThreadId threadId) {
        com.lorletix.os.instsampd.ProcessorTopology.HwThread ret =
            new com.lorletix.os.instsampd.ProcessorTopology.HwThread();
        ret.id = threadId.id;
        return ret;
    }

    public static final
    com.lorletix.os.instsampd.ProcessorTopology.HwThread[] convertHwThreadArray(
        ThreadId[] threadIds) {
        // Element i of the result is the conversion of threadIds[i], so order is preserved.
        com.lorletix.os.instsampd.ProcessorTopology.HwThread[] ret =
            new com.lorletix.os.instsampd.ProcessorTopology.HwThread[threadIds.length];
        for(int i = 0; i < threadIds.length; ++i)
            ret[i] = convertHwThread(threadIds[i]);
        return ret;
    }
}
