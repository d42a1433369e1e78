// Stand-in for the maker's outside package nsp_kafka_interface (its Kafka wrapper): a listener's
// answer that a message was processed.
package nsp_kafka_interface.kafka.messages.consumer;

public class MessageProcessingSuccessful {

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
