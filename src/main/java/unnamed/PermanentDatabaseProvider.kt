package unnamed

import androidx.room.Room
import com.hihonor.intelligent.feature.card.data.database.permanent.PermanentDatabase

class PermanentDatabaseProvider {
    fun createDatabase(): PermanentDatabase {
        val migrations = PermanentMigrations()
        // Room chooses migrations by their start and end versions, so the listing order does not
        // matter.
        return Room
            .databaseBuilder(AppContext2.application, PermanentDatabase::class.java, "Permanents.db")
            .fallbackToDestructiveMigration()
            .addMigrations(
                migrations.migration14(),
                migrations.migration13(),
                migrations.migration12(),
                migrations.migration11(),
                migrations.migration10(),
                migrations.migration9(),
                migrations.migration8(),
                migrations.migration7(),
                migrations.migration6(),
                migrations.migration5(),
                migrations.migration4(),
                migrations.migration3(),
                migrations.migration2(),
                migrations.migration1(),
            ).build()
    }
}
