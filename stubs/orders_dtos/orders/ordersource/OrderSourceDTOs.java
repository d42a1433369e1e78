// Stand-in for the maker's outside package orders_dtos: DTOs this library only sends or reads as JSON.
package orders_dtos.orders.ordersource;

import n_planning_tool_dtos.JsonPropertiesDTO;

public interface OrderSourceDTOs {

    class OrderSourceDTO extends JsonPropertiesDTO { }
}
