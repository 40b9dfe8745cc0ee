package com.raltafen.app82498.ModelClasses.GenericFilter;

import java.util.ArrayList;

/** One filter of the product filter screen: the option names the user picked and their count. */
public class Filter {
    private ArrayList<String> selectedItems;
    private int selectedCount;

    public ArrayList<String> getSelectedItems() { return selectedItems; }
    public void setSelectedItems(ArrayList<String> selectedItems) { this.selectedItems = selectedItems; }
    public int getSelectedCount() { return selectedCount; }
    public void setSelectedCount(int selectedCount) { this.selectedCount = selectedCount; }
}
