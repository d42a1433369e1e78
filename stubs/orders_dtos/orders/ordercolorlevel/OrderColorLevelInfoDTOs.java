// Stand-in for the maker's outside package orders_dtos: DTOs this library only sends or reads as JSON.
package orders_dtos.orders.ordercolorlevel;

import n_planning_tool_dtos.JsonPropertiesDTO;

public interface OrderColorLevelInfoDTOs {

    class BulkColorInfoByColorHashesRequestDTO extends JsonPropertiesDTO { }

    class BulkColorInfoByColorHashesResponseDTO extends JsonPropertiesDTO { }

    class OrderColorLevelInfoByColorHashesRequestDTO extends JsonPropertiesDTO { }

    class OrderColorLevelInfoByColorHashesResponseDTO extends JsonPropertiesDTO { }

    class OrderItemColorLevelInfoDTO extends JsonPropertiesDTO { }
}
