package com.hihonor.hm.filedownload.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import unnamed.DownloadInfo2;
import unnamed.TypeConverters2;
import unnamed.DownloadInfoDao;

/**
 * A schema change to DownloadInfo2 needs this version raised together with Delegate(4) and the
 * identity hash in DownloadDatabase_Impl.
 */
@Database(
   entities = {DownloadInfo2.class},
   version = 4
)
@TypeConverters({TypeConverters2.class})
public abstract class DownloadDatabase extends RoomDatabase {
    public abstract DownloadInfoDao getDownloadInfoDao();
}
