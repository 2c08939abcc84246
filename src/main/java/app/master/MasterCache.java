package app.master;

/**
 * The one shared master cache, made once under the class lock by the schedule page before it
 * asks for the calendar.
 */
public final class MasterCache {
    public static MasterCache instance;
}
