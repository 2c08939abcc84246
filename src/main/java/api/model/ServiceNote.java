/*
 * Plain holder of a hint, a label and a second code.
 */
package api.model;

public final class ServiceNote extends BaseDto {
    public String hint;
    public String label;
    public int code2;
}
