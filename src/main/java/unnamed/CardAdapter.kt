package unnamed

import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.intelligent.base.data.uniformmodel.UniformModel

/** The search results' service cards: one search_card_child_item row per card. */
class CardAdapter : IconAdapter<UniformModel>(R.layout.search_card_child_item, 7012360)
