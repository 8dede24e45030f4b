/*
 * Relays biometric prompt results into the remittance view model, which decides what the screen
 * does next.
 */
package com.example

import androidx.biometric.BiometricPrompt
import com.example.ui.viewmodel.RemittanceViewModel

class BiometricAuthCallback(
    private val viewModel: RemittanceViewModel
) : BiometricPrompt.AuthenticationCallback() {
    
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        viewModel.onBiometricAuthenticated()
    }

    /**
     * Every error code, including user cancellation, falls back to PIN login.
     */
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        viewModel.fallbackToPinLogin()
    }
}
