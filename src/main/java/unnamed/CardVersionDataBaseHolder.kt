/*
 * Subclasses TypeToken2 with CardVersionDataBase as its type argument and adds no members.
 */
package unnamed

import com.hihonor.intelligent.feature.quickengine.data.database.CardVersionDataBase

class CardVersionDataBaseHolder : TypeToken2<CardVersionDataBase>() {
}
