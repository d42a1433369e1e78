// Stand-in for the maker's outside DTO packages n_planning_tool_dtos and orders_dtos: the base of
// every stand-in DTO that this library only sends or reads as JSON. It keeps whatever properties
// the JSON holds, so nothing is invented about their fields.
package n_planning_tool_dtos;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class JsonPropertiesDTO {

    private final Map<String, Object> properties = new LinkedHashMap<>();

    @JsonAnySetter
    public void set(String name, Object value) {
        properties.put(name, value);
    }

    @JsonAnyGetter
    public Map<String, Object> getProperties() {
        return properties;
    }

    /**
     * Copies these properties into another DTO, as a conversion to a view DTO does.
     */
    protected <T extends JsonPropertiesDTO> T copyTo(T target) {
        target.getProperties().putAll(properties);
        return target;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + properties;
    }
}
