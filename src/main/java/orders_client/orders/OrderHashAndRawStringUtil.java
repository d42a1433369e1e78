/*
 * Builds an order item's context hash by joining its field values in field order, upper-casing the
 * joined text and hashing it with HashGenerator.getMd5.
 */
package orders_client.orders;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import orders_client.utils.HashGenerator;

import orders_dtos.orders.OrderFieldDTOs;
import orders_dtos.orders.orderhash.OrderBctxHashDTOs;
import orders_dtos.orders.orderhash.OrderHashDTOs;
import orders_dtos.orders.ordertemplate.OrderTemplateDTOs;

import play.libs.F;

public interface OrderHashAndRawStringUtil {
    String HASH_SEPARATOR = ",";

    public static OrderHashDTOs.OrderItemBctxHash getOrderItemBctxHash(OrderTemplateDTOs.OrderTemplateDTO orderTemplate, OrderBctxHashDTOs.OrderBctxDTO orderBctxDTO) {
        List<OrderFieldDTOs.OrderField> fields = orderTemplate.getBctxOrderFields();
        // Fields are sorted by getFieldOrder so that the same values give the same hash whatever
        // order the template lists them in; only the hash half of the tuple is kept.
        String bctxHash =
                getHashAndRawString(
                        orderBctxDTO
                                .capitalize()
                                .valueAsStrByOrderField(fields),
                        fields.stream()
                                .sorted(Comparator.comparingInt(OrderFieldDTOs.OrderField::getFieldOrder))
                                .collect(Collectors.toList()))._1;
        return new OrderHashDTOs.OrderItemBctxHash(bctxHash);
    }

    public static F.Tuple<String, String> getHashAndRawString(Map<OrderFieldDTOs.OrderField, String> orderFieldStringMap,
                                                              List<OrderFieldDTOs.OrderField> fields) {

        // Values follow the list order and are joined with commas, so values a and b become A,B
        // after upper-casing; a field missing from the map adds the text null, which becomes NULL.
        String bctxHashString =
                fields.stream().map(orderFieldStringMap::get).collect(Collectors.joining(HASH_SEPARATOR));
        bctxHashString = bctxHashString.toUpperCase();
        return new F.Tuple<>(HashGenerator.getMd5(bctxHashString), bctxHashString);
    }
}
