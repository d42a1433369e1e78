/*
 * Declares the asynchronous operations a caller can run against order data: sources, listings,
 * uploads and downloads, purchase-order details, allocations, OPL and OTL lookups, tracking
 * levels, colour-level info and sync. Every method returns a CompletionStage, so callers compose
 * on the result instead of blocking. Methods whose result is an F.Either carry an APIErrorResponse
 * on the left and the payload on the right. The other methods return their DTO directly, so they
 * have no typed error case to inspect.
 */
package orders_client.orders;

import com.google.inject.ImplementedBy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;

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

@ImplementedBy(OrdersRestServiceImpl.class)
public interface OrdersRestService {

    //order sources
    CompletionStage<OrderSourceDTOs.OrderSourceDTO> getOrderSource(AccountDTOs.AccountId accountId);

    //opl listing
    CompletionStage<OrderPlanningDTOs.OPLListingViewDTO> getOPLListing(AccountDTOs.AccountId accountId, OrderListingDTOs.OrderListingRequestDTO orderListingRequestDTO);

    //order utils
    CompletionStage<OrderListingDTOs.OrderListingResponseDTO> getOrders(AccountDTOs.AccountId accountId, OrderListingDTOs.OrderListingRequestDTO orderListingRequestDTO);

    /**
     * There is no separate AccountId parameter here, unlike getOrders, so everything the delete
     * needs travels inside the request DTO.
     */
    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> deleteOrdersByOTLIds(OrderListingDTOs.OrderDeleteByOTLRequestDTO orderDeleteRequestDTO);
        
    /**
     * Returns the response DTO without an Either, so a caller cannot tell a failed lookup from an
     * empty one by type alone.
     */
    CompletionStage<TnaOrderDTOs.TnaOrderInfoByOTLIdResponseDTO> getTNAInfo(TnaOrderDTOs.TnaOrderInfoByOTLIdRequestDTO tnaOrderViewRequestDTO);

    //tna status utils
    CompletionStage<OrderListingDTOs.UnplannedOrdersByAccountIdResponseDTO> getUnplannedOrderInfo(OrderListingDTOs.UnplannedOrderInfoRequestDTO unplannedOrderInfoRequestDTO);


    /**
     * Takes a single request DTO, like getTNAInfo, and returns the progress DTO directly with no
     * error wrapper.
     */
    CompletionStage<TnaOrderProgressDTOs.TnaOrderProgressResponseDTO> getTNAQtyDetails(TnaOrderProgressDTOs.TnaOrderProgressRequestDTO tnaOrderProgressRequestDTO);


    //order sheet utils
    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderUploadAndDownloadDTOs.FileDownloadResponse>> downloadSampleOrderTemplate(AccountDTOs.AccountId accountId);

    /**
     * Unlike downloadSampleOrderTemplate, the upload result is not wrapped in Either, so any
     * per-row outcome must be read from OrderUploadResponse itself.
     */
    CompletionStage<OrderUploadDTOs.OrderUploadResponse> uploadOrder(AccountDTOs.AccountId accountId, OrderUploadAndDownloadDTOs.OrderUploadRequestDTO orderUploadRequestDTO);

    /**
     * The sheet is found by a plain String key rather than a typed id or an AccountId, so nothing
     * in the signature ties the key to an account.
     */
    CompletionStage<OrderUploadAndDownloadDTOs.FileDownloadResponse> downloadOrderErrorSheet(String fileKey);

    //opl day details
    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderDetailsHeaderDTOs.OrderDetailHeaderInfoViewDTO>> getOrderDetailsHeaderInfo(OrderDetailsHeaderDTOs.OrderDetailHeaderRequestDTO request);

    /**
     * Editing goes through an OTL-level request DTO and reports only a generic ResponseDTO on
     * success, so callers that need the updated header must fetch it again with
     * getOrderDetailsHeaderInfo.
     */
    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> editOrderDetailsHeader(OrderDetailsHeaderDTOs.OrderOTLEditRequestDTO request);

    CompletionStage<PODetailsDTOs.PODetailsListingViewDTO> getPODetailsView(PODetailsDTOs.PODetailsViewRequestDTO poDetailsViewRequestDTO);

    /**
     * Edits, deletes and quantity changes on PO details all return Either with a generic
     * ResponseDTO, so the only success signal is the right side being present.
     */
    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> editPODetailItem(PODetailsDTOs.POItemEditRequestDTO poItemEditRequestDTO);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> deletePODetailItems(PODetailsDTOs.POItemsDeleteRequestDTO poItemsDeleteRequestDTO);

