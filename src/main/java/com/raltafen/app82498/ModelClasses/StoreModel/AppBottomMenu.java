/*
 * Holds the bottom menu: a list of bottom_menu_items entries and a nested BottomMenuStyle with a
 * show-text flag and four colours. Values are only stored and returned; nothing here is derived.
 */
package com.raltafen.app82498.ModelClasses.StoreModel;

import java.util.ArrayList;

public class AppBottomMenu {
    /**
     * The field and its element type share the name bottom_menu_items. Java takes the name as the
     * type where a type is expected and as the field in expressions.
     */
    private ArrayList<bottom_menu_items> bottom_menu_items;
    private BottomMenuStyle bottom_menu_style;

    public ArrayList<bottom_menu_items> getBottom_menu_items() { return bottom_menu_items; }
    public void setBottom_menu_items(ArrayList<bottom_menu_items> bottom_menu_items) { this.bottom_menu_items = bottom_menu_items; }
    public BottomMenuStyle getBottom_menu_style() { return bottom_menu_style; }
    public void setBottom_menu_style(BottomMenuStyle bottom_menu_style) { this.bottom_menu_style = bottom_menu_style; }

    /**
     * Being static, this nested type can be built without an AppBottomMenu. Its values are set and
     * read only through its getters and setters.
     */
    public static class BottomMenuStyle {
        /**
         * bottom_menu_show_text is a primitive int flag, so it reads 0 when never set.
         */
        private int bottom_menu_show_text;
        /**
         * The four colours are strings that this class neither parses nor checks.
         */
        private String bottom_menu_icon_and_text_colour;
        private String bottom_menu_selected_item_colour;
        private String bottom_menu_bg_colour;
        private String bottom_menu_border_colour;

        public int getBottom_menu_show_text() { return bottom_menu_show_text; }
        public void setBottom_menu_show_text(int bottom_menu_show_text) { this.bottom_menu_show_text = bottom_menu_show_text; }
        public String getBottom_menu_icon_and_text_colour() { return bottom_menu_icon_and_text_colour; }
        public void setBottom_menu_icon_and_text_colour(String bottom_menu_icon_and_text_colour) { this.bottom_menu_icon_and_text_colour = bottom_menu_icon_and_text_colour; }
        public String getBottom_menu_selected_item_colour() { return bottom_menu_selected_item_colour; }
        public void setBottom_menu_selected_item_colour(String bottom_menu_selected_item_colour) { this.bottom_menu_selected_item_colour = bottom_menu_selected_item_colour; }
        public String getBottom_menu_bg_colour() { return bottom_menu_bg_colour; }
        public void setBottom_menu_bg_colour(String bottom_menu_bg_colour) { this.bottom_menu_bg_colour = bottom_menu_bg_colour; }
        public String getBottom_menu_border_colour() { return bottom_menu_border_colour; }
        public void setBottom_menu_border_colour(String bottom_menu_border_colour) { this.bottom_menu_border_colour = bottom_menu_border_colour; }
    }
}
