/*
 * Runnable demo of a binder that creates no bindings and only supplies capabilities and binding
 * health through this library. `main` builds producer and consumer properties, passes them to the
 * binder's own `create` factories, and prints what the library derives from them: acknowledgment
 * modes, payload type resolution for every type, error base names, and the combined health of a
 * composite contributor. Both bind methods throw, because the demo reaches the library only
 * through the factories and the health accessor.
 */
package com.jalverex.connector.core.io;

import java.util.Map;

import org.springframework.boot.health.actuate.endpoint.StatusAggregator;
import org.springframework.boot.health.contributor.CompositeHealthContributor;
import org.springframework.boot.health.contributor.Health;
import org.springframework.boot.health.contributor.HealthContributor;
import org.springframework.boot.health.contributor.HealthIndicator;
import org.springframework.cloud.stream.binder.Binder;
import org.springframework.cloud.stream.binder.Binding;
import org.springframework.cloud.stream.binder.ConsumerProperties;
import org.springframework.cloud.stream.binder.ProducerProperties;

import com.jalverex.connector.core.io.health.BindingHealthAggregateAccessor;
import com.jalverex.connector.core.io.provider.ConsumerBindingCapabilities;
import com.jalverex.connector.core.io.provider.ConsumerBindingCapabilitiesFactory;
import com.jalverex.connector.core.io.provider.PayloadDataType;
import com.jalverex.connector.core.io.provider.PayloadDataTypePolicy;
import com.jalverex.connector.core.io.provider.ProducerBindingCapabilities;
import com.jalverex.connector.core.io.provider.ProducerBindingCapabilitiesFactory;

/**
 * A binder "local" that binds nothing itself, doing its part with this library; prints what the library computed.
 */
public final class BinderExample extends BindingHealthAggregateAccessor implements
        Binder<Object, ConsumerProperties, ProducerProperties>, ProducerBindingCapabilitiesFactory, ConsumerBindingCapabilitiesFactory {

    BinderExample() {
        // The accessor uses the default aggregator to combine the statuses of a composite
        // contributor's children into one status.
        super(StatusAggregator.getDefault());
    }

    @Override
    public String getBinderType() {
        return "local";
    }

    @Override
    public String getBinderIdentity() {
        // The identity becomes the first segment of the error base names, so names read like
        // `local.output-out-0.errors`.
        return "local";
    }

    @Override
    public Binding<Object> bindConsumer(String name, String group, Object target, ConsumerProperties properties) {
        // The demo never binds, so both bind methods refuse.
        throw new UnsupportedOperationException();
    }

    @Override
    public Binding<Object> bindProducer(String name, Object target, ProducerProperties properties) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ProducerBindingCapabilities create(ProducerProperties producerProperties) {
        // An anonymous class is used because two methods are overridden; the acknowledgment mode
        // and error naming keep their defaults (`SYNC` per `ProviderTest`).
        return new ProducerBindingCapabilities() {
            @Override
            public String getBindingName() {
                return producerProperties.getBindingName();
            }

            @Override
            public PayloadDataTypePolicy payloadDataTypePolicy() {
                // Every type falls back to STRING except BINARY, which is kept as is; ARRAY
                // therefore resolves to STRING. A new policy is built on each call, but policies
                // compare by value.
                return PayloadDataTypePolicy.narrowAllTo(PayloadDataType.STRING).keep(PayloadDataType.BINARY).build();
            }
        };
    }

    @Override
    public ConsumerBindingCapabilities create(ConsumerProperties consumerProperties) {
        // Only the binding name is supplied, so every other consumer capability uses its default,
        // such as `AUTO_ACK`.
        return consumerProperties::getBindingName;
    }

    @Override
    public Health getBindingHealth(String bindingName, HealthContributor healthContributor) {
        // The binding name is ignored; the result depends only on the contributor passed in.
        return collectAggregateHealthStatus(healthContributor);
    }

    public static void main(String[] args) {
        BinderExample binder = new BinderExample();
        ProducerProperties producerProperties = new ProducerProperties();
        // The factory reads this name back through `getBindingName`.
        producerProperties.populateBindingName("output-out-0");
        ProducerBindingCapabilities producer = binder.create(producerProperties);
        PayloadDataTypePolicy policy = producer.payloadDataTypePolicy();
        System.out.println("producer " + producer.getBindingName() + ": " + producer.getAcknowledgmentMode() + ", "
                + policy + ", errors " + producer.getErrorsBaseName("topic", binder));
        // Walks every enum constant, so the output shows the complete resolution table of the
        // policy.
        for (PayloadDataType type : PayloadDataType.values()) {
            System.out.println("  " + type + " resolves to " + policy.resolve(type));
        }
        ConsumerProperties consumerProperties = new ConsumerProperties();
        consumerProperties.populateBindingName("input-in-0");
        ConsumerBindingCapabilities consumer = binder.create(consumerProperties);
        System.out.println("consumer " + consumer.getBindingName() + ": " + consumer.getAcknowledgmentMode()
                + ", errors " + consumer.getErrorsBaseName("queue", "group", binder));
        // The default aggregator ranks DOWN above UP, so the composite of these two indicators is
        // expected to report DOWN.
        Map<String, HealthIndicator> indicators = Map.of("flow", () -> Health.up().build(), "connection", () -> Health.down().build());
        System.out.println("health of input-in-0: "
                + binder.getBindingHealth("input-in-0", CompositeHealthContributor.fromMap(indicators)));
    }
}
