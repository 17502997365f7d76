/*
 * Stores an encryption key, a DatabaseHook and a write-ahead-log flag, and passes all three with
 * each configuration to net.sqlcipher.database.d to build the open helper.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public class CipherOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {

  public final byte[] key;

  public final DatabaseHook hook;

  public final boolean useWriteAheadLog;

  public CipherOpenHelperFactory(byte[] key, DatabaseHook hook, boolean useWriteAheadLog) {
    this.key = key;
    this.hook = hook;
    this.useWriteAheadLog = useWriteAheadLog;
  }

  @Override
  public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
    return new net.sqlcipher.database.d(configuration, key, hook, useWriteAheadLog);
  }
}
