package app.model;

/** A live-room member and the score that the master's message list shows beside them. */
public class MemberInfo {

  public String userId;

  public String score;
}
