/*
 * Declares a singleton object in the dispatch package that has no members.
 */
package com.hihonor.express.presentation.dispatch

object DispatchConstants
