/*
 * Plain holder for one message's fields, with a toString for logging.
 */
package app.model;

public final class Message2 {
    public String masterId;
    public String messageId;
    public String name;
    public String avatar;
    public String extra;
    public String content;
    public boolean isRead;
    public int type;
    public String time;

    /**
     * Prints only the id, name, content and read flag; the other fields are left out.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Message{");
        sb.append("id ='").append(messageId).append('\'');
        sb.append(", name ='").append(name).append('\'');
        sb.append(", content = ").append(content).append('\'');
        sb.append(", isRead = ").append(isRead).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
