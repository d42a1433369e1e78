/*
 * Wraps the remote order service's HTTP endpoints behind asynchronous Java calls, using Play's
 * WSClient and Jackson. Each public method joins the configured base URL with a fixed path,
 * sometimes adding an id segment. It then sends either a GET or a POST whose body is the request
 * DTO turned into JSON, and maps the response into DTOs inside a thenApply stage. Results come in
 * three styles: a plain DTO parsed without looking at the status, an F.Either that separates
 * success (200) from a validation error (422), and a file download that carries the raw bytes, a
 * byte stream and the Content-Disposition header. The shared state is the injected client, the
 * base URL read once at construction, and one static ObjectMapper. None of these change after
 * construction.
 */
package orders_client.orders;

import akka.stream.javadsl.Source;
import akka.util.ByteString;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletionStage;
import java.util.function.Function;

import n_planning_tool_dtos.AccountDTOs;
import n_planning_tool_dtos.ResponseDTOs;
import n_planning_tool_dtos.utils.api_responses.APIResponseDTOs;

import orders_dtos.orders.iddefinitions.OTLIdDefinitions;
import orders_dtos.orders.iddefinitions.OrderItemIdDefinitions;
import orders_dtos.orders.opldtos.OPLDTOs;
import orders_dtos.orders.orderallocation.OrderAllocationDTOs;
import orders_dtos.orders.ordercolorlevel.OrderColorLevelInfoDTOs;
import orders_dtos.orders.orderdetails.OrderDetailsHeaderDTOs;
import orders_dtos.orders.orderdetails.OrderItemDetailsDTOs;
import orders_dtos.orders.orderdetails.OrderPlanningDTOs;
import orders_dtos.orders.orderdetails.PODetailsDTOs;
import orders_dtos.orders.orderhash.OrderBctxHashDTOs;
import orders_dtos.orders.orderlisting.OrderListingDTOs;
import orders_dtos.orders.ordersource.OrderSourceDTOs;
import orders_dtos.orders.ordersync.OrderSyncTaskDTOs;
import orders_dtos.orders.ordertemplate.OrderTemplateDTOs;
import orders_dtos.orders.ordertrackinglevel.OrderTrackingLevelDTOs;
import orders_dtos.orders.orderupload.OrderUploadDTOs;
import orders_dtos.orders.otldtos.OTLDTOs;
import orders_dtos.orders.tna.TnaOrderDTOs;
import orders_dtos.orders.tna.TnaOrderProgressDTOs;
import orders_dtos.producttype.ProductTypeDTOs;

import play.libs.F;
import play.libs.Json;
import play.libs.ws.WSClient;
import play.libs.ws.WSResponse;

import util.Configurations;

/**
 * Bound as a single instance, so every caller shares the same WSClient and base URL. The fields
 * are final, so there is no per-call state between requests.
 */
@Singleton
class OrdersRestServiceImpl implements OrdersRestService {

    /**
     * Injected HTTP client. Every request in this class starts from wsClient.url(...), and the
     * calls return without blocking.
     */
    private final WSClient wsClient;
    /**
     * Base URL is concatenated directly in front of path constants that all begin with "/". A
     * configured value ending in "/" would therefore produce a double slash in every URL.
     */
    private final String serviceUrl;

    /**
     * Converts the JsonNode from response.asJson() into DTOs. It uses Jackson's defaults, so a
     * response field the target DTO cannot bind makes convertValue throw, unless the DTO itself
     * says otherwise.
     */
    private final static ObjectMapper om = new ObjectMapper();

