/*
 * Checks three pure helpers without any server: the order-item bctx hash built from a template
 * that Jackson parses, the rounding helpers in DoubleExtensionUtil, and the conversions between
 * order and shippable quantity. Each test asserts fixed worked values.
 */
package orders_client.orders;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import orders_dtos.orders.orderhash.OrderBctxHashDTOs;
import orders_dtos.orders.ordertemplate.OrderTemplateDTOs;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class HashAndQuantityTest {

    /**
     * Parses with a plain Jackson ObjectMapper, so the field names in the JSON must match the
     * DTO's properties.
     */
    private static OrderTemplateDTOs.OrderTemplateDTO template(String json) throws Exception {
        return new ObjectMapper().readValue(json, OrderTemplateDTOs.OrderTemplateDTO.class);
    }

    @Test
    void bctxHashIsTheMd5OfTheUpperCasedValuesInFieldOrder() throws Exception {
        // Both templates list the same three fields in a different array order; equal hashes show
        // the order comes from fieldOrder: buyer, style, color.
        OrderTemplateDTOs.OrderTemplateDTO template = template("{\"bctxOrderFields\":["
                + "{\"name\":\"style\",\"fieldOrder\":2},{\"name\":\"buyer\",\"fieldOrder\":1},{\"name\":\"color\",\"fieldOrder\":3}]}");
        OrderTemplateDTOs.OrderTemplateDTO reordered = template("{\"bctxOrderFields\":["
                + "{\"name\":\"color\",\"fieldOrder\":3},{\"name\":\"buyer\",\"fieldOrder\":1},{\"name\":\"style\",\"fieldOrder\":2}]}");

        // md5("ACME,TEE,NULL"): the color has no value and joins as NULL.
        String expected = "589e1acc86c9ca5a49d51524a175d617";
        assertEquals(expected, OrderHashAndRawStringUtil.getOrderItemBctxHash(template,
                new OrderBctxHashDTOs.OrderBctxDTO(Map.of("buyer", "acme", "style", "Tee"))).getHash());
        // The values differ in case from the first context yet give the same hash, so the case of
        // a value does not change the hash.
        assertEquals(expected, OrderHashAndRawStringUtil.getOrderItemBctxHash(reordered,
                new OrderBctxHashDTOs.OrderBctxDTO(Map.of("buyer", "ACME", "style", "tee"))).getHash());
        // Giving color a value changes the last joined part, so the hash differs.
        assertEquals("690ec994e7497173407e4b8d0b1faffb", OrderHashAndRawStringUtil.getOrderItemBctxHash(template,
                new OrderBctxHashDTOs.OrderBctxDTO(Map.of("buyer", "acme", "style", "Tee", "color", "red"))).getHash());
    }

    @Test
    void roundingWorksOnTheDecimalValue() {
        // The double nearest 1.005 lies just below it, so 1.01 is expected only if rounding works
        // on the decimal form.
        assertEquals(1.01, DoubleExtensionUtil.roundOffTo2Places(1.005));
        assertEquals(1.0051, DoubleExtensionUtil.roundOffTo4Places(1.00505));
        assertEquals(0.1, DoubleExtensionUtil.roundUpTo2Places(0.1));
        assertEquals(0.11, DoubleExtensionUtil.roundUpTo2Places(0.101));
        // 1 out of 1000 is 0.1 percent; 1 out of 3 is 33.333… percent, rounded up to 33.34.
        assertEquals(0.1, DoubleExtensionUtil.divideAndRoundUpPercentageTo2Places(1, 1000));
        assertEquals(33.34, DoubleExtensionUtil.divideAndRoundUpPercentageTo2Places(1, 3));

        // As plain doubles 100 × 1.1 is 110.00000000000001, which a plain ceiling would make 111;
        // 110 is expected, while 100 × 1.101 is 110.1, rounded up to 111.
        assertEquals(110, DoubleExtensionUtil.multiplyAndRoundUp(100, 1.1));
        assertEquals(110, DoubleExtensionUtil.multiplyAndRoundUp(Integer.valueOf(100), Double.valueOf(1.1)));
        assertEquals(111, DoubleExtensionUtil.multiplyAndRoundUp(100, 1.101));
        assertEquals(100, DoubleExtensionUtil.divideAndRoundUp(110, 1.1));
        // 111 / 1.1 is about 100.9, which rounds up to 101 and down to 100.
        assertEquals(101, DoubleExtensionUtil.divideAndRoundUp(111, 1.1));
        assertEquals(100, DoubleExtensionUtil.divideAndRoundDown(110, 1.1));
        assertEquals(100, DoubleExtensionUtil.divideAndRoundDown(111, 1.1));
        // Rounding down goes toward zero: -2.5 gives -2, not the -3 that Math.floor gives.
        assertEquals(-2, DoubleExtensionUtil.roundDown(-2.5));

        // Division by zero does not throw: the percentage comes out as 100.0 and both quantity
        // divisions as 0.
        assertEquals(100.0, DoubleExtensionUtil.divideAndRoundUpPercentageTo2Places(5, 0));
        assertEquals(0, DoubleExtensionUtil.divideAndRoundUp(5, 0));
        assertEquals(0, DoubleExtensionUtil.divideAndRoundDown(5, 0));
    }

    @Test
    void shippableQuantityAddsTheToleranceAndTheInverseTakesItOff() {
        // 10 percent on 100 adds 10 for 110; 5 percent on 101 is 106.05, rounded up to 107.
        assertEquals(110, ShippableQtyUtils.shippableQtyFromOrderQtyAndTolerance(100, 10));
        assertEquals(100, ShippableQtyUtils.OrderQtyFromShippableQtyAndTolerance(110, 10));
        assertEquals(107, ShippableQtyUtils.shippableQtyFromOrderQtyAndTolerance(101, 5));
        // 106 at 5 percent is 106 / 1.05, about 100.95, rounded down to 100.
        assertEquals(100, ShippableQtyUtils.OrderQtyFromShippableQtyAndTolerance(106, 5));
    }
}
