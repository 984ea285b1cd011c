/*
 * Static fields hold one network name, a connection flag and a list of details that the whole
 * process shares.
 */
package com.minovik.MobaTool.main.data;

import java.util.ArrayList;

public class Info_wifi_network_detail {
    public static String strNetworkName;
    public static Boolean isConnected;
    public static ArrayList<Info_System_Details> arrWifiDetails =new ArrayList<>();

}
