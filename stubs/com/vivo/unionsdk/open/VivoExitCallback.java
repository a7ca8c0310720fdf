// Stand-in for the vivo union SDK (a sign-in service, not rebuilt here): the exit prompt's answer.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
