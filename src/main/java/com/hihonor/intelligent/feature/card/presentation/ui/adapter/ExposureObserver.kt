/*
 * On every pause of the observed lifecycle, builds one analytics event that lists each shown
 * permanent card with its collapse state, position and stack members. The work runs on the default
 * dispatcher in the service owner's lifecycle scope, not the paused owner's. A card entry is kept
 * only if at least one item in its list passes the PERMANENT handler check and is not shielded,
 * and the same filter is applied to both the collapsed and the initial card maps.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.adapter

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.AnalyticsDelegate
import unnamed.DependencyRegistry2
import unnamed.DispatcherHolder
import unnamed.PermanentFactory

internal class ExposureObserver : DefaultLifecycleObserver {
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        DependencyRegistry2.serviceLifecycleOwner.lifecycleScope.launch(DispatcherHolder.defaultDispatcher) {
            val cardList = mutableListOf<JSONObject>()
            // Keys of the collapsed map, each reduced to its card id or, when that is empty, its
            // stack id, so that stacks are matched by stack id below.
            val collapseList =
                DependencyRegistry2.permanentManager.collapsePermanents().value
                    ?.filterValues { value ->
                        value.any { item ->
                            PermanentFactory.shouldHandle(
                                "PERMANENT",
                                item
                            ) && !item.isOpShielded()
                        }
                    }?.map { collapse ->
                        with(collapse.key.cardId()) {
                            takeUnless { isEmpty() } ?: collapse.key.getStackId()
                        }
                    }
            DependencyRegistry2.permanentManager.initPermanents().value
                ?.filterValues { value ->
                    value.any { item ->
                        PermanentFactory.shouldHandle(
                            "PERMANENT",
                            item
                        ) && !item.isOpShielded()
                    }
                }?.forEach { (permanent, cardList2) ->
                    val card = JSONObject()
                    card.put("card_id", permanent.cardId())
                    // Positions of collapsed cards start at 1
                    val cardId = permanent.cardId().takeUnless { permanent.cardId().isEmpty() }
                        ?: permanent.getStackId()
                    // Position is the number of entries already added plus one, and expanded
                    // entries count too: with two entries already in the list, this collapsed card
                    // gets 3, while expanded cards always get -1.
                    if (collapseList?.contains(cardId) == true) {
                        card.put("collapse_status", "1")
                        card.put("position", (cardList.size + 1))
                    } else {
                        card.put("collapse_status", "0")
                        card.put("position", -1)
                    }
                    // sub_ids is added only for stacks, and joins the card ids of the stack's
                    // items with semicolons, e.g. a;b;c.
                    permanent.getStackId()
                        .takeUnless {
                            it.isNullOrBlank()
                        }?.let {
                            card.put(
                                "sub_ids",
                                cardList2.map { item -> item.cardId() }.joinToString(";")
                            )
                        }
                    cardList.add(card)
                }
            // The whole list is sent as one JSON array string under card_list, even when it is
            // empty.
            val params = linkedMapOf(
                "card_list" to cardList.toString()
            )
            AnalyticsDelegate.trackEvent(0, "880503010038", params)
        }
    }
}
