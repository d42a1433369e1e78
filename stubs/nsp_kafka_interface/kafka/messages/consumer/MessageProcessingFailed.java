// Stand-in for the maker's outside package nsp_kafka_interface (its Kafka wrapper): a listener's
// answer that a message was not processed; the consumer offers such a message again.
package nsp_kafka_interface.kafka.messages.consumer;

public class MessageProcessingFailed {

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
