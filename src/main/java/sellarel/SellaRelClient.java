/*
 * AuthService subclass whose prepare step does nothing; construction only passes on the context
 * and looper.
 */
package sellarel;

import android.content.Context;
import android.os.Looper;

import clientapi.AuthService;

public final class SellaRelClient extends AuthService {

    public SellaRelClient(Context context, Looper looper) {
        super(context,looper);
    }

    @Override
    public final void prepare() {
    }
}
