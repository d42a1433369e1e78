// Stand-in for the maker's outside package nsp_kafka_interface (its Kafka wrapper): called members only.
package nsp_kafka_interface.kafka.messages;

import lombok.Value;

import scala.Option;

public interface KafkaObjects {

    /**
     * A topic name with an optional version; translated() is the name the messages travel under.
     */
    @Value
    class VersionedTopic {
        String name;
        Option<Integer> version;

        public String translated() {
            return version.isDefined() ? name + "_v" + version.get() : name;
        }
    }
}
