// Stand-in for the maker's outside package orders_dtos: the order template, called members only.
package orders_dtos.orders.ordertemplate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Value;

import orders_dtos.orders.OrderFieldDTOs;

public interface OrderTemplateDTOs {

    /**
     * Read from the service's JSON; of the template only the business-context fields are used here.
     */
    @Value
    @JsonIgnoreProperties(ignoreUnknown = true)
    class OrderTemplateDTO {
        List<OrderFieldDTOs.OrderField> bctxOrderFields;
    }
}
