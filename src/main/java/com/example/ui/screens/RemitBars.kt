package com.example.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.example.domain.model.AppLanguage
import com.example.i18n.AppStrings
import com.example.ui.theme.remitPrimaryContainerLight
import com.example.ui.theme.remitPrimaryLight
import com.example.ui.viewmodel.AppScreen
import com.example.ui.viewmodel.RemittanceViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RemitTopBar(
    viewModel: RemittanceViewModel,
    title: String,
    canNavigateBack: Boolean,
    onNavigateBack: () -> Unit
) {
    TopAppBar(
        title = { Text(title, fontWeight = FontWeight.Bold) },
        navigationIcon = {
            if (canNavigateBack) {
                IconButton(onClick = onNavigateBack) {
                    Icon(Icons.Default.ArrowBack, contentDescription = "Back")
                }
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface)
    )
}

@Composable
fun RemitBottomNav(currentScreen: AppScreen, onNavigate: (AppScreen) -> Unit, currentLang: AppLanguage) {
    val items = listOf(
        Triple(AppScreen.HOME, "home", Icons.Default.Home),
        Triple(AppScreen.RECIPIENTS, "recipients", Icons.Default.People),
        Triple(AppScreen.HISTORY, "history", Icons.Default.History),
        Triple(AppScreen.PROFILE, "profile", Icons.Default.Person)
    )
    NavigationBar(containerColor = MaterialTheme.colorScheme.surface) {
        items.forEach { (screen, key, icon) ->
            NavigationBarItem(
                selected = currentScreen == screen,
                onClick = { onNavigate(screen) },
                icon = { Icon(icon, contentDescription = null) },
                label = { Text(AppStrings.get(key, currentLang)) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = remitPrimaryLight,
                    selectedTextColor = remitPrimaryLight,
                    indicatorColor = remitPrimaryContainerLight
                )
            )
        }
    }
}
