package com.lorletix.os;

/**
 * Identifies a running process.
 */
public final class ProcessMemoryInfo {

    /**
     * The process ID of the running process.
     */
    public final int Pid;

    /**
     * The name of the running process.
     */
    public final String Name;

    /**
     * The Proportional Set Size of the running process.
     */
    public final long Pss;

    /**
     * Constructs a process memory info.
     *
     * @param pid the process ID.
     * @param name the process name.
     * @param pss the Proportional Set Size.
     */
    public ProcessMemoryInfo(int pid, String name, long pss) {
        // Values are stored as given, with no checks. All three fields are public and final, so an
        // instance never changes after construction.
        Pid = pid;
        Name = name;
        Pss = pss;
    }
}
