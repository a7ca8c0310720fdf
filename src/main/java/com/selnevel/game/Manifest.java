/*
 * Declares the app's custom permission names as string constants in a nested permission class.
 */
package com.selnevel.game;

public final class Manifest {
  
    public static final class permission {
        public static final String KW_SDK_BROADCAST = "com.brivonex.ppl2048.vivo.permission.KW_SDK_BROADCAST";
        /**
         * 头条权限
         */
        public static final  String TT_PANGOLIN = "com.brivonex.ppl2048.vivo.openadsdk.permission.TT_PANGOLIN";
    }
}
