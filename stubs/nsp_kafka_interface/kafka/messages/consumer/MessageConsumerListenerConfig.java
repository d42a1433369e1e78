// Stand-in for the maker's outside package nsp_kafka_interface (its Kafka wrapper): called members only.
package nsp_kafka_interface.kafka.messages.consumer;

import lombok.Value;

import nsp_kafka_interface.kafka.messages.KafkaObjects;

@Value
public class MessageConsumerListenerConfig {
    KafkaObjects.VersionedTopic topic;
    String consumerGroupId;
    String clientId;
}
