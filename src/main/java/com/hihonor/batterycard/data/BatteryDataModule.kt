/*
 * Kodein module that wires the battery-type data layer as lazy singletons, expecting a Retrofit
 * and the Room context to be bound in the same container. The Room builder feeds the database, the
 * database supplies the DAO, and the repository pulls its three dependencies from these bindings.
 */
package com.hihonor.batterycard.data

import androidx.room.Room
import androidx.room.RoomDatabase
import com.hihonor.batterycard.data.database.BatteryTypeDao
import com.hihonor.batterycard.data.database.BatteryTypeDatabase
import com.hihonor.batterycard.data.network.service.BatteryTypeRetrofitService
import com.hihonor.batterycard.data.preset.BatteryTypePresetService
import com.hihonor.batterycard.domain.repository.BatteryTypeRepository
import retrofit2.Retrofit
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

val dataModule = DI.Module("BluetoothCardDataModule") {
    bind<BatteryTypeRepository>() with singleton {
        // Each instance() is resolved by the type of its constructor parameter.
        BatteryTypeRepositoryImpl(
            instance(), instance(), instance()
        )
    }

    /**
     * 设备类型预设服务
     */
    bind<BatteryTypePresetService>() with singleton {
        BatteryTypePresetService()
    }

    /**
     * retrofit服务层
     */
    bind {
        singleton {
            // The bound type is inferred from the Retrofit-generated service implementation.
            instance<Retrofit>().create(BatteryTypeRetrofitService::class.java)
        }
    }

    /**
     * -----------------------数据库层-----------------------
     */
    /**
     * 构造数据库Builder对象
     */
    bind<RoomDatabase.Builder<BatteryTypeDatabase>>() with singleton {
        // Renaming this file opens a separate, empty database.
        Room.databaseBuilder(instance(), BatteryTypeDatabase::class.java, "Bluetooth.db")
    }

    /**
     * 构造数据库对象
     */
    bind<BatteryTypeDatabase>() with singleton {
        // On a schema version change without a migration, Room drops and recreates the tables, so
        // stored battery types are lost.
        instance<RoomDatabase.Builder<BatteryTypeDatabase>>().fallbackToDestructiveMigration().build()
    }

    /**
     * 构造数据库Dao
     */
    bind<BatteryTypeDao>() with singleton {
        instance<BatteryTypeDatabase>().batteryType()
    }
}
