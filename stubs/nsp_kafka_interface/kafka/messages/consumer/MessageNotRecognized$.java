// Stand-in for the maker's outside package nsp_kafka_interface (its Kafka wrapper): the failure for
// a message the listener cannot read; the consumer drops it instead of offering it again.
package nsp_kafka_interface.kafka.messages.consumer;

public final class MessageNotRecognized$ extends MessageProcessingFailed {

    public static final MessageNotRecognized$ MODULE$ = new MessageNotRecognized$();

    private MessageNotRecognized$() {
    }

    @Override
    public String toString() {
        return "MessageNotRecognized";
    }
}
