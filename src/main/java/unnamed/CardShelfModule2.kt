package unnamed

import androidx.room.Room
import com.hihonor.intelligent.feature.cardshelf.data.database.CardShelfDao
import com.hihonor.intelligent.feature.cardshelf.data.database.CardShelfDatabase
import com.hihonor.intelligent.feature.cardshelf.data.database.CardShelfListDao
import com.hihonor.intelligent.feature.cardshelf.data.database.CardShelfListDatabase
import com.hihonor.intelligent.feature.cardshelf.data.network.CardShelfRetrofitService
import com.hihonor.intelligent.feature.cardshelf.presentation.view.CardServiceView
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import retrofit2.Retrofit

/**
 * What the card shelf module hands its page and repository: the shelf's floor source, the card
 * service view that the shelf page shows, the shelf's two databases and its Retrofit service.
 * Each is built on first use and kept for the process.
 */
object CardShelfModule2 {

    /** The shelf's floors (clients registered by name, e.g. "CardShelf"). */
    val shelfSource: CardStackController? by lazy { ShelfFloorManager() }

    private var cardServiceView: NoticeController? = null

    /** The shelf page's view; one for the process, set up again by each page that shows it. */
    fun getCardServiceView2(): NoticeController? {
        return cardServiceView ?: CardServiceView(AppContext.globalContext).also { cardServiceView = it }
    }

    val cardShelfDao: CardShelfDao by lazy {
        Room.databaseBuilder(AppContext.globalContext, CardShelfDatabase::class.java, "cardshelf.db")
            .fallbackToDestructiveMigration().build().cardShelf()
    }

    val cardShelfListDao: CardShelfListDao by lazy {
        Room.databaseBuilder(AppContext.globalContext, CardShelfListDatabase::class.java, "cardshelf_list.db")
            .fallbackToDestructiveMigration().build().cardShelfList()
    }

    val cardShelfRetrofitService: CardShelfRetrofitService by lazy {
        (AppContext.globalContext as DIAware).di.direct.instance<Retrofit>()
            .create(CardShelfRetrofitService::class.java)
    }
}
