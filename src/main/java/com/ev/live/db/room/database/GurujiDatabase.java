/*
 * Declares the app's Room database: three abstract DAO getters and the migrations that upgrade an
 * existing file from schema version 1 to 4. Each Migration is a fixed list of SQL statements. They
 * add columns to message_content and message and create the user_core_info table, so stored chats
 * survive upgrades. Room runs them in version order, so a device on version 1 goes through 1→2,
 * 2→3 and 3→4.
 */
package com.ev.live.db.room.database;

import androidx.room.RoomDatabase;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import messagestore.ContentDao;
import messagestore.MessageDao;
import app.userdb.UserCoreDao;

public abstract class GurujiDatabase extends RoomDatabase {

    public abstract MessageDao getMessageDao();

    public abstract ContentDao getContentDao();

    public abstract UserCoreDao getUserCoreDao();


    /**
     * Adds the voice-message columns. SQLite requires a non-null default when adding a NOT NULL
     * column to rows that already exist, which is why each integer column has DEFAULT 0. The text
     * columns stay nullable.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1,2) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE message_content ADD COLUMN audio_state INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE message_content ADD COLUMN audio_duration INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE message_content ADD COLUMN audio_local_path TEXT DEFAULT null");
            database.execSQL("ALTER TABLE message_content ADD COLUMN audio_url TEXT DEFAULT null");
        }
    };

    /**
     * Adds image size and local-path columns, plus spare reserved integer and text columns on
     * message_content.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2,3) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE message_content ADD COLUMN img_width INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE message_content ADD COLUMN img_height INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE message_content ADD COLUMN img_local_path TEXT DEFAULT null");

            database.execSQL("ALTER TABLE message_content ADD COLUMN reserved_int_1 INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE message_content ADD COLUMN reserved_int_2 INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE message_content ADD COLUMN reserved_str_1 TEXT DEFAULT null");
            database.execSQL("ALTER TABLE message_content ADD COLUMN reserved_str_2 TEXT DEFAULT null");

            // The message table gets only one reserved integer and one reserved text column, fewer
            // than message_content.
            database.execSQL("ALTER TABLE message ADD COLUMN reserved_int_1 INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE message ADD COLUMN reserved_str_1 TEXT DEFAULT null");
        }
    };

    /**
     * Creates the user table with a composite primary key of user_id and master_id, so one user id
     * can have one row per master_id. IF NOT EXISTS makes the statement harmless if the table is
     * already there.
     */
    public static final Migration MIGRATION_3_4 = new Migration(3,4) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            // After a migration, Room checks that the table matches the entity it expects. Column
            // names, types, nullability, defaults and the primary key here must therefore match
            // the user entity exactly, or opening the database fails.
            database.execSQL("CREATE TABLE IF NOT EXISTS `user_core_info` (`user_id` TEXT NOT NULL, `master_id` INTEGER NOT NULL DEFAULT 0, `user_name` TEXT, `user_avatar` TEXT," +
                    "`user_email` TEXT,`user_remainder` TEXT, `source_type` TEXT," +
                    "`invite_code` TEXT, `user_gender` INTEGER NOT NULL DEFAULT 0, `user_country` INTEGER NOT NULL DEFAULT 0, `verify_phone_state` INTEGER NOT NULL DEFAULT 0," +
                    "`reserved_int_1` INTEGER NOT NULL DEFAULT 0, `reserved_int_2` INTEGER NOT NULL DEFAULT 0, `reserved_int_3` INTEGER NOT NULL DEFAULT 0,"+
                    "`reserved_str_1` TEXT, `reserved_str_2` TEXT, `reserved_str_3` TEXT, PRIMARY KEY(`user_id`, `master_id`))");
        }
    };
}
