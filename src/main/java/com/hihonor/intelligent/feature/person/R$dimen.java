package com.hihonor.intelligent.feature.person;

/**
 * <p>public static final class dimen</p>
 */
public final class R$dimen {
    /**
     * <p>public static final int default_padding_start=0x73040001</p>
     */
    public static final int default_padding_start=0x73040001;

    /**
     * <p>public static final int h_8_dp=0x73040002</p>
     */
    public static final int h_8_dp=0x73040002;

    /**
     * <p>public static final int info_flow_diagram_height=0x73040005</p>
     */
    public static final int info_flow_diagram_height=0x73040005;

    /**
     * <p>public static final int max_padding_start=0x73040006</p>
     */
    public static final int max_padding_start=0x73040006;

    /**
     * Private constructor keeps this a pure constant holder. Each field is a dimension id, not a
     * size: read the pixel value through Resources, for example getDimensionPixelSize. Using the
     * raw int as a length would give a huge, meaningless size.
     */
    private R$dimen() {
    }
}
