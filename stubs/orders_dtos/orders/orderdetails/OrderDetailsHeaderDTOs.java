// Stand-in for the maker's outside package orders_dtos: order detail header DTOs this library sends
// or reads as JSON, and the conversion of the service's DTO to its view.
package orders_dtos.orders.orderdetails;

import n_planning_tool_dtos.JsonPropertiesDTO;

public interface OrderDetailsHeaderDTOs {

    class OrderDetailHeaderRequestDTO extends JsonPropertiesDTO { }

    class OrderOTLEditRequestDTO extends JsonPropertiesDTO { }

    class OrderDetailHeaderInfoViewDTO extends JsonPropertiesDTO { }

    class OrderDetailHeaderInfoDTO extends JsonPropertiesDTO {
        public OrderDetailHeaderInfoViewDTO toOrderDetailHeaderInfoViewDTO() {
            return copyTo(new OrderDetailHeaderInfoViewDTO());
        }
    }
}
