package com.ev.live.global.glide;

import glidemodule.BaseGlideModule;

/**
 * Adds nothing of its own; all behaviour comes from BaseGlideModule.
 */
public class GurujiGlideModule extends BaseGlideModule {
}
