/*
 * Declares storing, clearing and reading back a single UserCoreInfo record.
 */
package app.userdb;

import user.info.UserCoreInfo;

public interface UserCoreDao {

    void insert(UserCoreInfo userCoreInfo);

    void deleteAll();

    UserCoreInfo getUserCoreInfo();

}
