package com.gartara.jhome;

/**
 * Build constants. AREA lists the areas fixed at build time; empty lets the user pick one.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.gartara.jhome";
    public static final String[] AREA = {};
}
