// Stand-in for the maker's outside package nsp_kafka_interface (its Kafka wrapper). No Kafka broker
// runs here: the factory is an in-memory broker that delivers what is published to the listeners
// that joined it.
package nsp_kafka_interface.kafka.messages.consumer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nsp_kafka_interface.kafka.messages.KafkaObjects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import scala.compat.java8.FutureConverters;
import scala.concurrent.ExecutionContext;
import scala.concurrent.duration.FiniteDuration;
import scala.util.Either;
import scala.util.Left;

public class MessageConsumerFactory {

    private static final Logger logger = LoggerFactory.getLogger(MessageConsumerFactory.class);

    private final List<AutoStartMessageConsumerListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<AutoStartMessageConsumerListener, MessageConsumerListenerConfig> configs = new ConcurrentHashMap<>();
    private final Map<String, ExecutorService> consumerGroups = new ConcurrentHashMap<>();

    void join(AutoStartMessageConsumerListener listener) {
        listeners.add(listener);
    }

    /**
     * Hands the message to one listener of each consumer group of the topic. A group takes its
     * messages in order, one at a time, on a thread of its own.
     */
    public void publish(KafkaObjects.VersionedTopic topic, Object message) {
        Map<String, AutoStartMessageConsumerListener> listenerByGroup = new LinkedHashMap<>();
        for (AutoStartMessageConsumerListener listener : listeners) {
            // Read here rather than on join, when the listener's constructor had not finished.
            MessageConsumerListenerConfig config = configs.computeIfAbsent(listener, AutoStartMessageConsumerListener::listenerConfig);
            if (config.getTopic().translated().equals(topic.translated()))
                listenerByGroup.putIfAbsent(config.getConsumerGroupId(), listener);
        }
        listenerByGroup.forEach((group, listener) -> consumerGroups
                .computeIfAbsent(topic.translated() + "/" + group, key -> Executors.newSingleThreadExecutor(runnable -> {
                    Thread thread = new Thread(runnable, key);
                    thread.setDaemon(true);
                    return thread;
                }))
                .execute(() -> deliver(group, listener, message)));
    }

    /**
     * Offers the message until the listener takes it or does not recognize it; an InfiniteRetries
     * listener has any other failure offered again after its retryAfter().
     */
    private void deliver(String group, AutoStartMessageConsumerListener listener, Object message) {
        while (true) {
            boolean done;
            try {
                Either<MessageProcessingFailed, MessageProcessingSuccessful> result =
                        FutureConverters.toJava(listener.onMessageReceived(message, ExecutionContext.global())).toCompletableFuture().get();
                logger.info("{} handled {}: {}", group, message, result);
                done = result.isRight() || ((Left<MessageProcessingFailed, ?>) result).value() == MessageNotRecognized$.MODULE$;
            } catch (Exception e) {
                logger.warn("{} failed on {}", group, message, e);
                done = false;
            }
            if (done || !(listener instanceof InfiniteRetries))
                return;
            FiniteDuration retryAfter = ((InfiniteRetries) listener).retryAfter();
            logger.info("{} is offered {} again in {}", group, message, retryAfter);
            try {
                Thread.sleep(retryAfter.toMillis());
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
