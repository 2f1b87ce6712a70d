/*
 * Plain model for one scanned process: package name, label and memory usage are fixed at
 * construction, with a mutable selection flag and pid.
 */
package com.lorbevo.rambooster.model;

public class AppItem {

    /**
     *  Package name of the process
     */
    private String mPackageName;

    /**
     *  Application label
     */
    private String mApplicationName;

    /**
     * Memory used by application
     */
    private long mUsage;

    /**
     * Whether the item is selected
     */
    private boolean selected;

    /**
     * Process ID of application
     */
    private int pid;

    /**
     * Leaves selected false and pid 0 until their setters run; the scan sets both right after
     * construction.
     */
    public AppItem(String packageName, String applicationName, long memoryUsage) {
        this.mUsage = memoryUsage;
        this.mPackageName = packageName;
        this.mApplicationName = applicationName;
    }


    public String getApplicationName() {
        return this.mApplicationName;
    }

    public String getPackageName() {
        return this.mPackageName;
    }

    /**
     * Raw value as given to the constructor; the adapter scales it for display but sums it
     * unscaled.
     */
    public long getMemoryUsage() {
        return mUsage;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }
}
