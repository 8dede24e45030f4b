/*
 * Builds the failed Result shared by the server-only providers; T is taken from the caller's
 * return type.
 */
package com.example.data.server

internal fun <T> unavailable(name: String): Result<T> =
    Result.failure(IllegalStateException("$name is server-managed and is not available offline"))
