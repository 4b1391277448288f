/*
 * Checks three NumberFormatUtils formatters by example: half-up rounding to a whole number,
 * trimming trailing zeros, and counts written in 万 from ten thousand up.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberFormatUtilsTest {
    @Test
    public void roundsHalfUpToWholeNumber() {
        assertEquals("3", NumberFormatUtils.INSTANCE.formatRounded(2.5));
        // 2.49 is below the half, so it rounds down.
        assertEquals("2", NumberFormatUtils.INSTANCE.formatRounded(2.49));
    }

    @Test
    public void trimsTrailingZerosAndDanglingPoint() {
        assertEquals("3", NumberFormatUtils.INSTANCE.trimZeros(3.0));
        assertEquals("3.5", NumberFormatUtils.INSTANCE.trimZeros(3.50));
        // Null is treated as zero and printed bare.
        assertEquals("0", NumberFormatUtils.INSTANCE.trimZeros(null));
    }

    @Test
    public void countsAboveTenThousandInWan() {
        assertEquals("2.5万", NumberFormatUtils.INSTANCE.formatCount(25000.0));
        assertEquals("9999", NumberFormatUtils.INSTANCE.formatCount(9999.0));
        // Null yields "0.00" here, unlike trimZeros, which yields "0".
        assertEquals("0.00", NumberFormatUtils.INSTANCE.formatCount(null));
    }
}
