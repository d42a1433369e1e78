/*
 * Runs the client end to end from main, and each REST call goes through show. show queues a canned
 * reply on the MockWebServer, makes the call, waits up to five seconds, and prints the recorded
 * request beside the decoded result. The template fetched first is kept and reused offline for the
 * bctx hash. The shippable quantity is computed and then turned back into an order quantity. The
 * server and WS client close when the try block ends, before the Kafka part publishes three OTL
 * update messages and waits for PrintingListener to count two of them.
 */
package orders_client.orders;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import n_planning_tool_dtos.AccountDTOs;

import nsp_kafka_interface.kafka.messages.consumer.MessageConsumerFactory;
import nsp_kafka_interface.kafka.messages.consumer.MessageProcessingFailed;
import nsp_kafka_interface.kafka.messages.consumer.MessageProcessingSuccessful;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import orders_client.orders.otl_updates.AbstractOTLUpdateListener;
import orders_client.orders.otl_updates.OTLUpdatesKafkaTopicDetails;
import orders_client.orders.otl_updates.OrderOTLUpdateDTOs;

import orders_dtos.orders.orderallocation.OrderAllocationDTOs;
import orders_dtos.orders.orderdetails.OrderDetailsHeaderDTOs;
import orders_dtos.orders.orderhash.OrderBctxHashDTOs;
import orders_dtos.orders.orderlisting.OrderListingDTOs;
import orders_dtos.orders.ordertemplate.OrderTemplateDTOs;
import orders_dtos.orders.otldtos.OTLDTOs;
import orders_dtos.orders.tna.TnaOrderDTOs;

import play.libs.F;

import scala.compat.java8.FutureConverters;
import scala.concurrent.ExecutionContext;
import scala.concurrent.Future;
import scala.util.Either;

import static orders_client.orders.OrdersServiceOnMockServer.withOtlIds;

/**
 * Uses the library as a Play application would: OrdersRestService against a stand-in orders
 * service on localhost, a bctx hash, shippable quantities, and an OTL update listener on the
 * in-memory Kafka stand-in. Run it with: mvn -q test-compile exec:java
 */
public class Example {

    /**
     * Id 7 shows up as the trailing /7 segment in the request paths that show prints.
     */
    private static final AccountDTOs.AccountId ACCOUNT = new AccountDTOs.AccountId(7L);

    /** The application's own listener: prints each update it is handed. */
    static class PrintingListener extends AbstractOTLUpdateListener {
        /**
         * Starts at two, so main's await returns once two updates have reached onOrderOTLUpdate;
         * further countDowns leave it at zero.
         */
        final CountDownLatch updates = new CountDownLatch(2);

        PrintingListener(MessageConsumerFactory factory) {
            super(factory);
        }

        @Override
        public Future<Either<MessageProcessingFailed, MessageProcessingSuccessful>> onMessageReceived(Object message, ExecutionContext executionContext) {
            // Delegates to the base class so it still decodes and dispatches, then returns that
            // same future unchanged, so the consumer sees exactly the base class's answer; the
            // print is only a side callback.
            Future<Either<MessageProcessingFailed, MessageProcessingSuccessful>> answer = super.onMessageReceived(message, executionContext);
            // thenAccept runs only if the future succeeds, so a failed answer prints nothing here,
            // and the print may appear after this method has returned.
            FutureConverters.toJava(answer).thenAccept(result -> System.out.println("message " + message + " answered " + result));
            return answer;
        }

        @Override
        protected CompletionStage<F.Either<MessageProcessingFailed, MessageProcessingSuccessful>> onOrderOTLUpdate(OrderOTLUpdateDTOs.OrderOTLUpdateDTO update) {
            System.out.println("listener got " + update);
            updates.countDown();
            // Every update handed here is acknowledged as processed successfully, at once and with
            // no further work.
            return CompletableFuture.completedFuture(F.Either.Right(new MessageProcessingSuccessful()));
        }
    }

    /** Queues the stand-in's reply, makes the call, and prints what the stand-in received and what came back. */
    private static <T> T show(OrdersServiceOnMockServer orders, MockResponse reply, Supplier<CompletionStage<T>> call) throws Exception {
        // Enqueued before the call so the reply is waiting when the request arrives; MockWebServer
        // hands out queued replies in order, one per request.
        orders.server.enqueue(reply);
        // A reply that takes longer than five seconds ends main with a TimeoutException.
        T result = call.get().toCompletableFuture().get(5, TimeUnit.SECONDS);
        // Each call sends exactly one request, so the next recorded request is this call's;
        // takeRequest gives null after its five-second wait, which would make the next line throw.
        RecordedRequest request = orders.takeRequest();
        // Collapsing whitespace keeps a multi-line JSON or CSV body on one printed line; GET
        // bodies print as empty.
        System.out.println("service received " + request.getMethod() + " " + request.getPath() + " " + request.getBody().readUtf8().replaceAll("\\s+", " "));
        System.out.println("  came back " + result);
        return result;
    }

    private static MockResponse json(int status, String body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json").setBody(body);
    }

