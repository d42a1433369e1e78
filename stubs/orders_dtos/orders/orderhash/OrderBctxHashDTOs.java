// Stand-in for the maker's outside package orders_dtos: an order item's business context, and
// DTOs this library only sends or reads as JSON.
package orders_dtos.orders.orderhash;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Value;

import n_planning_tool_dtos.JsonPropertiesDTO;

import orders_dtos.orders.OrderFieldDTOs;

public interface OrderBctxHashDTOs {

    /**
     * An order item's business-context values by field name.
     */
    @Value
    class OrderBctxDTO {
        Map<String, String> valueByFieldName;

        public OrderBctxDTO capitalize() {
            Map<String, String> upperCased = new LinkedHashMap<>();
            valueByFieldName.forEach((name, value) -> upperCased.put(name, value == null ? null : value.toUpperCase()));
            return new OrderBctxDTO(upperCased);
        }

        /**
         * The values held for the given fields; a field with no value is left out.
         */
        public Map<OrderFieldDTOs.OrderField, String> valueAsStrByOrderField(List<OrderFieldDTOs.OrderField> fields) {
            Map<OrderFieldDTOs.OrderField, String> values = new LinkedHashMap<>();
            for (OrderFieldDTOs.OrderField field : fields) {
                String value = valueByFieldName.get(field.getName());
                if (value != null)
                    values.put(field, value);
            }
            return values;
        }
    }

    class OrderItemDetailsByBctxHashesRequest extends JsonPropertiesDTO { }

    class OrderItemDetailsByBctxHashesResponse extends JsonPropertiesDTO { }
}
