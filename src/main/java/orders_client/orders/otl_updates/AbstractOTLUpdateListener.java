/*
 * Consumes order OTL update messages from a versioned Kafka topic and passes each one to a
 * subclass. Each message is read as a JSON string, parsed into OrderOTLUpdateDTO and handed to
 * onOrderOTLUpdate. The resulting Play F.Either stage is then converted into the Scala Either
 * future the consumer framework expects. Input that cannot be parsed is answered with a
 * MessageNotRecognized left, and retries wait five seconds each.
 */
package orders_client.orders.otl_updates;

import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;

import nsp_kafka_interface.kafka.messages.KafkaObjects;
import nsp_kafka_interface.kafka.messages.consumer.AutoStartMessageConsumerListener;
import nsp_kafka_interface.kafka.messages.consumer.InfiniteRetries;
import nsp_kafka_interface.kafka.messages.consumer.MessageConsumerFactory;
import nsp_kafka_interface.kafka.messages.consumer.MessageConsumerListenerConfig;
import nsp_kafka_interface.kafka.messages.consumer.MessageNotRecognized$;
import nsp_kafka_interface.kafka.messages.consumer.MessageProcessingFailed;
import nsp_kafka_interface.kafka.messages.consumer.MessageProcessingSuccessful;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import play.libs.F;
import play.libs.Json;

import scala.compat.java8.FutureConverters;
import scala.concurrent.ExecutionContext;
import scala.concurrent.Future;
import scala.concurrent.duration.FiniteDuration;
import scala.util.Either;
import scala.util.Left;
import scala.util.Right;

import util.Configurations;

public abstract class AbstractOTLUpdateListener extends AutoStartMessageConsumerListener implements InfiniteRetries {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Shared by all instances of every subclass; nextInt can be negative, so the suffix may carry
     * a minus sign.
     */
    private static final Random RANDOM = new Random();

    public AbstractOTLUpdateListener(MessageConsumerFactory messageConsumerFactory) {
        super(messageConsumerFactory);
    }

    @Override
    public MessageConsumerListenerConfig listenerConfig() {
        KafkaObjects.VersionedTopic otlUpdatesKafkaTopic = OTLUpdatesKafkaTopicDetails.otlUpdatesKafkaTopic;
        // Instances configured with the same application-title join one consumer group for this
        // topic.
        String consumerGroupId = otlUpdatesKafkaTopic.translated() + "_" + Configurations.getString("application-title");
        // Random suffix keeps the client id distinct per instance
        String clientId = consumerGroupId + "_" + RANDOM.nextInt();
        return new MessageConsumerListenerConfig(otlUpdatesKafkaTopic, consumerGroupId, clientId);
    }

    public Future<Either<MessageProcessingFailed, MessageProcessingSuccessful>> onMessageReceived(Object message, ExecutionContext executionContext) {
        try {
            // A non-String message fails the cast and malformed JSON fails parsing; both throw
            // here, inside the try, as does anything onOrderOTLUpdate throws before returning its
            // stage.
            return FutureConverters.toScala(onOrderOTLUpdate(Json.fromJson(Json.parse((String) message), OrderOTLUpdateDTOs.OrderOTLUpdateDTO.class)).thenApply(either -> {
                // The Play Either holds Optional sides; the raw casts let both branches return one
                // Scala Either type.
                if (either.right.isPresent()) {
                    return (Either) Right.apply(either.right.get());
                } else {
                    return (Either) Left.apply(either.left.get());
                }
            }));
        } catch (Exception e) {
            logger.error("Unable to parse the message as OrderOTLUpdateDTO due to ", e);
            // An already-completed future, so the framework gets the rejection at once rather than
            // waiting on any processing.
            return FutureConverters.toScala(CompletableFuture.completedFuture(Left.apply(MessageNotRecognized$.MODULE$)));
        }
    }

    protected abstract CompletionStage<F.Either<MessageProcessingFailed, MessageProcessingSuccessful>> onOrderOTLUpdate(OrderOTLUpdateDTOs.OrderOTLUpdateDTO orderOTLUpdateDTO);

    /**
     * Called once the framework stops retrying; the exception surfaces that state instead of
     * dropping the message.
     */
    public void onRetriesExhausted() {
        throw new IllegalStateException();
    }

    /**
     * Fixed pause between attempts, with no backoff growth.
     */
    public FiniteDuration retryAfter() {
        return FiniteDuration.apply(5L, TimeUnit.SECONDS);
    }
}