    /**
     * Paths ending in "/" always get an id or key segment appended by their caller. Paths without
     * one get nothing appended and carry all their keys in the POST body.
     */
    private static final String ORDER_SOURCE_BY_ACCOUNT_ID = "/api/v1/orders/orderSource/";
    private static final String ORDER_LISTING_BY_ACCOUNT_ID = "/api/v1/orders/listing/";
    private static final String OPL_LISTING_BY_ACCOUNT_ID = "/api/v1/OPL/listing/";
    private static final String DELETE_ORDER_BY_OTL_ID = "/api/v1/orders/delete/byOTLId";
    private static final String TNA_ORDER_INFO_BY_OTLIds = "/api/v1/orders/tnaDetails/byOTLIds";
    private static final String ORDER_UNPLANNED_ORDER_INFO_BY_OTLIds = "/api/v1/orders/details/unplannedOrders/byOTLIds";
    private static final String TNA_ORDER_QTYS_BY_OTL_ID = "/api/v1/orders/tnaQtyDetails/byOTLId";
    private static final String DOWNLOAD_SAMPLE_ORDER_TEMPLATE = "/api/v1/orders/template/download/";
    private static final String UPLOAD_ORDER_PREFIX = "/api/v1/orders/upload/";
    private static final String DOWNLOAD_ORDER_ERROR_SHEET = "/api/v1/order/download/errorSheet/";
    private static final String OTL_DETAILS_HEADER = "/api/v1/orders/details/byOTLId";
    private static final String EDIT_OTL_DETAILS = "/api/v1/orders/details/byOTLId/edit";
    private static final String PO_DETAILS_LISTING_VIEW = "/api/v1/orders/details/po/byOTLId";
    private static final String EDIT_PO_DETAILS_ITEM = "/api/v1/orders/details/po/edit";
    private static final String DELETE_PO_DETAILS_ITEMS = "/api/v1/orders/details/po/delete";
    private static final String COLOR_TO_SIZE_WISE_QUANTITIES_BY_COLOR_HASH = "/api/v1/orders/byColorLevelHash";
    private static final String EDIT_QUANTITIES_BY_COLOR = "/api/v1/orders/byColorLevelHash/edit/qty/byColor";
    private static final String ADD_EDIT_COLORS_OR_SIZES = "/api/v1/orders/byColorLevelHash/addEditColorsOrSizes";
    private static final String PLANNING_LISTING_VIEW = "/api/v1/orders/details/planning/byOTLId";
    private static final String CREATE_SPLIT_VIEW = "/api/v1/orders/allocate/createSplitView/byOTLId";
    /**
     * Differs from CREATE_SPLIT_VIEW only in its version prefix. createSplitViewV2 sends the same
     * request DTO as createSplitView but parses into the V2 response type.
     */
    private static final String CREATE_SPLIT_VIEW_V2 = "/api/v2/orders/allocate/createSplitView/byOTLId";
    private static final String BULK_ALLOCATE_ORDERS = "/api/v1/orders/allocate/bulk";
    private static final String ALLOCATE_ORDER = "/api/v1/orders/allocate/byOTLId";
    private static final String ALLOCATE_ORDER_V2 = "/api/v2/orders/allocate/byOTLId";
    /**
     * Unlike the v1 and v2 allocate paths, allocateOrderV3 posts a different request type
     * (OrderOPLAllocationRequestDTOAS) to this path.
     */
    private static final String ALLOCATE_ORDER_V3 = "/api/v3/orders/allocate/byOTLId";
    private static final String ALLOCATION_VIEW_BY_VIEW_TYPE = "/api/v1/orders/details/allocation/byOTLId";
    private static final String ALLOCATION_VIEW_BY_FACTORY = "/api/v2/orders/details/allocation/byOTLId";
    /**
     * Despite its name, this v3 path backs getOplWiseAllocationsView, which posts an OPL-wise
     * allocation request and parses an OPL-level response.
     */
    private static final String ALLOCATION_VIEW_BY_FACTORY_V3 = "/api/v3/orders/details/allocation/byOTLId";
    private static final String ALLOCATION_COLOR_LEVEL_VIEW = "/api/v1/orders/details/colorlevelallocation/byOTLId";
    private static final String ALLOCATION_FACTORY_LEVEL_VIEW = "/api/v1/orders/details/factoryLevelAllocation/byOTLId";
    private static final String DELETE_ALLOCATIONS_BY_OTL_ID = "/api/v1/orders/allocation/delete/byOTLId";
    private static final String ORDER_TEMPLATE_BY_ACCOUNT_ID = "/api/v1/orders/template/";
    private static final String ORDER_ITEM_DETAILS_BY_BCTX_HASHES = "/api/v1/orders/orderItemDetails/byBctxHashes";
    private static final String ORDER_ITEM_DETAILS_BY_ORDER_IDS = "/api/v1/orders/orderItemDetails/byOrderIds";
    private static final String ORDER_TRACKING_LEVEL_BY_ACCOUNT_ID = "/api/v1/orders/trackingLevel/";
    private static final String ORDER_COLOR_LEVEL_INFO_BY_ORDER_ID = "/api/v1/orders/colorLevelInfo/byOrderId/";
    private static final String ORDER_COLOR_LEVEL_INFO_BY_COLOR_HASHES = "/api/v1/orders/colorLevelInfo/byColorHashes";
    private static final String BULK_ORDER_COLOR_LEVEL_INFO_BY_COLOR_HASHES = "/api/v1/orders/colorLevelInfo/byBulkColorHashes";
    private static final String PRODUCT_TYPE_INFO_BY_OTL_IDS = "/api/v1/orders/productTypeInfo/byOTLIds";
    private static final String OPL_TO_ALLOCATION_DETAILS = "/api/v1/orders/allocations/byOPLId";
    private static final String OPLS_TO_ALLOCATION_DETAILS = "/api/v1/orders/allocations/byOPLIds";
    private static final String OPLS_TO_ALLOCATION_INFO = "/api/v1/orders/allocationsInfo/byOPLIds";
    /**
     * Only path under the /admin prefix. addUpdateOrderTrackingLevel appends the request DTO's
     * account id to it while still sending the whole DTO as the POST body.
     */
    private static final String ADD_UPDATE_ORDER_TRACKING_LEVEL = "/admin/api/v1/orders/trackingLevel/addUpdate/";
    private final static String OPL_QTY_DETAILS_BY_OTL_IDS = "/api/v1/orders/oplQtyDetails/byOTLIds";
    private static final String ORDER_STATUS_BY_OTL_IDS = "/api/v1/orders/orderStatus/byOTLIds";
    private static final String SYNC_ORDER_BY_OTL_ID = "/api/v1/orders/sync";
    /**
     * Read with a GET. getSyncPollStatus appends the OTL id's getId() value and parses the body
     * with no status check.
     */
    private static final String SYNC_POLL_STATUS_BY_OTL_ID = "/api/v1/orders/sync/poll/status/";
    private static final String OTL_IDS_BY_ERP_KEYS = "/api/v1/orders/otlIds/byErpKeys";
    private static final String ORDER_FIELD_VALUE_BY_ACCOUNT_ID = "/api/v1/orders/orderFieldValues/";
    private static final String ORDER_DETAILS_BY_ERPS = "/api/v1/orders/details/byErps";

