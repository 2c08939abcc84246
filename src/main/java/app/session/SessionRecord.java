package app.session;

/** A chat session whose push topic the app follows; id is the topic. */
public class SessionRecord {
    public String id;
}