    /**
     * This is a read that returns its DTO directly, in contrast to the editing methods around it
     * that return Either.
     */
    CompletionStage<PODetailsDTOs.ColorToSizeWiseQuantitiesResponseDTO> getColorsAndSizesByPreColorLevelHashPODetailsView(PODetailsDTOs.ColorToSizeWiseQuantitiesRequestDTO orderItemDetailsByPreHashRequestDTO);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> editQuantitiesByColor(PODetailsDTOs.ColorLevelQuantitiesEditRequestDTO colorLevelQuantitiesEditRequestDTO);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> addEditColorsOrSizes(PODetailsDTOs.AddEditColorsAndSizesRequestDTO addEditColorOrSizeRequestDTO);


    //order planning details
    CompletionStage<OrderPlanningDTOs.PlanningListingViewDTO> getOrderPlanningByOTLId(OrderPlanningDTOs.PlanningListingViewRequestDTO request);

    /**
     * Bulk and single allocation are separate operations with their own request DTOs, and both
     * report success only as a generic ResponseDTO.
     */
    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> bulkAllocateOrders(OrderAllocationDTOs.OrdersBulkAllocationRequestDTO ordersBulkAllocationRequestDTO);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> allocateOrder(OrderAllocationDTOs.OrderAllocationRequestDTO orderAllocationRequestDTO);

    /**
     * allocateOrder, allocateOrderV2 and allocateOrderV3 each take a different request type, so
     * the variant that runs is fixed by the request DTO the caller builds.
     */
    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> allocateOrderV2(OrderAllocationDTOs.OrderAllocationRequestDTOV2 orderAllocationRequest);

    /**
     * The V3 variant takes an OPL-level allocation request, unlike the two before it.
     */
    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> allocateOrderV3(OrderAllocationDTOs.OrderOPLAllocationRequestDTOAS orderOPLAllocationRequestDTO);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OrderAllocationViewResponseDTO>> getColorLevelAllocatedOrdersView(OrderAllocationDTOs.ColorLevelOrderAllocationViewRequestDTO colorLevelOrderAllocationViewRequestDTO);

    /**
     * Takes the same request type as getColorLevelAllocatedOrdersView but returns the V2 response
     * DTO, so one request object can serve both views.
     */
    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OrderAllocationViewResponseDTOV2>> getFactoryLevelAllocatedOrdersView(OrderAllocationDTOs.ColorLevelOrderAllocationViewRequestDTO colorLevelOrderAllocationViewRequestDTO);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OrderAllocationByViewTypeResponseDTO>> getAllocatedOrdersView(OrderAllocationDTOs.OrderAllocationByViewTypeRequestDTO orderAllocationViewRequestDTO);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OrderAllocationByFactoryResponseDTO>> getAllocatedOrdersViewByFactory(OrderAllocationDTOs.OrderAllocationByFactoryRequestDTO orderAllocationByFactoryRequestDTO);

    /**
     * Every allocation view method wraps its response in Either, so callers must handle an
     * APIErrorResponse before reading the view.
     */
    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OPLOrderAllocationViewResponseDTO>> getOplWiseAllocationsView(OrderAllocationDTOs.OPLOrderAllocationViewRequestDTO oplOrderAllocationViewRequestDTO);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OrderAllocationViewResponseDTO>> createSplitView(OrderAllocationDTOs.CreateSplitViewRequestDTO createSplitViewRequestDTO);

    /**
     * Mirrors createSplitView with the same request type but returns the V2 response shape, the
     * same pairing as the colour-level and factory-level views.
     */
    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OrderAllocationViewResponseDTOV2>> createSplitViewV2(OrderAllocationDTOs.CreateSplitViewRequestDTO splitViewRequestDTO);

    // OTL response
    CompletionStage<Map<OTLIdDefinitions.OTLId, List<ProductTypeDTOs.ProductTypeInfoDTO>>> getProductTypeInfoByOTLIds(OTLDTOs.AccountIdAndOTLIdsDTO accountIdAndOTLIdsDTO);

    /**
     * The single-OPL and multi-OPL lookups use separate request and response DTOs instead of one
     * method taking a list.
     */
    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OPLDTOs.OPLToAllocationsResponseDTO>> getOPLToAllocations(OPLDTOs.OPLToAllocationsRequestDTO oplToAllocationsRequestDTO);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OPLDTOs.OPLsToAllocationsResponseDTO>> getOPLsToAllocations(OPLDTOs.OPLsToAllocationsRequestDTO oPLsToAllocationsRequestDTO);

