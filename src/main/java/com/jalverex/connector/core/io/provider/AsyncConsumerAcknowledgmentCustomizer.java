package com.jalverex.connector.core.io.provider;

import org.springframework.integration.acks.AckUtils;
import org.springframework.integration.acks.AcknowledgmentCallback;

/** 
 * An interface to customize message consume acknowledgment.
 */
public interface AsyncConsumerAcknowledgmentCustomizer {

    /**
     * Nack the message.
     * By default, it will reject the message (message consumption did not succeed).
     *
     * @param acknowledgmentCallback The {@link AcknowledgmentCallback} that queues the acknowledgement.
     * @param exception The exception raised during message processing.
     */
    default void doNack(AcknowledgmentCallback acknowledgmentCallback, Throwable exception) {
        // The default ignores the exception and rejects on any failure. Override this to choose
        // the outcome based on the cause.
        AckUtils.reject(acknowledgmentCallback);
    }

    /**
     * Ack the message.
     * By default, it will accept the message (message consumption is successful).
     *
     * @param acknowledgmentCallback The {@link AcknowledgmentCallback} that queues the acknowledgement.
     */
    default void doAck(AcknowledgmentCallback acknowledgmentCallback) {
        // The default accepts the message unconditionally.
        AckUtils.accept(acknowledgmentCallback);
    }

}
