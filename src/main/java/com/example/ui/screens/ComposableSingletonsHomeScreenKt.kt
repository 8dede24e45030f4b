/*
 * Holds composable lambdas as single stored values, so each one is built once and reused wherever
 * it is passed. Four are item bodies run in a lazy list scope: two fixed-height spacers, a notice
 * card and a slot that draws HomeImageSlider. The fifth draws one pager page as a rounded,
 * bordered surface filled with an image.
 */
@file:Suppress("unused")

package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.example.ui.theme.sleekCardBorder as SleekCardBorder

internal object ComposableSingletonsHomeScreenKt {
  internal val homeTopSpacer2dp: @Composable LazyItemScope.() -> Unit = { Spacer(modifier =
      Modifier.height(2.dp)) }

  /**
   * Both colors are opaque ARGB literals, with a darker accent drawn over a lighter card fill.
   */
  internal val accountLoadingNotice: @Composable LazyItemScope.() -> Unit = {
      ModernNoticeCard(
        icon = Icons.Default.Settings,
        title = "অ্যাকাউন্ট লোড হচ্ছে।",
        subtitle = "সার্ভার থেকে আপনার ওয়ালেটের তথ্য যুক্ত করা হচ্ছে।",
        accentColor = Color(0xFFD97706),
        cardFillColor = Color(0xFFFEF3C7),
    ) }

  internal val imageSliderItem: @Composable LazyItemScope.() -> Unit = { HomeImageSlider() }

  internal val homeBottomSpacer24dp: @Composable LazyItemScope.() -> Unit = { Spacer(modifier =
      Modifier.height(24.dp)) }

  /**
   * The pager passes a zero-based page index that goes straight into homeSlideImages, so the page
   * count must not exceed that collection's size.
   */
  internal val sliderBannerPage: @Composable PagerScope.(Int) -> Unit = { page ->
      Surface(modifier = Modifier
            .fillMaxSize(), shape = RoundedCornerShape(16.dp), color
            = MaterialTheme.colorScheme.surface, shadowElevation = 4.dp, border = BorderStroke(1.dp,
            SleekCardBorder)) {
          // The description appends page + 1, so index 0 is read as number 1, and Crop fills the
          // card by trimming overflow.
          Image(painter = painterResource(id = homeSlideImages[page]), contentDescription =
              "ব্যানার ${page + 1}", contentScale = ContentScale.Crop, modifier = Modifier
              .fillMaxSize())
        } }
}
