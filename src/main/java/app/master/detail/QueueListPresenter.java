/*
 * Holds a QueueListView through JwsConfig; QueueListCallback reads its handler and config.
 */
package app.master.detail;

import jose.JwsConfig;

public final class QueueListPresenter extends JwsConfig {

    public QueueListPresenter(QueueListView view) {

        super(view);
    }
}