    /**
     * Builds the upload URL as base + prefix + id + "/" + byUser. The id is concatenated directly
     * rather than through getId(), so the segment is whatever AccountId's toString returns.
     * Example: if id renders as "42" and byUser is "u1", the result is serviceUrl +
     * "/api/v1/orders/upload/42/u1".
     */
    private String getOrderUploadURL(AccountDTOs.AccountId id, String byUser) {
        return serviceUrl + UPLOAD_ORDER_PREFIX + id + "/" + byUser;
    }

    /**
     * Guice constructor. The service URL is read from configuration here only once, so a changed
     * setting takes effect only in a newly built instance.
     */
    @Inject
    OrdersRestServiceImpl(WSClient wsClient) {
        this.wsClient = wsClient;
        this.serviceUrl = Configurations.getString("n-order-service-service-url");
    }


    /**
     * Ignores the status code and maps whatever JSON body came back onto the requested class. A
     * body that is not JSON fails in asJson, and when this runs inside thenApply that failure
     * completes the returned stage exceptionally.
     */
    private <T> T parseTo(WSResponse response, Class<T> responseClass) {
        return om.convertValue(response.asJson(), responseClass);
    }


    /**
     * Only an exact 200 becomes Right, parsed as responseClass. A 422 becomes Left, parsed as the
     * shared APIErrorResponse shape. Any other status, including 201 or 204, throws a
     * RuntimeException with the body and status. Inside thenApply, that throw completes the
     * caller's stage exceptionally instead of producing a Left.
     */
    public <T> F.Either<APIResponseDTOs.APIErrorResponse, T> parseToEither(WSResponse response, Class<T> responseClass) {
        switch (response.getStatus()) {
            case 200:
                return F.Either.Right(parseTo(response, responseClass));
            case 422:
                return F.Either.Left(parseTo(response, APIResponseDTOs.APIErrorResponse.class));
            default:
                throw new RuntimeException(String.format("Unexpected response: %s with status: %s", response.getBody(), response.getStatus()));
        }
    }

    /**
     * Same status rules as parseToEither, but a 200 response goes whole to the supplied function.
     * Non-JSON successes such as file downloads can therefore be built, while a 422 is still
     * expected to carry a JSON error body.
     */
    public <T> F.Either<APIResponseDTOs.APIErrorResponse, T> parseToEitherOrTransform(WSResponse response, Function<WSResponse, T> function) {
        switch (response.getStatus()) {
            case 200:
                return F.Either.Right(function.apply(response));
            case 422:
                return F.Either.Left(parseTo(response, APIResponseDTOs.APIErrorResponse.class));
            default:
                throw new RuntimeException(String.format("Unexpected response: %s with status: %s", response.getBody(), response.getStatus()));
        }
    }

    /**
     * Account-scoped GET: the account's getId() is appended to the path. The body is parsed with
     * parseTo, so a non-200 reply is still mapped onto OrderSourceDTO.
     */
    @Override
    public CompletionStage<OrderSourceDTOs.OrderSourceDTO> getOrderSource(AccountDTOs.AccountId id) {
        return wsClient.url(serviceUrl + ORDER_SOURCE_BY_ACCOUNT_ID + id.getId())
                .get()
                .thenApply(response -> parseTo(response, OrderSourceDTOs.OrderSourceDTO.class));
    }

    /**
     * POSTs the listing filter as JSON, with the account id in the path rather than in the body.
     * Like every parseTo-based call, it does not look at the status.
     */
    @Override
    public CompletionStage<OrderListingDTOs.OrderListingResponseDTO> getOrders(AccountDTOs.AccountId id, OrderListingDTOs.OrderListingRequestDTO dto) {
        return wsClient.url(serviceUrl + ORDER_LISTING_BY_ACCOUNT_ID + id.getId())
                .post(Json.toJson(dto))
                .thenApply(response -> parseTo(response, OrderListingDTOs.OrderListingResponseDTO.class));
    }

