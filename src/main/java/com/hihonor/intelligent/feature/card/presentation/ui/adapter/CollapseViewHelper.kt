package com.hihonor.intelligent.feature.card.presentation.ui.adapter

/**
 * Helper of the card floor's collapsed views; the card module creates it ahead, at start
 * (CardModule.collapseViewHelper), so that the first collapse finds it ready.
 */
class CollapseViewHelper
