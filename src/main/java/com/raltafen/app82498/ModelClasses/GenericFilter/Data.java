package com.raltafen.app82498.ModelClasses.GenericFilter;

import java.util.ArrayList;

/** One option of a product filter (e.g. a brand) and whether the user ticked it. */
public class Data {
    private String name;
    private boolean selected;

    public Data() {}
    /** The list footer's constructor: only name and selected are kept, no code reads the other values. */
    public Data(Links links, Boolean b1, Integer i1, String name, String s1, String s2, String s3, String s4, Integer i2, Integer i3, ArrayList<Object> list, Integer i4, ArrayList<Data> children, Boolean selected) { this.name = name; this.selected = selected; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
