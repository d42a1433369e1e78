// Stand-in for the maker's outside package orders_dtos: DTOs this library only sends or reads as JSON.
package orders_dtos.orders.orderdetails;

import n_planning_tool_dtos.JsonPropertiesDTO;

public interface OrderItemDetailsDTOs {

    class OrderDetailsByERPKeysRequestDTO extends JsonPropertiesDTO { }

    class OrderFieldDetailsResponseDTO extends JsonPropertiesDTO { }

    class OrderFieldValuesResponseDTO extends JsonPropertiesDTO { }

    class OrderItemDetailsByIdsRequest extends JsonPropertiesDTO { }

    class OrderItemDetailsByIdsResponse extends JsonPropertiesDTO { }
}
