/*
 * Callback contract: isWifiOn and isBTOn each report one boolean state.
 */
package com.minovik.MoboTool.main.bottomTab;

public interface ISyncWifiNBt {
    public void isWifiOn(boolean b);
    public void isBTOn(boolean b);
}
