package com.raltafen.app82498.drawer.data;

import com.raltafen.app82498.ModelClasses.GenericDrawer.Data;

/**
 * A row of the drawer and the category lists: the name it shows, its drawer slot (cat, subCat)
 * and the menu or category node behind it (null for the drawer's fixed rows).
 */
public class BaseItem {
    private final String name;
    private final int cat;
    private final String subCat;
    private final Data data_subCat;

    public BaseItem(String name, int cat, String subCat, Data data_subCat) {
        this.name = name;
        this.cat = cat;
        this.subCat = subCat;
        this.data_subCat = data_subCat;
    }

    public String getName() { return name; }
    public int getCat() { return cat; }
    public String getSubCat() { return subCat; }
    public Data getData_subCat() { return data_subCat; }
}
