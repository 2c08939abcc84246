package app.deserial.buffer;

import java.util.BitSet;

import property.CreatorProperty;

import parser.JsonParser;

import databind.DeserializationContext;

import databind.DeserializationFeature;

public final class PropertyValueBuffer {
    public final JsonParser config;
    public final DeserializationContext context;
    public final ObjectIdReader creator;
    public final Object[] creatorValues;
    public final BitSet assignedParams;
    public int assignedMask;
    public Object idValue;
    public BufferedValue buffered;
    public int remaining;

    public PropertyValueBuffer(JsonParser config, DeserializationContext context, int paramCount, ObjectIdReader creator) {
        this.config = config;
        this.context = context;
        this.remaining = paramCount;
        this.creator = creator;
        creatorValues = new Object[paramCount];
        // Fewer than 32 parameters fit in the int mask; larger creators track assignment in the
        // BitSet.
        if (paramCount < 32) {
            assignedParams = null;
        } else {
            assignedParams = new BitSet();
        }
    }

    // === 核心方法1：处理缺失/空参数 ===
    public Object nullValueFor(CreatorProperty p) {
        if (p.getInjectableValueId() != null) {
            return context.findInjectableValue(p.getInjectableValueId());
        }

        Boolean required = p.metadata.required;
        if (required != null && required.booleanValue()) {
            context.reportInputMismatch(p,
                    "Missing required creator property '%s' (index %d)",
                    p.name.simpleName,
                    p.getIndex());
            // If reportInputMismatch returns, throw null still ends the call with a
            // NullPointerException.
            throw null;
        }

        // 缺少创建者属性时是否报错
        if (context.isEnabled(DeserializationFeature.FAIL_ON_MISSING_CREATOR_PROPERTIES)) {
            context.reportInputMismatch(p,
                    "Missing creator property '%s' (index %d); `DeserializationFeature.FAIL_ON_MISSING_CREATOR_PROPERTIES` enabled",
                    p.name.simpleName,
                    p.getIndex());
            throw null;
        }

        Object value = p.valueDeserializer.getNullValue(context);
        if (value != null) {
            return value;
        }
        return p.getFallbackDeserializer().getNullValue(context);
    }

    // === 核心方法2：赋值参数 ===
    public boolean assignParameter(CreatorProperty property, Object value) {
        int index = property.getIndex();
        // A repeated index overwrites the stored value but does not count toward remaining.
        creatorValues[index] = value;
        if (assignedParams == null) {
            // For example, index 3 gives mask 8.
            int mask = (1 << index);
            int oldMask = assignedMask;
            if ((oldMask | mask) == oldMask) {
                return false; // 已赋值
            }
            assignedMask = (oldMask | mask); // 标记已赋值
            return --remaining <= 0 && (creator == null || idValue != null);
        }
        if (!assignedParams.get(index)) {
            assignedParams.set(index);
            remaining--;
        }
        return false;
    }

    public void bufferProperty(CreatorProperty creatorProperty, Object value) {
        buffered = new BufferedValue.CreatorLink(buffered, value, creatorProperty);
    }

    /**
     * A match reads the id from the parser now, which also satisfies the idValue condition in
     * assignParameter.
     */
    public boolean bufferIdProperty(String fieldName) {
        if (creator != null && fieldName.equals(creator.propertyName.simpleName)) {
            idValue = creator.deserializer.deserialize(config, context);
            return true;
        }
        return false;
    }
}