    /**
     * Same request DTO and account-in-path pattern as getOrders, but sent to the OPL listing path
     * and parsed into the planning listing view type.
     */
    @Override
    public CompletionStage<OrderPlanningDTOs.OPLListingViewDTO> getOPLListing(AccountDTOs.AccountId id, OrderListingDTOs.OrderListingRequestDTO dto) {
        return wsClient.url(serviceUrl + OPL_LISTING_BY_ACCOUNT_ID + id.getId())
                .post(Json.toJson(dto))
                .thenApply(response -> parseTo(response, OrderPlanningDTOs.OPLListingViewDTO.class));
    }

    /**
     * Uses the TypeReference overload of postAndParse because a generic List type cannot be passed
     * as a Class. This keeps the element type, so each entry is bound to
     * OrderFieldDetailsResponseDTO.
     */
    @Override
    public CompletionStage<List<OrderItemDetailsDTOs.OrderFieldDetailsResponseDTO>> getOrderDetailsByOrderNumbers(OrderItemDetailsDTOs.OrderDetailsByERPKeysRequestDTO dto) {
        return postAndParse(dto, ORDER_DETAILS_BY_ERPS, new TypeReference<List<OrderItemDetailsDTOs.OrderFieldDetailsResponseDTO>>() {
        });
    }

    /**
     * Mutating call: a 200 gives the service's ResponseDTO, a 422 gives its validation error as
     * Left, and any other status fails the stage.
     */
    @Override
    public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> deleteOrdersByOTLIds(OrderListingDTOs.OrderDeleteByOTLRequestDTO dto) {
        return postAndParseToEither(dto, DELETE_ORDER_BY_OTL_ID, ResponseDTOs.ResponseDTO.class);
    }

    /**
     * Builds the POST inline, with the same effect as postAndParse(dto, TNA_ORDER_INFO_BY_OTLIds,
     * ...): a JSON body, no status check, direct conversion.
     */
    @Override
    public CompletionStage<TnaOrderDTOs.TnaOrderInfoByOTLIdResponseDTO> getTNAInfo(TnaOrderDTOs.TnaOrderInfoByOTLIdRequestDTO dto) {
        return wsClient.url(serviceUrl + TNA_ORDER_INFO_BY_OTLIds)
                .post(Json.toJson(dto))
                .thenApply(response -> parseTo(response, TnaOrderDTOs.TnaOrderInfoByOTLIdResponseDTO.class));
    }

    /**
     * Same inline POST-and-parse shape as getTNAInfo, sent to the unplanned-orders path.
     */
    @Override
    public CompletionStage<OrderListingDTOs.UnplannedOrdersByAccountIdResponseDTO> getUnplannedOrderInfo(OrderListingDTOs.UnplannedOrderInfoRequestDTO dto) {
        return wsClient.url(serviceUrl + ORDER_UNPLANNED_ORDER_INFO_BY_OTLIds)
                .post(Json.toJson(dto))
                .thenApply(response -> parseTo(response, OrderListingDTOs.UnplannedOrdersByAccountIdResponseDTO.class));
    }

    @Override
    public CompletionStage<TnaOrderProgressDTOs.TnaOrderProgressResponseDTO> getTNAQtyDetails(TnaOrderProgressDTOs.TnaOrderProgressRequestDTO dto) {
        return wsClient.url(serviceUrl + TNA_ORDER_QTYS_BY_OTL_ID)
                .post(Json.toJson(dto))
                .thenApply(response -> parseTo(response, TnaOrderProgressDTOs.TnaOrderProgressResponseDTO.class));
    }

    /**
     * Wraps a download response in both forms the DTO carries: the fully read bytes and the body
     * as a stream Source. The stream is fetched before the header check, so a missing header still
     * throws after both have been requested.
     */
    private OrderUploadAndDownloadDTOs.FileDownloadResponse fileFromWSResponse(WSResponse response) {
        Source<ByteString, ?> bodyAsSource = response.getBodyAsSource();

        // The header lookup returns a list of values. A null or empty list throws
        // "Content-Disposition not found"; when several values are present, only the first is
        // kept.
        String contentDisposition = Optional.ofNullable(response.getHeaders().get("Content-Disposition"))
                .filter(values -> !values.isEmpty())
                .map(values -> values.get(0))
                .orElseThrow(() -> new RuntimeException("Content-Disposition not found"));

        return new OrderUploadAndDownloadDTOs.FileDownloadResponse(response.getBodyAsBytes(), bodyAsSource, contentDisposition);
    }

    /**
     * GET with the account id in its toString form. A 200 is turned into a file by
     * fileFromWSResponse, a 422 into an API error, and any other status fails the stage.
     */
    @Override
    public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderUploadAndDownloadDTOs.FileDownloadResponse>> downloadSampleOrderTemplate(AccountDTOs.AccountId id) {
        return wsClient.url(serviceUrl + DOWNLOAD_SAMPLE_ORDER_TEMPLATE + id)
                .get()
                .thenApply(response -> parseToEitherOrTransform(response, this::fileFromWSResponse));
    }

