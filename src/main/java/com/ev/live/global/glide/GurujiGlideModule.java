package com.ev.live.global.glide;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Adds nothing of its own; all behaviour comes from Glide's AppGlideModule.
 */
public class GurujiGlideModule extends AppGlideModule {
}
