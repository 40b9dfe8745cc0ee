/*
 * Holds four product-screen switches, each a boxed Integer: web view, search, out-of-stock display
 * and discount percentage.
 */
package com.raltafen.app82498.ModelClasses.StoreModel;

public class ProductSettings {
    /**
     * Every field is null until set. A check like getShow_product_search_bool() == 1 unboxes the
     * value and throws NullPointerException on null, whereas Integer.valueOf(1).equals(...)
     * returns false in that case.
     */
    private Integer enable_web_view_interface_bool;
    private Integer show_product_search_bool;
    private Integer show_out_of_stock_bool;
    private Integer show_discount_percentage_bool;

    public Integer getEnable_web_view_interface_bool() { return enable_web_view_interface_bool; }
    public void setEnable_web_view_interface_bool(Integer enable_web_view_interface_bool) { this.enable_web_view_interface_bool = enable_web_view_interface_bool; }
    public Integer getShow_product_search_bool() { return show_product_search_bool; }
    public void setShow_product_search_bool(Integer show_product_search_bool) { this.show_product_search_bool = show_product_search_bool; }
    public Integer getShow_out_of_stock_bool() { return show_out_of_stock_bool; }
    public void setShow_out_of_stock_bool(Integer show_out_of_stock_bool) { this.show_out_of_stock_bool = show_out_of_stock_bool; }
    public Integer getShow_discount_percentage_bool() { return show_discount_percentage_bool; }
    public void setShow_discount_percentage_bool(Integer show_discount_percentage_bool) { this.show_discount_percentage_bool = show_discount_percentage_bool; }
}
