/*
 * Describes the app menu: a type string, switches for custom categories and custom pages, and a
 * list of default menus.
 */
package com.raltafen.app82498.ModelClasses.StoreModel;

import java.util.ArrayList;

public class Menu {
    private String menu_type;
    private CustomMenuCategories custom_menu_categories;
    private CustomMenuPages custom_menu_pages;
    /**
     * Elements are typed Object, so a reader has to check and cast each one; nothing here fixes
     * their shape.
     */
    private ArrayList<Object> default_menus;

    public String getMenu_type() { return menu_type; }
    public void setMenu_type(String menu_type) { this.menu_type = menu_type; }
    public CustomMenuCategories getCustom_menu_categories() { return custom_menu_categories; }
    public void setCustom_menu_categories(CustomMenuCategories custom_menu_categories) { this.custom_menu_categories = custom_menu_categories; }
    public CustomMenuPages getCustom_menu_pages() { return custom_menu_pages; }
    public void setCustom_menu_pages(CustomMenuPages custom_menu_pages) { this.custom_menu_pages = custom_menu_pages; }
    public ArrayList<Object> getDefault_menus() { return default_menus; }
    public void setDefault_menus(ArrayList<Object> default_menus) { this.default_menus = default_menus; }

    public static class CustomMenuCategories {
        /**
         * Boxed Boolean that is null until set; unboxing it in a condition throws
         * NullPointerException when it is null.
         */
        private Boolean enable;

        public Boolean getEnable() { return enable; }
        public void setEnable(Boolean enable) { this.enable = enable; }
    }
}
