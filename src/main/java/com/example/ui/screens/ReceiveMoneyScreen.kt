package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.remitPrimaryLight
import com.example.ui.theme.sleekVerifiedBg
import com.example.ui.theme.sleekVerifiedText
import com.example.ui.viewmodel.AppScreen
import com.example.ui.viewmodel.RemittanceViewModel

@Composable
fun ReceiveMoneyScreen(viewModel: RemittanceViewModel, modifier: Modifier = Modifier) {
    val details by viewModel.receiveDetails.collectAsState()
    val banks by viewModel.banks.collectAsState()
    val isBank = details.receiveMethod == "BANK"

    ServiceScreenScaffold("রিসিভ মানি", onBack = { viewModel.navigateTo(AppScreen.ALL_SERVICES) }) { padding ->
        Column(
            modifier = modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Text(
                "বাংলাদেশে টাকা গ্রহণের জন্য আপনার পছন্দের মাধ্যম ও অ্যাকাউন্ট তথ্য সংরক্ষণ করুন।",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 13.sp
            )
            Text("গ্রহণের মাধ্যম", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                listOf("BKASH", "NAGAD", "ROCKET", "BANK").forEach { method ->
                    FilterChip(
                        selected = details.receiveMethod == method,
                        onClick = { viewModel.updateReceiveMethod(method) },
                        label = { Text(method, fontSize = 11.sp, fontWeight = FontWeight.Bold, maxLines = 1) },
                        leadingIcon = { PaymentMethodIcon(method = method, size = 18.dp) },
                        modifier = Modifier.weight(1f),
                        colors = FilterChipDefaults.filterChipColors(selectedContainerColor = remitPrimaryLight, selectedLabelColor = Color.White)
                    )
                }
            }
            if (isBank) {
                BankPickerField(
                    banks = banks,
                    selectedBankId = details.bankId,
                    selectedBankName = details.bankName,
                    onBankSelected = { bank -> viewModel.updateReceiveBank(bank.id, bank.name) },
                    modifier = Modifier.testTag("receive_bank_picker")
                )
                OutlinedTextField(
                    value = details.branchName,
                    onValueChange = viewModel::updateReceiveBranchName,
                    modifier = Modifier.fillMaxWidth().testTag("receive_branch"),
                    label = { Text("শাখার নাম") },
                    singleLine = true,
                    shape = RoundedCornerShape(14.dp)
                )
            }
            OutlinedTextField(
                value = details.accountName,
                onValueChange = viewModel::updateReceiveAccountName,
                modifier = Modifier.fillMaxWidth().testTag("receive_account_name"),
                label = { Text("অ্যাকাউন্টধারীর নাম") },
                singleLine = true,
                shape = RoundedCornerShape(14.dp)
            )
            OutlinedTextField(
                value = details.accountNumber,
                onValueChange = viewModel::updateReceiveAccountNumber,
                modifier = Modifier.fillMaxWidth().testTag("receive_account_number"),
                label = { Text(if (isBank) "অ্যাকাউন্ট নম্বর" else "ওয়ালেট নম্বর") },
                singleLine = true,
                shape = RoundedCornerShape(14.dp)
            )
            details.message?.let { Text(it, color = MaterialTheme.colorScheme.error, fontSize = 13.sp) }
            if (details.saved) {
                Surface(shape = RoundedCornerShape(12.dp), color = sleekVerifiedBg, modifier = Modifier.fillMaxWidth()) {
                    Text("রিসিভ তথ্য সংরক্ষিত হয়েছে", color = sleekVerifiedText, fontWeight = FontWeight.Bold, modifier = Modifier.padding(14.dp))
                }
            }
            Button(
                onClick = { viewModel.saveReceiveDetails() },
                enabled = !details.isSaving,
                modifier = Modifier.fillMaxWidth().height(52.dp),
                shape = RoundedCornerShape(ModernDs.ButtonRadius)
            ) {
                Text(if (details.isSaving) "সংরক্ষণ হচ্ছে..." else "তথ্য সংরক্ষণ করুন", fontWeight = FontWeight.Bold)
            }
        }
    }
}