    /**
     * Sends the DTO's upload file object itself as the POST body, not a JSON form of the DTO. The
     * uploading user travels only in the URL built by getOrderUploadURL. The reply is parsed
     * without a status check.
     */
    @Override
    public CompletionStage<OrderUploadDTOs.OrderUploadResponse> uploadOrder(AccountDTOs.AccountId id, OrderUploadAndDownloadDTOs.OrderUploadRequestDTO dto) {
        return wsClient.url(getOrderUploadURL(id, dto.getByUser()))
                .post(dto.getOrderUploadFile())
                .thenApply(response -> parseTo(response, OrderUploadDTOs.OrderUploadResponse.class));
    }

    /**
     * No status switch here: every response goes straight to fileFromWSResponse. A reply without
     * Content-Disposition, such as a JSON error, therefore fails the stage with the header
     * exception instead of returning an error value.
     */
    @Override
    public CompletionStage<OrderUploadAndDownloadDTOs.FileDownloadResponse> downloadOrderErrorSheet(String errorSheetKey) {
        return wsClient.url(serviceUrl + DOWNLOAD_ORDER_ERROR_SHEET + errorSheetKey)
                .get()
                .thenApply(this::fileFromWSResponse);
    }

    /**
     * Shared POST helper for plain results. The body is serialized with Play's Json.toJson, while
     * the reply is read with the static mapper.
     */
    private <REQUEST, RESPONSE> CompletionStage<RESPONSE> postAndParse(REQUEST body, String path, Class<RESPONSE> responseClass) {
        return wsClient.url(serviceUrl + path)
                .post(Json.toJson(body))
                .thenApply(response -> parseTo(response, responseClass));
    }

    /**
     * Shared POST helper for calls whose 422 replies must reach the caller as data. It defers to
     * parseToEither, so statuses other than 200 and 422 surface as a failed stage.
     */
    private <REQUEST, RESPONSE> CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, RESPONSE>> postAndParseToEither(REQUEST body, String path, Class<RESPONSE> responseClass) {
        return wsClient.url(serviceUrl + path)
                .post(Json.toJson(body))
                .thenApply(response -> parseToEither(response, responseClass));
    }

    /**
     * Generic-type overload of postAndParse. It converts inline with the TypeReference instead of
     * calling parseTo, but it also ignores the status.
     */
    private <REQUEST, RESPONSE> CompletionStage<RESPONSE> postAndParse(REQUEST body, String path, TypeReference<RESPONSE> reference) {
        return wsClient.url(serviceUrl + path)
                .post(Json.toJson(body))
                .thenApply(response -> om.convertValue(response.asJson(), reference));
    }

    /**
     * Passes a Left through unchanged, retyped to the new right type, and applies the function
     * only to a Right value. Example: Left(err) stays Left(err), while Right(dto) becomes
     * Right(function(dto)). It assumes exactly one side is present.
     */
    private <LEFT, RIGHT, TO> F.Either<LEFT, TO> mapEitherIfRight(F.Either<LEFT, RIGHT> either, Function<RIGHT, TO> function) {
        if (either.left.isPresent())
            return F.Either.Left(either.left.get());
        else {
            return F.Either.Right(function.apply(either.right.get()));
        }
    }

    /**
     * The service replies with the header info DTO. Only on success is it converted into the view
     * DTO, so a 422 error passes through untouched.
     */
    @Override
    public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderDetailsHeaderDTOs.OrderDetailHeaderInfoViewDTO>> getOrderDetailsHeaderInfo(OrderDetailsHeaderDTOs.OrderDetailHeaderRequestDTO dto) {
        return postAndParseToEither(dto, OTL_DETAILS_HEADER, OrderDetailsHeaderDTOs.OrderDetailHeaderInfoDTO.class)
                .thenApply(either -> mapEitherIfRight(either, OrderDetailsHeaderDTOs.OrderDetailHeaderInfoDTO::toOrderDetailHeaderInfoViewDTO));
    }

    @Override
    public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> editOrderDetailsHeader(OrderDetailsHeaderDTOs.OrderOTLEditRequestDTO dto) {
        return postAndParseToEither(dto, EDIT_OTL_DETAILS, ResponseDTOs.ResponseDTO.class);
    }

    /**
     * Parses the raw PO listing and then converts it into the listing view. Any failure from the
     * plain parse skips the conversion and fails the stage.
     */
    @Override
    public CompletionStage<PODetailsDTOs.PODetailsListingViewDTO> getPODetailsView(PODetailsDTOs.PODetailsViewRequestDTO dto) {
        return postAndParse(dto, PO_DETAILS_LISTING_VIEW, PODetailsDTOs.PODetailsListingDTO.class)
                .thenApply(PODetailsDTOs.PODetailsListingDTO::toPoDetailsListingViewDTO);
    }

    @Override
    public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> editPODetailItem(PODetailsDTOs.POItemEditRequestDTO dto) {
        return postAndParseToEither(dto, EDIT_PO_DETAILS_ITEM, ResponseDTOs.ResponseDTO.class);
    }

