package clientapi;

import android.content.Context;

import data.node.ParseNode;

/**
 * A client of one Api, bound to the calling app (its package name node).
 */
public abstract class BaseClient<O, C> {
    public final Context clientContext;
    public final Api<O> api;
    public final ParseNode appNode;

    public BaseClient(Context context, Api<O> api, ParseNode appNode) {
        this.clientContext = context;
        this.api = api;
        this.appNode = appNode;
    }
}
