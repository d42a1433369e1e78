// Stand-in for the maker's outside package orders_dtos: an order template's field, called members only.
package orders_dtos.orders;

import lombok.Value;

public interface OrderFieldDTOs {

    /**
     * A field of the order template: its name, which business-context values are looked up by,
     * and its place in the template.
     */
    @Value
    class OrderField {
        String name;
        int fieldOrder;
    }
}
