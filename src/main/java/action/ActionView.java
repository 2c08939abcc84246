package action;

/**
 * A view that runs its action when app.trend2.ClickForwarder passes it a click.
 */
public interface ActionView {
    void performAction();
}
