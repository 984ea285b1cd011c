/*
 * A mutable holder for one call-log row, as getCallList fills it from the database.
 */
package com.minovik.MobaTool.main.data;

public class Info_Call_Details {
	public int callId;
	public String strName;
	public String strNumber;
	public String strType;
	public String strdate;
	public String strDuration;
	

}
