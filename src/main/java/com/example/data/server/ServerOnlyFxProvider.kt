/*
 * Implements FXProvider so that every quote request fails through unavailable, and no rate is
 * computed for any corridor or amount.
 */
package com.example.data.server

import com.example.domain.model.FxQuote
import com.example.domain.provider.FXProvider

class ServerOnlyFxProvider : FXProvider {
    override suspend fun getQuote(corridorId: String, sourceCurrency: String, targetCurrency: String, sendAmount: Double): Result<FxQuote> =
        unavailable("FX quotes")
}
