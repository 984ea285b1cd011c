/*
 * A mutable holder for one saved SMS row, as getSmsList reads it.
 */
package com.minovik.MobaTool.main.data;

public class Info_Sms_detail {
	public int smsId;
	public String strName;
	public String strNumber;
	public String strType;
	public String strdate;
	public String strBody;

}
