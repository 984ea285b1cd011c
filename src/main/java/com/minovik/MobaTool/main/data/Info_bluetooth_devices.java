/*
 * Holds a Bluetooth device's name, address, state and class, all as strings.
 */
package com.minovik.MobaTool.main.data;

public class Info_bluetooth_devices {

    public String strBtName;

    public String strAddress;
    public String strState;
    public String strClass;

}
