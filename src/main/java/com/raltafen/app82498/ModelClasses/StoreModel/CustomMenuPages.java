/*
 * Holds a Boolean switch for custom menu pages and the list of entries to include. The switch is
 * null until set, and unboxing null in a condition throws NullPointerException.
 */
package com.raltafen.app82498.ModelClasses.StoreModel;

import java.util.ArrayList;

public class CustomMenuPages {
    private Boolean enable;
    private ArrayList<String> include;

    public Boolean getEnable() { return enable; }
    public void setEnable(Boolean enable) { this.enable = enable; }
    public ArrayList<String> getInclude() { return include; }
    public void setInclude(ArrayList<String> include) { this.include = include; }
}
