/*
 * Provides the concrete Room database for the single `cryptodata` table. Room calls
 * createOpenHelper, whose delegate creates, drops and validates the schema, and
 * createInvalidationTracker, which watches that table for changes. When the database opens, the
 * delegate stores the handle and starts change tracking before any registered callbacks run.
 * clearAllTables empties the table in a transaction, then checkpoints the WAL and compacts the
 * file. CryptoDao() lazily creates one shared DAO.
 */
package com.draroren.cryptoview;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {

  /**
   * Volatile so that the unlocked null check in CryptoDao() sees an instance that was fully built
   * inside the synchronized block.
   */
  private volatile CryptoDao _cryptoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper drives creation, migration and validation through this delegate. The two
    // trailing strings are the identity hashes it compares with the row stored in
    // room_master_table when the database opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(AppDatabaseKt.DATABASE_VERSION) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `symbol` is the primary key, so the table holds at most one row per symbol, and every
        // column rejects NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cryptodata` (`symbol` TEXT NOT NULL, `company_name` TEXT NOT NULL, `ask` REAL NOT NULL, `bid` REAL NOT NULL, `previous_ask` REAL NOT NULL, `previous_bid` REAL NOT NULL, PRIMARY KEY(`symbol`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the same identity string that is passed to RoomOpenHelper below, so later opens
        // can detect a schema mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"47ca31924c8f87a7ef6f602e42759ee5\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `cryptodata`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The callback list is null when no callbacks were registered, so it is checked first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and invalidation tracking is set up before user onOpen callbacks
        // run, so tracking is already in place for anything those callbacks do.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The expected schema mirrors createAllTables. The last constructor argument is the
        // primary-key position: 1 for `symbol` and 0 for the other columns.
        final HashMap<String, TableInfo.Column> _columnsCryptodata = new HashMap<String, TableInfo.Column>(6);
        _columnsCryptodata.put("symbol", new TableInfo.Column("symbol", "TEXT", true, 1));
        _columnsCryptodata.put("company_name", new TableInfo.Column("company_name", "TEXT", true, 0));
        _columnsCryptodata.put("ask", new TableInfo.Column("ask", "REAL", true, 0));
        _columnsCryptodata.put("bid", new TableInfo.Column("bid", "REAL", true, 0));
        _columnsCryptodata.put("previous_ask", new TableInfo.Column("previous_ask", "REAL", true, 0));
        _columnsCryptodata.put("previous_bid", new TableInfo.Column("previous_bid", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCryptodata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCryptodata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCryptodata = new TableInfo("cryptodata", _columnsCryptodata, _foreignKeysCryptodata, _indicesCryptodata);
        final TableInfo _existingCryptodata = TableInfo.read(_db, "cryptodata");
        // Any difference in a column's type, nullability or key position, or in the column set,
        // fails the open with both descriptions in the message.
        if (! _infoCryptodata.equals(_existingCryptodata)) {
          throw new IllegalStateException("Migration didn't properly handle cryptodata(com.draroren.cryptoview.CryptoData).\n"
                  + " Expected:\n" + _infoCryptodata + "\n"
                  + " Found:\n" + _existingCryptodata);
        }
      }
    }, "47ca31924c8f87a7ef6f602e42759ee5", "4d1c575b0c4b5098cef8fc927923caa7");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "cryptodata");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `cryptodata`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs only after endTransaction. The full checkpoint flushes the WAL, and VACUUM runs only
      // when no outer transaction is still open, since SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CryptoDao CryptoDao() {
    // Double-checked locking: after the first call, the fast path returns without taking the lock,
    // and the second check stops two racing threads from each building a DAO.
    if (_cryptoDao != null) {
      return _cryptoDao;
    } else {
      synchronized(this) {
        if(_cryptoDao == null) {
          _cryptoDao = new CryptoDao_Impl(this);
        }
        return _cryptoDao;
      }
    }
  }
}
