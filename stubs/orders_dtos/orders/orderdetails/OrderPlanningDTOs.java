// Stand-in for the maker's outside package orders_dtos: DTOs this library only sends or reads as JSON.
package orders_dtos.orders.orderdetails;

import n_planning_tool_dtos.JsonPropertiesDTO;

public interface OrderPlanningDTOs {

    class OPLListingViewDTO extends JsonPropertiesDTO { }

    class PlanningListingViewDTO extends JsonPropertiesDTO { }

    class PlanningListingViewRequestDTO extends JsonPropertiesDTO { }
}
