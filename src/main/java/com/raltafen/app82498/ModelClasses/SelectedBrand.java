/*
 * Wraps a brand name with value equality.
 */
package com.raltafen.app82498.ModelClasses;

import java.util.Objects;

public class SelectedBrand {
    private String name;

    public SelectedBrand(String name) { this.name = name; }
    /**
     * Equality and hash use only name, with two null names counted as equal. Changing name while
     * the object sits in a hash set breaks its lookup.
     */
    @Override public boolean equals(Object o) { return o instanceof SelectedBrand && Objects.equals(name, ((SelectedBrand) o).name); }
    @Override public int hashCode() { return Objects.hashCode(name); }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
