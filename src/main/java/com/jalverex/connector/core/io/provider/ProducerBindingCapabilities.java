package com.jalverex.connector.core.io.provider;

import org.jspecify.annotations.Nullable;
import org.springframework.cloud.stream.binder.Binder;

public interface ProducerBindingCapabilities {
    /**
     * Gets the name of the binding.
     */
    String getBindingName();

    /**
     * Faciliates different modes of acknowledgment for publishing.
     */
    default ProducerAckMode getAcknowledgmentMode() {
        // Unless overridden, a publish blocks until acknowledged and failures surface as
        // exceptions.
        return ProducerAckMode.SYNC;
    }

    /**
     * Defines a customizer for asynchronous producer publish acknowledgment.
     */
    @Nullable
    default AsyncPublishAcknowledgmentProvider getAsyncAcknowledgmentProvider() {
        // Null means the binding supplies no async acknowledgment provider.
        return null;
    }

    /**
     * Defines the resolved policy describing pre-serialization target result for content type solace-supported data types.
     * <p>
     * By default, all supported types will be supported and left unchanged ({@link PayloadDataTypePolicy#supportAll()}.
     */
    default PayloadDataTypePolicy payloadDataTypePolicy() {
        // A new policy that maps every type to itself, so payloads are never narrowed by default.
        return PayloadDataTypePolicy.supportAll().build();
    }

    /**
     * Gets the error queue base name for producer events.
     */
    default String getErrorsBaseName(String destination, Binder<?, ?, ?> binder) {
        // The destination is ignored, and the format matches the consumer side. A producer and a
        // consumer binding with the same name and binder get the same base name, for example
        // "solace.output-out-0.errors".
        return "%s.%s.errors".formatted(binder.getBinderIdentity(), getBindingName());
    }

    /**
     * Defines the available acknowledgment modes for the producer binding.
     */
    enum ProducerAckMode {

        /**
         * Publishes synchronously such that a successful publish will block. A failure will throw an exception. The
         * rate of publish will be controlled by the end-to-end (E2E) round-trip response time.
         */
        SYNC,

        /**
         * Publishes asynchronously. A Future containing the result of the publish operation will be returned. Clients
         * callback are registed through the {@value ConnectorBinderHeaders#PUBLISH_ACKNOWLEDGMENT_CALLBACK} message
         * header.
         */
        ASYNC_BY_CALLBACK_HEADER
    }
}
