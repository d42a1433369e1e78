// Stand-in for the maker's outside package n_planning_tool_dtos: a reply read only as JSON.
package n_planning_tool_dtos;

public interface ResponseDTOs {

    class ResponseDTO extends JsonPropertiesDTO { }
}