    /**
     * Unlike getOPLsToAllocations, the info variant returns its DTO directly with no Either.
     */
    CompletionStage<OPLDTOs.OPLsToAllocationsInfoResponseDTO> getOPLsToAllocationsInfo(OPLDTOs.OPLsToAllocationsInfoRequestDTO oplsToAllocationsInfoRequest);

    CompletionStage<OrderTemplateDTOs.OrderTemplateDTO> getOrderTemplateByAccountId(AccountDTOs.AccountId accountId);

    CompletionStage<OrderBctxHashDTOs.OrderItemDetailsByBctxHashesResponse> getOrderItemDetailsByBctxHashes(OrderBctxHashDTOs.OrderItemDetailsByBctxHashesRequest orderItemDetailsByBctxHashesRequest);

    CompletionStage<OrderTrackingLevelDTOs.OrderTrackingLevelResponseDTO> getOrderTrackingLevel(AccountDTOs.AccountId accountId);

    /**
     * Needs both an AccountId and a BaseOrderItemId, and is the only colour-level lookup here that
     * returns Either.
     */
    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderColorLevelInfoDTOs.OrderItemColorLevelInfoDTO>> getOrderColorLevelInfoByOrderId(AccountDTOs.AccountId accountId, OrderItemIdDefinitions.BaseOrderItemId orderItemId);

    CompletionStage<OrderColorLevelInfoDTOs.OrderColorLevelInfoByColorHashesResponseDTO> getOrderColorLevelInfoByColorHashes(OrderColorLevelInfoDTOs.OrderColorLevelInfoByColorHashesRequestDTO orderColorLevelInfoByColorHashRequestDTO);

    CompletionStage<OrderColorLevelInfoDTOs.BulkColorInfoByColorHashesResponseDTO> getBulkOrderColorLevelInfoByColorHashes(OrderColorLevelInfoDTOs.BulkColorInfoByColorHashesRequestDTO orderColorLevelInfoByColorHashRequestDTO);

    CompletionStage<OrderItemDetailsDTOs.OrderItemDetailsByIdsResponse> getOrderItemDetailsByIds(OrderItemDetailsDTOs.OrderItemDetailsByIdsRequest orderItemDetailsByIdsRequest);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> addUpdateOrderTrackingLevel(OrderTrackingLevelDTOs.AddEditOrderTrackingLevelRequestDTO addUpdateOrderTrackingLevelDTO);

    /**
     * Shares AccountIdAndOTLIdsDTO with getProductTypeInfoByOTLIds and getOrderStatusByOTLIds, so
     * one request built for a set of OTLs can feed all three lookups.
     */
    CompletionStage<OPLDTOs.OPLQtyDetailsByOTLIdsResponse> getOPLQtyDetailsByOTLIds(OTLDTOs.AccountIdAndOTLIdsDTO accountIdAndOTLIdsDTO);

    CompletionStage<OPLDTOs.OrderStatusByOTLIdResponse> getOrderStatusByOTLIds(OTLDTOs.AccountIdAndOTLIdsDTO accountIdAndOTLIdsDTO);

    /**
     * Reports only whether the sync request was accepted, through Either and a generic
     * ResponseDTO; the sync's progress is read separately.
     */
    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> syncOrder(OrderSyncTaskDTOs.OrderSyncRequestDTO orderSyncRequestDTO);

    /**
     * Status is looked up by a single OTLId rather than by anything returned from syncOrder.
     */
    CompletionStage<OrderSyncTaskDTOs.OrderSyncTaskStatusDTO> getSyncPollStatus(OTLIdDefinitions.OTLId otlId);

    CompletionStage<OrderListingDTOs.OTLIdsByErpKeysResponseDTO> getOTLIdsByErpKeys(OrderListingDTOs.AccountErpKeysRequestDTO accountErpKeysRequestDTO);
    
    CompletionStage<OrderItemDetailsDTOs.OrderFieldValuesResponseDTO> getOrderFieldValuesByAccountId(AccountDTOs.AccountId accountId);
    
    /**
     * Deleting allocations is keyed by OTL inside the request DTO and reports success as a generic
     * ResponseDTO.
     */
    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> deleteAllocationsByOTLId(OrderAllocationDTOs.DeleteAllocationsByOTLIdRequestDTO deleteAllocationsByOTLIdRequestDTO);

    /**
     * Returns a bare List instead of a response wrapper DTO, so an empty list is the only way to
     * see that no order numbers matched.
     */
    CompletionStage<List<OrderItemDetailsDTOs.OrderFieldDetailsResponseDTO>> getOrderDetailsByOrderNumbers(OrderItemDetailsDTOs.OrderDetailsByERPKeysRequestDTO orderDetailsByErpKeysRequestDTO);
}
