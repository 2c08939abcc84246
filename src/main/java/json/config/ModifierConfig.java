/*
 * Holds serializer, key-serializer and modifier arrays for serialization setup.
 */
package json.config;

import java.io.Serializable;

import um.n_2;

public final class ModifierConfig implements Serializable {
    public static final n_2[] EMPTY_SERIALIZERS = new n_2[0];
    public static final um.f_2[] EMPTY_MODIFIERS = new um.f_2[0];

    public final n_2[] serializers;
    public final n_2[] keySerializers;
    public final um.f_2[] modifiers;


    public ModifierConfig(n_2[] serializers, n_2[] keySerializers, um.f_2[] modifiers) {
        // Null arrays become shared empty ones, so length checks never meet null; non-null arrays
        // are kept as given.
        this.serializers = serializers == null ? EMPTY_SERIALIZERS : serializers;
        this.keySerializers = keySerializers == null ? EMPTY_SERIALIZERS : keySerializers;
        this.modifiers = modifiers == null ? EMPTY_MODIFIERS : modifiers;
    }

    public final boolean hasSerializerModifiers() {
        return modifiers.length > 0;
    }

    public final ym.e_2 serializerModifierList() {
        // Wraps modifiers in a new e_2 on every call.
        return new ym.e_2<Object>(modifiers);
    }
}
