// Stand-in for the maker's outside package orders_dtos: DTOs this library only sends or reads as JSON.
package orders_dtos.orders.opldtos;

import n_planning_tool_dtos.JsonPropertiesDTO;

public interface OPLDTOs {

    class OPLQtyDetailsByOTLIdsResponse extends JsonPropertiesDTO { }

    class OPLToAllocationsRequestDTO extends JsonPropertiesDTO { }

    class OPLToAllocationsResponseDTO extends JsonPropertiesDTO { }

    class OPLsToAllocationsInfoRequestDTO extends JsonPropertiesDTO { }

    class OPLsToAllocationsInfoResponseDTO extends JsonPropertiesDTO { }

    class OPLsToAllocationsRequestDTO extends JsonPropertiesDTO { }

    class OPLsToAllocationsResponseDTO extends JsonPropertiesDTO { }

    class OrderStatusByOTLIdResponse extends JsonPropertiesDTO { }
}
