/*
 * Supplies Room's shared, reusable DELETE statement that removes every user_core_info row;
 * UserCoreDao_Impl.deleteAll acquires and releases it.
 */
package app.userdb;

import com.ev.live.db.room.database.GurujiDatabase;

import androidx.room.SharedSQLiteStatement;

public final class UserCoreInfoDeleteAdapter extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM user_core_info";
    }

    public UserCoreInfoDeleteAdapter(GurujiDatabase gurujiDatabase) {
        super(gurujiDatabase);
    }
}
