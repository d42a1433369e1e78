// Stand-in for the maker's outside package orders_dtos: PO detail DTOs this library sends or reads
// as JSON, and the conversion of the service's listing to its view.
package orders_dtos.orders.orderdetails;

import n_planning_tool_dtos.JsonPropertiesDTO;

public interface PODetailsDTOs {

    class PODetailsViewRequestDTO extends JsonPropertiesDTO { }

    class PODetailsListingViewDTO extends JsonPropertiesDTO { }

    class PODetailsListingDTO extends JsonPropertiesDTO {
        public PODetailsListingViewDTO toPoDetailsListingViewDTO() {
            return copyTo(new PODetailsListingViewDTO());
        }
    }

    class POItemEditRequestDTO extends JsonPropertiesDTO { }

    class POItemsDeleteRequestDTO extends JsonPropertiesDTO { }

    class ColorToSizeWiseQuantitiesRequestDTO extends JsonPropertiesDTO { }

    class ColorToSizeWiseQuantitiesResponseDTO extends JsonPropertiesDTO { }

    class ColorLevelQuantitiesEditRequestDTO extends JsonPropertiesDTO { }

    class AddEditColorsAndSizesRequestDTO extends JsonPropertiesDTO { }
}
