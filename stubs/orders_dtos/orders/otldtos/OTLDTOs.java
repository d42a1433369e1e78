// Stand-in for the maker's outside package orders_dtos: DTOs this library only sends or reads as JSON.
package orders_dtos.orders.otldtos;

import n_planning_tool_dtos.JsonPropertiesDTO;

public interface OTLDTOs {

    class AccountIdAndOTLIdsDTO extends JsonPropertiesDTO { }
}
