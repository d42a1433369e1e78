// Stand-in for the maker's outside package orders_dtos: tracking level DTOs, called members only;
// the rest of their JSON is kept as it is given.
package orders_dtos.orders.ordertrackinglevel;

import lombok.EqualsAndHashCode;
import lombok.Value;

import n_planning_tool_dtos.AccountDTOs;
import n_planning_tool_dtos.JsonPropertiesDTO;

public interface OrderTrackingLevelDTOs {

    @Value
    @EqualsAndHashCode(callSuper = false)
    class AddEditOrderTrackingLevelRequestDTO extends JsonPropertiesDTO {
        AccountDTOs.AccountId accountId;
    }

    class OrderTrackingLevelResponseDTO extends JsonPropertiesDTO { }
}
