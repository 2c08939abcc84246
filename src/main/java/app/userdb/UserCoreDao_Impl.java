/*
 * Implements UserCoreDao on a Room database with two prepared adapters. The insert adapter writes
 * a UserCoreInfo as one row and the delete adapter clears the table, each inside a transaction.
 * getUserCoreInfo runs SELECT * on user_core_info and maps only the first row back to a
 * UserCoreInfo. The read mapping must pair fields and columns exactly as the insert adapter binds
 * them, or stored values come back in the wrong fields.
 */
package app.userdb;

import android.database.Cursor;

import com.ev.live.db.room.database.GurujiDatabase;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import user.info.UserCoreInfo;

public final class UserCoreDao_Impl implements UserCoreDao {
    public final UserCoreInfoDeleteAdapter deleteAdapter;
    public final RoomDatabase database;
    public final UserCoreInfoInsertAdapter insertAdapter;

    /**
     * Both adapters are built on the same database kept in the field, so their statements run
     * inside its transactions.
     */
    public UserCoreDao_Impl(GurujiDatabase gurujiDatabase) {
        this.database = gurujiDatabase;
        this.insertAdapter = new UserCoreInfoInsertAdapter(gurujiDatabase);
        this.deleteAdapter = new UserCoreInfoDeleteAdapter(gurujiDatabase);
    }

    @Override
    public void insert(UserCoreInfo userCoreInfo) {
        // Room's guard that throws when called from inside a suspending transaction, so this
        // blocking call is never mixed with one.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(userCoreInfo);
            // Marking success before endTransaction commits the insert; if insert throws,
            // endTransaction runs without the mark and rolls back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released only after
        // endTransaction, so the adapter can hand the same compiled statement to the next caller.
        SupportSQLiteStatement statement = this.deleteAdapter.acquire();
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAdapter.release(statement);
        }
    }

    @Override
    public UserCoreInfo getUserCoreInfo() {
        UserCoreInfo userCoreInfo;
        // 0 is the number of bind arguments; the query object is pooled and returned to Room by
        // release in the finally block.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM user_core_info", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = this.database.query(query);
        try {
            // Each lookup throws IllegalArgumentException if its column is absent, so a table
            // missing any of these seventeen columns fails before a row is read.
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int masterIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "master_id");
            int userNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_name");
            int userAvatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_avatar");
            int sourceTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source_type");
            int inviteCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "invite_code");
            int userEmailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_email");
            int userRemainderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_remainder");
            int userGenderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_gender");
            int userCountryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_country");
            int verifyPhoneStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "verify_phone_state");
            int reservedInt1Index = CursorUtil.getColumnIndexOrThrow(cursor, "reserved_int_1");
            int reservedInt2Index = CursorUtil.getColumnIndexOrThrow(cursor, "reserved_int_2");
            int reservedInt3Index = CursorUtil.getColumnIndexOrThrow(cursor, "reserved_int_3");
            int reservedStr1Index = CursorUtil.getColumnIndexOrThrow(cursor, "reserved_str_1");
            int reservedStr2Index = CursorUtil.getColumnIndexOrThrow(cursor, "reserved_str_2");
            int reservedStr3Index = CursorUtil.getColumnIndexOrThrow(cursor, "reserved_str_3");
            // Only the first row is read; an empty table returns null, and any further rows are
            // ignored.
            if (cursor.moveToFirst()) {
                userCoreInfo = new UserCoreInfo();
                // String columns are checked with isNull so a SQL NULL stays null in the object;
                // int columns are read directly with getInt.
                if (cursor.isNull(userIdIndex)) {
                    userCoreInfo.userId = null;
                } else {
                    userCoreInfo.userId = cursor.getString(userIdIndex);
                }
                userCoreInfo.masterId = cursor.getInt(masterIdIndex);
                if (cursor.isNull(userNameIndex)) {
                    userCoreInfo.userName = null;
                } else {
                    userCoreInfo.userName = cursor.getString(userNameIndex);
                }
                if (cursor.isNull(userAvatarIndex)) {
                    // user_avatar is read into nickname and source_type into avatar, matching the
                    // positions the insert adapter binds those fields to.
                    userCoreInfo.nickname = null;
                } else {
                    userCoreInfo.nickname = cursor.getString(userAvatarIndex);
                }
                if (cursor.isNull(sourceTypeIndex)) {
                    userCoreInfo.avatar = null;
                } else {
                    userCoreInfo.avatar = cursor.getString(sourceTypeIndex);
                }
                if (cursor.isNull(inviteCodeIndex)) {
                    userCoreInfo.inviteCode = null;
                } else {
                    userCoreInfo.inviteCode = cursor.getString(inviteCodeIndex);
                }
                if (cursor.isNull(userEmailIndex)) {
                    userCoreInfo.email = null;
                } else {
                    userCoreInfo.email = cursor.getString(userEmailIndex);
                }
                if (cursor.isNull(userRemainderIndex)) {
                    userCoreInfo.remainder = null;
                } else {
                    userCoreInfo.remainder = cursor.getString(userRemainderIndex);
                }
                userCoreInfo.gender = cursor.getInt(userGenderIndex);
                userCoreInfo.country = cursor.getInt(userCountryIndex);
                userCoreInfo.verifyPhoneState = cursor.getInt(verifyPhoneStateIndex);
                // reserved_int_1 to reserved_int_3 hold coins, vipLevel and status, in the same
                // order the insert adapter writes them.
                userCoreInfo.coins = cursor.getInt(reservedInt1Index);
                userCoreInfo.vipLevel = cursor.getInt(reservedInt2Index);
                userCoreInfo.status = cursor.getInt(reservedInt3Index);
                // reserved_str_1 to reserved_str_3 hold token, phoneNumber and address.
                if (cursor.isNull(reservedStr1Index)) {
                    userCoreInfo.token = null;
                } else {
                    userCoreInfo.token = cursor.getString(reservedStr1Index);
                }
                if (cursor.isNull(reservedStr2Index)) {
                    userCoreInfo.phoneNumber = null;
                } else {
                    userCoreInfo.phoneNumber = cursor.getString(reservedStr2Index);
                }
                if (cursor.isNull(reservedStr3Index)) {
                    userCoreInfo.address = null;
                } else {
                    userCoreInfo.address = cursor.getString(reservedStr3Index);
                }
            } else {
                userCoreInfo = null;
            }
            return userCoreInfo;
        } finally {
            // Closing the cursor and releasing the query run even when a column lookup throws.
            cursor.close();
            query.release();
        }

    }
}
