package com.jalverex.connector.core.io.health;

import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.health.actuate.endpoint.StatusAggregator;
import org.springframework.boot.health.contributor.CompositeHealthContributor;
import org.springframework.boot.health.contributor.Health;
import org.springframework.boot.health.contributor.HealthContributor;
import org.springframework.boot.health.contributor.HealthContributors;
import org.springframework.boot.health.contributor.HealthIndicator;
import org.springframework.boot.health.contributor.Status;

/**
 * Base {@link BindingHealthAccessor} that aggregates the health of child health contributors.
 */
public abstract class BindingHealthAggregateAccessor implements BindingHealthAccessor {

    private final StatusAggregator statusAggregator;

    private static final Logger LOGGER = LoggerFactory.getLogger(BindingHealthAggregateAccessor.class);

    protected BindingHealthAggregateAccessor(StatusAggregator statusAggregator) {
        this.statusAggregator = statusAggregator;
    }

    /**
     * Collects the aggregate health status for a given {@link HealthContributor}.
     * If the given parameter is a {@link HealthIndicator}, it is considered a leaf node; otherwise, it
     * is considered a composite node, in which case this will recursively aggregate its child contributors.
     *
     * The health status of a {@link HealthIndicator} is based on its own health status.
     *
     * The health status of a composite node is based on the aggregate status of its children nodes.
     *
     * @param healthContributor An instance of either {@link HealthIndicator} or {@link CompositeHealthContributor}
     * @return The {@link Health} status for the given contributor.
     */
    protected Health collectAggregateHealthStatus(HealthContributor healthContributor) {
        // An indicator that returns null health counts as DOWN, so a silent indicator lowers the
        // aggregate status.
        return collectAggregateHealthStatus(healthContributor, Status.DOWN);
    }

    protected Health collectAggregateHealthStatus(HealthContributor healthContributor, Status defaultStatus) {
        // Anything that is not a HealthIndicator is cast to CompositeHealthContributor below; any
        // other contributor kind throws ClassCastException.
        if (healthContributor instanceof HealthIndicator child) {
            // Passing true asks the indicator to include its details in the result.
            Health health = child.health(true);
            if (health != null) {
                return health;
            } else {
                // Treat a null health value as the provided defaultStatus.
                LOGGER.debug("Health indicator {} returned a health value of null, treating status as {}", child, defaultStatus);
                return Health.status(defaultStatus).build();
            }

        } else {
            CompositeHealthContributor composite = (CompositeHealthContributor) healthContributor;
            // Only child statuses are kept and their details are dropped. The set collapses
            // duplicate statuses, and an empty composite passes an empty set to the aggregator.
            return Health.status(getStatusAggregator().getAggregateStatus(composite.stream()
                    // Recursively determine the aggregated health checks of the children.
                    .map(HealthContributors.Entry::contributor)
                    .map(child -> collectAggregateHealthStatus(child, defaultStatus))
                    .map(Health::getStatus)
                    .collect(Collectors.toUnmodifiableSet()))).build();

        }
    }

    public StatusAggregator getStatusAggregator() {
        return statusAggregator;
    }

}
