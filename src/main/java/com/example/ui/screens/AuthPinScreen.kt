/*
 * Second auth step: takes the PIN, and for registration also the full name and a repeated PIN. The
 * mode and the number from the previous screen come from the view model. The screen calls
 * verifyLoginPin in LOGIN mode or registerAccount otherwise. PinField, shared with other screens,
 * filters every edit to at most four digits before it reaches the caller's state.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.i18n.AppStrings
import com.example.ui.theme.remitPrimaryLight
import com.example.ui.viewmodel.AppScreen
import com.example.ui.viewmodel.AuthMode
import com.example.ui.viewmodel.RemittanceViewModel

@Composable
fun AuthPinScreen(viewModel: RemittanceViewModel, modifier: Modifier = Modifier) {
    val lang by viewModel.currentLanguage.collectAsState()
    val authMode by viewModel.authMode.collectAsState()
    val authMobile by viewModel.authMobile.collectAsState()
    val authError by viewModel.authError.collectAsState()
    // The name and PINs live only in this composition, so leaving the screen and coming back
    // starts with empty fields.
    var fullName by remember { mutableStateOf("") }
    var pin by remember { mutableStateOf("") }
    var confirmPin by remember { mutableStateOf("") }
    // Recomputed on every recomposition, so a mode change in the view model switches the layout
    // straight away.
    val isLogin = authMode == AuthMode.LOGIN

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // Back returns to AUTH_OTP, where the number can be changed.
        IconButton(onClick = { viewModel.navigateTo(AppScreen.AUTH_OTP) }) {
            Icon(Icons.Default.ArrowBack, contentDescription = "Back")
        }
        Text(
            if (isLogin) AppStrings.get("enter_pin", lang) else "অ্যাকাউন্ট তৈরি করুন",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall
        )
        // Echoes the number entered on the previous screen so the user sees which account this PIN
        // is for.
        Text("${AppStrings.get("mobile_label", lang)}: $authMobile", color = remitPrimaryLight, fontWeight = FontWeight.Bold)

        if (!isLogin) {
            OutlinedTextField(
                value = fullName,
                onValueChange = { fullName = it.take(80) },
                modifier = Modifier.fillMaxWidth().testTag("auth_full_name"),
                label = { Text("পুরো নাম") },
                singleLine = true,
                shape = RoundedCornerShape(14.dp)
            )
        }
        PinField(pin, { pin = it }, AppStrings.get("pin_hint", lang), "auth_pin")
        // The confirmation field appears only when registering.
        if (!isLogin) PinField(confirmPin, { confirmPin = it }, "PIN নিশ্চিত করুন", "auth_confirm_pin")

        authError?.let { Text(it, color = MaterialTheme.colorScheme.error, fontSize = 13.sp) }
        Button(
            onClick = { if (isLogin) viewModel.verifyLoginPin(pin) else viewModel.registerAccount(fullName, pin, confirmPin) },
            enabled = if (isLogin) pin.length == 4 else fullName.isNotBlank() && pin.isNotEmpty() && confirmPin.isNotEmpty(),
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(ModernDs.ButtonRadius)
        ) {
            Text(if (isLogin) AppStrings.get("login", lang) else "রেজিস্ট্রেশন করুন", fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * A masked field that keeps at most four digits.
 */
@Composable
internal fun PinField(value: String, onValueChange: (String) -> Unit, label: String, tag: String) {
    // Non-digits are removed before the cap, so pasting "12a345" gives "1234". The value is masked
    // on screen, and the caller's state holds the plain digits.
    OutlinedTextField(
        value = value,
        onValueChange = { input -> onValueChange(input.filter { it.isDigit() }.take(4)) },
        modifier = Modifier.fillMaxWidth().testTag(tag),
        label = { Text(label) },
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        singleLine = true,
        shape = RoundedCornerShape(14.dp)
    )
}
