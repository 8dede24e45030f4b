/*
 * Declares a suspending quote lookup for converting a send amount along one corridor.
 */
package com.example.domain.provider

import com.example.domain.model.FxQuote

interface FXProvider {
    suspend fun getQuote(
        corridorId: String,
        sourceCurrency: String,
        targetCurrency: String,
        sendAmount: Double
    ): Result<FxQuote>
}
