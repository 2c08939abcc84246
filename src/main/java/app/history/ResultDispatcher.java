package app.history;

import app.language.LanguageDialog;

/**
 * The language dialog's switch callback: target is the HomeFragment that opened the dialog, which
 * restarts the main screen once a new language is applied. (The Stripe launcher, event-store cursor
 * and web3j callbacks that R8 merged into this class are library code nothing here calls.)
 */
public final class ResultDispatcher
        implements LanguageDialog.LanguageSwitchCallback {

    public final int kind;
    public final Object target;

    public ResultDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
