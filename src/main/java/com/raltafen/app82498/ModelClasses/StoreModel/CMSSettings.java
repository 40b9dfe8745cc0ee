/*
 * Holds the CMS section's only web-view flag. Because the flag is a String, a check has to compare
 * the text with equals, and a null flag matches nothing.
 */
package com.raltafen.app82498.ModelClasses.StoreModel;

/** enable_web_view_interface_bool comes as a string here ("1"/"0"). */
public class CMSSettings {
    private String enable_web_view_interface_bool;

    public String getEnable_web_view_interface_bool() { return enable_web_view_interface_bool; }
    public void setEnable_web_view_interface_bool(String enable_web_view_interface_bool) { this.enable_web_view_interface_bool = enable_web_view_interface_bool; }
}
