package live.state;

/**
 * What VisionApplication creates as appRepository; nothing in the app keeps anything in it.
 */
public final class ActivityHolder {
}
