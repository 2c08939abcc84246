/*
 * Serializable holder of three strings, text1 to text3, with no logic.
 */
package evaluation2;

import java.io.Serializable;

public final class EvaluationText implements Serializable {

    public String text2;
    public String text3;
    public String text1;
}
