/*
 * Holds basic user account fields and renders them as text with toString.
 */
package api.model;

public final class UserRequestDto {
    public int type;
    public String name;
    public String id;
    public String avatar;
    public String email;
    public String firebaseId;

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("UserRequestDto{");
        sb.append("type=").append(type);
        sb.append(", name='").append(name).append('\'');
        sb.append(", id='").append(id).append('\'');
        sb.append(", avatar='").append(avatar).append('\'');
        sb.append(", email='").append(email).append('\'');
        sb.append(", firebase_id='").append(firebaseId).append('\'');
        // birthday, gender and ali_device_id are not fields of this class: they print as null, 0
        // and null whatever the instance holds.
        sb.append(", birthday='").append((String) null).append('\'');
        sb.append(", gender=").append(0);
        sb.append(", ali_device_id='").append((String) null).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
