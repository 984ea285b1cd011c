package com.minovik.MobaTool.main.data;

/**
 * Plain holder for one scan result; strFreq and signal are ints.
 */
public class Info_WiFI_Details {
    public String strSSID;
    public String strBSSID;
    public int strFreq;
    public String Capability;
    public int signal;

}
