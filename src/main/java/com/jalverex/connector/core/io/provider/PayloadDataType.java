package com.jalverex.connector.core.io.provider;

/**
 * Payload-layer data types used when translating between Spring payloads and binder payloads.
 */
public enum PayloadDataType {

    /**
     * Represents a textual payload.
     */
    STRING,

    /**
     * Represents a binary payload.
     */
    BINARY,

    /**
     * Represents an array-like payload, such as a JSON list.
     */
    ARRAY,

    /**
     * Represents an object-like payload, such as a JSON object.
     */
    OBJECT
}
