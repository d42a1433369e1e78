// Stand-in for the maker's outside package orders_dtos: the order item id, called members only.
package orders_dtos.orders.iddefinitions;

import lombok.Value;

public interface OrderItemIdDefinitions {

    @Value
    class BaseOrderItemId {
        Long id;
    }
}
