/*
 * Holds four permission values, each read through a method named after its field.
 */
package com.raltafen.app82498.ModelClasses.StoreModel;

/** The code reads these both as x.is_enable_camera_permission and x.is_enable_camera_permission(). */
public class AndroidPermission {
    /**
     * These fields are private and have no setters, so they stay null unless something writes the
     * fields directly. Unboxing a null one into an int throws NullPointerException.
     */
    private Integer is_enable_camera_permission, is_enable_location_permission, is_enable_microphone_permission, is_enable_contacts_permission;

    public Integer is_enable_camera_permission() { return is_enable_camera_permission; }
    public Integer is_enable_location_permission() { return is_enable_location_permission; }
    public Integer is_enable_microphone_permission() { return is_enable_microphone_permission; }
    public Integer is_enable_contacts_permission() { return is_enable_contacts_permission; }
}
