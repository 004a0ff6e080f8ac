/*
 * Mutable holder for one row of the upload list. It carries the file, its index in the upload task
 * queue, a status, progress and completion time, plus an itemType that picks a title layout or a
 * file-state layout. Types 1, 5 and 8 are the uploading, failed and uploaded section titles; the
 * other types are per-file states read by the upload list adapter. The BTN constants are drawable
 * levels for the upload button icon.
 */
package com.jd.surdoc.dmv.ui;

import java.io.File;

public class UpdateAdapterItem {
    private File file;
    /**
     * Defaults to 1. The upload list adapter reads 2, 3 and 4 as paused, ready and error when the
     * button is tapped.
     */
    private int status = 1;
    private int itemType = 0;
    private int progress = 0;
    private int taskIndex = 0;
    private String completeTime = null;

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    private int titleType;

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public int getTaskIndex() {
        return taskIndex;
    }

    public void setTaskIndex(int taskIndex) {
        this.taskIndex = taskIndex;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    private boolean isTitle = false;

    public static final int ITEM_TYPE_UPLOADING_TITLE = 1;

    public static final int ITEM_TYPE_START = 2;

    public static final int ITEM_TYPE_READAY = 3;

    public static final int ITEM_TYPE_PAUSE = 4;

    public static final int ITEM_TYPE_ERROR_TITLE = 5;

    public static final int ITEM_TYPE_ERROR = 6;

    public static final int ITEM_TYPE_CANCEL = 7;

    public static final int ITEM_TYPE_COMPLETE_TITLE = 8;

    public static final int ITEM_TYPE_COMPLETE = 9;

    /**
     * Level 0 shows the pause icon and level 1 shows the upload icon on the row's button drawable.
     */
    public static final int BTN_UPLOAD_LEVEL_PAUSE = 0;

    public static final int BTN_UPLOAD_LEVEL_UPLOAD = 1;
}
