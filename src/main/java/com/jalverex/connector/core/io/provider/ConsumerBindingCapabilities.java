package com.jalverex.connector.core.io.provider;

import org.jspecify.annotations.Nullable;
import org.springframework.cloud.stream.binder.Binder;

public interface ConsumerBindingCapabilities {
    /**
     * Gets the name of the binding.
     */
    String getBindingName();

    /**
     * Gets the acknowledgment mode used by the binding.
     */
    default ConsumerAckMode getAcknowledgmentMode() {
        // Bindings that do not override this get implicit acknowledgment on receipt.
        return ConsumerAckMode.AUTO_ACK;
    }

    /**
     * Defines a customizer for asynchronous consumer message acknowledgment.
     */
    @Nullable
    default AsyncConsumerAcknowledgmentCustomizer getAsyncAcknowledgmentCustomizer() {
        // Null means the binding supplies no customizer.
        return null;
    }

    /**
     * Gets the error queue base name for consumer events.
     */
    default String getErrorsBaseName(String destination, String group, Binder<?, ?, ?> binder) {
        // The destination and group are ignored. For example, binder identity "solace" and binding
        // "input-in-0" give "solace.input-in-0.errors".
        return "%s.%s.errors".formatted(binder.getBinderIdentity(), getBindingName());
    }

    /**
     * Defines the available acknowledgment modes for the consumer binding.
     */
    enum ConsumerAckMode {

        /**
         * Message is acknowledged implicitly when received.
         */
        AUTO_ACK,

        /**
         * Message is acked/nacked by client by setting {@link MessageHeaders#ACKNOWLEDGMENT_CALLBACK_HEADER}
         * header to the {@link org.springframework.integration.acks.AcknowledgmentCallback}.
         */
        CLIENT_ACK_BY_CALLBACK_HEADER

    }
}
