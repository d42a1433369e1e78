// Stand-in for the maker's outside package orders_dtos: DTOs this library only sends or reads as JSON.
package orders_dtos.orders.tna;

import n_planning_tool_dtos.JsonPropertiesDTO;

public interface TnaOrderProgressDTOs {

    class TnaOrderProgressRequestDTO extends JsonPropertiesDTO { }

    class TnaOrderProgressResponseDTO extends JsonPropertiesDTO { }
}
