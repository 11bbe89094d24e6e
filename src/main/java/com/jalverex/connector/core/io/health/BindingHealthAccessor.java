package com.jalverex.connector.core.io.health;

import org.springframework.boot.health.contributor.Health;
import org.springframework.boot.health.contributor.HealthContributor;

/**
 * Interface for accessing health status of a binding.
 */
public interface BindingHealthAccessor {

    /**
     * Identifies which binder type this accessor reports binding health for.
     */
    String getBinderType();

    Health getBindingHealth(String bindingName, HealthContributor healthContributor);

}
