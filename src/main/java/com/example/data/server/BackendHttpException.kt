/*
 * Carries an HTTP status code inside an IOException whose message is detail.
 */
package com.example.data.server

import java.io.IOException

class BackendHttpException(
    val statusCode: Int,
    detail: String
) : IOException(detail)
