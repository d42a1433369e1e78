// Stand-in for the maker's outside package orders_dtos: DTOs this library only sends or reads as JSON.
package orders_dtos.orders.ordersync;

import n_planning_tool_dtos.JsonPropertiesDTO;

public interface OrderSyncTaskDTOs {

    class OrderSyncRequestDTO extends JsonPropertiesDTO { }

    class OrderSyncTaskStatusDTO extends JsonPropertiesDTO { }
}
