/*
 * Converts an internal processor topology into the instsampd ProcessorTopology by walking its
 * hierarchy from the top down: the topology's domains, each domain's clusters, each cluster's
 * cores, and each core's hardware threads, which are handed to CpuSetHelper. Each level has a
 * single-object converter and an array converter, and every call builds new target objects with no
 * shared state. A null array at any level throws when its length is read.
 */
package oculus.internal.instsampd;

import oculus.internal.Cluster;
import oculus.internal.Core;
import oculus.internal.Domain;

/**
 * Helper class for conversion functions from
 * {@link oculus.internal.ProcessorTopology} related types
 * to instsampd types.
 *
 * @hide
 */
public final class ProcessorTopologyHelper {

    public static final
    com.lorletix.os.instsampd.ProcessorTopology.Cluster convertCluster(Cluster cluster) {
        com.lorletix.os.instsampd.ProcessorTopology.Cluster ret =
            new com.lorletix.os.instsampd.ProcessorTopology.Cluster();
        // The capacity value is passed through unchanged, with no scaling or range check.
        ret.cpuCapacity = cluster.cpuCapacity;
        // Recurses one level down, so a cluster with zero cores gives an empty array rather than
        // null.
        ret.cores = convertCoreArray(cluster.cores);
        return ret;
    }

    public static final
    com.lorletix.os.instsampd.ProcessorTopology.Cluster[] convertClusterArray(Cluster[] clusters) {
        com.lorletix.os.instsampd.ProcessorTopology.Cluster[] ret =
            new com.lorletix.os.instsampd.ProcessorTopology.Cluster[clusters.length];
        // Output index i always comes from input index i, so order is kept; for example, three
        // clusters give a three-element array in the same order.
        for(int i = 0; i < clusters.length; ++i)
            ret[i] = convertCluster(clusters[i]);
        return ret;
    }

    public static final
    com.lorletix.os.instsampd.ProcessorTopology.Core convertCore(Core core) {
        com.lorletix.os.instsampd.ProcessorTopology.Core ret =
            new com.lorletix.os.instsampd.ProcessorTopology.Core();
        // Hardware threads go through the same CpuSetHelper conversion that CpuSet uses, so a
        // thread is represented the same way in a topology and in a cpu set.
        ret.threads = CpuSetHelper.convertHwThreadArray(core.threads);
        return ret;
    }

    public static final
    com.lorletix.os.instsampd.ProcessorTopology.Core[] convertCoreArray(Core[] cores) {
        com.lorletix.os.instsampd.ProcessorTopology.Core[] ret =
            new com.lorletix.os.instsampd.ProcessorTopology.Core[cores.length];
        for(int i = 0; i < cores.length; ++i)
            ret[i] = convertCore(cores[i]);
        return ret;
    }

    public static final
    com.lorletix.os.instsampd.ProcessorTopology.Domain convertDomain(Domain domain) {
        com.lorletix.os.instsampd.ProcessorTopology.Domain ret =
            new com.lorletix.os.instsampd.ProcessorTopology.Domain();
        // Both clock bounds are copied in kHz as they stand, and nothing checks that the minimum
        // does not exceed the maximum.
        ret.minClockspeedKhz = domain.minClockspeedKhz;
        ret.maxClockspeedKhz = domain.maxClockspeedKhz;
        ret.clusters = convertClusterArray(domain.clusters);
        return ret;
    }

    public static final
    com.lorletix.os.instsampd.ProcessorTopology.Domain[] convertDomainArray(Domain[] domains) {
        com.lorletix.os.instsampd.ProcessorTopology.Domain[] ret =
            new com.lorletix.os.instsampd.ProcessorTopology.Domain[domains.length];
        for(int i = 0; i < domains.length; ++i)
            ret[i] = convertDomain(domains[i]);
        return ret;
    }

    /**
     * Converts a {@link oculus.internal.ProcessorTopology} object.
     *
     * @return a new {@link com.lorletix.os.instsampd.ProcessorTopology} object with the contents of
     * the given {@link oculus.internal.ProcessorTopology} object.
     */
    public static final
    com.lorletix.os.instsampd.ProcessorTopology
    convertProcessorTopology(oculus.internal.ProcessorTopology procTopologyObj) {
        // This is the entry point: converting the domains cascades through every cluster, core and
        // thread beneath them.
        return new com.lorletix.os.instsampd.ProcessorTopology(
            convertDomainArray(procTopologyObj.domains)
        );
    }
}
