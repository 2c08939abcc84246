package app.list;

/**
 * An activity hosting BackHandledFragments: each started fragment registers itself, and the
 * activity gives it the first chance to handle a back press.
 */
public interface FragmentHost {
    void registerBackHandler(BackHandledFragment fragment);
}
