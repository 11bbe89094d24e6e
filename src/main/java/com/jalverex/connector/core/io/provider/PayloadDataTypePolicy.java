package com.jalverex.connector.core.io.provider;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.jspecify.annotations.Nullable;
import org.springframework.util.Assert;

/**
 * Captures narrowing relationships between abstract {@link PayloadDataType payload types} used
 * during (de)serialization.
 * <p>
 * Binders populate a policy supplying the <em>from</em> payload type as the key and the <em>target</em>
 * (narrow) payload type as the value. Any type without an explicit mapping defaults to the builder's
 * baseline target, or to itself if there is none.
 * </p>
 * 
 * <p>
 * <strong>Invariants:</strong>
 * <ul>
 * <li>Every {@link PayloadDataType} defined above has a corresponding {@link PayloadDataType}
 * defined in the table</li>
 * <li>Target types cannot be remapped again (no chains / cycles).</li>
 * <li>Distinct container types (payload type ARRAY, OBJECT) cannot be narrowed into one another.</li>
 * </ul>
 * Respecting the above ensures the binder can meaningfully narrow payloads.
 */
public final class PayloadDataTypePolicy {

	/**
	 * Map to abstract payload types, where effective(key) -> target.
	 */
	private final Map<PayloadDataType, PayloadDataType> effective;

	/**
	 * Only build calls this, passing an unmodifiable map with an entry for every PayloadDataType.
	 */
	private PayloadDataTypePolicy(Map<PayloadDataType, PayloadDataType> effective) {
		this.effective = effective;
	}

	/**
	 * Returns a builder where every type initially maps to itself.
	 */
	public static Builder supportAll() {
		// A null baseline makes build map each type without an override to itself.
		return new Builder(null);
	}

	/**
	 * Returns a builder where every type initially maps to the provided target.
	 */
	public static Builder narrowAllTo(PayloadDataType target) {
		Assert.notNull(target, "target must not be null");
		return new Builder(target);
	}

	/**
	 * Resolves the target type for a given source payload type.
	 */
	public PayloadDataType resolve(PayloadDataType actual) {
		Assert.notNull(actual, "actual must not be null");
		// Every built map holds all enum constants, so this lookup always finds a value.
		return effective.get(actual);
	}

	@Override
	public String toString() {
		// Identity mappings are omitted. For example, with only BINARY narrowed to STRING this
		// prints "PayloadDataTypePolicy[BINARY->STRING]".
		return "PayloadDataTypePolicy"
				+ effective.entrySet().stream()
						.filter(e -> e.getKey() != e.getValue())
						.map(e -> e.getKey() + "->" + e.getValue())
						.collect(Collectors.joining(", ", "[", "]"));
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof PayloadDataTypePolicy that) {
			return effective.equals(that.effective);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return effective.hashCode();
	}

	/**
	 * Builder that collects narrowing overrides and validates the resulting mapping.
	 */
	public static final class Builder {
		private final @Nullable PayloadDataType baseline;
		private final EnumMap<PayloadDataType, PayloadDataType> overrides = new EnumMap<>(PayloadDataType.class);

		private Builder(@Nullable PayloadDataType baseline) {
			this.baseline = baseline;
		}

		/**
		 * Declares that the provided types should map to themselves.
		 */
		public Builder keep(PayloadDataType... types) {
			for (PayloadDataType type : types) {
				putOverride(type, type);
			}
			return this;
		}

		/**
		 * Declares a narrowing translation in the form {@code narrow(from).to(to)}.
		 */
		public Step narrow(PayloadDataType from) {
			return new Step(this, from);
		}

		private void putOverride(PayloadDataType from, PayloadDataType to) {
			Assert.notNull(from, "from must not be null");
			Assert.notNull(to, "to must not be null");
			// Each source type can be mapped only once; a second keep or narrow for the same type
			// fails rather than overwriting.
			Assert.isTrue(!overrides.containsKey(from), () -> "Duplicate mapping for source type " + from);
			overrides.put(from, to);
		}

		public PayloadDataTypePolicy build() {
			EnumMap<PayloadDataType, PayloadDataType> resolved = new EnumMap<>(PayloadDataType.class);
			for (PayloadDataType type : PayloadDataType.values()) {
				// Unmapped types take the baseline if one exists, else themselves. For example,
				// narrowAllTo(STRING).keep(BINARY) maps ARRAY and OBJECT to STRING and leaves
				// BINARY and STRING unchanged.
				resolved.put(type, overrides.getOrDefault(type, baseline != null ? baseline : type));
			}
			resolved.forEach((from, to) -> {
				// ARRAY and OBJECT may map to themselves or to a non-container type, never to each
				// other. So narrowAllTo(ARRAY) fails unless OBJECT is kept.
				Assert.isTrue(from == to || !isContainer(from) || !isContainer(to), 
						() -> "Invalid payload data type narrowing %s -> %s: %s and %s are distinct container types and cannot be converted into one another"
							.formatted(from, to, from, to));
				// The target must map to itself. For example, narrow(BINARY).to(STRING) combined
				// with narrow(STRING).to(BINARY) fails here.
				PayloadDataType target = resolved.get(to);
				Assert.isTrue(from == to || target == to, 
						() -> "Invalid payload data type narrowing %s -> %s: target %s is itself narrowed to %s (narrowing targets must be terminal; no chains or cycles allowed)".formatted(from, to, to, target));
			});
			// The policy cannot change after build, and equals and hashCode depend only on this
			// map.
			return new PayloadDataTypePolicy(Collections.unmodifiableMap(resolved));
		}

		private static boolean isContainer(PayloadDataType type) {
			return type == PayloadDataType.ARRAY || type == PayloadDataType.OBJECT;
		}

		/**
		 * Intermediate step for narrowing, allowing the builder to capture the target type.
		 */
		public static final class Step {
			private final Builder builder;
			private final PayloadDataType from;

			private Step(Builder builder, PayloadDataType from) {
				this.builder = builder;
				this.from = from;
			}

			public Builder to(PayloadDataType target) {
				// Null and duplicate checks run only here, so narrow(null) fails when to is
				// called, not earlier.
				builder.putOverride(from, target);
				return builder;
			}
		}
	}
}
