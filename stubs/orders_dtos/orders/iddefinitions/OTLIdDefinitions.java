// Stand-in for the maker's outside package orders_dtos: the OTL id, called members only.
package orders_dtos.orders.iddefinitions;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Value;

public interface OTLIdDefinitions {

    /**
     * Written to and read from JSON as the bare id, also as a JSON object key.
     */
    @Value
    class OTLId {
        @JsonValue
        String id;

        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        public OTLId(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return id;
        }
    }
}
