/*
 * Exercises OrdersRestService against a fresh MockWebServer for each test. Each check queues a
 * canned reply, awaits the service call for up to five seconds, then reads the one recorded
 * request to compare its method, path and body. assertEachCall does this for groups of calls that
 * share a method and request body. Its reply names the call's own path, so a result matches only
 * if it was decoded from that very reply. Other tests pin down how the service maps 422 to Left
 * and any other error status to a failed stage, as well as view DTOs, list and map replies, file
 * downloads and the raw-body upload. Requests are filled by withOtlIds, so most POST bodies equal
 * OTL_IDS_JSON.
 */
package orders_client.orders;

import akka.stream.javadsl.Sink;
import akka.util.ByteString;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import n_planning_tool_dtos.AccountDTOs;
import n_planning_tool_dtos.JsonPropertiesDTO;
import n_planning_tool_dtos.ResponseDTOs;
import n_planning_tool_dtos.utils.api_responses.APIResponseDTOs;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import orders_dtos.orders.OrderFieldDTOs;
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
import orders_dtos.orders.ordersync.OrderSyncTaskDTOs;
import orders_dtos.orders.ordertrackinglevel.OrderTrackingLevelDTOs;
import orders_dtos.orders.otldtos.OTLDTOs;
import orders_dtos.orders.tna.TnaOrderDTOs;
import orders_dtos.orders.tna.TnaOrderProgressDTOs;
import orders_dtos.producttype.ProductTypeDTOs;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import play.libs.F;
import play.libs.Json;

