// Stand-in for the maker's outside package n_planning_tool_dtos: the account id, called members only.
package n_planning_tool_dtos;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Value;

public interface AccountDTOs {

    /**
     * Written to and read from JSON as the bare id; toString is the bare id too, as URL paths use it.
     */
    @Value
    class AccountId {
        @JsonValue
        Long id;

        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        public AccountId(Long id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return String.valueOf(id);
        }
    }
}
