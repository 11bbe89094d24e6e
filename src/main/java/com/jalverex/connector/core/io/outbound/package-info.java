/**
 * Types in this package are non-null unless annotated as nullable.
 */
@NullMarked
package com.jalverex.connector.core.io.outbound;

import org.jspecify.annotations.NullMarked;
