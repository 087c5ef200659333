/*
 * Constant permission names, each prefixed with the app package so that they are unique on the
 * device. The nested permission class lets code refer to them as Manifest.permission.NAME.
 */
package com.zalrira.wdcsj.android.ohayoo;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.zalrira.wdcsj.android.ohayoo.permission.C2D_MESSAGE";
		public static final String MESSAGE = "com.zalrira.wdcsj.android.ohayoo.push.permission.MESSAGE";
		public static final String MIPUSH_RECEIVE = "com.zalrira.wdcsj.android.ohayoo.permission.MIPUSH_RECEIVE";
		public static final String PROCESS_PUSH_MSG = "com.zalrira.wdcsj.android.ohayoo.permission.PROCESS_PUSH_MSG";
		public static final String PUSH_PROVIDER = "com.zalrira.wdcsj.android.ohayoo.permission.PUSH_PROVIDER";
		public static final String PUSH_WRITE_PROVIDER = "com.zalrira.wdcsj.android.ohayoo.permission.PUSH_WRITE_PROVIDER";
	}
}
