package app.notice;

/** One assistant message: its text and its time. */
public class NamedCount {
    public String name;
    public int count;
}
