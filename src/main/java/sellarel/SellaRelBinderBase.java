package sellarel;

import clientapi.Api;

/**
 * Builder handed to Api, together with a ClientKey, in SellaRelClientImpl's static block.
 */
public final class SellaRelBinderBase extends Api.ClientBuilder {
}
