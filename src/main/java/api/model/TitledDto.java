/*
 * A BaseDto response with one extra title field.
 */
package api.model;

public final class TitledDto extends BaseDto {
    public String title;
}
