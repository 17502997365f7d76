package com.hihonor.servicecore.liveeventbus.core

/*
 * The bus's core is the served LiveEventBus library (io.github.jeremyliao:live-event-bus-x); this
 * package names its classes where the project's code looks for them.
 */

typealias LiveEventBusCore = com.jeremyliao.liveeventbus.core.LiveEventBusCore

typealias Observable<T> = com.jeremyliao.liveeventbus.core.Observable<T>

typealias Config = com.jeremyliao.liveeventbus.core.Config

typealias ObservableConfig = com.jeremyliao.liveeventbus.core.ObservableConfig

typealias LiveEvent = com.jeremyliao.liveeventbus.core.LiveEvent
