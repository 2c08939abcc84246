/*
 * Builds and checks the SQLite schema behind GurujiDatabase using Room's helper classes. Four
 * tables, message, message_content, master_info and user_core_info, are created, validated,
 * dropped and cleared as one set. createOpenHelper gives RoomOpenHelper a delegate whose callbacks
 * Room runs while opening the file: they create tables on a fresh database, compare the on-disk
 * layout with the expected one, and on open keep the connection and start the invalidation
 * tracker. The three DAO getters each build their implementation lazily, once, and return that
 * same instance afterward.
 */
package com.ev.live.db.room.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;
import messagestore.ContentDao;
import messagestore.ContentDaoImpl;
import messagestore.MessageDao;
import messagestore.MessageDaoImpl;
import app.userdb.UserCoreDao;
import app.userdb.UserCoreDao_Impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GurujiDatabase_Impl extends GurujiDatabase {
  // Caches the ContentDaoImpl built by getContentDao. It is volatile so that a thread which sees
  // it non-null without taking the lock also sees a fully constructed object.
  public volatile ContentDaoImpl messageDao;

  // Caches the MessageDaoImpl built by getMessageDao, with the same volatile publication rule as
  // the field above.
  public volatile MessageDaoImpl userDao;

  // Caches the UserCoreDao_Impl built by getUserCoreDao.
  public volatile UserCoreDao_Impl masterDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 passed to the delegate is the schema version Room records for this layout. The two
    // trailing strings are the identity hash Room expects, the same value that createAllTables
    // writes into room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite key (user_id, object_id) allows one row per pair, so a second row for the
        // same pair collides with the existing key instead of being added.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`user_id` TEXT NOT NULL, `object_id` TEXT NOT NULL, `object_name` TEXT, `object_head` TEXT, `last_time` TEXT, `last_content` TEXT, `is_click` INTEGER NOT NULL, `reserved_int_1` INTEGER NOT NULL DEFAULT 0, `reserved_str_1` TEXT, PRIMARY KEY(`user_id`, `object_id`))");
        // The key spans three columns, so many messages can share a user_id and object_id as long
        // as each has its own message_tim_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_content` (`user_id` TEXT NOT NULL, `object_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `object_head` TEXT, `message_timestamp` INTEGER NOT NULL, `message_time` TEXT, `message_content` TEXT, `message_type` INTEGER NOT NULL, `day_first_time` TEXT, `is_read` INTEGER NOT NULL, `message_tim_id` TEXT NOT NULL, `message_content_type` INTEGER NOT NULL, `message_source` INTEGER NOT NULL, `audio_state` INTEGER NOT NULL DEFAULT 0, `audio_duration` INTEGER NOT NULL DEFAULT 0, `audio_local_path` TEXT, `audio_url` TEXT, `img_local_path` TEXT, `img_width` INTEGER NOT NULL DEFAULT 0, `img_height` INTEGER NOT NULL DEFAULT 0, `reserved_int_1` INTEGER NOT NULL DEFAULT 0, `reserved_int_2` INTEGER NOT NULL DEFAULT 0, `reserved_str_1` TEXT, `reserved_str_2` TEXT, PRIMARY KEY(`user_id`, `object_id`, `message_tim_id`))");
        // Only master_user_id forms the key; master_id here is nullable TEXT, unlike the INTEGER
        // master_id in user_core_info.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `master_info` (`master_id` TEXT, `master_user_id` TEXT NOT NULL, `master_name` TEXT, `firebase_id` TEXT, `country` INTEGER NOT NULL, PRIMARY KEY(`master_user_id`))");
        // master_id is NOT NULL DEFAULT 0 and is the second key column, so a row inserted without
        // it is keyed as (user_id, 0).
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_core_info` (`user_id` TEXT NOT NULL, `master_id` INTEGER NOT NULL DEFAULT 0, `user_name` TEXT, `user_avatar` TEXT, `source_type` TEXT, `invite_code` TEXT, `user_email` TEXT, `user_remainder` TEXT, `user_gender` INTEGER NOT NULL DEFAULT 0, `user_country` INTEGER NOT NULL DEFAULT 0, `verify_phone_state` INTEGER NOT NULL DEFAULT 0, `reserved_int_1` INTEGER NOT NULL DEFAULT 0, `reserved_int_2` INTEGER NOT NULL DEFAULT 0, `reserved_int_3` INTEGER NOT NULL DEFAULT 0, `reserved_str_1` TEXT, `reserved_str_2` TEXT, `reserved_str_3` TEXT, PRIMARY KEY(`user_id`, `master_id`))");
        // IF NOT EXISTS leaves an already present bookkeeping table untouched; the next statement
        // then writes the identity hash that Room reads back on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row for this id however many times table creation runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f7bdedeb961fd846024c2d5a7adac498')");
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial capacity of 9 equals the message table's nine columns. Each table below
        // follows the same steps: build the expected TableInfo, read the real one from the file,
        // compare them, and return failure at the first mismatch.
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(9);
        // The fourth argument is the column's place in the primary key, counting from 1, and 0
        // means the column is not in the key. For message_content the places are user_id 1,
        // object_id 2 and message_tim_id 3, matching the PRIMARY KEY order in the CREATE
        // statement.
        _columnsMessage.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
        _columnsMessage.put("object_id", new TableInfo.Column("object_id", "TEXT", true, 2, null, 1));
        _columnsMessage.put("object_name", new TableInfo.Column("object_name", "TEXT", false, 0, null, 1));
        _columnsMessage.put("object_head", new TableInfo.Column("object_head", "TEXT", false, 0, null, 1));
        _columnsMessage.put("last_time", new TableInfo.Column("last_time", "TEXT", false, 0, null, 1));
        _columnsMessage.put("last_content", new TableInfo.Column("last_content", "TEXT", false, 0, null, 1));
        _columnsMessage.put("is_click", new TableInfo.Column("is_click", "INTEGER", true, 0, null, 1));
        // The fifth argument, "0", mirrors DEFAULT 0 in the CREATE statement, so the two must be
        // changed together.
        _columnsMessage.put("reserved_int_1", new TableInfo.Column("reserved_int_1", "INTEGER", true, 0, "0", 1));
        _columnsMessage.put("reserved_str_1", new TableInfo.Column("reserved_str_1", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysMessage = new HashSet(0);
        final HashSet _indicesMessage = new HashSet(0);
        final TableInfo _infoMessage = new TableInfo("message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        // Reads the columns, keys, foreign keys and indices that actually exist in the open
        // database for this table name.
        final TableInfo _existingMessage = TableInfo.read(_db, "message");
        // If an older file's message table lacked reserved_int_1, the read info would hold 8
        // columns against the expected 9, equals would fail, and the result below would carry both
        // layouts for diagnosis.
        if (! _infoMessage.equals(_existingMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "message(com.ev.live.db.room.entity.Message).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        // Sized for the 24 columns of message_content.
        final HashMap<String, TableInfo.Column> _columnsMessageContent = new HashMap<String, TableInfo.Column>(24);
        _columnsMessageContent.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
        _columnsMessageContent.put("object_id", new TableInfo.Column("object_id", "TEXT", true, 2, null, 1));
        _columnsMessageContent.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsMessageContent.put("object_head", new TableInfo.Column("object_head", "TEXT", false, 0, null, 1));
        _columnsMessageContent.put("message_timestamp", new TableInfo.Column("message_timestamp", "INTEGER", true, 0, null, 1));
        _columnsMessageContent.put("message_time", new TableInfo.Column("message_time", "TEXT", false, 0, null, 1));
        _columnsMessageContent.put("message_content", new TableInfo.Column("message_content", "TEXT", false, 0, null, 1));
        _columnsMessageContent.put("message_type", new TableInfo.Column("message_type", "INTEGER", true, 0, null, 1));
        _columnsMessageContent.put("day_first_time", new TableInfo.Column("day_first_time", "TEXT", false, 0, null, 1));
        _columnsMessageContent.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0, null, 1));
        _columnsMessageContent.put("message_tim_id", new TableInfo.Column("message_tim_id", "TEXT", true, 3, null, 1));
        _columnsMessageContent.put("message_content_type", new TableInfo.Column("message_content_type", "INTEGER", true, 0, null, 1));
        _columnsMessageContent.put("message_source", new TableInfo.Column("message_source", "INTEGER", true, 0, null, 1));
        _columnsMessageContent.put("audio_state", new TableInfo.Column("audio_state", "INTEGER", true, 0, "0", 1));
        _columnsMessageContent.put("audio_duration", new TableInfo.Column("audio_duration", "INTEGER", true, 0, "0", 1));
        _columnsMessageContent.put("audio_local_path", new TableInfo.Column("audio_local_path", "TEXT", false, 0, null, 1));
        _columnsMessageContent.put("audio_url", new TableInfo.Column("audio_url", "TEXT", false, 0, null, 1));
        _columnsMessageContent.put("img_local_path", new TableInfo.Column("img_local_path", "TEXT", false, 0, null, 1));
        _columnsMessageContent.put("img_width", new TableInfo.Column("img_width", "INTEGER", true, 0, "0", 1));
        _columnsMessageContent.put("img_height", new TableInfo.Column("img_height", "INTEGER", true, 0, "0", 1));
        _columnsMessageContent.put("reserved_int_1", new TableInfo.Column("reserved_int_1", "INTEGER", true, 0, "0", 1));
        _columnsMessageContent.put("reserved_int_2", new TableInfo.Column("reserved_int_2", "INTEGER", true, 0, "0", 1));
        _columnsMessageContent.put("reserved_str_1", new TableInfo.Column("reserved_str_1", "TEXT", false, 0, null, 1));
        _columnsMessageContent.put("reserved_str_2", new TableInfo.Column("reserved_str_2", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysMessageContent = new HashSet(0);
        final HashSet _indicesMessageContent = new HashSet(0);
        final TableInfo _infoMessageContent = new TableInfo("message_content", _columnsMessageContent, _foreignKeysMessageContent, _indicesMessageContent);
        final TableInfo _existingMessageContent = TableInfo.read(_db, "message_content");
        if (! _infoMessageContent.equals(_existingMessageContent)) {
          return new RoomOpenHelper.ValidationResult(false, "message_content(com.ev.live.db.room.entity.MessageContent).\n"
                  + " Expected:\n" + _infoMessageContent + "\n"
                  + " Found:\n" + _existingMessageContent);
        }
        // In master_info only master_user_id has a key place (1); every other column has 0.
        final HashMap<String, TableInfo.Column> _columnsMasterInfo = new HashMap<String, TableInfo.Column>(5);
        _columnsMasterInfo.put("master_id", new TableInfo.Column("master_id", "TEXT", false, 0, null, 1));
        _columnsMasterInfo.put("master_user_id", new TableInfo.Column("master_user_id", "TEXT", true, 1, null, 1));
        _columnsMasterInfo.put("master_name", new TableInfo.Column("master_name", "TEXT", false, 0, null, 1));
        _columnsMasterInfo.put("firebase_id", new TableInfo.Column("firebase_id", "TEXT", false, 0, null, 1));
        _columnsMasterInfo.put("country", new TableInfo.Column("country", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysMasterInfo = new HashSet(0);
        final HashSet _indicesMasterInfo = new HashSet(0);
        final TableInfo _infoMasterInfo = new TableInfo("master_info", _columnsMasterInfo, _foreignKeysMasterInfo, _indicesMasterInfo);
        final TableInfo _existingMasterInfo = TableInfo.read(_db, "master_info");
        if (! _infoMasterInfo.equals(_existingMasterInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "master_info(com.ev.live.db.room.entity.MasterInfo).\n"
                  + " Expected:\n" + _infoMasterInfo + "\n"
                  + " Found:\n" + _existingMasterInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsUserCoreInfo = new HashMap<String, TableInfo.Column>(17);
        _columnsUserCoreInfo.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
        // This column has both key place 2 and default "0", matching PRIMARY KEY(user_id,
        // master_id) and DEFAULT 0 in the CREATE statement.
        _columnsUserCoreInfo.put("master_id", new TableInfo.Column("master_id", "INTEGER", true, 2, "0", 1));
        _columnsUserCoreInfo.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, 1));
        _columnsUserCoreInfo.put("user_avatar", new TableInfo.Column("user_avatar", "TEXT", false, 0, null, 1));
        _columnsUserCoreInfo.put("source_type", new TableInfo.Column("source_type", "TEXT", false, 0, null, 1));
        _columnsUserCoreInfo.put("invite_code", new TableInfo.Column("invite_code", "TEXT", false, 0, null, 1));
        _columnsUserCoreInfo.put("user_email", new TableInfo.Column("user_email", "TEXT", false, 0, null, 1));
        _columnsUserCoreInfo.put("user_remainder", new TableInfo.Column("user_remainder", "TEXT", false, 0, null, 1));
        _columnsUserCoreInfo.put("user_gender", new TableInfo.Column("user_gender", "INTEGER", true, 0, "0", 1));
        _columnsUserCoreInfo.put("user_country", new TableInfo.Column("user_country", "INTEGER", true, 0, "0", 1));
        _columnsUserCoreInfo.put("verify_phone_state", new TableInfo.Column("verify_phone_state", "INTEGER", true, 0, "0", 1));
        _columnsUserCoreInfo.put("reserved_int_1", new TableInfo.Column("reserved_int_1", "INTEGER", true, 0, "0", 1));
        _columnsUserCoreInfo.put("reserved_int_2", new TableInfo.Column("reserved_int_2", "INTEGER", true, 0, "0", 1));
        _columnsUserCoreInfo.put("reserved_int_3", new TableInfo.Column("reserved_int_3", "INTEGER", true, 0, "0", 1));
        _columnsUserCoreInfo.put("reserved_str_1", new TableInfo.Column("reserved_str_1", "TEXT", false, 0, null, 1));
        _columnsUserCoreInfo.put("reserved_str_2", new TableInfo.Column("reserved_str_2", "TEXT", false, 0, null, 1));
        _columnsUserCoreInfo.put("reserved_str_3", new TableInfo.Column("reserved_str_3", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysUserCoreInfo = new HashSet(0);
        final HashSet _indicesUserCoreInfo = new HashSet(0);
        final TableInfo _infoUserCoreInfo = new TableInfo("user_core_info", _columnsUserCoreInfo, _foreignKeysUserCoreInfo, _indicesUserCoreInfo);
        final TableInfo _existingUserCoreInfo = TableInfo.read(_db, "user_core_info");
        if (! _infoUserCoreInfo.equals(_existingUserCoreInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "user_core_info(com.ev.live.db.room.entity.user.UserCoreInfo).\n"
                  + " Expected:\n" + _infoUserCoreInfo + "\n"
                  + " Found:\n" + _existingUserCoreInfo);
        }
        // Reached only when all four tables matched their expected layouts; a null message is
        // returned because there is nothing to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Room runs this when it rebuilds the file from scratch. room_master_table is not dropped
        // here, and createAllTables overwrites its row afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `message`");
        _db.execSQL("DROP TABLE IF EXISTS `message_content`");
        _db.execSQL("DROP TABLE IF EXISTS `master_info`");
        _db.execSQL("DROP TABLE IF EXISTS `user_core_info`");
      }

      // Left empty: all creation work happens in createAllTables, so no extra step follows a fresh
      // create.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection in RoomDatabase's mDatabase field before the tracker is set
        // up on the same connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, "f7bdedeb961fd846024c2d5a7adac498", "f7bdedeb961fd846024c2d5a7adac498");
    // The context is required to build the helper configuration, so a null context stops here
    // before any file is touched.
    final Context _context = configuration.context;
    final String _name = configuration.name;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // Only the framework helper factory is in use here
    ((FrameworkSQLiteOpenHelperFactory) configuration.sqliteOpenHelperFactory).getClass();
    // The helper is built with the configured file name and the callback above. For a null name,
    // SupportSQLiteOpenHelper opens an in-memory database.
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build());
  }

  @Override
  public void clearAllTables() {
    // Room's check that throws when this runs on the main thread, unless the database was
    // configured to allow main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so either every table is emptied or, after a
      // failure, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `message`");
      _db.execSQL("DELETE FROM `message_content`");
      _db.execSQL("DELETE FROM `master_info`");
      _db.execSQL("DELETE FROM `user_core_info`");
      // Without this mark, endTransaction rolls back every delete.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws, so the transaction is always closed; in that case the
      // deletes are rolled back.
      super.endTransaction();
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists the same four tables as createAllTables, so observers of queries on any of them are
    // notified when rows change. A new table must also be added to every other list in this class.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "message","message_content","master_info","user_core_info");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // An empty list means the DAO needs no type converters; each of the three DAOs is registered
    // this way.
    _typeConvertersMap.put(ContentDao.class, Collections.emptyList());
    _typeConvertersMap.put(MessageDao.class, Collections.emptyList());
    _typeConvertersMap.put(UserCoreDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Returns an empty set because no automatic migration needs a spec class.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are defined, so Room gets an empty list.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public MessageDao getMessageDao() {
    // Fast path: once the instance exists, it is returned without locking.
    if (userDao != null) {
      return userDao;
    } else {
      synchronized(this) {
        // Second check under the lock, so two threads that both saw null still create only one
        // MessageDaoImpl.
        if(userDao == null) {
          userDao = new MessageDaoImpl(this);
        }
        return userDao;
      }
    }
  }

  @Override
  public ContentDao getContentDao() {
    // Same double-checked pattern, using the messageDao field to hold the ContentDaoImpl.
    if (messageDao != null) {
      return messageDao;
    } else {
      synchronized(this) {
        if(messageDao == null) {
          messageDao = new ContentDaoImpl(this);
        }
        return messageDao;
      }
    }
  }

  @Override
  public UserCoreDao getUserCoreDao() {
    // Same double-checked pattern, using the masterDao field to hold the UserCoreDao_Impl.
    if (masterDao != null) {
      return masterDao;
    } else {
      synchronized(this) {
        if(masterDao == null) {
          masterDao = new UserCoreDao_Impl(this);
        }
        return masterDao;
      }
    }
  }
}
