/**
 * Types in this package are non-null unless annotated as nullable.
 */
@NullMarked
package com.jalverex.connector.core.io.provider;

import org.jspecify.annotations.NullMarked;
