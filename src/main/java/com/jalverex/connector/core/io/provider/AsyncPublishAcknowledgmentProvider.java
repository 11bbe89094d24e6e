package com.jalverex.connector.core.io.provider;

import java.util.concurrent.CompletableFuture;

import org.jspecify.annotations.Nullable;
import org.springframework.messaging.support.MessageHeaderAccessor;

/**
 * An interface for associating a publish acknowledgment callback. 
 */
public interface AsyncPublishAcknowledgmentProvider {
	
	/**
	 * Returns a {@link CompletableFuture} for the given message.
	 * 
	 * @param accessor The headers for the {@link Message} being sent.
	 * @param payload The {@link Message} payload object being sent.
	 * @return The {@link CompletableFuture} publisher acknowledgment callback 
	 * declaration.
	 */
	public CompletableFuture<@Nullable Void> createFuture( MessageHeaderAccessor accessor, Object payload  );
}
