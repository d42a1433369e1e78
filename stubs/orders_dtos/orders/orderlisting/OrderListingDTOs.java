// Stand-in for the maker's outside package orders_dtos: DTOs this library only sends or reads as JSON.
package orders_dtos.orders.orderlisting;

import n_planning_tool_dtos.JsonPropertiesDTO;

public interface OrderListingDTOs {

    class AccountErpKeysRequestDTO extends JsonPropertiesDTO { }

    class OTLIdsByErpKeysResponseDTO extends JsonPropertiesDTO { }

    class OrderDeleteByOTLRequestDTO extends JsonPropertiesDTO { }

    class OrderListingRequestDTO extends JsonPropertiesDTO { }

    class OrderListingResponseDTO extends JsonPropertiesDTO { }

    class UnplannedOrderInfoRequestDTO extends JsonPropertiesDTO { }

    class UnplannedOrdersByAccountIdResponseDTO extends JsonPropertiesDTO { }
}
