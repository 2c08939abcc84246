/*
 * Serializable tag record whose equality uses tag, extra and type but ignores label.
 */
package notice;

import java.io.Serializable;
import java.util.Objects;

public final class TagInfo implements Serializable {

    public String tag;
    public String label;
    public String extra;
    public int type;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TagInfo)) {
            return false;
        }

        TagInfo tagInfo = (TagInfo) o;
        return type == tagInfo.type
                && Objects.equals(tag, tagInfo.tag)
                && Objects.equals(extra, tagInfo.extra);
    }

    @Override
    public int hashCode() {
        // The two null slots only add constants to the hash, and label stays out, so equal tags
        // always hash alike.
        return Objects.hash(tag, null, null, extra, type);
    }
}
