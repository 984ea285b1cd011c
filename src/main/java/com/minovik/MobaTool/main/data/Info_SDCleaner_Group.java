package com.minovik.MobaTool.main.data;

/**
 * One cleaner category row; getTotalFiles returns the int passed in as listdata.
 */
public class Info_SDCleaner_Group {
    public String strTitle,strMemory;
    public int strNumber;
    /**
     * Boxed, so isCheck() unboxes; setting this public field to null makes isCheck() throw
     * NullPointerException.
     */
    public Boolean isCheck;

    public Info_SDCleaner_Group(String strTitle, String strTotalMemory, int listdata, boolean isCheck) {
        this.strTitle = strTitle;
        this.strMemory = strTotalMemory;
        this.strNumber = listdata;
        this.isCheck = isCheck;
    }

    public String getTitle() {
        return strTitle;
    }

    public String getMemory() {
        return strMemory;
    }

    public int getTotalFiles() {
        return strNumber;
    }

    public boolean isCheck() {
        return isCheck;
    }
}
