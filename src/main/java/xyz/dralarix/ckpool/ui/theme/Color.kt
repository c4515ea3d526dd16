/*
 * Green-on-black ARGB color constants used by the theme's color scheme.
 */
package xyz.dralarix.ckpool.ui.theme

import androidx.compose.ui.graphics.Color

// 主题配色
val MatrixGreen = Color(0xFF00FF41)
val MatrixGreenDim = Color(0xFF00CC33)
val MatrixGreenFaint = Color(0xFF009922)
val MatrixBlack = Color(0xFF0A0A0A)

// 面板背景
val CardBg = Color(0x990A0A0A)
val PanelBg = Color(0x8C0A0A0A)

// 进度条颜色
val BarGreen = Color(0xFF00FF41)
val BarGold = Color(0xFFFFD700)
val BarRed = Color(0xFFFF4444)

// 文字颜色
val TextPrimary = Color(0xFF00FF41)
val TextSecondary = Color(0xFF00CC33)
val TextDim = Color(0xFF009922)
