/*
 * Mutable count kept alongside an integer lower and upper bound.
 */
package app.model3;

import java.io.Serializable;

public final class RangeCounter implements Serializable {
    public int lowerBound;
    public int upperBound;
    public int count;
}
