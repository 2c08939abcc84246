/*
 * Shared core of mapper configurations: a BaseSettings bundle plus an int of feature flags, one
 * bit per feature. Feature checks, the choice of annotation introspector and type description
 * lookups are all answered from these two fields. Subclasses supply default inclusion, property
 * inclusion and visibility.
 */
package json.config;

import hm.n_2;

import java.io.Serializable;

import om.h0_2;
import om.o_2;
import om.p_2;
import om.r_2;
import om.w_2;

import yl.k_2;

public abstract class MapperConfigBase<T extends MapperConfigBase<T>> implements r_2.a_2, Serializable {

    // Loads the shared default values when this class is initialized.
    static {
        yl.r_2.b_2 defaultFormat = yl.r_2.b_2.e;
        k_2.d_2 emptyPropertyInclusion = k_2.d_2.h;
    }

    public final BaseSettings baseSettings;

    public final int featureFlags;

    public MapperConfigBase(BaseSettings baseSettings, int i) {
        this.baseSettings = baseSettings;
        this.featureFlags = i;
    }


    /**
     * The copy shares the source's BaseSettings; only the flags change.
     */
    public MapperConfigBase(MapperConfigBase<T> source, int i) {
        this.baseSettings = source.baseSettings;
        this.featureFlags = i;
    }

    public abstract Inclusion getDefaultInclusion(Class<?> cls);

    public abstract k_2.d_2 getDefaultPropertyInclusion(Class<?> cls);

    public abstract h0_2<?> getDefaultVisibilityChecker(Class<?> cls, om.b_2 annotated);

    /**
     * ORs the masks of every constant whose enabledByDefault is true, e.g. masks 1, 2 and 4 with
     * the first and third on give 5.
     */
    public static <F extends Enum<F> & ConfigFeature> int collectFeatureDefaults(Class<F> cls) {
        Enum[] enums = cls.getEnumConstants();
        int mask = 0;
        for (Enum configFeature : enums) {
            if (((ConfigFeature) configFeature).enabledByDefault()) {
                mask |= ((ConfigFeature) configFeature).getMask();
            }
        }
        return mask;
    }


    public final boolean canOverrideAccessModifiers() {
        return isEnabled(n_2.CAN_OVERRIDE_ACCESS_MODIFIERS);
    }

    public final hm.h_2 introspectClassType(Class<?> cls) {
        return this.baseSettings.typeFactory.k(cls);
    }

    /**
     * With USE_ANNOTATIONS off, w_2.a is returned instead of the configured introspector.
     */
    public final hm.a_2 getAnnotationIntrospector() {
        if (isEnabled(n_2.USE_ANNOTATIONS)) {
            return this.baseSettings.annotationIntrospector;
        }
        return w_2.a;
    }


    public final void checkConfigState() {
        BaseSettings baseSettings = this.baseSettings;
        baseSettings.getClass();
    }


    /**
     * Looks first in p_2.b(type), then in the map at introspector.a.b, and only when both miss
     * builds a description and stores it through introspector.a.a, so configs sharing one
     * BaseSettings reuse it. The cast requires the class introspector to be a p_2.
     */
    public final o_2 lookupOrBuild(hm.h_2 type) {
        p_2 introspector = (p_2) this.baseSettings.classIntrospector;
        introspector.getClass();
        o_2 description = p_2.b(type);
        if (description == null) {
            description = introspector.a.b.get(type);
            if (description == null) {
                description = o_2.g(type, this, p_2.c(this, type, this));
                introspector.a.a(type, description);
            }
        }
        return description;
    }

    public final o_2 getTypeDescriptor(Class<?> cls) {
        return lookupOrBuild(introspectClassType(cls));
    }

    /**
     * True when the feature's bit is set, e.g. mask 4 against flags 5 gives 4, so enabled.
     */
    public final boolean isEnabled(n_2 feature) {
        return (feature.getMask() & this.featureFlags) != 0;
    }

}
