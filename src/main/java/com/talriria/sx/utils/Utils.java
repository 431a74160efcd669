/*
 * Linear scans for the largest and smallest values; an empty array gives 0, and {3, -1, 7} gives
 * max 7 and min -1.
 */
package com.talriria.sx.utils;

/**
 * des:月度账单图的取值工具
 */
public class Utils {

    public static double getMaxBillValue(double[] values) {
        double max = values.length > 0 ? values[0] : 0;
        for (double value : values) {
            max = Math.max(max, value);
        }
        return max;
    }

    public static double getMinBillValue(double[] values) {
        double min = values.length > 0 ? values[0] : 0;
        for (double value : values) {
            min = Math.min(min, value);
        }
        return min;
    }
}
