/*
 * Immutable generic triple: the constructor fixes three values of independent types in final
 * public fields.
 */
package com.lordenor.wxrd.bean;

public class PairThree<O, T, S> {

    public final O first;

    public final T second;

    public final S third;

    public PairThree(O first, T second, S third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

}
