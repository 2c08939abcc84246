/*
 * Immutable bundle of the components a mapper configuration reads: class and annotation
 * introspectors, naming strategy, type factory, type resolver, date format, locale, time zone and
 * subtype resolver. MapperConfigBase holds one and reaches its introspectors and type factory
 * through it. Copies made with new feature flags share the same instance.
 */
package json.config;

import hm.x_2;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Locale;
import java.util.TimeZone;

import om.r_2;

import xm.n_2;

public final class BaseSettings implements Serializable {
    public static final TimeZone DEFAULT_TIMEZONE = TimeZone.getTimeZone("UTC");
    public final hm.a_2 annotationIntrospector;
    public final r_2 classIntrospector;
    public final zl.a_2 classAnnotator;
    public final DateFormat dateFormat;
    public final Locale locale;
    public final x_2 propertyNamingStrategy;
    public final TimeZone timeZone;
    public final qm.b_2 subtypeResolver;
    public final qm.f_2<?> typeResolverBuilder;
    public final n_2 typeFactory;

    /**
     * Stores each argument as given with no null checks, so a mutable DateFormat passed in stays
     * shared with the caller.
     */
    public BaseSettings(r_2 classIntrospector, hm.a_2 annotationIntrospector, x_2 propertyNamingStrategy, n_2 typeFactory, qm.f_2<?> typeResolverBuilder, DateFormat dateFormat, Locale locale, TimeZone timeZone, zl.a_2 classAnnotator, qm.b_2 subtypeResolver) {
        this.classIntrospector = classIntrospector;
        this.annotationIntrospector = annotationIntrospector;
        this.propertyNamingStrategy = propertyNamingStrategy;
        this.typeFactory = typeFactory;
        this.typeResolverBuilder = typeResolverBuilder;
        this.dateFormat = dateFormat;
        this.locale = locale;
        this.timeZone = timeZone;
        this.classAnnotator = classAnnotator;
        this.subtypeResolver = subtypeResolver;
    }

}
