/*
 * Checks that a listener derived from AbstractOTLUpdateListener and joined to an in-memory
 * MessageConsumerFactory is handed each published OTL update as a parsed DTO, and that its answers
 * control redelivery. RecordingListener records every raw message and the answer the base class
 * gives for it. It also queues each parsed update and replies with whatever answer a test
 * preloaded, or success otherwise. Tests publish through the factory, which delivers on a
 * background thread per consumer group, then wait on the updates queue.
 */
package orders_client.orders.otl_updates;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import n_planning_tool_dtos.AccountDTOs;

import nsp_kafka_interface.kafka.messages.consumer.MessageConsumerFactory;
import nsp_kafka_interface.kafka.messages.consumer.MessageNotRecognized$;
import nsp_kafka_interface.kafka.messages.consumer.MessageProcessingFailed;
import nsp_kafka_interface.kafka.messages.consumer.MessageProcessingSuccessful;

import orders_dtos.orders.iddefinitions.OTLIdDefinitions;

import org.junit.jupiter.api.Test;

import play.libs.F;

import scala.compat.java8.FutureConverters;
import scala.concurrent.ExecutionContext;
import scala.concurrent.Future;
import scala.util.Either;
import scala.util.Left;
import scala.util.Right;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AbstractOTLUpdateListenerTest {

    /**
     * The raw message most tests publish; UPDATE_DTO below is the value the listener must parse it
     * into, compared by equals.
     */
    private static final String UPDATE = "{\"account_id\": 7, \"otl_id\": \"otl-1\", \"action\": \"DELETE\"}";
    private static final OrderOTLUpdateDTOs.OrderOTLUpdateDTO UPDATE_DTO = new OrderOTLUpdateDTOs.OrderOTLUpdateDTO(
            new AccountDTOs.AccountId(7L), new OTLIdDefinitions.OTLId("otl-1"), OrderOTLUpdateDTOs.OTLAction.DELETE);

    /**
     * JUnit creates a new test instance per test method, so each test gets its own factory,
     * listeners and group threads.
     */
    private final MessageConsumerFactory factory = new MessageConsumerFactory();

    /** An application's listener: records what it is handed and answers as it is told. */
    private static class RecordingListener extends AbstractOTLUpdateListener {
        /**
         * The factory's delivery thread writes these lists while the test thread reads them, hence
         * thread-safe lists.
         */
        final List<Object> messages = new CopyOnWriteArrayList<>();
        final List<Either<MessageProcessingFailed, MessageProcessingSuccessful>> answers = new CopyOnWriteArrayList<>();
        /**
         * A blocking queue lets a test wait, with a timeout, for the listener to be offered an
         * update.
         */
        final BlockingQueue<OrderOTLUpdateDTOs.OrderOTLUpdateDTO> updates = new LinkedBlockingQueue<>();
        /**
         * One preloaded answer is used per offer, in order; when the queue is empty, poll gives
         * null and the offer succeeds.
         */
        final BlockingQueue<F.Either<MessageProcessingFailed, MessageProcessingSuccessful>> toAnswer = new LinkedBlockingQueue<>();

        RecordingListener(MessageConsumerFactory factory) {
            super(factory);
        }

        @Override
        public Future<Either<MessageProcessingFailed, MessageProcessingSuccessful>> onMessageReceived(Object message, ExecutionContext executionContext) {
            messages.add(message);
            Future<Either<MessageProcessingFailed, MessageProcessingSuccessful>> answer = super.onMessageReceived(message, executionContext);
            // The answer is recorded only when the future completes, so answers can lag behind
            // updates; the same future is returned so the factory sees the same answer.
            FutureConverters.toJava(answer).thenAccept(answers::add);
            return answer;
        }

        @Override
        protected CompletionStage<F.Either<MessageProcessingFailed, MessageProcessingSuccessful>> onOrderOTLUpdate(OrderOTLUpdateDTOs.OrderOTLUpdateDTO update) {
            updates.add(update);
            F.Either<MessageProcessingFailed, MessageProcessingSuccessful> answer = toAnswer.poll();
            return CompletableFuture.completedFuture(answer != null ? answer : F.Either.Right(new MessageProcessingSuccessful()));
        }
    }

    private static void publish(MessageConsumerFactory factory, Object message) {
        factory.publish(OTLUpdatesKafkaTopicDetails.otlUpdatesKafkaTopic, message);
    }

    @Test
    void publishedUpdateReachesTheListenerOfTheApplicationsGroup() throws Exception {
        RecordingListener listener = new RecordingListener(factory);
        // The group id is fixed, so all instances of the application share one group and the
        // factory hands each message to just one of them; only the client id's prefix is checked.
        assertEquals("order-otl-updates_v1_orders-client", listener.listenerConfig().getConsumerGroupId());
        assertTrue(listener.listenerConfig().getClientId().startsWith("order-otl-updates_v1_orders-client_"));

        publish(factory, UPDATE);
        assertEquals(UPDATE_DTO, listener.updates.poll(5, TimeUnit.SECONDS));
        // Gives the asynchronous answer recording time to land before answers is read.
        Thread.sleep(100);
        assertEquals(1, listener.answers.size());
        assertTrue(listener.answers.get(0) instanceof Right);
    }

    @Test
    void malformedMessagesAreNotRecognizedAndNotOfferedAgain() throws Exception {
        RecordingListener listener = new RecordingListener(factory);
        // A string that is not JSON, JSON without otl_id, and an object that is not a string at
        // all.
        List<Object> malformed = List.of("not json", "{\"account_id\": 7, \"action\": \"DELETE\"}", 42);
        malformed.forEach(message -> publish(factory, message));
        publish(factory, UPDATE);

        // Messages are taken in order, so an offer again would come before the update.
        assertEquals(UPDATE_DTO, listener.updates.poll(5, TimeUnit.SECONDS));
        assertEquals(List.of("not json", "{\"account_id\": 7, \"action\": \"DELETE\"}", 42, UPDATE), listener.messages);
        // Only the three malformed messages' answers are checked; the factory treats
        // MessageNotRecognized as done and does not offer the message again.
        for (int i = 0; i < malformed.size(); i++)
            assertEquals(Left.apply(MessageNotRecognized$.MODULE$), listener.answers.get(i));
    }

    @Test
    void failedUpdateIsOfferedAgainAfterRetryAfter() throws Exception {
        RecordingListener listener = new RecordingListener(factory);
        MessageProcessingFailed failed = new MessageProcessingFailed();
        // The first offer fails with this answer; the second finds toAnswer empty and succeeds.
        listener.toAnswer.add(F.Either.Left(failed));
        publish(factory, UPDATE);

        assertEquals(UPDATE_DTO, listener.updates.poll(5, TimeUnit.SECONDS));
        long firstOffer = System.nanoTime();
        assertEquals(UPDATE_DTO, listener.updates.poll(10, TimeUnit.SECONDS));
        // firstOffer is read only after poll wakes, so the measured gap is slightly short; with a
        // 5000 ms retry, 4900 ms leaves 100 ms of slack.
        assertTrue(System.nanoTime() - firstOffer >= TimeUnit.MILLISECONDS.toNanos(4900));
        Thread.sleep(100);
        assertEquals(Left.apply(failed), listener.answers.get(0));
        assertTrue(listener.answers.get(1) instanceof Right);
    }
}
