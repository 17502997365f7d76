package com.hihonor.hm.filedownload.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import unnamed.DownloadInfo;
import unnamed.DownloadInfoConverters;
import unnamed.DownloadInfoDao;

/**
 * A schema change to DownloadInfo needs this version raised together with Delegate(4) and the
 * identity hash in DownloadDatabase_Impl.
 */
@Database(
   entities = {DownloadInfo.class},
   version = 4
)
@TypeConverters({DownloadInfoConverters.class})
public abstract class DownloadDatabase extends RoomDatabase {
    public abstract DownloadInfoDao getDownloadInfoDao();
}
