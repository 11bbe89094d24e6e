/*
 * Checks that the two header name constants keep their exact string values. It also shows a
 * publish acknowledgment callback riding on a message header: an async publish provider reads the
 * callback through a header accessor and wires a new future so that normal completion calls
 * `onPublishSuccess` and exceptional completion calls `onPublishFailure`.
 */
package com.jalverex.connector.core.io.header;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.BDDMockito.then;
import static org.mockito.Mockito.mock;

import java.util.concurrent.CompletableFuture;

import org.jspecify.annotations.Nullable;
import org.junit.jupiter.api.Test;
import org.springframework.messaging.Message;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.messaging.support.MessageHeaderAccessor;

import com.jalverex.connector.core.io.outbound.PublishAcknowledgmentCallback;
import com.jalverex.connector.core.io.provider.AsyncPublishAcknowledgmentProvider;

class HeaderTest {

    @Test
    void publishAcknowledgmentCallbackTravelsUnderItsHeader() {
        // The names are pinned literally because other code matches headers by these exact
        // strings.
        assertThat(ConnectorBinderHeaders.TARGET_DESTINATION_TYPE).isEqualTo("solace_connector_scst_targetDestinationType");
        assertThat(ConnectorBinderHeaders.PUBLISH_ACKNOWLEDGMENT_CALLBACK)
                .isEqualTo("solace_connector_scst_publishAcknowledgmentCallback");

        PublishAcknowledgmentCallback callback = mock(PublishAcknowledgmentCallback.class);
        // Each call looks up the callback afresh and returns a new future, so the two completions
        // below are independent.
        AsyncPublishAcknowledgmentProvider provider = (accessor, payload) -> {
            PublishAcknowledgmentCallback fromHeader = (PublishAcknowledgmentCallback) accessor
                    .getHeader(ConnectorBinderHeaders.PUBLISH_ACKNOWLEDGMENT_CALLBACK);
            CompletableFuture<@Nullable Void> future = new CompletableFuture<>();
            // The handler runs when the test completes the future; a null `failure` means it
            // completed normally.
            future.whenComplete((result, failure) -> {
                if (failure == null) {
                    fromHeader.onPublishSuccess();
                } else {
                    fromHeader.onPublishFailure(failure);
                }
            });
            return future;
        };
        Message<String> message = MessageBuilder.withPayload("payload")
                .setHeader(ConnectorBinderHeaders.PUBLISH_ACKNOWLEDGMENT_CALLBACK, callback).build();
        // The accessor wraps the built message's headers, so the provider finds the callback that
        // was set on the builder.
        MessageHeaderAccessor accessor = MessageHeaderAccessor.getMutableAccessor(message);

        provider.createFuture(accessor, message.getPayload()).complete(null);
        then(callback).should().onPublishSuccess();
        RuntimeException failure = new RuntimeException("refused");
        // The same throwable must reach the callback unchanged for the verification below to
        // match.
        provider.createFuture(accessor, message.getPayload()).completeExceptionally(failure);
        then(callback).should().onPublishFailure(failure);
        // Proves that each completion triggered exactly one callback method and nothing else.
        then(callback).shouldHaveNoMoreInteractions();
    }
}
