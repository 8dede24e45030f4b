/*
 * Holds the add-money screen's fixed composable pieces as lambda values in one object, so the
 * screen can hand them to slots instead of building new lambdas. The pieces are a top-bar title
 * and back arrows, button contents with a RowScope receiver, list items with a LazyItemScope
 * receiver, and a body that takes PaddingValues. Some pieces nest others: `noCurrencyContent`
 * draws `noCurrencyWalletIcon`, and `tipCardItem` draws `tipCardContent`, which draws
 * `tipWalletIcon`. Each nested property is read only when its lambda runs, after the object has
 * finished initialising, so the order of the declarations does not matter.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.theme.remitPrimaryContainerLight
import com.example.ui.theme.remitPrimaryLight
import com.example.ui.theme.sleekMutedText
import com.example.ui.theme.sleekTipBg
import com.example.ui.theme.sleekTipText

/**
 * As a Kotlin object, each property is built once on first access, and the same lambda instance is
 * then passed on every recomposition.
 */
internal object ComposableSingletonsAddMoneyScreenKt {
    // Shared composable content lambdas used by the add-money screen.
    internal val addMoneyTitleText: @Composable () -> Unit = {
        Text(
            "\u099f\u09be\u0995\u09be \u09af\u09cb\u0997 \u0995\u09b0\u09c1\u09a8",
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * No tint is given here, so the icon takes the surrounding content colour.
     * `topBarBackIcon` pins the tint to onSurface.
     */
    internal val plainBackIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
    }

    /**
     * Surface passes its minimum size down to its content, so this Box fills the 64dp circle and
     * its Center alignment places the icon there. The null contentDescription marks the icon as
     * decorative, so screen readers skip it.
     */
    internal val noCurrencyWalletIcon: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            // A 32dp icon centred in the 64dp circle of `noCurrencyContent` leaves 16dp around it.
            // It is tinted remitPrimaryLight against remitPrimaryContainerLight.
            Icon(
                Icons.Default.AccountBalanceWallet,
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = remitPrimaryLight
            )
        }
    }

    /**
     * The body takes the PaddingValues a Scaffold-style slot provides. That inset is applied first
     * and a further 24dp is added inside it, so a 64dp top bar gives an 88dp top inset.
     * fillMaxSize with Arrangement.Center keeps the badge and texts grouped in the middle of the
     * space left over.
     */
    internal val noCurrencyContent: @Composable (PaddingValues) -> Unit = { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The circle's content is `noCurrencyWalletIcon`, so changing that icon changes this
            // badge.
            Surface(
                modifier = Modifier.size(64.dp),
                shape = CircleShape,
                color = remitPrimaryContainerLight,
                content = noCurrencyWalletIcon
            )
            // This 16dp gap separates the badge from the title. The body text below gets its 8dp
            // gap from top padding rather than from a Spacer.
            Spacer(Modifier.height(16.dp))
            // The explicit Bold fontWeight overrides the weight in titleMedium. No textAlign is
            // set, so if this title wraps, its lines align to the start edge, while the Column
            // centres only the block as a whole.
            Text(
                "\u099f\u09be\u0995\u09be \u09af\u09cb\u0997 \u0995\u09b0\u09c1\u09a8 \u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0 \u09b8\u09c7\u099f\u0986\u09aa\u09c7\u09b0 \u099c\u09a8\u09cd\u09af \u0985\u09aa\u09c7\u0995\u09cd\u09b7\u09be \u0995\u09b0\u099b\u09c7",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            // Unlike the title, this text sets TextAlign.Center, so its wrapped lines stay centred
            // under the badge. onSurfaceVariant gives it a softer colour than the title.
            Text(
                "\u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0 \u098f\u0996\u09a8\u09cb \u0995\u09cb\u09a8\u09cb \u09b8\u0995\u09cd\u09b0\u09bf\u09af\u09bc \u09ab\u09be\u09a8\u09cd\u09a1\u09bf\u0982 \u09ae\u09c1\u09a6\u09cd\u09b0\u09be \u09ac\u09be \u09ae\u09cd\u09af\u09be\u09a8\u09c1\u09af\u09bc\u09be\u09b2 \u09b8\u0982\u0997\u09cd\u09b0\u09b9 \u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f \u09b8\u09b0\u09ac\u09b0\u09be\u09b9 \u0995\u09b0\u09c7\u09a8\u09bf\u0964 \u098f\u0995\u099f\u09bf \u099c\u09ae\u09be \u0985\u09a8\u09c1\u09b0\u09cb\u09a7 \u0995\u09b0\u09be\u09b0 \u0986\u0997\u09c7 \u098f\u0995\u099c\u09a8 \u09aa\u09cd\u09b0\u09b6\u09be\u09b8\u0995\u0995\u09c7 \u0985\u09ac\u09b6\u09cd\u09af\u0987 \u098f\u099f\u09bf \u0995\u09a8\u09ab\u09bf\u0997\u09be\u09b0 \u0995\u09b0\u09a4\u09c7 \u09b9\u09ac\u09c7\u0964",
                modifier = Modifier.padding(top = 8.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * The two texts are stacked with no spacer and with the Column's default start alignment.
     * Being a plain no-argument lambda, it fits a title slot.
     */
    internal val addMoneyTopBarTitle: @Composable () -> Unit = {
        Column {
            // The heading repeats the text and 17sp size of `addMoneyTitleText`, but sets the
            // colour explicitly and adds a muted 11sp subtitle below it.
            Text(
                "\u099f\u09be\u0995\u09be \u09af\u09cb\u0997 \u0995\u09b0\u09c1\u09a8",
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold
            )
            // The subtitle sits directly under the heading, so the gap between them comes only
            // from the two texts' line heights.
            Text(
                "\u09ae\u09cd\u09af\u09be\u09a8\u09c1\u09af\u09bc\u09be\u09b2 \u09aa\u09c7\u09ae\u09c7\u09a8\u09cd\u099f \u09af\u09be\u099a\u09be\u0987\u0995\u09b0\u09a3",
                color = sleekMutedText,
                fontSize = 11.sp
            )
        }
    }

    /**
     * The onSurface tint here matches the heading colour in `addMoneyTopBarTitle`, so the arrow
     * and the title stay the same colour whatever content colour the bar provides.
     */
    internal val topBarBackIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    /**
     * The RowScope receiver lets this lambda be a button's content, laid out as the text, a 6dp
     * gap and then a 16dp trailing arrow. The arrow has no description, so the text alone carries
     * the meaning for screen readers.
     */
    internal val chooseMethodButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            "\u09aa\u09c7\u09ae\u09c7\u09a8\u09cd\u099f \u09aa\u09a6\u09cd\u09a7\u09a4\u09bf \u09a8\u09bf\u09b0\u09cd\u09ac\u09be\u099a\u09a8 \u0995\u09b0\u09c1\u09a8",
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.width(6.dp))
        Icon(Icons.Default.ArrowForward, contentDescription = null, modifier = Modifier.size(16.dp))
    }

    /**
     * No size, weight or colour is set, so the text takes whatever style and colour its slot
     * provides.
     */
    internal val paymentReferenceLabel: @Composable () -> Unit = {
        Text("\u0986\u09aa\u09a8\u09be\u09b0 \u09aa\u09c7\u09ae\u09c7\u09a8\u09cd\u099f \u09b0\u09c7\u09ab\u09be\u09b0\u09c7\u09a8\u09cd\u09b8 / \u099f\u09cd\u09b0\u09be\u09a8\u099c\u09be\u0995\u09b6\u09a8 \u0986\u0987\u09a1\u09bf")
    }

    /**
     * Only the colour is fixed, to onSurfaceVariant. Size and style come from the slot this hint
     * is placed in.
     */
    internal val paymentReferenceHint: @Composable () -> Unit = {
        Text(
            "\u09ae\u09cd\u09af\u09be\u09a8\u09c1\u09af\u09bc\u09be\u09b2 \u09aa\u09cd\u09b0\u09b6\u09be\u09b8\u0995 \u09af\u09be\u099a\u09be\u0987\u0995\u09b0\u09a3\u09c7\u09b0 \u099c\u09a8\u09cd\u09af \u09aa\u09cd\u09b0\u09af\u09bc\u09cb\u099c\u09a8\u09c0\u09af\u09bc\u0964 \u09b8\u09cd\u09ac\u09af\u09bc\u0982\u0995\u09cd\u09b0\u09bf\u09af\u09bc\u09ad\u09be\u09ac\u09c7 \u0995\u09cb\u09a8\u09cb \u09ac\u09cd\u09af\u09be\u09b2\u09c7\u09a8\u09cd\u09b8 \u09af\u09cb\u0997 \u0995\u09b0\u09be \u09b9\u09af\u09bc \u09a8\u09be\u0964",
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    /**
     * As a RowScope lambda, the 18dp leading icon, 8dp gap and bold text sit in one row.
     * `backToHomeButtonContent` uses the same sizes, so keep the two in step.
     */
    internal val madePaymentButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.CheckCircle, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text(
            "\u0986\u09ae\u09bf \u098f\u0987 \u09aa\u09c7\u09ae\u09c7\u09a8\u09cd\u099f \u0995\u09b0\u09c7\u099b\u09bf",
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * This text is 12sp and SemiBold, smaller and lighter than the 14sp bold labels of the button
     * contents, and it is coloured remitPrimaryLight rather than taking the container's content
     * colour.
     */
    internal val verificationStatusLink: @Composable RowScope.() -> Unit = {
        Text(
            "\u09ae\u09cd\u09af\u09be\u09a8\u09c1\u09af\u09bc\u09be\u09b2 \u09af\u09be\u099a\u09be\u0987\u0995\u09b0\u09a3\u09c7\u09b0 \u0985\u09ac\u09b8\u09cd\u09a5\u09be \u09a6\u09c7\u0996\u09c1\u09a8",
            color = remitPrimaryLight,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
    }

    /**
     * The Home icon's null description leaves the text as the only label for accessibility
     * services.
     */
    internal val backToHomeButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Home, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text(
            "\u09b9\u09cb\u09ae \u09a1\u09cd\u09af\u09be\u09b6\u09ac\u09cb\u09b0\u09cd\u09a1\u09c7 \u09ab\u09bf\u09b0\u09c7 \u09af\u09be\u09a8",
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * This is a lazy-list item holding only height. If the list also spaces its items, that
     * spacing is added on both sides of this 2dp item.
     */
    internal val addMoneyTopSpacer2dp: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(2.dp))
    }

    /**
     * This uses the same style as the heading in `methodStepHeading`: onSurface at 0.6 alpha, bold
     * labelLarge and 0.5sp letter spacing. Change both together so the numbered headings match.
     */
    internal val currencyStepHeading: @Composable LazyItemScope.() -> Unit = {
        Text(
            "\u09e7. \u09b8\u09cd\u09a5\u09be\u09a8\u09c0\u09af\u09bc \u09ae\u09c1\u09a6\u09cd\u09b0\u09be \u09a8\u09bf\u09b0\u09cd\u09ac\u09be\u099a\u09a8 \u0995\u09b0\u09c1\u09a8",
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
            style = MaterialTheme.typography.labelLarge.copy(
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.5.sp
            )
        )
    }

    /**
     * This uses the same centring Box as `noCurrencyWalletIcon`: the 18dp icon in the 36dp circle
     * of `tipCardContent` leaves 9dp on each side.
     */
    internal val tipWalletIcon: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            // A white tint is used so the glyph stands out on the sleekTipText fill of its circle.
            Icon(
                Icons.Default.AccountBalanceWallet,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = Color.White
            )
        }
    }

    /**
     * The Row applies 16dp of inner padding and a 12dp gap between the circle and the text column.
     * Top alignment keeps the circle level with the first line when the body text wraps to several
     * lines.
     */
    internal val tipCardContent: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // This circle's content is `tipWalletIcon`. Its fill, sleekTipText, is also the
            // colour of both texts beside it, so the tip card reads as one colour family.
            Surface(
                modifier = Modifier.size(36.dp),
                shape = CircleShape,
                color = sleekTipText,
                content = tipWalletIcon
            )
            // weight(1f) gives the column the width left after the padding, circle and gap. On a
            // 360dp-wide card that is 360 - 32 - 36 - 12 = 280dp, so long text wraps instead of
            // pushing past the edge.
            Column(modifier = Modifier.weight(1f)) {
                // The small 11sp bold heading uses 0.5sp letter spacing, as the numbered step
                // headings do.
                Text(
                    "\u0995\u09c7\u09a8 \u09aa\u09cd\u09b0\u09a5\u09ae\u09c7 \u099f\u09be\u0995\u09be \u09af\u09cb\u0997 \u0995\u09b0\u09ac\u09c7\u09a8?",
                    color = sleekTipText,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.5.sp
                )
                // A 2dp gap separates the tip heading from its body text.
                Spacer(Modifier.height(2.dp))
                // lineHeight 17sp sets the spacing of the wrapped lines of this 12sp text.
                Text(
                    "\u0986\u09aa\u09a8\u09be\u09b0 \u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0 \u09ac\u09cd\u09af\u09be\u09b2\u09c7\u09a8\u09cd\u09b8 \u099c\u09ae\u09be \u09b9\u0993\u09af\u09bc\u09be\u09b0 \u0986\u0997\u09c7 \u09ae\u09cd\u09af\u09be\u09a8\u09c1\u09af\u09bc\u09be\u09b2 \u09ab\u09be\u09a8\u09cd\u09a1\u09bf\u0982 \u0985\u09a8\u09c1\u09b0\u09cb\u09a7\u0997\u09c1\u09b2\u09cb \u098f\u0995\u099c\u09a8 \u09aa\u09cd\u09b0\u09b6\u09be\u09b8\u0995 \u09a6\u09cd\u09ac\u09be\u09b0\u09be \u09af\u09be\u099a\u09be\u0987 \u0995\u09b0\u09be \u09b9\u09af\u09bc\u0964",
                    color = sleekTipText,
                    fontSize = 12.sp,
                    lineHeight = 17.sp
                )
            }
        }
    }

    /**
     * This is the full-width rounded tip card for the lazy list. Its inner padding and layout come
     * from `tipCardContent`.
     */
    internal val tipCardItem: @Composable LazyItemScope.() -> Unit = {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            color = sleekTipBg,
            content = tipCardContent
        )
    }

    /**
     * The colour is derived at composition time with copy(alpha = 0.6f) from the current
     * onSurface, so it follows the active colour scheme.
     */
    internal val methodStepHeading: @Composable LazyItemScope.() -> Unit = {
        Text(
            "\u09e8. \u09b8\u0982\u0997\u09cd\u09b0\u09b9 \u09aa\u09a6\u09cd\u09a7\u09a4\u09bf \u09ac\u09c7\u099b\u09c7 \u09a8\u09bf\u09a8",
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
            style = MaterialTheme.typography.labelLarge.copy(
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.5.sp
            )
        )
    }

    /**
     * No size is set, so the icon takes Icon's default of 24dp. `copyDetailIcon` uses the same
     * glyph at 18dp with a different description.
     */
    internal val copyReferenceIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.ContentCopy,
            contentDescription = "\u09b0\u09c7\u09ab\u09be\u09b0\u09c7\u09a8\u09cd\u09b8 \u0995\u09aa\u09bf \u0995\u09b0\u09c1\u09a8",
            tint = remitPrimaryLight
        )
    }

    /**
     * This 20dp list item adds vertical space between neighbouring items, on top of any spacing
     * the list itself arranges.
     */
    internal val addMoneySpacer20dp: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(20.dp))
    }

    /**
     * The contentDescription is the label accessibility services announce for this icon. It is not
     * set from the same text as the description on `copyReferenceIcon`.
     */
    internal val copyDetailIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.ContentCopy,
            contentDescription = "Copy",
            modifier = Modifier.size(18.dp),
            tint = remitPrimaryLight
        )
    }
}
