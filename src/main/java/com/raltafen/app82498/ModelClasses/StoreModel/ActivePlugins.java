/*
 * Holds a single plugin name with its getter and setter.
 */
package com.raltafen.app82498.ModelClasses.StoreModel;

public class ActivePlugins {
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
