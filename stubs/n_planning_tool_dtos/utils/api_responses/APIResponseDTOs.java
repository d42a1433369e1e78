// Stand-in for the maker's outside package n_planning_tool_dtos: the error reply read only as JSON.
package n_planning_tool_dtos.utils.api_responses;

import n_planning_tool_dtos.JsonPropertiesDTO;

public interface APIResponseDTOs {

    class APIErrorResponse extends JsonPropertiesDTO { }
}
