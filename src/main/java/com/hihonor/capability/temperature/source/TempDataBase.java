/*
 * Opens the encrypted temperature database as one shared instance. buildDatabase fetches or
 * creates a passphrase and hands it to SQLCipher's SupportFactory, which becomes Room's open
 * helper factory. getInstance builds the database on first use, runs one probing query, and if
 * that query throws, deletes the file and builds it afresh.
 */
package com.hihonor.capability.temperature.source;

import android.content.Context;
import android.text.TextUtils;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.hihonor.capability.temperature.model.TempDataModel;

import net.sqlcipher.database.SupportFactory;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import unnamed.AppContextProvider;
import unnamed.SecureKeyValueStore;
import unnamed.TempDataDao;

/**
 * 体温数据库类
 */
@Database(entities = TempDataModel.class, version = 2, exportSchema = false)
public abstract class TempDataBase extends RoomDatabase {

    private static final String DB_NAME = "audio_temp_secure.db";
    private static final String DB_KEY = "database_passphrase";

    /**
     * Set lazily by getInstance under the class lock; volatile so other threads see the finished
     * reference.
     */
    public static volatile TempDataBase instance;

    /**
     * 获取数据操作类
     *
     * @return 操作类
     */
    public abstract TempDataDao getDao();

    // 创建数据库
    public static TempDataBase buildDatabase(Context context) {
        String passphrase = SecureKeyValueStore.getString(DB_KEY);
        // The first run stores a random 32-character hex key and later runs reuse it, so losing
        // the stored value leaves an existing file unopenable.
        if (TextUtils.isEmpty(passphrase)) {
            passphrase = UUID.randomUUID().toString().replace("-", "");
            SecureKeyValueStore.putString(DB_KEY, passphrase);
        }

        SupportFactory factory =
                new SupportFactory(passphrase.getBytes(StandardCharsets.UTF_8), null, false);
        return Room.databaseBuilder(context.getApplicationContext(), TempDataBase.class, DB_NAME)
                .openHelperFactory(factory)
                .build();
    }

    /**
     * 获取数据库单例
     *
     * @return 数据库对象
     */
    public static synchronized TempDataBase getInstance() {
        if (instance == null) {
            instance = buildDatabase(AppContextProvider.getContext());

            // 主动访问一次数据库，失败则删除并重建数据库
            TempDataDao getFirst = getInstance().getDao();
            try {
                // A RuntimeException from this probe leads to deleting the database file, so every
                // stored reading is lost; the rebuilt instance is not probed again.
                getFirst.getFirst();
            } catch (RuntimeException ex) {
                instance.close();
                AppContextProvider.getContext().deleteDatabase(DB_NAME);
                instance = buildDatabase(AppContextProvider.getContext());
            }
        }
        return instance;
    }
}
