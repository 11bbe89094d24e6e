/*
 * Covers the provider package. It checks how a `PayloadDataTypePolicy` builder resolves, prints,
 * compares and validates type mappings, and what defaults capabilities have when the minimal
 * `Factories` supply only a binding name. It also checks that the default consumer acknowledgment
 * customizer accepts or rejects, and how error base names join the binder identity with the
 * binding name. A mocked binder reporting identity "local" is shared by the tests that derive
 * error names.
 */
package com.jalverex.connector.core.io.provider;

import static com.jalverex.connector.core.io.provider.PayloadDataType.ARRAY;
import static com.jalverex.connector.core.io.provider.PayloadDataType.BINARY;
import static com.jalverex.connector.core.io.provider.PayloadDataType.OBJECT;
import static com.jalverex.connector.core.io.provider.PayloadDataType.STRING;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatIllegalArgumentException;
import static org.mockito.BDDMockito.given;
import static org.mockito.Mockito.mock;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.cloud.stream.binder.Binder;
import org.springframework.cloud.stream.binder.Binding;
import org.springframework.cloud.stream.binder.ConsumerProperties;
import org.springframework.cloud.stream.binder.ProducerProperties;
import org.springframework.integration.acks.AcknowledgmentCallback;
import org.springframework.integration.acks.AcknowledgmentCallback.Status;

class ProviderTest {

    private final Binder<?, ?, ?> binder = mock(Binder.class);

    ProviderTest() {
        // Stubbed once in the constructor; JUnit creates a new instance per test, so each test
        // sees this stub.
        given(binder.getBinderIdentity()).willReturn("local");
    }

    /**
     * What a binder hands in: both factories, giving capabilities with the defaults only.
     */
    static final class Factories implements ProducerBindingCapabilitiesFactory, ConsumerBindingCapabilitiesFactory {
        @Override
        public String getBinderType() {
            return "local";
        }

        @Override
        public ProducerBindingCapabilities create(ProducerProperties producerProperties) {
            // A method reference suffices because the binding name is the only method without a
            // default, which is what lets the tests observe every default.
            return producerProperties::getBindingName;
        }

        @Override
        public ConsumerBindingCapabilities create(ConsumerProperties consumerProperties) {
            return consumerProperties::getBindingName;
        }
    }

    @Test
    void policyResolvesEachTypeAsDeclared() {
        // `narrowAllTo(STRING)` sets the fallback, `keep(BINARY)` exempts BINARY, and
        // `narrow(OBJECT).to(BINARY)` overrides the fallback for OBJECT. That gives STRING→STRING,
        // BINARY→BINARY, ARRAY→STRING, OBJECT→BINARY.
        PayloadDataTypePolicy policy = PayloadDataTypePolicy.narrowAllTo(STRING).keep(BINARY).narrow(OBJECT).to(BINARY).build();

        assertThat(List.of(policy.resolve(STRING), policy.resolve(BINARY), policy.resolve(ARRAY), policy.resolve(OBJECT)))
                .containsExactly(STRING, BINARY, STRING, BINARY);
        // Identity mappings for STRING and BINARY are left out of the string; only real narrowings
        // appear.
        assertThat(policy).hasToString("PayloadDataTypePolicy[ARRAY->STRING, OBJECT->BINARY]");
        // Keeping a type that `supportAll` already keeps changes nothing, so equality and hash
        // codes are by content.
        assertThat(PayloadDataTypePolicy.supportAll().keep(ARRAY).build()).isEqualTo(PayloadDataTypePolicy.supportAll().build())
                .hasSameHashCodeAs(PayloadDataTypePolicy.supportAll().build()).isNotEqualTo(policy);
    }

