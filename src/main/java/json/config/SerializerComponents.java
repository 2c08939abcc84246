/*
 * Holds serializer, deserializer, key-deserializer, value-instantiator and modifier arrays, each
 * given a default when null.
 */
package json.config;

import java.io.Serializable;

import km.p_2;
import km.q_2;
import km.x_2;

import mm.b0_2;

public final class SerializerComponents implements Serializable {
    public static final p_2[] EMPTY_SERIALIZERS = new p_2[0];
    public static final km.g_2[] EMPTY_KEY_DESERIALIZERS = new km.g_2[0];
    public static final g4.d_2[] EMPTY_VALUE_INSTANTIATORS = new g4.d_2[0];
    public static final x_2[] EMPTY_MODIFIERS = new x_2[0];
    /**
     * One b0_2 instance shared by every instance built without deserializers.
     */
    public static final q_2[] DEFAULT_DESERIALIZER_MODIFIERS = new q_2[]{new b0_2()};
    public final p_2[] serializers;
    public final q_2[] deserializers;
    public final km.g_2[] keyDeserializers;
    public final g4.d_2[] valueInstantiators;
    public final x_2[] modifiers;

    public SerializerComponents(p_2[] serializers, q_2[] deserializers, km.g_2[] keyDeserializers, g4.d_2[] valueInstantiators, x_2[] modifiers) {
        this.serializers = serializers == null ? EMPTY_SERIALIZERS : serializers;
        // Unlike the other arrays, a null deserializers argument becomes this one-element default
        // rather than an empty array.
        this.deserializers = deserializers == null ? DEFAULT_DESERIALIZER_MODIFIERS : deserializers;
        this.keyDeserializers = keyDeserializers == null ? EMPTY_KEY_DESERIALIZERS : keyDeserializers;
        this.valueInstantiators = valueInstantiators == null ? EMPTY_VALUE_INSTANTIATORS : valueInstantiators;
        this.modifiers = modifiers == null ? EMPTY_MODIFIERS : modifiers;
    }

    public final ym.e_2 getKeySerializerList() {
        // Wraps the keyDeserializers array in a new e_2 on every call.
        return new ym.e_2<Object>(keyDeserializers);
    }

    public final ym.e_2 getSerializerList() {
        return new ym.e_2<Object>(serializers);
    }


    public final boolean hasKeyDeserializers() {
        return keyDeserializers.length > 0;
    }
}
