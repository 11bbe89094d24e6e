package com.jalverex.connector.core.io.provider;

import org.springframework.cloud.stream.binder.ProducerProperties;

/**
 * Defines a factory for creating {@link ProducerBindingCapabilities} for a binder/binding.
 */
public interface ProducerBindingCapabilitiesFactory {
    /**
     * Gets the binder type supported by the factory.
     */
    String getBinderType();

    /**
     * Creates the binding capabilities for the provided producer properties.
     */
    ProducerBindingCapabilities create(ProducerProperties producerProperties);
}
