/*
 * Bundles three objects, and get wraps each one with CodecUtils.wrap and returns them together as
 * a Payload. The ValueSource constructor instead makes holder a ValueHolder that setValues fills,
 * and leaves provider1 null.
 */
package animation;

import anim.ValueSource;

import app.live.util.Payload;

import inject.CodecUtils;
import inject.CustomDecoder;
import inject.Value;

public final class TripleProvider implements CustomDecoder {

    public final Object holder;
    public       Object provider1;
    public       Object provider2;

    public TripleProvider(final CustomDecoder first,
                          final CustomDecoder second,
                          final CustomDecoder third) {
        holder = first;
        provider1 = second;
        provider2 = third;
    }

    public TripleProvider(final ValueSource valueSource) {
        holder = new ValueHolder<>();
        this.provider2 = valueSource;
    }

    public final Object setValues(final Object firstItem, final Object secondItem) {
        ValueHolder values = (ValueHolder) holder;
        values.first = firstItem;
        values.second = secondItem;
        return provider2;
    }

    /**
     * get casts all three fields to CustomDecoder, so it needs the three-decoder constructor; with
     * the ValueSource constructor, holder is a ValueHolder and that cast throws.
     */
    @Override
    public final Object get() {
        Value firstValue = CodecUtils.wrap((CustomDecoder) holder);
        Value secondValue = CodecUtils.wrap((CustomDecoder) provider1);
        Value compoundValue = CodecUtils.wrap((CustomDecoder) provider2);
        return new Payload(firstValue, secondValue, compoundValue);
    }
}
