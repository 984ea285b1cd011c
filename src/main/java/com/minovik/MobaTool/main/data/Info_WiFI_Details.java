package com.minovik.MobaTool.main.data;

/**
 * Plain holder for one scan result; frequency and signal are ints.
 */
public class Info_WiFI_Details {
    public String strSSID;
    public String strBSSID;
    public int frequency;
    public String Capability;
    public int signal;

}
