package app.userdb;

import com.ev.live.db.room.database.GurujiDatabase;

import f5.b0_2;

/**
 * Clears every row of user_core_info; the statement has no WHERE clause.
 */
public final class UserCoreInfoDeleteAdapter extends b0_2 {
    @Override
    public final String b() {
        return "DELETE FROM user_core_info";
    }

    public UserCoreInfoDeleteAdapter(GurujiDatabase gurujiDatabase) {
        super(gurujiDatabase);
    }
}
