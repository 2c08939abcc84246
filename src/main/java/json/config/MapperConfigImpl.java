/*
 * Mapper configuration that adds root names, subtype resolver, naming strategy, attributes and a
 * MapperDefaults. Its main work is the default visibility checker. That checker starts from
 * defaults.defaultVisibility, forces each member kind whose AUTO_DETECT feature is off to NONE,
 * then lets the annotation introspector adjust the result. Default inclusion and property
 * inclusion ignore the class and return fixed shared constants.
 */
package json.config;

import hm.n_2;
import hm.w_2;

import om.e0_2;
import om.h0_2;

import yl.k_2;
import yl.p_2;

import ym.x_2;

public abstract class MapperConfigImpl<CFG extends ConfigFeature, T extends MapperConfigImpl<CFG, T>> extends MapperConfigBase<T> {
    public static final Inclusion.EmptyInclusion DEFAULT_INCLUSION = Inclusion.EmptyInclusion.EMPTY;
    /**
     * Computed once when the class loads, from n_2's defaults; new configs start with these flags.
     */
    public static final int DEFAULT_FEATURES = collectFeatureDefaults(n_2.class);
    /**
     * Bits of the five auto-detect features; the visibility checker is left unadjusted only when
     * all five are set.
     */
    public static final int AUTO_DETECT_MASK = n_2.AUTO_DETECT_FIELDS.getMask() | n_2.AUTO_DETECT_GETTERS.getMask()
            | n_2.AUTO_DETECT_IS_GETTERS.getMask() | n_2.AUTO_DETECT_SETTERS.getMask()
            | n_2.AUTO_DETECT_CREATORS.getMask();


    public final e0_2 rootNames;
    public final qm.c_2 subtypeResolver;
    public final x_2 namingStrategy;
    public final w_2 mixIns;
    public final Class<?> configClass;
    public final MapValue attributes;
    public final MapperDefaults defaults;

    /**
     * Starts with DEFAULT_FEATURES, no mix-ins or config class, and the empty attribute map.
     */
    public MapperConfigImpl(BaseSettings baseSettings, qm.c_2 subtypeResolver, e0_2 rootNames, x_2 namingStrategy, MapperDefaults defaults) {
        super(baseSettings, DEFAULT_FEATURES);
        this.rootNames = rootNames;
        this.subtypeResolver = subtypeResolver;
        this.namingStrategy = namingStrategy;
        this.mixIns = null;

        this.configClass = null;
        this.attributes = MapValue.MapValueImpl.EMPTY;
        this.defaults = defaults;
    }

    /**
     * Copies every reference from source; only the flags change.
     */
    public MapperConfigImpl(MapperConfigImpl<CFG, T> source, int i) {
        super(source, i);
        this.rootNames = source.rootNames;
        this.subtypeResolver = source.subtypeResolver;
        this.namingStrategy = source.namingStrategy;
        this.mixIns = source.mixIns;
        this.configClass = source.configClass;
        this.attributes = source.attributes;
        this.defaults = source.defaults;
    }


    @Override
    public final Class<?> a(Class<?> cls) {
        return this.rootNames.a(cls);
    }


    @Override
    public final Inclusion getDefaultInclusion(Class<?> cls) {
        this.defaults.getClass();
        return DEFAULT_INCLUSION;
    }

    @Override
    public final k_2.d_2 getDefaultPropertyInclusion(Class<?> cls) {
        this.defaults.getClass();
        return k_2.d_2.h;
    }

    @Override
    public final h0_2<?> getDefaultVisibilityChecker(Class<?> cls, om.b_2 annotated) {
        h0_2 visibility = this.defaults.defaultVisibility;
        // When any of the five bits is off, defaultVisibility must be an h0_2.a_2, since each
        // branch casts to it.
        if ((featureFlags & AUTO_DETECT_MASK) != AUTO_DETECT_MASK) {
            // Each disabled auto-detect feature turns that member kind's visibility to NONE.
            if (!isEnabled(n_2.AUTO_DETECT_FIELDS)) {
                h0_2.a_2 std = (h0_2.a_2) visibility;
                // The NONE == DEFAULT test picks the default checker's own field only if the two
                // are one object; otherwise the level is NONE. Slots run getters, is-getters,
                // setters, creators, fields; a new checker is built only when a slot differs, so
                // with just AUTO_DETECT_SETTERS off only the third slot changes.
                yl.f_2.b_2 level = yl.f_2.b_2.NONE == yl.f_2.b_2.DEFAULT ? h0_2.a_2.f.e : yl.f_2.b_2.NONE;
                if (std.e != level) {
                    visibility = new h0_2.a_2(std.a, std.b, std.c, std.d, level);
                }
            }
            if (!isEnabled(n_2.AUTO_DETECT_GETTERS)) {
                h0_2.a_2 std = (h0_2.a_2) visibility;
                yl.f_2.b_2 level = yl.f_2.b_2.NONE == yl.f_2.b_2.DEFAULT ? h0_2.a_2.f.a : yl.f_2.b_2.NONE;
                if (std.a != level) {
                    visibility = new h0_2.a_2(level, std.b, std.c, std.d, std.e);
                }
            }
            if (!isEnabled(n_2.AUTO_DETECT_IS_GETTERS)) {
                h0_2.a_2 std = (h0_2.a_2) visibility;
                yl.f_2.b_2 level = yl.f_2.b_2.NONE == yl.f_2.b_2.DEFAULT ? h0_2.a_2.f.b : yl.f_2.b_2.NONE;
                if (std.b != level) {
                    visibility = new h0_2.a_2(std.a, level, std.c, std.d, std.e);
                }
            }
            if (!isEnabled(n_2.AUTO_DETECT_SETTERS)) {
                h0_2.a_2 std = (h0_2.a_2) visibility;
                yl.f_2.b_2 level = yl.f_2.b_2.NONE == yl.f_2.b_2.DEFAULT ? h0_2.a_2.f.c : yl.f_2.b_2.NONE;
                if (std.c != level) {
                    visibility = new h0_2.a_2(std.a, std.b, level, std.d, std.e);
                }
            }
            if (!isEnabled(n_2.AUTO_DETECT_CREATORS)) {
                h0_2.a_2 std = (h0_2.a_2) visibility;
                yl.f_2.b_2 level = yl.f_2.b_2.NONE == yl.f_2.b_2.DEFAULT ? h0_2.a_2.f.d : yl.f_2.b_2.NONE;
                if (std.d != level) {
                    visibility = new h0_2.a_2(std.a, std.b, std.c, level, std.e);
                }
            }
        }
        hm.a_2 introspector = getAnnotationIntrospector();
        // Without an introspector the adjusted visibility is returned as is; otherwise the
        // introspector's b may refine it for the annotated class.
        h0_2 checker = introspector != null ? introspector.b(annotated, visibility) : visibility;
        defaults.getClass();
        return checker;
    }

    /**
     * Returns null when there is no annotation introspector, otherwise what the introspector's G
     * gives for the annotated class.
     */
    public final p_2.a_2 getPropertyIgnorals(Class<?> cls, om.b_2 annotated) {
        hm.a_2 annotationIntrospector = getAnnotationIntrospector();
        p_2.a_2 ignorals = annotationIntrospector == null ? null : annotationIntrospector.G(annotated);
        defaults.getClass();
        p_2.a_2 empty = p_2.a_2.f;
        return ignorals;
    }
}
