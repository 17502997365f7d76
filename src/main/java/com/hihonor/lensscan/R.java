package com.hihonor.lensscan;

/**
 * R文件，主要是定义attr和ID属性
 */
public final class R {
    private R() {
    }

    /**
     * attr属性，定义maxLines
     */
    public static final class attr {
        public static final int maxLines = 0x6a02001e;

        private attr() {
        }
    }

    /**
     * id属性，定义center、start、linear等
     */
    public static final class id {
        public static final int center = 0x6a060018;

        public static final int end = 0x6a060026;

        public static final int left = 0x6a060092;

        public static final int linear = 0x6a060094;

        public static final int right = 0x6a0600b7;

        public static final int start = 0x6a0600e5;

        private id() {
        }
    }
}
