/*
 * Stores and reads queued conversation entries in the `conversations_queue` table. Writes
 * (insert-or-replace, delete by id, delete all) each run inside their own transaction on the
 * shared `RoomDatabase`. The three finders run the same query, oldest `createdAt` first, and hand
 * the rows out as a `LiveData`, a one-shot `Single` or a re-emitting `Flowable`. Each finder maps
 * cursor rows to `RoomConversationQueue` the same way, using `DateType` to turn the stored epoch
 * `Long` back into a `Date`.
 */
package com.fenranex.mexicodating.models.room;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.fenranex.mexicodating.models.room.types.DateType;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class RoomConversationQueueDao_Impl implements RoomConversationQueueDao {
    /**
     * Every statement, transaction, query and invalidation subscription in this class goes through
     * this one database.
     */
    private final RoomDatabase __db;

    /**
     * The shared statements hold one compiled statement that is reused across calls, so each
     * `acquire()` must be paired with a `release()` once the call is finished.
     */
    private final SharedSQLiteStatement __deleteAllStatement;

    private final SharedSQLiteStatement __deleteByIdStatement;

    /**
     * Turns one `RoomConversationQueue` into a bound INSERT OR REPLACE row; `insert` calls it.
     */
    private final EntityInsertionAdapter __insertAdapter;

    public RoomConversationQueueDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapter = new EntityInsertionAdapter<RoomConversationQueue>(__db) {
            @Override
            public String createQuery() {
                // `nullif(?, 0)` writes an id of 0 as NULL and any other id as given. For example,
                // id 0 is stored as NULL, while id 7 is stored as 7, and OR REPLACE overwrites
                // whatever row already conflicts on that key.
                return "INSERT OR REPLACE INTO `conversations_queue`(`conversationId`,`type`,`createdAt`,`id`,`status`) VALUES (?,?,?,nullif(?, 0),?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RoomConversationQueue value) {
                // A null conversation id is bound as SQL NULL instead of a string.
                if (value.getConversationId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getConversationId());
                }
                stmt.bindLong(2, value.getType());
                final Long _tmp;
                // The date goes through `DateType` as a `Long`. When the converter returns null,
                // column 3 gets NULL so the row keeps no timestamp.
                _tmp = DateType.toTimestamp(value.getCreatedAt());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
                // The id is bound as it is; the `nullif` in the SQL is what turns 0 into NULL.
                stmt.bindLong(4, value.getId());
                stmt.bindLong(5, value.getStatus());
            }
        };
        this.__deleteByIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM conversations_queue WHERE id = ?";
                return _query;
            }
        };
        this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM conversations_queue";
                return _query;
            }
        };
    }

    @Override
    public void insert(RoomConversationQueue conversationQueue) {
        // If the adapter throws before `setTransactionSuccessful`, `endTransaction` in the finally
        // block rolls the insert back.
        __db.beginTransaction();
        try {
            __insertAdapter.insert(conversationQueue);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void remove(int id) {
        // The statement is taken before the transaction starts. It is released only after
        // `endTransaction`, so the compiled statement is never handed back while it is still in
        // use.
        final SupportSQLiteStatement _stmt = __deleteByIdStatement.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, id);
            // An id with no matching row deletes 0 rows and raises no error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __deleteByIdStatement.release(_stmt);
        }
    }

    @Override
    public void removeAll() {
        final SupportSQLiteStatement _stmt = __deleteAllStatement.acquire();
        __db.beginTransaction();
        try {
            // The statement has no WHERE clause, so this empties the whole table in one statement.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<List<RoomConversationQueue>> findLive() {
        final String _sql = "SELECT * FROM conversations_queue ORDER BY createdAt ASC";
        // The query takes no arguments, so its argument count is 0. The pooled query object is
        // returned only when the `ComputableLiveData` is finalized.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<RoomConversationQueue>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<RoomConversationQueue> compute() {
                // The observer is created on the first `compute()` only. It is registered as a
                // weak observer, so the `_observer` field is what keeps it alive. Any change to
                // `conversations_queue` then calls `invalidate()`, which re-runs `compute()` and
                // posts a fresh list.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("conversations_queue") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // Each computation opens a new cursor. The finally block closes it even when the
                // column lookup or the row mapping throws.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column positions are looked up once per query rather than once per row. A
                    // missing column throws `IllegalArgumentException` instead of returning -1.
                    final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("conversationId");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
                    // The list is sized from the row count. An empty table yields an empty list,
                    // not null.
                    final List<RoomConversationQueue> _result = new ArrayList<RoomConversationQueue>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final RoomConversationQueue _item;
                        final String _tmpConversationId;
                        _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        final Date _tmpCreatedAt;
                        final Long _tmp;
                        // Checking `isNull` first keeps a stored NULL as a null `Long`, rather
                        // than depending on what `getLong` returns for NULL, which is not fixed.
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        _tmpCreatedAt = DateType.toDate(_tmp);
                        final int _tmpId;
                        // The id is read as an `int`, matching the `int` that `remove` binds.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        _item = new RoomConversationQueue(_tmpConversationId,_tmpType,_tmpCreatedAt,_tmpId,_tmpStatus);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // When the `LiveData` source is garbage-collected, the pooled query object goes
                // back to the pool.
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public Single<List<RoomConversationQueue>> findSingle() {
        final String _sql = "SELECT * FROM conversations_queue ORDER BY createdAt ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Nothing runs until a subscriber arrives. Every subscription runs the query again and
        // emits one list, which can be empty. A database error reaches the subscriber as
        // `onError`.
        return Single.fromCallable(new Callable<List<RoomConversationQueue>>() {
            @Override
            public List<RoomConversationQueue> call() throws Exception {
                // The mapping below matches `findLive`: a null `createdAt` stays null, and columns
                // are looked up by name.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("conversationId");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
                    final List<RoomConversationQueue> _result = new ArrayList<RoomConversationQueue>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final RoomConversationQueue _item;
                        final String _tmpConversationId;
                        _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        final Date _tmpCreatedAt;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        _tmpCreatedAt = DateType.toDate(_tmp);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        _item = new RoomConversationQueue(_tmpConversationId,_tmpType,_tmpCreatedAt,_tmpId,_tmpStatus);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The same pooled query object serves every subscription, so it is released only
                // when this callable is collected.
                _statement.release();
            }
        });
    }

    @Override
    public Flowable<List<RoomConversationQueue>> findFlowable() {
        final String _sql = "SELECT * FROM conversations_queue ORDER BY createdAt ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // `RxRoom.createFlowable` runs the callable once on subscribe and again after each
        // invalidation of `conversations_queue`, so every committed insert or delete leads to a
        // new list.
        return RxRoom.createFlowable(__db, new String[]{"conversations_queue"}, new Callable<List<RoomConversationQueue>>() {
            @Override
            public List<RoomConversationQueue> call() throws Exception {
                // A new cursor is opened for each emission and closed in the finally block, so a
                // long-lived subscription does not keep cursors open.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("conversationId");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
                    final List<RoomConversationQueue> _result = new ArrayList<RoomConversationQueue>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final RoomConversationQueue _item;
                        final String _tmpConversationId;
                        _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        final Date _tmpCreatedAt;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        _tmpCreatedAt = DateType.toDate(_tmp);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        _item = new RoomConversationQueue(_tmpConversationId,_tmpType,_tmpCreatedAt,_tmpId,_tmpStatus);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query object is shared by every re-run of the callable, so it is released
                // only when the callable itself is collected.
                _statement.release();
            }
        });
    }
}
