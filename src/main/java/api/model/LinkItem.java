/*
 * Named link with a description and a url, with no parsing logic.
 */
package api.model;

public final class LinkItem extends BaseDto {
    public String description;
    public String name;
    public String url;
}
