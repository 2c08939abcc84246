/*
 * Mutable defaults for format, inclusion and visibility, each starting at a shared constant;
 * MapperConfigImpl reads the visibility one.
 */
package json.config;

import java.io.Serializable;

import om.h0_2;

import yl.r_2;
import yl.z_2;

public final class MapperDefaults implements Serializable {
    public r_2.b_2 defaultFormat = r_2.b_2.e;
    public z_2.a_2 defaultInclusion = z_2.a_2.c;
    public h0_2<?> defaultVisibility = h0_2.a_2.f;
}
