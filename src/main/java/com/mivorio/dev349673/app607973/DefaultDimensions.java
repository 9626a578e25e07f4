/*
 * Supplies a fixed span chosen at construction and a maximum span that is always 25, read through
 * the getters.
 */
package com.mivorio.dev349673.app607973;

public class DefaultDimensions implements DimensionProvider {

    protected final int span;
    protected final int maxSpan;

    public DefaultDimensions(int span){
        this.maxSpan = 25;
        this.span = span;
    }

    @Override
    public final int getSpan(){
        return span;
    }

    @Override
    public final int getMaxSpan(){
        return maxSpan;
    }
}
