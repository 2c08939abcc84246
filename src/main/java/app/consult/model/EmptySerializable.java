/*
 * Serializable type with no fields, usable where an empty serializable value is needed.
 */
package app.consult.model;

import java.io.Serializable;

public final class EmptySerializable implements Serializable {

}
