package live.state;

/**
 * App-wide state held by VisionApplication.appRepository: the signalling client that the call
 * screens share, kept as Object so this holder does not tie the application to the RTM classes.
 */
public final class ActivityHolder {
    public Object rtmClient;
}
