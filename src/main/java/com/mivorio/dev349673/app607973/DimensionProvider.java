/*
 * Declares two int getters: a span and its maximum.
 */
package com.mivorio.dev349673.app607973;

public interface DimensionProvider {

    int getSpan();

    int getMaxSpan();
}
