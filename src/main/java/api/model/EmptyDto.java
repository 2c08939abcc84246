/*
 * A serializable type with no fields or behaviour.
 */
package api.model;

import java.io.Serializable;

public final class EmptyDto implements Serializable {
}