    @Override
    public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> deletePODetailItems(PODetailsDTOs.POItemsDeleteRequestDTO dto) {
        return postAndParseToEither(dto, DELETE_PO_DETAILS_ITEMS, ResponseDTOs.ResponseDTO.class);
    }

    /**
     * Plain query by pre-color-level hash: the JSON body is parsed straight into the color-to-size
     * quantities DTO.
     */
    @Override
    public CompletionStage<PODetailsDTOs.ColorToSizeWiseQuantitiesResponseDTO> getColorsAndSizesByPreColorLevelHashPODetailsView(PODetailsDTOs.ColorToSizeWiseQuantitiesRequestDTO dto) {
        return postAndParse(dto, COLOR_TO_SIZE_WISE_QUANTITIES_BY_COLOR_HASH, PODetailsDTOs.ColorToSizeWiseQuantitiesResponseDTO.class);
    }

    @Override
    public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> editQuantitiesByColor(PODetailsDTOs.ColorLevelQuantitiesEditRequestDTO dto) {
        return postAndParseToEither(dto, EDIT_QUANTITIES_BY_COLOR, ResponseDTOs.ResponseDTO.class);
    }

    @Override
    public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> addEditColorsOrSizes(PODetailsDTOs.AddEditColorsAndSizesRequestDTO dto) {
        return postAndParseToEither(dto, ADD_EDIT_COLORS_OR_SIZES, ResponseDTOs.ResponseDTO.class);
    }

    /**
     * Returns the planning listing for the OTL id carried in the request body, with no status
     * check.
     */
    @Override
    public CompletionStage<OrderPlanningDTOs.PlanningListingViewDTO> getOrderPlanningByOTLId(OrderPlanningDTOs.PlanningListingViewRequestDTO dto) {
        return postAndParse(dto, PLANNING_LISTING_VIEW, OrderPlanningDTOs.PlanningListingViewDTO.class);
    }

    /**
     * Bulk allocation uses its own request DTO but shares the ResponseDTO and error handling of
     * the single-order allocate calls.
     */
    @Override
    public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> bulkAllocateOrders(OrderAllocationDTOs.OrdersBulkAllocationRequestDTO dto) {
        return postAndParseToEither(dto, BULK_ALLOCATE_ORDERS, ResponseDTOs.ResponseDTO.class);
    }

    @Override
    public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> allocateOrder(OrderAllocationDTOs.OrderAllocationRequestDTO dto) {
        return postAndParseToEither(dto, ALLOCATE_ORDER, ResponseDTOs.ResponseDTO.class);
    }

    @Override
    public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> allocateOrderV2(OrderAllocationDTOs.OrderAllocationRequestDTOV2 dto) {
        return postAndParseToEither(dto, ALLOCATE_ORDER_V2, ResponseDTOs.ResponseDTO.class);
    }

    @Override
    public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> allocateOrderV3(OrderAllocationDTOs.OrderOPLAllocationRequestDTOAS dto) {
        return postAndParseToEither(dto, ALLOCATE_ORDER_V3, ResponseDTOs.ResponseDTO.class);
    }

    /**
     * Shares its request type with getFactoryLevelAllocatedOrdersView. The two differ only in path
     * and in parsing into the V1 or V2 allocation view response.
     */
    @Override
    public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OrderAllocationViewResponseDTO>> getColorLevelAllocatedOrdersView(OrderAllocationDTOs.ColorLevelOrderAllocationViewRequestDTO dto) {
        return postAndParseToEither(dto, ALLOCATION_COLOR_LEVEL_VIEW, OrderAllocationDTOs.OrderAllocationViewResponseDTO.class);
    }

    @Override
    public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OrderAllocationViewResponseDTOV2>> getFactoryLevelAllocatedOrdersView(OrderAllocationDTOs.ColorLevelOrderAllocationViewRequestDTO dto) {
        return postAndParseToEither(dto, ALLOCATION_FACTORY_LEVEL_VIEW, OrderAllocationDTOs.OrderAllocationViewResponseDTOV2.class);
    }

    @Override
    public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OrderAllocationByViewTypeResponseDTO>> getAllocatedOrdersView(OrderAllocationDTOs.OrderAllocationByViewTypeRequestDTO dto) {
        return postAndParseToEither(dto, ALLOCATION_VIEW_BY_VIEW_TYPE, OrderAllocationDTOs.OrderAllocationByViewTypeResponseDTO.class);
    }

    @Override
    public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OrderAllocationByFactoryResponseDTO>> getAllocatedOrdersViewByFactory(OrderAllocationDTOs.OrderAllocationByFactoryRequestDTO dto) {
        return postAndParseToEither(dto, ALLOCATION_VIEW_BY_FACTORY, OrderAllocationDTOs.OrderAllocationByFactoryResponseDTO.class);
    }

