package com.jalverex.connector.core.io.outbound;

/**
 * A callback interface that receives an asynchronous publish success/failure acknowledgment event.
 * The value associated with the {@value ConnectorBinderHeaders#PUBLISH_ACKNOWLEDGMENT_CALLBACK} 
 * header is expected to represent a {@link PublishAcknowledgmentCallback}.
 */
public interface PublishAcknowledgmentCallback {

	/**
	 * Callback method to confirm a successful publish event.
	 */
	public void onPublishSuccess();
	
	/**
	 * Callback method for a publish failure.
	 * @param t The failure.
	 */
	public void onPublishFailure( Throwable t );
}
