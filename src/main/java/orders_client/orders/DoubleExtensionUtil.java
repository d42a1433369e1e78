/*
 * Static rounding and division helpers for quantities and percentages. Each one builds a
 * BigDecimal from a double's decimal form, then rounds half-up, away from zero, or to a whole
 * number. The division helpers return a fixed value instead of failing when the divisor is zero,
 * and every whole-number result comes from roundUp or roundDown.
 */
package orders_client.orders;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class DoubleExtensionUtil {

    private static Double roundOffToNPlaces(Double val, Integer n) {
        // BigDecimal.valueOf takes the double's decimal form, so 1.005 rounds HALF_UP to 1.01; a
        // null val throws on unboxing.
        BigDecimal bd = BigDecimal.valueOf(val);
        bd = bd.setScale(n, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * RoundingMode.UP rounds away from zero whenever a digit is dropped, so 1.231 at two places
     * becomes 1.24.
     */
    private static Double roundUpToNPlaces(Double val, Integer n) {
        BigDecimal bd = BigDecimal.valueOf(val);
        //use RoundingMode.UP for rounding up(above)
        bd = bd.setScale(n, RoundingMode.UP);
        return bd.doubleValue();
    }

    public static Double roundOffTo4Places(Double val) {
        return DoubleExtensionUtil.roundOffToNPlaces(val, 4);
    }

    public static Double roundOffTo2Places(Double val) {
        return DoubleExtensionUtil.roundOffToNPlaces(val, 2);
    }

    public static Double roundUpTo2Places(Double val) {
        return DoubleExtensionUtil.roundUpToNPlaces(val, 2);
    }

    /**
     * Truncates with intValue and adds one when anything was cut off, so 2.3 truncates to 2 and
     * returns 3, while 4.0 returns 4.
     */
    public static Integer roundUp(Double dbVal) {
        int truncVal = dbVal.intValue();
        int roundedVal;
        if (truncVal == dbVal) roundedVal = truncVal;
        else roundedVal = truncVal + 1;
        return roundedVal;
    }

    public static Integer roundDown(Double dbVal) {
        return dbVal.intValue();
    }

    public static Integer multiplyAndRoundUp(Integer integer, Double dbVal) {
        return multiplyAndRoundUp(integer.doubleValue(), dbVal.doubleValue());
    }

    /**
     * A zero divisor yields 100 instead of dividing; otherwise 1 of 3 gives 33.333... and rounds
     * up to 33.34.
     */
    public static Double divideAndRoundUpPercentageTo2Places(int dividend, int divisor) {
        if (divisor == 0)
            return 100d;
        else
            return roundUpTo2Places((dividend * 100.0) / divisor);
    }

    /**
     * DECIMAL64 limits the quotient to 16 digits, so a non-terminating result such as 10/3 does
     * not throw and rounds up to 4; a zero divisor returns 0.
     */
    public static Integer divideAndRoundUp(double dividend, double divisor) {
        if (divisor == 0) return 0;
        else return roundUp(BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor), MathContext.DECIMAL64).doubleValue());
    }

    public static Integer divideAndRoundDown(double dividend, double divisor) {
        if (divisor == 0) return 0;
        else return roundDown(BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor), MathContext.DECIMAL64).doubleValue());
    }

    public static Integer multiplyAndRoundUp(double multiplicand, double multiplier) {
        return roundUp(BigDecimal.valueOf(multiplicand).multiply(BigDecimal.valueOf(multiplier)).doubleValue());
    }
}
