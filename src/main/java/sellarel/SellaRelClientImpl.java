/*
 * Client that holds the binder connection state shared with SellaRelServiceConnection and
 * RegisterCallback: the service proxy, a binder token and the context.
 */
package sellarel;

import android.content.Context;
import android.os.Binder;

import clientapi.Api;
import clientapi.BaseClient;

import data.node.ParseNode;

import java.util.ArrayList;

public final class SellaRelClientImpl extends BaseClient<Object, SellaRelClientImpl>{

    public static SellaRelClientImpl instance;

    public static final Api<Object> clientOptions;

    public KaraokeService karaokeService;
    /**
     * One token per client, passed to registerCallback when the service connects.
     */
    public final Binder binderToken = new Binder();
    public SellaRelServiceConnection serviceConnection;
    public Context context;


    public SellaRelClientImpl(Context context) {
        super(context, clientOptions, new ParseNode(context.getPackageName(), new ArrayList()));
        this.context = context;
    }

    static {

        // Runs when the class loads, so clientOptions exists before any constructor passes it to
        // super.
        Api.ClientKey clientKey = new Api.ClientKey<>();
        SellaRelBinderBase binderBase = new SellaRelBinderBase();
        clientOptions = new Api<>(binderBase, clientKey);

    }
}
