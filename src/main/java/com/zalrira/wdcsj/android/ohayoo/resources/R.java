package com.zalrira.wdcsj.android.ohayoo.resources;

/**
 * 定义和资源文件功能相关的常量的类为R类
 * */
public final class R {

    private R() {}

    public static final class xml {
        public static final int file_paths = 0x7f110000;

        private xml() {}
    }

}
