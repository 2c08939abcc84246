package app.userdb;

import com.ev.live.db.room.database.GurujiDatabase;

import f5.k_2;

import k5.f_2;

import user.info.UserCoreInfo;

/**
 * Writes a UserCoreInfo with INSERT OR REPLACE, so a row that conflicts on a unique key is
 * replaced rather than rejected.
 */
public final class UserCoreInfoInsertAdapter extends k_2 {
    public UserCoreInfoInsertAdapter(GurujiDatabase gurujiDatabase) {
        super(gurujiDatabase);
    }

    @Override
    public final String b() {
        return "INSERT OR REPLACE INTO `user_core_info` (`user_id`,`master_id`,`user_name`,`user_avatar`,`source_type`,`invite_code`,`user_email`,`user_remainder`,`user_gender`,`user_country`,`verify_phone_state`,`reserved_int_1`,`reserved_int_2`,`reserved_int_3`,`reserved_str_1`,`reserved_str_2`,`reserved_str_3`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Indexes 1 to 17 follow the column list above. Several fields go to columns named otherwise:
     * nickname to user_avatar, avatar to source_type, coins, vipLevel and status to reserved_int_1
     * to 3, and token, phoneNumber and address to reserved_str_1 to 3. UserCoreDao_Impl reads them
     * back by the same mapping, so change both together.
     */
    @Override
    public final void d(f_2 statement, Object obj) {
        UserCoreInfo userCoreInfo = (UserCoreInfo) obj;
        String userId = userCoreInfo.userId;
        if (userId == null) {
            statement.y0(1);
        } else {
            statement.a0(1, userId);
        }
        statement.m0(2, userCoreInfo.masterId);
        String userName = userCoreInfo.userName;
        if (userName == null) {
            statement.y0(3);
        } else {
            statement.a0(3, userName);
        }
        String nickname = userCoreInfo.nickname;
        if (nickname == null) {
            statement.y0(4);
        } else {
            statement.a0(4, nickname);
        }
        String avatar = userCoreInfo.avatar;
        if (avatar == null) {
            statement.y0(5);
        } else {
            statement.a0(5, avatar);
        }
        String inviteCode = userCoreInfo.inviteCode;
        if (inviteCode == null) {
            statement.y0(6);
        } else {
            statement.a0(6, inviteCode);
        }
        String email = userCoreInfo.email;
        if (email == null) {
            statement.y0(7);
        } else {
            statement.a0(7, email);
        }
        String remainder = userCoreInfo.remainder;
        if (remainder == null) {
            statement.y0(8);
        } else {
            statement.a0(8, remainder);
        }
        statement.m0(9, userCoreInfo.gender);
        statement.m0(10, userCoreInfo.country);
        statement.m0(11, userCoreInfo.verifyPhoneState);
        statement.m0(12, userCoreInfo.coins);
        statement.m0(13, userCoreInfo.vipLevel);
        statement.m0(14, userCoreInfo.status);
        String token = userCoreInfo.token;
        if (token == null) {
            statement.y0(15);
        } else {
            statement.a0(15, token);
        }
        String phoneNumber = userCoreInfo.phoneNumber;
        if (phoneNumber == null) {
            statement.y0(16);
        } else {
            statement.a0(16, phoneNumber);
        }
        String address = userCoreInfo.address;
        if (address == null) {
            statement.y0(17);
        } else {
            statement.a0(17, address);
        }
    }
}
