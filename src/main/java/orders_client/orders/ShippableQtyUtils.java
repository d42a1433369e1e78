package orders_client.orders;

public class ShippableQtyUtils {

    /**
     * Rounds up, so 101 at 5 percent gives 106.05 and becomes 107 shippable.
     */
    public static int shippableQtyFromOrderQtyAndTolerance(int orderQty, double percentTolerance) {
        return DoubleExtensionUtil.multiplyAndRoundUp(orderQty, 1 + percentTolerance/100.0);
    }

    /**
     * Rounds down, so 106 at 5 percent gives 100.95 and becomes 100.
     */
    public static int OrderQtyFromShippableQtyAndTolerance(int shippableQty, double percentTolerance) {
        return DoubleExtensionUtil.divideAndRoundDown(shippableQty, 1 + percentTolerance/100.0);
    }
}