    @Test
    void policyRefusesDuplicatesContainerSwapsAndChains() {
        // The duplicate is refused as the second mapping for STRING is added, before `build` is
        // ever called.
        assertThatIllegalArgumentException().isThrownBy(() -> PayloadDataTypePolicy.supportAll().keep(STRING).narrow(STRING).to(BINARY))
                .withMessage("Duplicate mapping for source type STRING");
        // The fallback would map OBJECT to ARRAY; both are container types, so `build` rejects it.
        assertThatIllegalArgumentException().isThrownBy(() -> PayloadDataTypePolicy.narrowAllTo(ARRAY).build())
                .withMessageStartingWith("Invalid payload data type narrowing OBJECT -> ARRAY: OBJECT and ARRAY are distinct container types");
        // A narrowing's target must resolve to itself; here STRING→BINARY points at BINARY, which
        // is itself narrowed to STRING.
        assertThatIllegalArgumentException()
                .isThrownBy(() -> PayloadDataTypePolicy.supportAll().narrow(BINARY).to(STRING).narrow(STRING).to(BINARY).build())
                .withMessageStartingWith("Invalid payload data type narrowing STRING -> BINARY: target BINARY is itself narrowed to STRING");
        // Keeping OBJECT exempts it from the ARRAY fallback, so the same policy that failed above
        // now builds.
        assertThat(PayloadDataTypePolicy.narrowAllTo(ARRAY).keep(OBJECT).build().resolve(OBJECT)).isEqualTo(OBJECT);
    }

    @Test
    void producerCapabilitiesDefaults() {
        ProducerProperties properties = new ProducerProperties();
        properties.populateBindingName("out-0");
        ProducerBindingCapabilities capabilities = new Factories().create(properties);

        assertThat(capabilities.getAcknowledgmentMode()).isEqualTo(ProducerBindingCapabilities.ProducerAckMode.SYNC);
        assertThat(capabilities.getAsyncAcknowledgmentProvider()).isNull();
        assertThat(capabilities.payloadDataTypePolicy()).isEqualTo(PayloadDataTypePolicy.supportAll().build());
        // The "topic" destination plays no part; the name is identity, binding name and "errors"
        // joined by dots.
        assertThat(capabilities.getErrorsBaseName("topic", binder)).isEqualTo("local.out-0.errors");
    }

    @Test
    void consumerCapabilitiesDefaults() {
        ConsumerProperties properties = new ConsumerProperties();
        properties.populateBindingName("in-0");
        ConsumerBindingCapabilities capabilities = new Factories().create(properties);

        assertThat(capabilities.getAcknowledgmentMode()).isEqualTo(ConsumerBindingCapabilities.ConsumerAckMode.AUTO_ACK);
        assertThat(capabilities.getAsyncAcknowledgmentCustomizer()).isNull();
        // Neither the "queue" destination nor the group appears in the name.
        assertThat(capabilities.getErrorsBaseName("queue", "group", binder)).isEqualTo("local.in-0.errors");
    }

    @Test
    void defaultCustomizerAcceptsOnAckAndRejectsOnNack() {
        List<Status> statuses = new ArrayList<>();
        AcknowledgmentCallback callback = statuses::add;
        // An empty anonymous subclass leaves both methods at their defaults.
        AsyncConsumerAcknowledgmentCustomizer customizer = new AsyncConsumerAcknowledgmentCustomizer() { };

        customizer.doAck(callback);
        customizer.doNack(callback, new IllegalStateException("failed"));

        // The order shows that `doAck` produced ACCEPT and `doNack` produced REJECT, each exactly
        // once.
        assertThat(statuses).containsExactly(Status.ACCEPT, Status.REJECT);
    }

    @Test
    void errorsBaseNamesJoinBinderIdentityAndBindingName() {
        Binding<?> binding = mock(Binding.class);
        given(binding.getBindingName()).willReturn("in-0");
        SolaceConnectorErrorsBaseNameProvider provider = () -> "local";

        assertThat(provider.getConsumerErrorsBaseName("queue", "group", binding, binder)).isEqualTo("local.in-0.errors");
        // The producer variant also takes the binding's name, so both calls give the same string
        // for binding "in-0".
        assertThat(provider.getProducerErrorsBaseName("topic", binding, binder)).isEqualTo("local.in-0.errors");
    }
}
