/*
 * Tests how `BindingHealthAggregateAccessor` turns a health contributor into one `Health`, through
 * an anonymous subclass whose `getBindingHealth` delegates straight to
 * `collectAggregateHealthStatus`. A leaf indicator's health is returned unchanged with its
 * details. A composite is reduced to a bare status from the aggregator. A null health becomes
 * DOWN, or the status passed to the two-argument overload.
 */
package com.jalverex.connector.core.io.health;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.boot.health.actuate.endpoint.StatusAggregator;
import org.springframework.boot.health.contributor.CompositeHealthContributor;
import org.springframework.boot.health.contributor.Health;
import org.springframework.boot.health.contributor.HealthContributor;
import org.springframework.boot.health.contributor.HealthIndicator;
import org.springframework.boot.health.contributor.Status;

class HealthTest {

    private final BindingHealthAggregateAccessor accessor = new BindingHealthAggregateAccessor(StatusAggregator.getDefault()) {
        @Override
        public String getBinderType() {
            return "local";
        }

        @Override
        public Health getBindingHealth(String bindingName, HealthContributor healthContributor) {
            return collectAggregateHealthStatus(healthContributor);
        }
    };

    @Test
    void bindingHealthIsTheLeafsHealthOrTheAggregateOfItsChildren() {
        Health flowHealth = Health.up().withDetail("queue", "q1").build();
        HealthIndicator flow = () -> flowHealth;
        HealthIndicator stopped = () -> Health.outOfService().build();

        // Equality with the very same instance, details included, shows that a leaf is not
        // rebuilt.
        assertThat(accessor.getBindingHealth("in-0", flow)).isEqualTo(flowHealth);
        // The children are UP and, nested one level deeper, OUT_OF_SERVICE; the default aggregator
        // ranks OUT_OF_SERVICE above UP. The result carries no details, so the leaf's "queue"
        // detail is dropped.
        assertThat(accessor.getBindingHealth("in-0", CompositeHealthContributor.fromMap(Map.of("flow", flow,
                "nested", CompositeHealthContributor.fromMap(Map.of("stopped", stopped))))))
                .isEqualTo(Health.status(Status.OUT_OF_SERVICE).build());
    }

    @Test
    void nullHealthCountsAsDownOrTheGivenStatus() {
        // This indicator returns null, which exercises the fallback status.
        HealthIndicator silent = () -> null;

        assertThat(accessor.collectAggregateHealthStatus(silent).getStatus()).isEqualTo(Status.DOWN);
        // The second argument replaces DOWN as the status reported for a null health.
        assertThat(accessor.collectAggregateHealthStatus(silent, Status.UNKNOWN).getStatus()).isEqualTo(Status.UNKNOWN);
    }
}
