/**
 * Header-name constants in this package are non-null by default under JSpecify.
 */
@NullMarked
package com.jalverex.connector.core.io.header;

import org.jspecify.annotations.NullMarked;
