package app.master.detail;

import jose.JwsConfig;

/**
 * Shared by MasterDetailCallback and QueueOrderCallback, which post results through its handler.
 */
public final class MasterDetailPresenter extends JwsConfig {

    public MasterDetailPresenter(MasterDetailView view) {

        super(view);
    }
}
