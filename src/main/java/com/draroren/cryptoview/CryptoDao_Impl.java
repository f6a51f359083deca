/*
 * Implements the CryptoDao queries on the `cryptodata` table using Room's statement helpers.
 * Writes go through a reusable insert adapter and two shared statements, one for deleting
 * everything and one for updating a single symbol. Each write runs in its own transaction on the
 * database passed to the constructor. Shared and pooled statements are acquired before use and
 * released in finally blocks, and cursors are always closed. Three reads map cursor rows to
 * CryptoData. The LiveData read registers an invalidation observer on its first computation, so
 * later writes to `cryptodata` cause the list to be recomputed on the query executor.
 */
package com.draroren.cryptoview;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class CryptoDao_Impl implements CryptoDao {
  private final RoomDatabase __db;

  /**
   * A single adapter is reused for every insert; it prepares the INSERT statement from createQuery
   * and binds each entity through bind.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCryptoData;

  /**
   * A SharedSQLiteStatement hands out one cached compiled statement, so every acquire must be
   * paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletaAllCryptoData;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCryptoData;

  public CryptoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCryptoData = new EntityInsertionAdapter<CryptoData>(__db) {
      @Override
      public String createQuery() {
        // Because of OR REPLACE, inserting a symbol that already exists replaces the whole row.
        // For example, inserting BTC twice leaves only the second set of values.
        return "INSERT OR REPLACE INTO `cryptodata`(`symbol`,`company_name`,`ask`,`bid`,`previous_ask`,`previous_bid`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CryptoData value) {
        // A null symbol is bound as NULL. The column is NOT NULL with no default, so SQLite aborts
        // that insert instead of replacing a row.
        if (value.getSymbol() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSymbol());
        }
        if (value.getCompany_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCompany_name());
        }
        // Prices are bound to positions 3 to 6, in the same order as the column list in
        // createQuery.
        stmt.bindDouble(3, value.getAsk());
        stmt.bindDouble(4, value.getBid());
        stmt.bindDouble(5, value.getPrevious_ask());
        stmt.bindDouble(6, value.getPrevious_bid());
      }
    };
    this.__preparedStmtOfDeletaAllCryptoData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cryptodata";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCryptoData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE cryptodata SET ask=?, bid=?, previous_ask=?, previous_bid=? WHERE symbol=?";
        return _query;
      }
    };
  }

  @Override
  public void insertCryptoData(CryptoData data) {
    // The transaction makes the write atomic, and Room checks for table changes when it ends,
    // which lets LiveData observers see the new row.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCryptoData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletaAllCryptoData() {
    // The statement is acquired before the transaction starts and released in finally, so it goes
    // back for reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletaAllCryptoData.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is ignored, and an empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletaAllCryptoData.release(_stmt);
    }
  }

  @Override
  public void updateCryptoData(String symbol, double ask, double bid, double previous_ask,
      double previous_bid) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCryptoData.acquire();
    __db.beginTransaction();
    try {
      // Placeholders are bound in SQL order: the four prices at positions 1 to 4, then the WHERE
      // symbol at position 5.
      int _argIndex = 1;
      _stmt.bindDouble(_argIndex, ask);
      _argIndex = 2;
      _stmt.bindDouble(_argIndex, bid);
      _argIndex = 3;
      _stmt.bindDouble(_argIndex, previous_ask);
      _argIndex = 4;
      _stmt.bindDouble(_argIndex, previous_bid);
      _argIndex = 5;
      if (symbol == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, symbol);
      }
      // If no row has this symbol, zero rows change and nothing is inserted. For example, updating
      // DOGE in a table holding only BTC leaves the table as it was.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCryptoData.release(_stmt);
    }
  }

  @Override
  public CryptoData getCryptoDataBySymbolName(String symbol) {
    final String _sql = "SELECT * FROM cryptodata WHERE symbol=?";
    // Takes a pooled query sized for one argument; it is returned to the pool in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (symbol == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, symbol);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are looked up by name, so the mapping does not depend on the column order
      // that `SELECT *` returns.
      final int _cursorIndexOfSymbol = _cursor.getColumnIndexOrThrow("symbol");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("company_name");
      final int _cursorIndexOfAsk = _cursor.getColumnIndexOrThrow("ask");
      final int _cursorIndexOfBid = _cursor.getColumnIndexOrThrow("bid");
      final int _cursorIndexOfPreviousAsk = _cursor.getColumnIndexOrThrow("previous_ask");
      final int _cursorIndexOfPreviousBid = _cursor.getColumnIndexOrThrow("previous_bid");
      final CryptoData _result;
      // Because `symbol` is the primary key, at most one row matches. An empty cursor returns
      // null, so callers must handle an unknown symbol.
      if(_cursor.moveToFirst()) {
        final String _tmpSymbol;
        _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
        final String _tmpCompany_name;
        _tmpCompany_name = _cursor.getString(_cursorIndexOfCompanyName);
        final double _tmpAsk;
        _tmpAsk = _cursor.getDouble(_cursorIndexOfAsk);
        final double _tmpBid;
        _tmpBid = _cursor.getDouble(_cursorIndexOfBid);
        final double _tmpPrevious_ask;
        _tmpPrevious_ask = _cursor.getDouble(_cursorIndexOfPreviousAsk);
        final double _tmpPrevious_bid;
        _tmpPrevious_bid = _cursor.getDouble(_cursorIndexOfPreviousBid);
        _result = new CryptoData(_tmpSymbol,_tmpCompany_name,_tmpAsk,_tmpBid,_tmpPrevious_ask,_tmpPrevious_bid);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CryptoData> getCryptoData() {
    // Rows come back sorted by symbol, so stored rows ETH and BTC are returned as BTC, ETH.
    final String _sql = "SELECT * FROM cryptodata ORDER BY symbol ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSymbol = _cursor.getColumnIndexOrThrow("symbol");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("company_name");
      final int _cursorIndexOfAsk = _cursor.getColumnIndexOrThrow("ask");
      final int _cursorIndexOfBid = _cursor.getColumnIndexOrThrow("bid");
      final int _cursorIndexOfPreviousAsk = _cursor.getColumnIndexOrThrow("previous_ask");
      final int _cursorIndexOfPreviousBid = _cursor.getColumnIndexOrThrow("previous_bid");
      // The list is sized from the row count. An empty table gives an empty list, never null.
      final List<CryptoData> _result = new ArrayList<CryptoData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CryptoData _item;
        final String _tmpSymbol;
        _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
        final String _tmpCompany_name;
        _tmpCompany_name = _cursor.getString(_cursorIndexOfCompanyName);
        final double _tmpAsk;
        _tmpAsk = _cursor.getDouble(_cursorIndexOfAsk);
        final double _tmpBid;
        _tmpBid = _cursor.getDouble(_cursorIndexOfBid);
        final double _tmpPrevious_ask;
        _tmpPrevious_ask = _cursor.getDouble(_cursorIndexOfPreviousAsk);
        final double _tmpPrevious_bid;
        _tmpPrevious_bid = _cursor.getDouble(_cursorIndexOfPreviousBid);
        _item = new CryptoData(_tmpSymbol,_tmpCompany_name,_tmpAsk,_tmpBid,_tmpPrevious_ask,_tmpPrevious_bid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<CryptoData>> getLiveCryptoData() {
    final String _sql = "SELECT * FROM cryptodata ORDER BY symbol ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData runs compute on Room's query executor when the LiveData becomes active
    // and again after each invalidate call.
    return new ComputableLiveData<List<CryptoData>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<CryptoData> compute() {
        // The observer is created on the first computation and kept in this field. The tracker
        // holds it only weakly, so this reference keeps it alive for as long as the LiveData
        // exists.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("cryptodata") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any write to `cryptodata` marks the data stale and schedules compute to run again.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same pooled statement is queried on every recomputation and is not released here;
        // its release happens in finalize.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfSymbol = _cursor.getColumnIndexOrThrow("symbol");
          final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("company_name");
          final int _cursorIndexOfAsk = _cursor.getColumnIndexOrThrow("ask");
          final int _cursorIndexOfBid = _cursor.getColumnIndexOrThrow("bid");
          final int _cursorIndexOfPreviousAsk = _cursor.getColumnIndexOrThrow("previous_ask");
          final int _cursorIndexOfPreviousBid = _cursor.getColumnIndexOrThrow("previous_bid");
          final List<CryptoData> _result = new ArrayList<CryptoData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CryptoData _item;
            final String _tmpSymbol;
            _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
            final String _tmpCompany_name;
            _tmpCompany_name = _cursor.getString(_cursorIndexOfCompanyName);
            final double _tmpAsk;
            _tmpAsk = _cursor.getDouble(_cursorIndexOfAsk);
            final double _tmpBid;
            _tmpBid = _cursor.getDouble(_cursorIndexOfBid);
            final double _tmpPrevious_ask;
            _tmpPrevious_ask = _cursor.getDouble(_cursorIndexOfPreviousAsk);
            final double _tmpPrevious_bid;
            _tmpPrevious_bid = _cursor.getDouble(_cursorIndexOfPreviousBid);
            _item = new CryptoData(_tmpSymbol,_tmpCompany_name,_tmpAsk,_tmpBid,_tmpPrevious_ask,_tmpPrevious_bid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query to Room's pool when this object is garbage collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
