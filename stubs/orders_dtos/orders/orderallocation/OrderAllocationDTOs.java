// Stand-in for the maker's outside package orders_dtos: DTOs this library only sends or reads as JSON.
package orders_dtos.orders.orderallocation;

import n_planning_tool_dtos.JsonPropertiesDTO;

public interface OrderAllocationDTOs {

    class ColorLevelOrderAllocationViewRequestDTO extends JsonPropertiesDTO { }

    class CreateSplitViewRequestDTO extends JsonPropertiesDTO { }

    class DeleteAllocationsByOTLIdRequestDTO extends JsonPropertiesDTO { }

    class OPLOrderAllocationViewRequestDTO extends JsonPropertiesDTO { }

    class OPLOrderAllocationViewResponseDTO extends JsonPropertiesDTO { }

    class OrderAllocationByFactoryRequestDTO extends JsonPropertiesDTO { }

    class OrderAllocationByFactoryResponseDTO extends JsonPropertiesDTO { }

    class OrderAllocationByViewTypeRequestDTO extends JsonPropertiesDTO { }

    class OrderAllocationByViewTypeResponseDTO extends JsonPropertiesDTO { }

    class OrderAllocationRequestDTO extends JsonPropertiesDTO { }

    class OrderAllocationRequestDTOV2 extends JsonPropertiesDTO { }

    class OrderAllocationViewResponseDTO extends JsonPropertiesDTO { }

    class OrderAllocationViewResponseDTOV2 extends JsonPropertiesDTO { }

    class OrderOPLAllocationRequestDTOAS extends JsonPropertiesDTO { }

    class OrdersBulkAllocationRequestDTO extends JsonPropertiesDTO { }
}
