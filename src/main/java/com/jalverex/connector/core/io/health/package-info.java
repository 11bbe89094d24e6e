/**
 * Health accessor types here treat every unannotated type as non-null.
 */
@NullMarked
package com.jalverex.connector.core.io.health;

import org.jspecify.annotations.NullMarked;
