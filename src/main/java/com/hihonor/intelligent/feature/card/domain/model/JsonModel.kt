package com.hihonor.intelligent.feature.card.domain.model

/** Marks a model that the board reads from and writes to JSON (through Moshi's generated adapter). */
interface JsonModel
