package com.mivorio.dev349673.app607973;

/** Stands for the data-binding compiler's output: the ids of the layouts' variables. */
public class BR {
    /**
     * Must match the ids that DataBinderMapper.convertBrIdToString names.
     */
    public static final int item = 1;
    public static final int title = 50;
}
