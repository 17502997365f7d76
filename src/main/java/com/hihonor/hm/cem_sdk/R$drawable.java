package com.hihonor.hm.cem_sdk;

/** drawable 资源 */
public final class R$drawable {
    /** ic_back_selector 等于：0x6c06004a */
    public static final int ic_back_selector = 0x6c06004a;

    /** ic_back_svg 的值：0x6c06004b */
    public static final int ic_back_svg = 0x6c06004b;

    /** ic_back_svg_pressed 的值：0x6c06004c */
    public static final int ic_back_svg_pressed = 0x6c06004c;

    /** ic_close_selector 的值：0x6c06004d */
    public static final int ic_close_selector = 0x6c06004d;

    /** ic_close_svg 的值：0x6c06004e */
    public static final int ic_close_svg = 0x6c06004e;

    /** ic_close_svg_pressed 的值：0x6c06004f */
    public static final int ic_close_svg_pressed = 0x6c06004f;

    /**
     * The constructor is private; this class only holds drawable ids. All of them share the 0x6c06
     * prefix, and their entries run from 0x004a to 0x004f.
     */
    private R$drawable() {}
}
