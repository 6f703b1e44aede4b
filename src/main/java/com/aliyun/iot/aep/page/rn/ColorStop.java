/*
 * Mutable fields with no constructor. compareTo uses Double.compare, so sorting puts stops in
 * rising percentage order with NaN last.
 */
package com.aliyun.iot.aep.page.rn;

/**
 * One colour of a gradient background at its position (percentage); stops sort by position.
 */
public class ColorStop implements Comparable<ColorStop> {
    public int color;
    public double percentage;

    @Override
    public int compareTo(ColorStop other) {
        return Double.compare(percentage, other.percentage);
    }
}
