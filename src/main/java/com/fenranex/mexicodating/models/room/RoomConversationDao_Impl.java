/*
 * Reads and writes rows of the conversations table for RoomConversation. insert binds a
 * conversation into an INSERT OR REPLACE statement inside a transaction and returns the row id.
 * findSingle prepares a SELECT by id whose query runs only when the returned Single is subscribed.
 * Both store and read dates through DateType, as millisecond timestamps.
 */
package com.fenranex.mexicodating.models.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.fenranex.mexicodating.models.room.types.DateType;

import io.reactivex.Single;

import java.util.concurrent.Callable;

public class RoomConversationDao_Impl implements RoomConversationDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertAdapter;

    public RoomConversationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The adapter compiles its statement once and binds each conversation into the three
        // placeholders in column order.
        this.__insertAdapter = new EntityInsertionAdapter<RoomConversation>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE turns an insert of a known id into an overwrite of that row, which
                // RoomConversation.updateConversation uses as an update.
                return "INSERT OR REPLACE INTO `conversations`(`id`,`lastMessage`,`lastMessageReadAt`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RoomConversation value) {
                stmt.bindString(1, value.getId());
                // A null last message is bound as SQL NULL. For example, a conversation without
                // messages stores NULL in column 2.
                if (value.getLastMessage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getLastMessage());
                }
                // A null date becomes a null timestamp, and that is stored as NULL too.
                final Long _tmp = DateType.toTimestamp(value.getLastMessageReadAt());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
            }
        };
    }

    @Override
    public long insert(RoomConversation conversation) {
        __db.beginTransaction();
        try {
            // Returns the new row id. RoomConversation.updateConversation treats a value above 0
            // as success.
            long _result = __insertAdapter.insertAndReturnId(conversation);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Single<RoomConversation> findSingle(String id) {
        final String _sql = "SELECT * FROM conversations WHERE id = ?";
        // The statement is taken from Room's pool and bound now. The query itself runs each time
        // the Single is subscribed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, id);
        return Single.fromCallable(new Callable<RoomConversation>() {
            @Override
            public RoomConversation call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    // With no matching row the Single fails with EmptyResultSetException, rather
                    // than emitting null.
                    if (!_cursor.moveToFirst()) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    // Indexes 0 to 2 follow the table's column order of id, lastMessage and
                    // lastMessageReadAt, which SELECT * returns.
                    final Long _tmp = _cursor.isNull(2) ? null : _cursor.getLong(2);
                    return new RoomConversation(_cursor.getString(0), _cursor.getString(1), DateType.toDate(_tmp));
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled statement goes back to the pool only when the callable is garbage
                // collected, since the Single may be subscribed more than once.
                _statement.release();
            }
        });
    }
}
