/*
 * Plain profile holder; remark starts as empty text instead of null.
 */
package api.model;

public final class UserProfile {
    public String avatar;
    public String name;
    public String note;
    public String phone;
    public String email;
    public String remark = "";
}
