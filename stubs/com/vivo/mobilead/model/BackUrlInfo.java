// Stand-in for the vivo ad SDK (an ad service, not rebuilt here): where an ad's landing page
// returns to. The stand-in opens no landing page, so it only carries the values.
package com.vivo.mobilead.model;

public class BackUrlInfo {
    public final String backUrl;
    public final String btnName;

    public BackUrlInfo(String backUrl, String btnName) {
        this.backUrl = backUrl;
        this.btnName = btnName;
    }
}
