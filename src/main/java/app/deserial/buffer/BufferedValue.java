package app.deserial.buffer;

import java.util.Map;

import property.CreatorProperty;
import property.PropertyMutator;

/**
 * Singly linked list of values held until their target exists; new nodes are prepended, so walking
 * from the head goes newest first.
 */
public abstract class BufferedValue {
    public final BufferedValue next;
    public final Object value;

    public static final class CreatorLink extends BufferedValue {
        public final CreatorProperty creatorProperty;

        public CreatorLink(BufferedValue bufferedValue, Object obj, CreatorProperty creatorProperty) {
            super(bufferedValue, obj);
            this.creatorProperty = creatorProperty;
        }

        @Override
        public void assign(Object obj) {
            // The target object and the held value are both handed to the creator property.
            this.creatorProperty.inject(obj, this.value);
        }
    }

    public static final class MapLink extends BufferedValue {
        public final Object key;

        public MapLink(BufferedValue bufferedValue, Object obj, Object obj2) {
            super(bufferedValue, obj);
            this.key = obj2;
        }

        @Override
        public void assign(Object obj) {
            ((Map) obj).put(this.key, this.value);
        }
    }

    public static final class PropertyLink extends BufferedValue {
        public final PropertyMutator mutator;
        public final String propertyName;

        public PropertyLink(BufferedValue bufferedValue, Object obj, PropertyMutator propertyMutator, String str) {
            super(bufferedValue, obj);
            this.mutator = propertyMutator;
            this.propertyName = str;
        }

        @Override
        public void assign(Object obj) {
            // The property name is passed along so the mutator can pick the field to set.
            this.mutator.mutate(obj, this.propertyName, this.value);
        }
    }

    public BufferedValue(BufferedValue bufferedValue, Object obj) {
        this.next = bufferedValue;
        this.value = obj;
    }

    public abstract void assign(Object obj);
}
