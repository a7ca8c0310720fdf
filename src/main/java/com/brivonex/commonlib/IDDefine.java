package com.brivonex.commonlib;

/**
 * Build-wide switches.
 */
public class IDDefine {
    /**
     * This is the vivo union build: Back goes to vivo's exit prompt.
     */
    public static boolean isUnion = true;
}