    /**
     * Posts to the v3 "byFactory" path constant and parses an OPL-wise allocation view. A 422
     * becomes Left.
     */
    @Override
    public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OPLOrderAllocationViewResponseDTO>> getOplWiseAllocationsView(OrderAllocationDTOs.OPLOrderAllocationViewRequestDTO dto) {
        return postAndParseToEither(dto, ALLOCATION_VIEW_BY_FACTORY_V3, OrderAllocationDTOs.OPLOrderAllocationViewResponseDTO.class);
    }

    @Override
    public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OrderAllocationViewResponseDTO>> createSplitView(OrderAllocationDTOs.CreateSplitViewRequestDTO dto) {
        return postAndParseToEither(dto, CREATE_SPLIT_VIEW, OrderAllocationDTOs.OrderAllocationViewResponseDTO.class);
    }

    @Override
    public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OrderAllocationViewResponseDTOV2>> createSplitViewV2(OrderAllocationDTOs.CreateSplitViewRequestDTO dto) {
        return postAndParseToEither(dto, CREATE_SPLIT_VIEW_V2, OrderAllocationDTOs.OrderAllocationViewResponseDTOV2.class);
    }

    /**
     * TypeReference keeps the map's OTLId key type and its list value type when the response is
     * converted.
     */
    @Override
    public CompletionStage<Map<OTLIdDefinitions.OTLId, List<ProductTypeDTOs.ProductTypeInfoDTO>>> getProductTypeInfoByOTLIds(OTLDTOs.AccountIdAndOTLIdsDTO dto) {
        return postAndParse(dto, PRODUCT_TYPE_INFO_BY_OTL_IDS, new TypeReference<Map<OTLIdDefinitions.OTLId, List<ProductTypeDTOs.ProductTypeInfoDTO>>>() {
        });
    }

    @Override
    public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OPLDTOs.OPLToAllocationsResponseDTO>> getOPLToAllocations(OPLDTOs.OPLToAllocationsRequestDTO dto) {
        return postAndParseToEither(dto, OPL_TO_ALLOCATION_DETAILS, OPLDTOs.OPLToAllocationsResponseDTO.class);
    }

    @Override
    public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OPLDTOs.OPLsToAllocationsResponseDTO>> getOPLsToAllocations(OPLDTOs.OPLsToAllocationsRequestDTO dto) {
        return postAndParseToEither(dto, OPLS_TO_ALLOCATION_DETAILS, OPLDTOs.OPLsToAllocationsResponseDTO.class);
    }

    @Override
    public CompletionStage<OPLDTOs.OPLsToAllocationsInfoResponseDTO> getOPLsToAllocationsInfo(OPLDTOs.OPLsToAllocationsInfoRequestDTO dto) {
        return postAndParse(dto, OPLS_TO_ALLOCATION_INFO, OPLDTOs.OPLsToAllocationsInfoResponseDTO.class);
    }

    /**
     * Account-scoped GET for the order template. The body is parsed whatever the status.
     */
    @Override
    public CompletionStage<OrderTemplateDTOs.OrderTemplateDTO> getOrderTemplateByAccountId(AccountDTOs.AccountId id) {
        return wsClient.url(serviceUrl + ORDER_TEMPLATE_BY_ACCOUNT_ID + id.getId())
                .get()
                .thenApply(response -> parseTo(response, OrderTemplateDTOs.OrderTemplateDTO.class));
    }

    @Override
    public CompletionStage<OrderBctxHashDTOs.OrderItemDetailsByBctxHashesResponse> getOrderItemDetailsByBctxHashes(OrderBctxHashDTOs.OrderItemDetailsByBctxHashesRequest request) {
        return postAndParse(request, ORDER_ITEM_DETAILS_BY_BCTX_HASHES, OrderBctxHashDTOs.OrderItemDetailsByBctxHashesResponse.class);
    }

    @Override
    public CompletionStage<OrderTrackingLevelDTOs.OrderTrackingLevelResponseDTO> getOrderTrackingLevel(AccountDTOs.AccountId id) {
        return wsClient.url(serviceUrl + ORDER_TRACKING_LEVEL_BY_ACCOUNT_ID + id.getId())
                .get()
                .thenApply(response -> parseTo(response, OrderTrackingLevelDTOs.OrderTrackingLevelResponseDTO.class));
    }

    /**
     * GET with two path segments, account id then order item id, both taken from getId(). Unlike
     * the other GETs, it separates a 422 error from success.
     */
    @Override
    public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderColorLevelInfoDTOs.OrderItemColorLevelInfoDTO>> getOrderColorLevelInfoByOrderId(AccountDTOs.AccountId id, OrderItemIdDefinitions.BaseOrderItemId orderItemId) {
        return wsClient.url(serviceUrl + ORDER_COLOR_LEVEL_INFO_BY_ORDER_ID + id.getId() + "/" + orderItemId.getId())
                .get()
                .thenApply(response -> parseToEither(response, OrderColorLevelInfoDTOs.OrderItemColorLevelInfoDTO.class));
    }

