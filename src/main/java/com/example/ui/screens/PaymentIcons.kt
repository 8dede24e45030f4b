/*
 * Provides Compose pieces for showing payment methods and choosing a bank. paymentIconFor maps a
 * free-text method name to an icon spec by keyword, and PaymentMethodIcon draws that spec in a
 * clipped box. BankColorDot uses parseHexColor to turn a bank's hex color string into a small
 * circle, with a fixed default color when parsing fails. BankPickerField combines them: a card
 * shows the current selection and opens a bottom sheet, where a search box filters the bank list.
 * Tapping a row reports the bank to the caller, closes the sheet and clears the search.
 */
package com.example.ui.screens

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.R
import com.example.ui.theme.sleekCardBorder
import com.example.ui.viewmodel.BankOption
import java.util.Locale

/**
 * Accepts a hex color with surrounding whitespace and an optional leading '#'. For example, " #1a2
 * " is trimmed to "1a2" and expanded to "#11aa22". Any exception from AndroidColor.parseColor is
 * caught by runCatching and also yields the fallback, so bad input never throws out of this
 * function.
 */
private fun parseHexColor(value: String, fallback: Color): Color {
    // The else branch's return exits parseHexColor directly, before parseColor runs. Kotlin allows
    // this because runCatching is an inline function.
    return runCatching {
        val clean = value.trim().removePrefix("#")
        // Shorthand "abc" is expanded to "aabbcc"; any length other than 3 or 6 yields the fallback.
        val hex = when (clean.length) {
            3 -> "#${clean.map { "$it$it" }.joinToString("")}"
            6 -> "#$clean"
            else -> return fallback
        }
        // For six-digit input, parseColor sets full alpha in the ARGB int, so the Color(Int)
        // constructor gives an opaque color.
        Color(AndroidColor.parseColor(hex))
    }.getOrDefault(fallback)
}

/**
 * Branches are tested top to bottom and the first match wins. For example, "Robi Bank" hits the
 * robi branch before the bank branch. Each branch returns a transparent, full-bleed spec. The
 * bank, card, wallet and agent branches and the else branch all give the same generic bank
 * drawable, so an unmatched name still gets an icon.
 */
internal fun paymentIconFor(method: String): PaymentIconSpec {
    // Locale.ROOT keeps the lowercasing the same whatever the device locale is. The Bengali
    // keywords are unaffected, because that script has no letter case.
    val key = method.lowercase(Locale.ROOT)
    return when {
        "bkash" in key || "বিকাশ" in key -> PaymentIconSpec(R.drawable.ic_bkash, Color.Transparent, fullBleed = true)
        "nagad" in key || "নগদ" in key -> PaymentIconSpec(R.drawable.ic_nagad, Color.Transparent, fullBleed = true)
        "rocket" in key || "রকেট" in key -> PaymentIconSpec(R.drawable.ic_rocket, Color.Transparent, fullBleed = true)
        "upay" in key || "\u0989\u09aa\u09be\u09af\u09bc" in key -> PaymentIconSpec(R.drawable.ic_upay, Color.Transparent, fullBleed = true)
        "grameen" in key || key == "gp" || key.startsWith("gp") -> PaymentIconSpec(R.drawable.ic_gp, Color.Transparent, fullBleed = true)
        "robi" in key -> PaymentIconSpec(R.drawable.ic_robi, Color.Transparent, fullBleed = true)
        "banglalink" in key || "bangla link" in key -> PaymentIconSpec(R.drawable.ic_banglalink, Color.Transparent, fullBleed = true)
        "airtel" in key -> PaymentIconSpec(R.drawable.ic_airtel, Color.Transparent, fullBleed = true)
        "teletalk" in key -> PaymentIconSpec(R.drawable.ic_teletalk, Color.Transparent, fullBleed = true)
        "bank" in key || "ব্যাংক" in key || "iban" in key || "wire" in key -> PaymentIconSpec(R.drawable.ic_bank, Color.Transparent, fullBleed = true)
        "card" in key || "visa" in key || "mada" in key -> PaymentIconSpec(R.drawable.ic_bank, Color.Transparent, fullBleed = true)
        "wallet" in key || "stc" in key || "apple" in key -> PaymentIconSpec(R.drawable.ic_bank, Color.Transparent, fullBleed = true)
        "agent" in key || "exchange" in key || "store" in key -> PaymentIconSpec(R.drawable.ic_bank, Color.Transparent, fullBleed = true)
        else -> PaymentIconSpec(R.drawable.ic_bank, Color.Transparent, fullBleed = true)
    }
}

/**
 * Draws the icon for a method name inside a square of the given size. Full-bleed specs get 8dp
 * corners, and the icon fills the whole box. Other specs get 10dp corners and an icon at 62% of
 * the size, so a 38dp box holds an icon of about 23.6dp.
 */
@Composable
fun PaymentMethodIcon(
    method: String,
    modifier: Modifier = Modifier,
    size: Dp = 38.dp,
    containerColor: Color = MaterialTheme.colorScheme.surfaceVariant,
    contentDescription: String? = null
) {
    val spec = paymentIconFor(method)
    // The caller's containerColor is painted only when the spec is both transparent and not
    // full-bleed. Every other case leaves the background transparent.
    Box(
        modifier = modifier
            .size(size)
            .clip(RoundedCornerShape(if (spec.fullBleed) 8.dp else 10.dp))
            .background(
                if (spec.containerColor == Color.Transparent && !spec.fullBleed) {
                    containerColor
                } else {
                    Color.Transparent
                }
            ),
        contentAlignment = Alignment.Center
    ) {
        // Color.Unspecified keeps the drawable's own colors instead of tinting it with the content
        // color. With no contentDescription given, the raw method string is used for
        // accessibility.
        Icon(
            painter = painterResource(spec.iconRes),
            contentDescription = contentDescription ?: method,
            modifier = Modifier.size(if (spec.fullBleed) size else size * 0.62f),
            tint = Color.Unspecified
        )
    }
}

