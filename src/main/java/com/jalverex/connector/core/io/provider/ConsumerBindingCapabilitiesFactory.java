package com.jalverex.connector.core.io.provider;

import org.springframework.cloud.stream.binder.ConsumerProperties;

/**
 * Defines a factory for creating {@link ConsumerBindingCapabilities} for a binder/binding.
 */
public interface ConsumerBindingCapabilitiesFactory {
    /**
     * Gets the binder type supported by the factory.
     */
    String getBinderType();

    /**
     * Creates the binding capabilities for the provided consumer properties.
     */
    ConsumerBindingCapabilities create(ConsumerProperties consumerProperties);
}
