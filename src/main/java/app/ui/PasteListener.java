package app.ui;

/**
 * A screen told when the user pastes into its message box.
 */
public interface PasteListener {

    void onPaste();
}
