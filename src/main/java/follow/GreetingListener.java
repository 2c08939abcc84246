package follow;

import app.follow2.FollowManager;

/** A follow listener that gets the master's greeting text as its result (GreetingCallback). */
public abstract class GreetingListener extends FollowManager.FollowListener {
}
