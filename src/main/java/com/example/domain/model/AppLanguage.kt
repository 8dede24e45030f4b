package com.example.domain.model

/**
 * The languages that AppStrings holds a map for.
 */
enum class AppLanguage {
    ENGLISH, BANGLA, ARABIC
}
