package oculus.internal;

parcelable SampleConfiguration {
    int[] sampleInfo;
    String[] performanceCounters;
    int aggregationMode;
    int initialSamplePeriod;
    int[] threadAggregationTable;
    int weighting;
}
