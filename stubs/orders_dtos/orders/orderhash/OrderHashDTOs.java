// Stand-in for the maker's outside package orders_dtos: the business-context hash, called members only.
package orders_dtos.orders.orderhash;

import lombok.Value;

public interface OrderHashDTOs {

    @Value
    class OrderItemBctxHash {
        String hash;
    }
}
