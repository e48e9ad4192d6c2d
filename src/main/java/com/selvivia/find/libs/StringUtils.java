/*
 * Formats a byte count as text using 1024-based units from B up to TB, with at most two decimals.
 */
package com.selvivia.find.libs;

import java.text.DecimalFormat;

public class StringUtils {
    private final static long K = 1024;
    private final static long M = K * K;
    private final static long G = M * K;
    private final static long T = G * K;

    public static String bytesToHuman(long size) {
        long[] dividers = new long[] { T, G, M, K, 1 };
        String[] units = new String[] { "TB", "GB", "MB", "KB", "B" };
        // Zero and negative sizes return "0 B" before the loop, which also means the loop always
        // finds a divider and never returns null.
        if(size < 1) return "0 " + units[units.length - 1];
        String result = null;
        for(int i = 0; i < dividers.length; i++){
            long divider = dividers[i];
            if(size >= divider){
                // The first divider that fits picks the unit. For example, 1536 gives 1.5 KB, and
                // 1048575 formats 1023.999 as "1024 KB".
                result = format(size, divider, units[i]);
                break;
            }
        }
        return result;
    }
    private static String format(long size, long divider, String unit){
        // A divider of 1 means plain bytes, so 512 gives "512 B".
        double result = divider > 1 ? (double) size / (double) divider : (double) size;
        return new DecimalFormat("#.##").format(result) + " " + unit;
    }
}
