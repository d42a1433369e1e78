package orders_client.orders;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DoubleExtensionUtil {

    private static Double roundOffToNPlaces(Double val, Integer n) {
        // new BigDecimal(double) keeps the exact binary value, so 1.005 is really 1.00499... and
        // rounds HALF_UP to 1.0, not 1.01; a null val throws on unboxing.
        BigDecimal bd = new BigDecimal(val);
        bd = bd.setScale(n, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    private static Double roundUpToNPlaces(Double val, Integer n) {
        BigDecimal bd = new BigDecimal(val);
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

    public static Integer roundUp(Double dbVal) {
        int truncVal = dbVal.intValue();
        int roundedVal;
        // The int is widened to double for the compare; values outside int range saturate in
        // intValue(), so they never compare equal and gain one.
        if (truncVal == dbVal) roundedVal = truncVal;
        else roundedVal = truncVal + 1;
        return roundedVal;
    }

    public static Integer roundDown(Double dbVal) {
        // Truncates toward zero, so -2.5 gives -2; NaN gives 0.
        return dbVal.intValue();
    }

    public static Integer multiplyAndRoundUp(Integer integer, Double dbVal) {
        return roundUp(integer * dbVal);
    }

    public static Double divideAndRoundUpPercentageTo2Places(int dividend, int divisor) {
        // A zero divisor reports a full 100 percent instead of dividing by zero.
        if (divisor == 0)
            return 100d;
        else
            return roundUpTo2Places((dividend * 100.0) / divisor);
    }

    public static Integer divideAndRoundUp(double dividend, double divisor) {
        // A zero divisor returns 0 rather than an infinite or NaN quotient.
        if (divisor == 0) return 0;
        else return roundUp(dividend / divisor);
    }

    public static Integer divideAndRoundDown(double dividend, double divisor) {
        if (divisor == 0) return 0;
        else return roundDown(dividend / divisor);
    }

    public static Integer multiplyAndRoundUp(double multiplicand, double multiplier) {
        return roundUp(multiplicand * multiplier);
    }
}
