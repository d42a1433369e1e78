// Stand-in for the maker's outside package nsp_kafka_interface (its Kafka wrapper): a listener that
// has a failed message offered again after retryAfter(), for ever.
package nsp_kafka_interface.kafka.messages.consumer;

import scala.concurrent.duration.FiniteDuration;

public interface InfiniteRetries {

    FiniteDuration retryAfter();

    void onRetriesExhausted();
}
