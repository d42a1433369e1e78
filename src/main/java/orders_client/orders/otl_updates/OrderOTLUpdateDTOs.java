/*
 * Defines the message body read from the topic: snake_case JSON keys account_id, otl_id and
 * action. Jackson deserializes it through the Lombok builder and ignores unknown keys. On
 * serialization, null fields are left out.
 */
package orders_client.orders.otl_updates;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

import n_planning_tool_dtos.AccountDTOs;

import orders_dtos.orders.iddefinitions.OTLIdDefinitions;

public interface OrderOTLUpdateDTOs {

    enum OTLAction {
        CREATE_UPDATE("CREATE_UPDATE"),
        DELETE("DELETE"),
        ACTUALS_UPDATE("ACTUALS_UPDATE"),
        PLANNED_QTY_UPDATE("PLANNED_QTY_UPDATE");

        private final String asString;

        OTLAction(String asString) {
            this.asString = asString;
        }

        @Override
        @JsonValue()
        public String toString() {
            return this.asString;
        }
    }

    @Value
    @Builder
    @AllArgsConstructor
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = OrderOTLUpdateDTO.OrderOTLUpdateDTOBuilder.class)
    class OrderOTLUpdateDTO {
        /**
         * A missing or null field makes the Lombok builder throw, so deserialization fails and the
         * listener reports the message as not recognized.
         */
        @NonNull
        AccountDTOs.AccountId accountId;
        @NonNull OTLIdDefinitions.OTLId otlId;
        @NonNull OTLAction action;

        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class OrderOTLUpdateDTOBuilder { }
    }
}
