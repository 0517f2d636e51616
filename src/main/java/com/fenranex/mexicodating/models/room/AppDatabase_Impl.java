/*
 * Implements the Room database with two tables, conversations_queue and conversations, at schema
 * version 1. createOpenHelper supplies the SQL that creates and drops both tables, and
 * createInvalidationTracker watches both for changes. The two DAOs are created lazily, once each,
 * and share this database. clearAllTables empties both tables in one transaction.
 */
package com.fenranex.mexicodating.models.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

public class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile makes the double-checked creation in the getters below publish a fully built DAO to
     * other threads.
     */
    private volatile RoomConversationQueueDao _roomConversationQueueDao;

    private volatile RoomConversationDao _roomConversationDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 is the schema version. The string passed after the delegate is the identity that
        // RoomOpenHelper stores and checks when the file is opened.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Rows get an autoincremented integer id, so queued changes never collide and can
                // be removed one at a time.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `conversations_queue` (`conversationId` TEXT, `type` INTEGER NOT NULL, `createdAt` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `status` INTEGER NOT NULL)");
                // id is the primary key, so a second insert of the same conversation id meets the
                // existing row. The DAO's INSERT OR REPLACE relies on this.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `conversations` (`id` TEXT NOT NULL, `lastMessage` TEXT, `lastMessageReadAt` INTEGER, PRIMARY KEY(`id`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `conversations_queue`");
                _db.execSQL("DROP TABLE IF EXISTS `conversations`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // The app registers no RoomDatabase.Callback to tell of it.
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The open database is stored before the invalidation tracker is set up, so that
                // later queries and the tracker use this connection.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Version 1 has no migration to check.
            }
        }, "mexicodating-1");
        // The file name comes from the configuration, which Application builds with the name
        // mexicodating.db.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both table names are listed so observers of either table are told of writes to it.
        return new InvalidationTracker(this, "conversations_queue", "conversations");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the deletes below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables end up empty or, if a
            // delete fails, neither is changed.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `conversations_queue`");
            _db.execSQL("DELETE FROM `conversations`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public RoomConversationQueueDao conversationQueueDao() {
        // The DAO is built at most once per database. The null check is repeated inside the lock
        // because another thread may have built it while this one waited.
        if (_roomConversationQueueDao == null) {
            synchronized (this) {
                if (_roomConversationQueueDao == null) {
                    _roomConversationQueueDao = new RoomConversationQueueDao_Impl(this);
                }
            }
        }
        return _roomConversationQueueDao;
    }

    @Override
    public RoomConversationDao conversationDao() {
        if (_roomConversationDao == null) {
            synchronized (this) {
                if (_roomConversationDao == null) {
                    _roomConversationDao = new RoomConversationDao_Impl(this);
                }
            }
        }
        return _roomConversationDao;
    }
}
