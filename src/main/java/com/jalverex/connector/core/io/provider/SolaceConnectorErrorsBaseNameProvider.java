/*
 * Builds error-destination base names for consumer and producer bindings from the binder identity
 * and binding name, so implementations need supply only the binder type.
 */
package com.jalverex.connector.core.io.provider;

import org.springframework.cloud.stream.binder.Binder;
import org.springframework.cloud.stream.binder.Binding;

/**
 * Provides the base names of the error destinations for consumer and producer bindings.
 *
 */
public interface SolaceConnectorErrorsBaseNameProvider {

	public String getBinderType();
	
	/**
	 * Destination and group are not used, so identity "solace" with binding "input-in-0" gives
	 * "solace.input-in-0.errors".
	 */
	default String getConsumerErrorsBaseName(String destination, String group, Binding<?> binding, Binder<?, ?, ?> binder) {
		return String.format("%s.%s.errors", binder.getBinderIdentity(), binding.getBindingName());
	}

	/**
	 * The format matches the consumer method, so the same binder and binding give the same base
	 * name on both sides.
	 */
	default String getProducerErrorsBaseName(String destination, Binding<?> binding, Binder<?, ?, ?> binder) {
		return String.format("%s.%s.errors", binder.getBinderIdentity(), binding.getBindingName());
	}
	
}
