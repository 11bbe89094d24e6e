package com.jalverex.connector.core.io.header;

/**
 * Solace-specific Spring Cloud Stream headers. Interface-specific headers. General headers are found in 
 * {@link org.springframework.cloud.stream.binder.BinderHeaders}.
 */
public final class ConnectorBinderHeaders {

	/**
	 * Every header name below starts with this prefix, so changing it renames both headers for all
	 * code that sets or reads them.
	 */
	static final String PREFIX = "solace_connector_scst_";
	
	/**
	 * Holds only constants, so it is never instantiated.
	 */
	private ConnectorBinderHeaders() {}
			
    /**
     * A header for providing the target destination type.
     * The target destination type is necessary when it cannot be statically known from
     * the binding destination name (for example, {@link org.springframework.cloud.stream.function.StreamBridge}
     * scenarios).
     * The value associated with this header is expected to represent the header using a {@link String}
     * type, as the translation to/from {@link String} is not used.
     */
    public static final String 	TARGET_DESTINATION_TYPE = PREFIX + "targetDestinationType";		    

    /**
     * A header for a provided {@link PublishAcknowledgmentCallback}.
     * The value associated with this header is expected to represent a {@link PublishAcknowledgmentCallback}
     * object using a {@link Object} type, as the translation to/from {@link String} is not used.
     */
    public static final String 	PUBLISH_ACKNOWLEDGMENT_CALLBACK = PREFIX + "publishAcknowledgmentCallback";
}
