/*
 * Writes one UserCoreInfo as a user_core_info row through Room's insertion adapter: createQuery
 * gives the SQL once, and bind fills its seventeen placeholders for each object. Because of INSERT
 * OR REPLACE, a row that conflicts with an existing one replaces it instead of failing.
 */
package app.userdb;

import com.ev.live.db.room.database.GurujiDatabase;

import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

import user.info.UserCoreInfo;

public final class UserCoreInfoInsertAdapter extends EntityInsertionAdapter {
    public UserCoreInfoInsertAdapter(GurujiDatabase gurujiDatabase) {
        super(gurujiDatabase);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `user_core_info` (`user_id`,`master_id`,`user_name`,`user_avatar`,`source_type`,`invite_code`,`user_email`,`user_remainder`,`user_gender`,`user_country`,`verify_phone_state`,`reserved_int_1`,`reserved_int_2`,`reserved_int_3`,`reserved_str_1`,`reserved_str_2`,`reserved_str_3`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        // The adapter is raw-typed, so obj must be a UserCoreInfo; anything else throws
        // ClassCastException here.
        UserCoreInfo userCoreInfo = (UserCoreInfo) obj;
        // Placeholders are 1-based and follow the column list in createQuery; each String field
        // binds NULL when it is null.
        String userId = userCoreInfo.userId;
        if (userId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, userId);
        }
        statement.bindLong(2, userCoreInfo.masterId);
        String userName = userCoreInfo.userName;
        if (userName == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, userName);
        }
        // Position 4 is the user_avatar column and receives nickname; position 5, source_type,
        // receives avatar. getUserCoreInfo reads them back the same way.
        String nickname = userCoreInfo.nickname;
        if (nickname == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, nickname);
        }
        String avatar = userCoreInfo.avatar;
        if (avatar == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, avatar);
        }
        String inviteCode = userCoreInfo.inviteCode;
        if (inviteCode == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, inviteCode);
        }
        String email = userCoreInfo.email;
        if (email == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, email);
        }
        String remainder = userCoreInfo.remainder;
        if (remainder == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, remainder);
        }
        // int fields are widened to long for bindLong; positions 12 to 14 are the reserved_int
        // columns holding coins, vipLevel and status.
        statement.bindLong(9, userCoreInfo.gender);
        statement.bindLong(10, userCoreInfo.country);
        statement.bindLong(11, userCoreInfo.verifyPhoneState);
        statement.bindLong(12, userCoreInfo.coins);
        statement.bindLong(13, userCoreInfo.vipLevel);
        statement.bindLong(14, userCoreInfo.status);
        // Positions 15 to 17, the reserved_str columns, carry token, phoneNumber and address.
        String token = userCoreInfo.token;
        if (token == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, token);
        }
        String phoneNumber = userCoreInfo.phoneNumber;
        if (phoneNumber == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, phoneNumber);
        }
        String address = userCoreInfo.address;
        if (address == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, address);
        }
    }
}
