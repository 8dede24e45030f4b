/*
 * Shows the donation banners as a vertically scrolling column of rounded, shadowed image cards,
 * with back navigation to the home screen. The images are a fixed list of drawables, the same four
 * that homeSlideImages feeds to the home slider.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.example.R
import com.example.ui.theme.sleekCardBorder
import com.example.ui.viewmodel.AppScreen
import com.example.ui.viewmodel.RemittanceViewModel

/**
 * Drawable ids in display order; each becomes one card.
 */
private val donationSlides = listOf(
    R.drawable.ic_donation_slide_1,
    R.drawable.ic_donation_slide_2,
    R.drawable.ic_donation_slide_3,
    R.drawable.ic_donation_slide_4
)

@Composable
fun DonationScreen(viewModel: RemittanceViewModel, modifier: Modifier = Modifier) {
    // Scaffold padding is applied before the scroll and the 20 dp padding after it, so the 20 dp
    // inset scrolls with the cards.
    ServiceScreenScaffold("ডোনেশন", onBack = { viewModel.navigateTo(AppScreen.HOME) }) { padding ->
        Column(
            modifier = modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // index + 1 numbers the descriptions from one, so the first slide is announced as
            // "ডোনেশন 1".
            donationSlides.forEachIndexed { index, slide ->
                Surface(
                    modifier = Modifier.fillMaxWidth().height(180.dp),
                    shape = RoundedCornerShape(16.dp),
                    color = MaterialTheme.colorScheme.surface,
                    shadowElevation = 4.dp,
                    border = BorderStroke(1.dp, sleekCardBorder)
                ) {
                    // Crop fills the whole 180 dp card and trims whatever part of the image does
                    // not fit its aspect ratio.
                    Image(
                        painter = painterResource(slide),
                        contentDescription = "ডোনেশন ${index + 1}",
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        }
    }
}