    @Override
    public CompletionStage<OrderColorLevelInfoDTOs.OrderColorLevelInfoByColorHashesResponseDTO> getOrderColorLevelInfoByColorHashes(OrderColorLevelInfoDTOs.OrderColorLevelInfoByColorHashesRequestDTO dto) {
        return postAndParse(dto, ORDER_COLOR_LEVEL_INFO_BY_COLOR_HASHES, OrderColorLevelInfoDTOs.OrderColorLevelInfoByColorHashesResponseDTO.class);
    }

    @Override
    public CompletionStage<OrderColorLevelInfoDTOs.BulkColorInfoByColorHashesResponseDTO> getBulkOrderColorLevelInfoByColorHashes(OrderColorLevelInfoDTOs.BulkColorInfoByColorHashesRequestDTO dto) {
        return postAndParse(dto, BULK_ORDER_COLOR_LEVEL_INFO_BY_COLOR_HASHES, OrderColorLevelInfoDTOs.BulkColorInfoByColorHashesResponseDTO.class);
    }

    @Override
    public CompletionStage<OrderItemDetailsDTOs.OrderItemDetailsByIdsResponse> getOrderItemDetailsByIds(OrderItemDetailsDTOs.OrderItemDetailsByIdsRequest request) {
        return postAndParse(request, ORDER_ITEM_DETAILS_BY_ORDER_IDS, OrderItemDetailsDTOs.OrderItemDetailsByIdsResponse.class);
    }

    /**
     * The account id is added to the path by string concatenation, so the DTO's getAccountId value
     * appears in its toString form. The full DTO is still posted as JSON.
     */
    @Override
    public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> addUpdateOrderTrackingLevel(OrderTrackingLevelDTOs.AddEditOrderTrackingLevelRequestDTO dto) {
        return postAndParseToEither(dto, ADD_UPDATE_ORDER_TRACKING_LEVEL + dto.getAccountId(), ResponseDTOs.ResponseDTO.class);
    }

    @Override
    public CompletionStage<OPLDTOs.OPLQtyDetailsByOTLIdsResponse> getOPLQtyDetailsByOTLIds(OTLDTOs.AccountIdAndOTLIdsDTO dto) {
        return postAndParse(dto, OPL_QTY_DETAILS_BY_OTL_IDS, OPLDTOs.OPLQtyDetailsByOTLIdsResponse.class);
    }

    @Override
    public CompletionStage<OPLDTOs.OrderStatusByOTLIdResponse> getOrderStatusByOTLIds(OTLDTOs.AccountIdAndOTLIdsDTO dto) {
        return postAndParse(dto, ORDER_STATUS_BY_OTL_IDS, OPLDTOs.OrderStatusByOTLIdResponse.class);
    }

    /**
     * Starts a sync for the order named in the request. The result is the 200/422 Either, and the
     * sync status itself is read separately through getSyncPollStatus.
     */
    @Override
    public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> syncOrder(OrderSyncTaskDTOs.OrderSyncRequestDTO dto) {
        return postAndParseToEither(dto, SYNC_ORDER_BY_OTL_ID, ResponseDTOs.ResponseDTO.class);
    }

    /**
     * GET with the OTL id's getId() value appended, parsed into the sync task status with no
     * status check.
     */
    @Override
    public CompletionStage<OrderSyncTaskDTOs.OrderSyncTaskStatusDTO> getSyncPollStatus(OTLIdDefinitions.OTLId id) {
        return wsClient.url(serviceUrl + SYNC_POLL_STATUS_BY_OTL_ID + id.getId())
                .get()
                .thenApply(response -> parseTo(response, OrderSyncTaskDTOs.OrderSyncTaskStatusDTO.class));
    }

    /**
     * Resolves ERP keys to OTL ids by posting them in the body. The response DTO is parsed as-is.
     */
    @Override
    public CompletionStage<OrderListingDTOs.OTLIdsByErpKeysResponseDTO> getOTLIdsByErpKeys(OrderListingDTOs.AccountErpKeysRequestDTO dto) {
        return postAndParse(dto, OTL_IDS_BY_ERP_KEYS, OrderListingDTOs.OTLIdsByErpKeysResponseDTO.class);
    }

    @Override
    public CompletionStage<OrderItemDetailsDTOs.OrderFieldValuesResponseDTO> getOrderFieldValuesByAccountId(AccountDTOs.AccountId id) {
        return wsClient.url(serviceUrl + ORDER_FIELD_VALUE_BY_ACCOUNT_ID + id.getId())
                .get()
                .thenApply(response -> parseTo(response, OrderItemDetailsDTOs.OrderFieldValuesResponseDTO.class));
    }

    /**
     * Deletes allocations for the OTL id in the request body. A 422 from the service comes back as
     * Left rather than as a failed stage.
     */
    @Override
    public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> deleteAllocationsByOTLId(OrderAllocationDTOs.DeleteAllocationsByOTLIdRequestDTO dto) {
        return postAndParseToEither(dto, DELETE_ALLOCATIONS_BY_OTL_ID, ResponseDTOs.ResponseDTO.class);
    }
}
