/*
 * Bundles currency settings and corridors, both defaulting to empty lists.
 */
package com.example.data.server

import com.example.domain.model.Corridor
import com.example.domain.model.CurrencyConfig

data class CustomerConfig(
    val currencies: List<CurrencyConfig> = emptyList(),
    val corridors: List<Corridor> = emptyList()
)