    public static void main(String[] args) throws Exception {
        try (OrdersServiceOnMockServer orders = new OrdersServiceOnMockServer()) {
            OrdersRestService service = orders.service;
            // The fields arrive out of order (style 2, buyer 1); this template is kept for the
            // bctx hash below instead of being fetched again.
            OrderTemplateDTOs.OrderTemplateDTO template = show(orders,
                    json(200, "{\"bctxOrderFields\":[{\"name\":\"style\",\"fieldOrder\":2},{\"name\":\"buyer\",\"fieldOrder\":1}]}"),
                    () -> service.getOrderTemplateByAccountId(ACCOUNT));
            show(orders, json(200, "{\"orders\":[{\"otlId\":\"otl-1\"},{\"otlId\":\"otl-2\"}]}"),
                    () -> service.getOrders(ACCOUNT, withOtlIds(new OrderListingDTOs.OrderListingRequestDTO())));
            show(orders, json(200, "{\"tna\":{\"otl-1\":\"on time\",\"otl-2\":\"late\"}}"),
                    () -> service.getTNAInfo(withOtlIds(new TnaOrderDTOs.TnaOrderInfoByOTLIdRequestDTO())));
            show(orders, json(200, "{\"deleted\":2}"),
                    () -> service.deleteOrdersByOTLIds(withOtlIds(new OrderListingDTOs.OrderDeleteByOTLRequestDTO())));
            // Same call as before but answered 422, which the service turns into a Left holding
            // the error JSON instead of a failed stage, so show prints it like any other result.
            show(orders, json(422, "{\"message\":\"otl-2 is allocated\"}"),
                    () -> service.deleteOrdersByOTLIds(withOtlIds(new OrderListingDTOs.OrderDeleteByOTLRequestDTO())));
            show(orders, json(200, "{\"allocations\":[]}"),
                    () -> service.getAllocatedOrdersView(withOtlIds(new OrderAllocationDTOs.OrderAllocationByViewTypeRequestDTO())));
            show(orders, json(200, "{\"buyer\":\"ACME\",\"style\":\"TEE\"}"),
                    () -> service.getOrderDetailsHeaderInfo(withOtlIds(new OrderDetailsHeaderDTOs.OrderDetailHeaderRequestDTO())));
            show(orders, json(200, "{\"otl-1\":[{\"type\":\"shirt\"}],\"otl-2\":[{\"type\":\"trousers\"}]}"),
                    () -> service.getProductTypeInfoByOTLIds(withOtlIds(new OTLDTOs.AccountIdAndOTLIdsDTO())));
            // The reply has no Content-Type and a plain CSV body; right.get() would throw if the
            // download came back as a Left.
            OrderUploadAndDownloadDTOs.FileDownloadResponse sheet = show(orders,
                    new MockResponse().setHeader("Content-Disposition", "attachment; filename=template.csv").setBody("buyer,style\n"),
                    () -> service.downloadSampleOrderTemplate(ACCOUNT)).right.get();
            System.out.println("  file " + sheet.getContentDisposition() + ": " + sheet.getBytes().utf8String().trim());
            // deleteOnExit removes the temporary sheet when the JVM exits; the upload posts its
            // bytes under the user named in the request.
            File upload = File.createTempFile("orders", ".csv");
            upload.deleteOnExit();
            Files.writeString(upload.toPath(), "buyer,style\nacme,tee\n");
            show(orders, json(200, "{\"uploaded\":1}"),
                    () -> service.uploadOrder(ACCOUNT, new OrderUploadAndDownloadDTOs.OrderUploadRequestDTO("alice", upload)));

            // Map.of has no fixed iteration order, so the hash can depend only on the template's
            // fieldOrder; mixed-case values give the same hash as upper-case ones, per
            // HashAndQuantityTest.
            Map<String, String> context = Map.of("buyer", "acme", "style", "Tee");
            System.out.println("bctx hash of " + context + ": "
                    + OrderHashAndRawStringUtil.getOrderItemBctxHash(template, new OrderBctxHashDTOs.OrderBctxDTO(context)).getHash());
            // 100 at 10 percent gives 110, and 110 taken back at 10 percent gives 100, matching
            // HashAndQuantityTest.
            int shippable = ShippableQtyUtils.shippableQtyFromOrderQtyAndTolerance(100, 10);
            System.out.println("100 ordered at 10% tolerance ships " + shippable + ", which gives back "
                    + ShippableQtyUtils.OrderQtyFromShippableQtyAndTolerance(shippable, 10));
        }

        // Created after the try block, when the HTTP server and WS client are already closed; this
        // part needs no HTTP.
        MessageConsumerFactory kafka = new MessageConsumerFactory();
        PrintingListener listener = new PrintingListener(kafka);
        // Three messages go to the topic, the second with no action; the latch is released by
        // whichever two first reach onOrderOTLUpdate.
        kafka.publish(OTLUpdatesKafkaTopicDetails.otlUpdatesKafkaTopic, "{\"account_id\": 7, \"otl_id\": \"otl-1\", \"action\": \"DELETE\"}");
        kafka.publish(OTLUpdatesKafkaTopicDetails.otlUpdatesKafkaTopic, "{\"account_id\": 7, \"otl_id\": \"otl-2\"}");
        kafka.publish(OTLUpdatesKafkaTopicDetails.otlUpdatesKafkaTopic, "{\"account_id\": 7, \"otl_id\": \"otl-2\", \"action\": \"PLANNED_QTY_UPDATE\"}");
        // Waits at most five seconds and ignores the boolean that says whether both updates
        // arrived, so main goes on either way.
        listener.updates.await(5, TimeUnit.SECONDS);
        // The answer prints from onMessageReceived run in callbacks after countDown, so this short
        // pause gives them time to appear before main returns.
        Thread.sleep(200);
    }
}