import static orders_client.orders.OrdersServiceOnMockServer.withOtlIds;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class OrdersRestServiceTest {

    /**
     * Account 7 appears as the trailing 7 in the account paths and as accountId in the
     * tracking-level body.
     */
    private static final AccountDTOs.AccountId ACCOUNT = new AccountDTOs.AccountId(7L);
    /**
     * The body that withOtlIds leaves in a request DTO that starts out empty.
     */
    private static final String OTL_IDS_JSON = "{\"otlIds\":[\"otl-1\",\"otl-2\"]}";

    /** A call of the service and the path the stand-in must receive it on. */
    private record Call(String path, Supplier<CompletionStage<?>> send) { }

    /**
     * Replaced before each test, so queued replies and recorded requests never carry over from one
     * test to the next.
     */
    private OrdersServiceOnMockServer orders;
    private OrdersRestService service;

    @BeforeEach
    void start() throws Exception {
        // Each test gets its own server on a new port and its own WS client, both built in the
        // helper's constructor.
        orders = new OrdersServiceOnMockServer();
        service = orders.service;
    }

    @AfterEach
    void stop() throws Exception {
        // Closes the WS client, actor system and server, so each test releases its port and
        // threads.
        orders.close();
    }

    private void reply(int status, String body) {
        // Every reply made here is JSON with the given status; the download tests enqueue their
        // own replies because they need other headers.
        orders.server.enqueue(new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json").setBody(body));
    }

    private static <T> T await(CompletionStage<T> stage) throws Exception {
        // A call that does not finish within five seconds fails the test with a TimeoutException;
        // a failed stage surfaces as an ExecutionException.
        return stage.toCompletableFuture().get(5, TimeUnit.SECONDS);
    }

    private void taken(String method, String path, String body) throws Exception {
        // Requests are read in arrival order, so each call's request must be taken before the next
        // call's is checked.
        RecordedRequest request = orders.takeRequest();
        assertEquals(method + " " + path, request.getMethod() + " " + request.getPath());
        String received = request.getBody().readUtf8();
        // An empty expected body means no body at all, checked as a string because there is no
        // JSON to parse.
        if (body.isEmpty())
            assertEquals("", received);
        else
            assertEquals(Json.parse(body), Json.parse(received));
    }

    /**
     * Makes each call against a 200 reply that names its path, and checks the request the
     * stand-in received and the reply read back, unwrapped from Right where it is an Either.
     */
    private void assertEachCall(String method, String body, Call... calls) throws Exception {
        // Calls run one at a time: reply queued, call awaited, request taken, so replies and
        // requests pair up in order.
        for (Call call : calls) {
            // The reply echoes the path, e.g. {"path":"/api/v1/orders/sync"}, so a result decoded
            // from any other reply fails the assertion below.
            reply(200, "{\"path\":\"" + call.path() + "\"}");
            Object result = await(call.send().get());
            // Change calls answer with F.Either, whose value sits on the right after a 200;
            // right.get() would throw if it came back Left.
            if (result instanceof F.Either)
                result = ((F.Either<?, ?>) result).right.get();
            // The cast requires every result type passed here to be a JsonPropertiesDTO, whose
            // properties hold the decoded JSON fields as a map.
            assertEquals(Map.of("path", call.path()), ((JsonPropertiesDTO) result).getProperties());
            // Checked after the result, by which time the request has reached the server.
            taken(method, call.path(), body);
        }
    }

    @Test
    void accountLookupsGetWithTheIdInThePath() throws Exception {
        // GETs send no body and carry their ids as path segments, e.g. account 7 and order item 5
        // give /colorLevelInfo/byOrderId/7/5.
        assertEachCall("GET", "",
                new Call("/api/v1/orders/orderSource/7", () -> service.getOrderSource(ACCOUNT)),
                new Call("/api/v1/orders/trackingLevel/7", () -> service.getOrderTrackingLevel(ACCOUNT)),
                new Call("/api/v1/orders/orderFieldValues/7", () -> service.getOrderFieldValuesByAccountId(ACCOUNT)),
                new Call("/api/v1/orders/sync/poll/status/otl-1", () -> service.getSyncPollStatus(new OTLIdDefinitions.OTLId("otl-1"))),
                new Call("/api/v1/orders/colorLevelInfo/byOrderId/7/5", () -> service.getOrderColorLevelInfoByOrderId(ACCOUNT, new OrderItemIdDefinitions.BaseOrderItemId(5L))));

        // The reply's bctxOrderFields must come back as OrderField entries in the same list order
        // as the reply.
        reply(200, "{\"name\":\"default\",\"bctxOrderFields\":[{\"name\":\"buyer\",\"fieldOrder\":1},{\"name\":\"style\",\"fieldOrder\":2}]}");
        // Checked outside assertEachCall because the template's content is asserted, not only a
        // path echo.
        assertEquals(List.of(new OrderFieldDTOs.OrderField("buyer", 1), new OrderFieldDTOs.OrderField("style", 2)),
                await(service.getOrderTemplateByAccountId(ACCOUNT)).getBctxOrderFields());
        taken("GET", "/api/v1/orders/template/7", "");
    }

    @Test
    void listingsPostTheRequestForTheAccount() throws Exception {
        // The account goes in the path and the listing request goes in the body; the OPL listing
        // uses its own /OPL path.
        assertEachCall("POST", OTL_IDS_JSON,
                new Call("/api/v1/orders/listing/7", () -> service.getOrders(ACCOUNT, withOtlIds(new OrderListingDTOs.OrderListingRequestDTO()))),
                new Call("/api/v1/OPL/listing/7", () -> service.getOPLListing(ACCOUNT, withOtlIds(new OrderListingDTOs.OrderListingRequestDTO()))));
    }

    @Test
    void queriesArePostedAsJsonAndReadBack() throws Exception {
        // Every query posts its request DTO as the JSON body, so with only otlIds set each body
        // equals OTL_IDS_JSON.
        assertEachCall("POST", OTL_IDS_JSON,
                new Call("/api/v1/orders/tnaDetails/byOTLIds", () -> service.getTNAInfo(withOtlIds(new TnaOrderDTOs.TnaOrderInfoByOTLIdRequestDTO()))),
                new Call("/api/v1/orders/details/unplannedOrders/byOTLIds", () -> service.getUnplannedOrderInfo(withOtlIds(new OrderListingDTOs.UnplannedOrderInfoRequestDTO()))),
                new Call("/api/v1/orders/tnaQtyDetails/byOTLId", () -> service.getTNAQtyDetails(withOtlIds(new TnaOrderProgressDTOs.TnaOrderProgressRequestDTO()))),
                new Call("/api/v1/orders/byColorLevelHash", () -> service.getColorsAndSizesByPreColorLevelHashPODetailsView(withOtlIds(new PODetailsDTOs.ColorToSizeWiseQuantitiesRequestDTO()))),
                new Call("/api/v1/orders/details/planning/byOTLId", () -> service.getOrderPlanningByOTLId(withOtlIds(new OrderPlanningDTOs.PlanningListingViewRequestDTO()))),
                new Call("/api/v1/orders/allocationsInfo/byOPLIds", () -> service.getOPLsToAllocationsInfo(withOtlIds(new OPLDTOs.OPLsToAllocationsInfoRequestDTO()))),
                new Call("/api/v1/orders/orderItemDetails/byBctxHashes", () -> service.getOrderItemDetailsByBctxHashes(withOtlIds(new OrderBctxHashDTOs.OrderItemDetailsByBctxHashesRequest()))),
                new Call("/api/v1/orders/colorLevelInfo/byColorHashes", () -> service.getOrderColorLevelInfoByColorHashes(withOtlIds(new OrderColorLevelInfoDTOs.OrderColorLevelInfoByColorHashesRequestDTO()))),
                new Call("/api/v1/orders/colorLevelInfo/byBulkColorHashes", () -> service.getBulkOrderColorLevelInfoByColorHashes(withOtlIds(new OrderColorLevelInfoDTOs.BulkColorInfoByColorHashesRequestDTO()))),
                new Call("/api/v1/orders/orderItemDetails/byOrderIds", () -> service.getOrderItemDetailsByIds(withOtlIds(new OrderItemDetailsDTOs.OrderItemDetailsByIdsRequest()))),
                new Call("/api/v1/orders/oplQtyDetails/byOTLIds", () -> service.getOPLQtyDetailsByOTLIds(withOtlIds(new OTLDTOs.AccountIdAndOTLIdsDTO()))),
                new Call("/api/v1/orders/orderStatus/byOTLIds", () -> service.getOrderStatusByOTLIds(withOtlIds(new OTLDTOs.AccountIdAndOTLIdsDTO()))),
                new Call("/api/v1/orders/otlIds/byErpKeys", () -> service.getOTLIdsByErpKeys(withOtlIds(new OrderListingDTOs.AccountErpKeysRequestDTO()))));
    }

    @Test
    void changesArePostedAndAnsweredByEither() throws Exception {
        // These calls answer with F.Either, which assertEachCall unwraps; versioned calls differ
        // only in their /v2 or /v3 path prefix.
        assertEachCall("POST", OTL_IDS_JSON,
                new Call("/api/v1/orders/delete/byOTLId", () -> service.deleteOrdersByOTLIds(withOtlIds(new OrderListingDTOs.OrderDeleteByOTLRequestDTO()))),
                new Call("/api/v1/orders/details/byOTLId/edit", () -> service.editOrderDetailsHeader(withOtlIds(new OrderDetailsHeaderDTOs.OrderOTLEditRequestDTO()))),
                new Call("/api/v1/orders/details/po/edit", () -> service.editPODetailItem(withOtlIds(new PODetailsDTOs.POItemEditRequestDTO()))),
                new Call("/api/v1/orders/details/po/delete", () -> service.deletePODetailItems(withOtlIds(new PODetailsDTOs.POItemsDeleteRequestDTO()))),
                new Call("/api/v1/orders/byColorLevelHash/edit/qty/byColor", () -> service.editQuantitiesByColor(withOtlIds(new PODetailsDTOs.ColorLevelQuantitiesEditRequestDTO()))),
                new Call("/api/v1/orders/byColorLevelHash/addEditColorsOrSizes", () -> service.addEditColorsOrSizes(withOtlIds(new PODetailsDTOs.AddEditColorsAndSizesRequestDTO()))),
                new Call("/api/v1/orders/allocate/bulk", () -> service.bulkAllocateOrders(withOtlIds(new OrderAllocationDTOs.OrdersBulkAllocationRequestDTO()))),
                new Call("/api/v1/orders/allocate/byOTLId", () -> service.allocateOrder(withOtlIds(new OrderAllocationDTOs.OrderAllocationRequestDTO()))),
                new Call("/api/v2/orders/allocate/byOTLId", () -> service.allocateOrderV2(withOtlIds(new OrderAllocationDTOs.OrderAllocationRequestDTOV2()))),
                new Call("/api/v3/orders/allocate/byOTLId", () -> service.allocateOrderV3(withOtlIds(new OrderAllocationDTOs.OrderOPLAllocationRequestDTOAS()))),
                new Call("/api/v1/orders/allocation/delete/byOTLId", () -> service.deleteAllocationsByOTLId(withOtlIds(new OrderAllocationDTOs.DeleteAllocationsByOTLIdRequestDTO()))),
                new Call("/api/v1/orders/sync", () -> service.syncOrder(withOtlIds(new OrderSyncTaskDTOs.OrderSyncRequestDTO()))));

        // This DTO is built with the account, so accountId 7 joins otlIds in the body and the
        // account is also the last path segment under /admin.
        assertEachCall("POST", "{\"accountId\":7,\"otlIds\":[\"otl-1\",\"otl-2\"]}",
                new Call("/admin/api/v1/orders/trackingLevel/addUpdate/7", () -> service.addUpdateOrderTrackingLevel(withOtlIds(new OrderTrackingLevelDTOs.AddEditOrderTrackingLevelRequestDTO(ACCOUNT)))));
    }

    @Test
    void eitherIsLeftOn422AndTheStageFailsOnAnyOtherStatus() throws Exception {
        // The service must answer 422 with a Left whose error response carries the reply body as
        // its properties.
        reply(422, "{\"message\":\"no such OTL\"}");
        F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO> rejected = await(service.deleteOrdersByOTLIds(withOtlIds(new OrderListingDTOs.OrderDeleteByOTLRequestDTO())));
        assertEquals(Map.of("message", "no such OTL"), rejected.left.get().getProperties());

        // Any other error status, here 500, must fail the stage instead, with a message made from
        // the body and the status.
        reply(500, "service down");
        // get wraps the stage's failure in an ExecutionException, so the service's exception is
        // its cause.
        ExecutionException failed = assertThrows(ExecutionException.class, () -> await(service.deleteOrdersByOTLIds(withOtlIds(new OrderListingDTOs.OrderDeleteByOTLRequestDTO()))));
        assertEquals("Unexpected response: service down with status: 500", failed.getCause().getMessage());
    }

    @Test
    void allocationViewsArePostedAndAnsweredByEither() throws Exception {
        // Versioned views differ by path prefix; createSplitView and createSplitViewV2 send the
        // same DTO type to different paths.
        assertEachCall("POST", OTL_IDS_JSON,
                new Call("/api/v1/orders/details/colorlevelallocation/byOTLId", () -> service.getColorLevelAllocatedOrdersView(withOtlIds(new OrderAllocationDTOs.ColorLevelOrderAllocationViewRequestDTO()))),
                new Call("/api/v1/orders/details/factoryLevelAllocation/byOTLId", () -> service.getFactoryLevelAllocatedOrdersView(withOtlIds(new OrderAllocationDTOs.ColorLevelOrderAllocationViewRequestDTO()))),
                new Call("/api/v1/orders/details/allocation/byOTLId", () -> service.getAllocatedOrdersView(withOtlIds(new OrderAllocationDTOs.OrderAllocationByViewTypeRequestDTO()))),
                new Call("/api/v2/orders/details/allocation/byOTLId", () -> service.getAllocatedOrdersViewByFactory(withOtlIds(new OrderAllocationDTOs.OrderAllocationByFactoryRequestDTO()))),
                new Call("/api/v3/orders/details/allocation/byOTLId", () -> service.getOplWiseAllocationsView(withOtlIds(new OrderAllocationDTOs.OPLOrderAllocationViewRequestDTO()))),
                new Call("/api/v1/orders/allocate/createSplitView/byOTLId", () -> service.createSplitView(withOtlIds(new OrderAllocationDTOs.CreateSplitViewRequestDTO()))),
                new Call("/api/v2/orders/allocate/createSplitView/byOTLId", () -> service.createSplitViewV2(withOtlIds(new OrderAllocationDTOs.CreateSplitViewRequestDTO()))),
                new Call("/api/v1/orders/allocations/byOPLId", () -> service.getOPLToAllocations(withOtlIds(new OPLDTOs.OPLToAllocationsRequestDTO()))),
                new Call("/api/v1/orders/allocations/byOPLIds", () -> service.getOPLsToAllocations(withOtlIds(new OPLDTOs.OPLsToAllocationsRequestDTO()))));
    }

    @Test
    void viewsAreConvertedFromTheServiceDTOs() throws Exception {
        reply(200, "{\"buyer\":\"ACME\"}");
        // Header info comes back as an Either, so after a 200 the view is on the right.
        OrderDetailsHeaderDTOs.OrderDetailHeaderInfoViewDTO header = await(service.getOrderDetailsHeaderInfo(withOtlIds(new OrderDetailsHeaderDTOs.OrderDetailHeaderRequestDTO()))).right.get();
        assertEquals(Map.of("buyer", "ACME"), header.getProperties());
        taken("POST", "/api/v1/orders/details/byOTLId", OTL_IDS_JSON);

        reply(422, "{\"message\":\"no header\"}");
        assertEquals(Map.of("message", "no header"), await(service.getOrderDetailsHeaderInfo(withOtlIds(new OrderDetailsHeaderDTOs.OrderDetailHeaderRequestDTO()))).left.get().getProperties());
        // The 422 request is taken unchecked only to drain it; otherwise the next taken call would
        // read it instead of the PO details request.
        orders.takeRequest();

        reply(200, "{\"poNumber\":\"PO-1\"}");
        // PO details come back as the view itself, not wrapped in an Either.
        PODetailsDTOs.PODetailsListingViewDTO poDetails = await(service.getPODetailsView(withOtlIds(new PODetailsDTOs.PODetailsViewRequestDTO())));
        assertEquals(Map.of("poNumber", "PO-1"), poDetails.getProperties());
        taken("POST", "/api/v1/orders/details/po/byOTLId", OTL_IDS_JSON);
    }

    @Test
    void genericRepliesAreReadAsListAndMapKeyedByOTLId() throws Exception {
        reply(200, "[{\"erpKey\":\"A\"},{\"erpKey\":\"B\"}]");
        // A JSON array reply is read into a list of DTOs in the same order.
        List<OrderItemDetailsDTOs.OrderFieldDetailsResponseDTO> details = await(service.getOrderDetailsByOrderNumbers(withOtlIds(new OrderItemDetailsDTOs.OrderDetailsByERPKeysRequestDTO())));
        assertEquals(List.of(Map.of("erpKey", "A"), Map.of("erpKey", "B")), details.stream().map(JsonPropertiesDTO::getProperties).toList());
        taken("POST", "/api/v1/orders/details/byErps", OTL_IDS_JSON);

        reply(200, "{\"otl-1\":[{\"type\":\"shirt\"}],\"otl-2\":[]}");
        // A JSON object reply becomes a map keyed by OTLId, so lookups with a newly built OTLId
        // rely on value equality.
        Map<OTLIdDefinitions.OTLId, List<ProductTypeDTOs.ProductTypeInfoDTO>> types = await(service.getProductTypeInfoByOTLIds(withOtlIds(new OTLDTOs.AccountIdAndOTLIdsDTO())));
        assertEquals(Map.of("type", "shirt"), types.get(new OTLIdDefinitions.OTLId("otl-1")).get(0).getProperties());
        // An empty array under a key gives an empty list rather than a missing entry.
        assertEquals(List.of(), types.get(new OTLIdDefinitions.OTLId("otl-2")));
        taken("POST", "/api/v1/orders/productTypeInfo/byOTLIds", OTL_IDS_JSON);
    }

    @Test
    void downloadsKeepBytesStreamAndContentDisposition() throws Exception {
        // No Content-Type is set; the body is taken as raw bytes.
        orders.server.enqueue(new MockResponse().setHeader("Content-Disposition", "attachment; filename=template.xlsx").setBody("sheet"));
        OrderUploadAndDownloadDTOs.FileDownloadResponse template = await(service.downloadSampleOrderTemplate(ACCOUNT)).right.get();
        assertEquals("sheet", template.getBytes().utf8String());
        // The source is run after the bytes were read and still yields the whole body; the fold
        // joins its chunks into one ByteString.
        assertEquals("sheet", await(template.getSource().runWith(Sink.fold(ByteString.emptyByteString(), ByteString::concat), orders.materializer)).utf8String());
        assertEquals("attachment; filename=template.xlsx", template.getContentDisposition());
        taken("GET", "/api/v1/orders/template/download/7", "");

        reply(422, "{\"message\":\"no template\"}");
        assertEquals(Map.of("message", "no template"), await(service.downloadSampleOrderTemplate(ACCOUNT)).left.get().getProperties());
        // Drains the 422 request so the error-sheet check below reads its own request.
        orders.takeRequest();

        orders.server.enqueue(new MockResponse().setHeader("Content-Disposition", "attachment; filename=errors.xlsx").setBody("errors"));
        // The error sheet comes back directly, not as an Either.
        assertEquals("attachment; filename=errors.xlsx", await(service.downloadOrderErrorSheet("sheet-1")).getContentDisposition());
        taken("GET", "/api/v1/order/download/errorSheet/sheet-1", "");

        // Without a Content-Disposition header the download must fail rather than return a file
        // with no name.
        orders.server.enqueue(new MockResponse().setBody("errors"));
        ExecutionException failed = assertThrows(ExecutionException.class, () -> await(service.downloadOrderErrorSheet("sheet-1")));
        assertEquals("Content-Disposition not found", failed.getCause().getMessage());
    }

    @Test
    void uploadPostsTheFileAsTheRawBody() throws Exception {
        // Three raw bytes that are not text, so any text encoding or multipart wrapping would
        // change what the server receives.
        File sheet = File.createTempFile("orders", ".xlsx");
        sheet.deleteOnExit();
        Files.write(sheet.toPath(), new byte[]{1, 2, 3});
        reply(200, "{\"uploaded\":2}");
        assertEquals(Map.of("uploaded", 2), await(service.uploadOrder(ACCOUNT, new OrderUploadAndDownloadDTOs.OrderUploadRequestDTO("alice", sheet))).getProperties());
        RecordedRequest upload = orders.takeRequest();
        // Both the account id and the request's byUser go into the path.
        assertEquals("POST /api/v1/orders/upload/7/alice", upload.getMethod() + " " + upload.getPath());
        // The body must be exactly the file's bytes, with nothing around them.
        assertArrayEquals(new byte[]{1, 2, 3}, upload.getBody().readByteArray());
    }
}