/**
 * Draws a filled circle of the given size. A malformed colorHex falls back to the default color
 * inside parseHexColor, so this never fails on bad data.
 */
@Composable
fun BankColorDot(
    colorHex: String,
    size: Dp = 10.dp
) {
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(parseHexColor(colorHex, Color(0xFF1D4ED8)))
    )
}

/**
 * The caller owns the selection. This composable only reads selectedBankId and selectedBankName
 * and reports picks through onBankSelected. Its only local state is whether the sheet is open and
 * the search text. Both are remembered, so they survive recomposition but reset if the field
 * leaves composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BankPickerField(
    banks: List<BankOption>,
    selectedBankId: String,
    selectedBankName: String,
    onBankSelected: (BankOption) -> Unit,
    modifier: Modifier = Modifier,
    label: String = "ব্যাংক নির্বাচন করুন"
) {
    var sheetOpen by remember { mutableStateOf(false) }
    var query by remember { mutableStateOf("") }
    // This is recomputed only when banks or query changes. A blank query returns banks unchanged.
    // name and swift are matched case-insensitively against the trimmed query, while nameBn is
    // matched with the trimmed query as typed. For example, " ABCD " becomes "abcd" and matches a
    // swift code "ABCDXXYY".
    val filteredBanks = remember(banks, query) {
        val q = query.trim().lowercase(Locale.ROOT)
        if (q.isBlank()) {
            banks
        } else {
            banks.filter {
                it.name.lowercase(Locale.ROOT).contains(q) ||
                    it.nameBn.contains(query.trim()) ||
                    it.swift.lowercase(Locale.ROOT).contains(q)
            }
        }
    }

    // Tapping the card only opens the sheet; selection changes happen only from the sheet's rows.
    OutlinedCard(
        onClick = { sheetOpen = true },
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        border = BorderStroke(1.dp, sleekCardBorder)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // With no selection, the lookup gets "bank", which resolves to the generic bank
                // drawable.
                PaymentMethodIcon(method = selectedBankName.ifBlank { "bank" }, size = 34.dp)
                Column {
                    Text(
                        text = label,
                        fontSize = 10.sp,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontWeight = FontWeight.Medium
                    )
                    // A blank name shows the prompt text in the muted variant color instead of the
                    // normal surface color.
                    Text(
                        text = selectedBankName.ifBlank { "ট্যাপ করে ব্যাংক বেছে নিন" },
                        fontSize = 13.sp,
                        color = if (selectedBankName.isBlank()) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
            // The dot appears only when the id is non-blank and matches a bank in the current
            // list. If the id is no longer in banks, no dot is shown, but the name text still is.
            selectedBankId
                .takeIf { it.isNotBlank() }
                ?.let { selectedId -> banks.firstOrNull { it.id == selectedId } }
                ?.let { BankColorDot(colorHex = it.color) }
            Icon(
                imageVector = Icons.Default.KeyboardArrowDown,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }

    // The sheet is composed only while sheetOpen is true, and skipPartiallyExpanded opens it
    // straight to full height. Dismissing it by swipe or scrim closes it but keeps the query,
    // unlike picking a row.
    if (sheetOpen) {
        ModalBottomSheet(
            onDismissRequest = { sheetOpen = false },
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
            ) {
                Text(
                    text = "ব্যাংক নির্বাচন করুন",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(10.dp))
                // Each keystroke updates query, which makes filteredBanks recompute.
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text("ব্যাংক খুঁজুন...") },
                    singleLine = true,
                    leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                    shape = RoundedCornerShape(12.dp)
                )
                Spacer(Modifier.height(8.dp))
            }

            // The 420dp cap makes long lists scroll inside the sheet instead of growing it.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 420.dp)
                    .padding(horizontal = 12.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // Rows are keyed by bank id, so ids must be unique; LazyColumn throws on duplicate
                // keys.
                items(filteredBanks, key = { it.id }) { bank ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // The pick is reported first. Then the sheet closes and the search
                                // is cleared, so the next opening shows the full list.
                                onBankSelected(bank)
                                sheetOpen = false
                                query = ""
                            }
                            .padding(horizontal = 12.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        BankColorDot(colorHex = bank.color, size = 13.dp)
                        Spacer(Modifier.width(10.dp))
                        Text(
                            text = bank.name,
                            modifier = Modifier.weight(1f),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium
                        )
                        // The check mark compares ids, so it marks the selected bank even when the
                        // list is filtered.
                        if (selectedBankId == bank.id) {
                            Icon(
                                imageVector = Icons.Default.Check,
                                contentDescription = null,
                                tint = Color(0xFF1C7A4A),
                                modifier = Modifier.size(18.dp)
                            )
                        }
                    }
                }
                // This shows when the filter matches nothing, and also when banks itself is empty.
                if (filteredBanks.isEmpty()) {
                    item {
                        Text(
                            text = "কোনো ব্যাংক পাওয়া যায়নি",
                            modifier = Modifier.padding(16.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 12.sp
                        )
                    }
                }
            }
            // This gives the list some bottom clearance inside the sheet.
            Spacer(Modifier.height(16.dp))
        }
    }
}

/**
 * Forwards the tile's arguments to ModernActionCard, passing contentColor as the icon tint and
 * containerColor as the container tint.
 */
@Composable
fun ServiceGridTile(
    title: String,
    subtitle: String = "",
    icon: ImageVector,
    containerColor: Color,
    contentColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    ModernActionCard(
        title = title,
        icon = icon,
        iconTint = contentColor,
        containerTint = containerColor,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled
    )
}
