/*
 * Turns a scene snapshot into an ItemListState2 describing the card list to show. OPEN merges the
 * holder's scene cards into snapshot.nowSceneCardList: cards with a matching layout go through
 * replaceOrAdd, unmatched current cards are dropped, and new cards are put in front. CLOSE, HIDE
 * and HC_SCROLL replace the whole list with the holder's cards. Both paths change the snapshot's
 * list in place and return null when the holder has no card list. In that case the original list
 * is reported with the changed flag false. SCROLL and HO_SCROLL give a state with no list and no
 * code.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

class SceneStatusInterceptor {

    fun intercept(snapshot: SceneSnapshot) : ItemListState2 {
        Logger.d("HIBOARD_SCENE_DATA SceneStatusInterceptor intercept")
        val sceneStateCode = snapshot.sceneStateCode
        val sceneNote = snapshot.sceneNote
        val originCards = snapshot.nowSceneCardList
        return when (sceneStateCode) {
            SceneStateCode.OPEN -> toOpenCardList(sceneNote, originCards).run {
                // The second argument is true only when a new list was produced.
                ItemListState2(this ?: originCards, this != null, sceneStateCode)
            }
            SceneStateCode.CLOSE, SceneStateCode.HIDE, SceneStateCode.HC_SCROLL-> toCloseCardList(sceneNote, originCards).run {
                ItemListState2(this ?: originCards, this != null, sceneStateCode)
            }
            SceneStateCode.SCROLL, SceneStateCode.HO_SCROLL -> {
                Logger.i("SceneStatusInterceptor", "HIBOARD_SCENE_DATA onCardChanged scrollState")
                ItemListState2(null, false, null)
            }
        }
    }

    private fun toOpenCardList(sceneNote: SceneCardHolder, currentList: ArrayList<CardItem2>): List<CardItem2>? {
        val newPartList = mutableListOf<CardItem2>()
        // A copy is taken before the list changes, so the log can show the old contents.
        val beforeCards = currentList.toList()
        val changed = refreshCardList(sceneNote, newPartList, currentList)
        // Newly added cards go to the front, keeping their order
        newPartList.reversed().forEachIndexed { _, card ->
            currentList.add(0, card)
        }
        if (changed){
            logSceneCards(tag ="SceneStatusInterceptor HIBOARD_SCENE_DATA toOpenCardList list changed, currentList:", sceneCardList = beforeCards)
            logSceneCards(tag ="SceneStatusInterceptor HIBOARD_SCENE_DATA toOpenCardList list changed, newList:", sceneCardList = currentList)
        } else {
            Logger.i(tag ="SceneStatusInterceptor", message ="HIBOARD_SCENE_DATA toOpenCardList list not change, size=${beforeCards.size}")
            return null
        }
       return currentList
    }

    private fun refreshCardList(sceneNote: SceneCardHolder,
                                newPartList: MutableList<CardItem2>,
                                currentList: ArrayList<CardItem2>): Boolean {
        // A null card list means no change. An empty list clears everything and still counts as a
        // change: [A,B] with [] becomes [] and changed is true.
        val sceneCards = sceneNote.sceneCards ?: return false
        if (sceneCards.isNotEmpty()) {
            diffCardLists(sceneCards, currentList, newPartList)
        } else {
            currentList.clear()
        }
        return true
    }

    private fun toCloseCardList(sceneNote: SceneCardHolder, currentList: ArrayList<CardItem2> ): List<CardItem2>? {
            // Any non-null list, even an empty one, fully replaces the current contents.
            val newCards = sceneNote.sceneCards
            return if (newCards != null) {
                    logSceneCards(tag ="SceneStatusInterceptor HIBOARD_SCENE_DATA toCloseCardList list changed, currentList:", sceneCardList = currentList)
                    logSceneCards(tag ="SceneStatusInterceptor HIBOARD_SCENE_DATA toCloseCardList list changed, newList:", sceneCardList = newCards)
                    currentList.clear()
                    currentList.addAll(newCards)
                    currentList
            } else {
                Logger.i(tag ="SceneStatusInterceptor", message ="HIBOARD_SCENE_DATA toCloseCardList list not change, size=${currentList.size}")
                null
            }
    }

    private fun diffCardLists(
        sceneCards: List<CardItem2>,
        currentList: ArrayList<CardItem2>,
        newPartList: MutableList<CardItem2>
    ) {
        // Records the index in currentList of each matched card, taken before replaceOrAdd runs.
        val preIndex = mutableListOf<Int>()
        sceneCards.forEachIndexed { _, sceneCard ->
            val finalCard = currentList.find { it.isSameLayout(sceneCard) }
            if (finalCard == null) {
                Logger.d(
                    tag = "SceneStatusInterceptor",
                    message = "HIBOARD_SCENE_DATA forOpenCardList addCard, sceneCard=${sceneCard.getCardIdList()}")
                newPartList.add(sceneCard)
            } else {
                val oldCardIndex = currentList.indexOf(finalCard)
                preIndex.add(oldCardIndex)
                currentList.replaceOrAdd(finalCard, sceneCard)
            }
        }
        val copyCurrentList = mutableListOf<CardItem2>()
        // Removal waits until after the scan so the indexes stay valid. For example, with [A,B,C]
        // and scene cards [B',D] where B' matches B, preIndex is [1] and D goes to newPartList. A
        // and C are removed, and the caller later puts D in front.
        currentList.forEachIndexed { index, sceneCard ->
            val notKeep = !preIndex.contains(index)
            if (notKeep) Logger.d(
                tag ="SceneStatusInterceptor",
                message ="HIBOARD_SCENE_DATA forOpenCardList removeCard, sceneCard=${sceneCard.getCardIdList()}"
            )
            if (notKeep) copyCurrentList.add(sceneCard)
        }
        currentList.removeAll(copyCurrentList.toSet())
        val addCount = newPartList.size
        val removeCount = copyCurrentList.size
        val finalCount = currentList.size
        Logger.i(
            tag ="SceneStatusInterceptor",
            message ="HIBOARD_SCENE_DATA forOpenCardList, add $addCount, keep $preIndex, remove $removeCount, finalCount=$finalCount"
        )
    }
}
