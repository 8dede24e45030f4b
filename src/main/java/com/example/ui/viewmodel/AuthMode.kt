/*
 * Two-value switch that selects between the login and registration modes.
 */
package com.example.ui.viewmodel

enum class AuthMode {
    LOGIN,
    REGISTER
}
