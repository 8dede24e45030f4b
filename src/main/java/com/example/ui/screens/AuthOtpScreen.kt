/*
 * Collects the mobile number, the first step of both login and registration. authMode from the
 * view model decides the heading, which view model call the button makes, and which link switches
 * to the other mode. The number is kept in local state until submitted, and the view model's reply
 * comes back through authError or navigation.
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
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.i18n.AppStrings
import com.example.ui.theme.sleekMutedText
import com.example.ui.viewmodel.AppScreen
import com.example.ui.viewmodel.AuthMode
import com.example.ui.viewmodel.RemittanceViewModel

@Composable
fun AuthOtpScreen(viewModel: RemittanceViewModel, modifier: Modifier = Modifier) {
    val lang by viewModel.currentLanguage.collectAsState()
    val authMode by viewModel.authMode.collectAsState()
    val authMobile by viewModel.authMobile.collectAsState()
    val authError by viewModel.authError.collectAsState()
    // Seeded from authMobile only on first composition. A later change to authMobile does not
    // overwrite what is being typed while this screen stays shown.
    var mobile by remember { mutableStateOf(authMobile) }

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // Back returns to ONBOARDING regardless of mode.
        IconButton(onClick = { viewModel.navigateTo(AppScreen.ONBOARDING) }) {
            Icon(Icons.Default.ArrowBack, contentDescription = "Back")
        }
        Text(
            if (authMode == AuthMode.LOGIN) AppStrings.get("login", lang) else "রেজিস্ট্রেশন করুন",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall
        )
        Text(AppStrings.get("auth_subtitle", lang), color = sleekMutedText, fontSize = 13.sp)
        OutlinedTextField(
            value = mobile,
            onValueChange = { value -> mobile = value.filter { it.isDigit() || it == '+' }.take(15) },
            modifier = Modifier.fillMaxWidth().testTag("auth_mobile"),
            label = { Text(AppStrings.get("mobile_label", lang)) },
            placeholder = { Text("উদা: 01700000000", color = sleekMutedText) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            singleLine = true,
            shape = RoundedCornerShape(14.dp)
        )
        // Shows whatever error the view model last set, until it clears it.
        authError?.let { Text(it, color = MaterialTheme.colorScheme.error, fontSize = 13.sp) }
        // In LOGIN mode the number goes to submitMobileForOtp; in any other mode it goes to
        // beginRegistration.
        Button(
            onClick = {
                if (authMode == AuthMode.LOGIN) viewModel.submitMobileForOtp(mobile) else viewModel.beginRegistration(mobile)
            },
            enabled = mobile.trim().length >= 8,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(ModernDs.ButtonRadius)
        ) {
            Text("চালিয়ে যান", fontWeight = FontWeight.Bold)
        }
        // The link shown always switches to the opposite mode.
        if (authMode == AuthMode.LOGIN) {
            TextButton(onClick = viewModel::openRegistration, modifier = Modifier.fillMaxWidth()) {
                Text("নতুন ব্যবহারকারী? রেজিস্ট্রেশন করুন")
            }
        } else {
            TextButton(onClick = viewModel::openLogin, modifier = Modifier.fillMaxWidth()) {
                Text("আগে থেকেই অ্যাকাউন্ট আছে? লগইন করুন")
            }
        }
    }
}
