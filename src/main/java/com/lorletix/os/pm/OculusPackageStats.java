/*
 * A plain holder of public fields, with no checks. The sizes stay 0 and packageName stays null
 * until a caller assigns them.
 */
package com.lorletix.os.pm;

/**
 * Sizes of one package in bytes, copied from Android's PackageStats.
 */
public class OculusPackageStats {
    public String packageName;
    public long cacheSize;
    public long codeSize;
    public long dataSize;
    public long externalCacheSize;
    public long externalCodeSize;
    public long externalDataSize;
    public long externalMediaSize;
    public long externalObbSize;
}
