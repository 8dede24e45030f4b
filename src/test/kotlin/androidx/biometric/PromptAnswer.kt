package androidx.biometric

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Answers the biometric prompt that an activity shows, as the platform would: the callback that
 * the app handed to BiometricPrompt hears a success or an error. In this package because the
 * prompt keeps its callback package-private.
 */
object PromptAnswer {
    private fun callback(activity: FragmentActivity): BiometricPrompt.AuthenticationCallback =
        checkNotNull(ViewModelProvider(activity)[BiometricViewModel::class.java].clientCallback) { "no prompt shown" }

    fun succeed(activity: FragmentActivity) = callback(activity).onAuthenticationSucceeded(
        BiometricPrompt.AuthenticationResult(null, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)
    )

    fun fail(activity: FragmentActivity) =
        callback(activity).onAuthenticationError(BiometricPrompt.ERROR_NEGATIVE_BUTTON, "cancelled")
}
