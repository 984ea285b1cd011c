/*
 * A row model for one cleaner category, whose fields are public and also read through getters.
 */
package com.minovik.MobaTool.main.data;

/**
 * One cleaner category row: its title, memory text, number of files and check state.
 */
public class Info_SDCleaner_Group {
    public String strTitle,strMemory;
    public int totalFiles;
    /**
     * This is a boxed Boolean, and isCheck() unboxes it, so setting this public field to null
     * makes that getter throw NullPointerException.
     */
    public Boolean isCheck;

    /**
     * The strTotalMemory argument is stored in strMemory and returned by getMemory.
     */
    public Info_SDCleaner_Group(String strTitle, String strTotalMemory, int totalFiles, boolean isCheck) {
        this.strTitle = strTitle;
        this.strMemory = strTotalMemory;
        this.totalFiles = totalFiles;
        this.isCheck = isCheck;
    }

    public String getTitle() {
        return strTitle;
    }

    public String getMemory() {
        return strMemory;
    }

    public int getTotalFiles() {
        return totalFiles;
    }

    public boolean isCheck() {
        return isCheck;
    }
}
