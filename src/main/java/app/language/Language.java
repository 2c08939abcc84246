/*
 * Serializable entry for one selectable language: numeric id, display name, locale code, and a
 * selected flag that starts false.
 */
package app.language;

import java.io.Serializable;

public final class Language implements Serializable {

    public int id;
    public String name;

    public String locale;

    public boolean selected;

    public Language() {}

    public Language(int id, String name, String locale) {
        this.id = id;
        this.name = name;
        this.locale = locale;
        this.selected = false;
    }
}
