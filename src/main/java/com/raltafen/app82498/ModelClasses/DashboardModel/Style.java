/*
 * Holds the display settings of one dashboard section: a view type, a view-more flag, section
 * colours, the main banner's text and font, and the shape and column count of the blog and product
 * category grids. Nothing is computed or checked; every field is reached only through its own
 * getter and setter.
 */
package com.raltafen.app82498.ModelClasses.DashboardModel;

public class Style {
    /**
     * view_type is kept as text; this class does not check or limit its values.
     */
    private String view_type;
    /**
     * view_more is a boxed Boolean, so it is null when never set. Unboxing it straight into a
     * boolean would then throw NullPointerException.
     */
    private Boolean view_more;
    /**
     * The four section colours are plain strings that are not parsed here, so a malformed value
     * shows up only where it is applied.
     */
    private String section_bg_color;
    private String section_heading_color;
    private String section_button_color;
    private String section_button_text_color;
    /**
     * The main banner settings are all strings, including font size and text alignment, so any
     * numeric or alignment use must convert them at the caller.
     */
    private String main_banner_font_name;
    private String main_banner_text;
    private String main_banner_font_color;
    private String main_banner_solid_color;
    private String main_banner_text_align;
    private String main_banner_font_size;
    /**
     * These are the blog category grid settings. The column count is a primitive int, so it reads
     * 0 when never set.
     */
    private String blog_categories_shape;
    private int blog_categories_columns;
    private String blog_categories_bg_color;
    private String blog_categories_text_color;
    /**
     * These are the product category grid settings. Columns, type and show_product_category_name
     * are primitive ints, so each reads 0 when never set, never null.
     */
    private String product_categories_shape;
    private int product_categories_columns;
    private int product_categories_type;
    /**
     * show_product_category_name is an int flag rather than a boolean, and this class puts no
     * bound on it.
     */
    private int show_product_category_name;

    public String getView_type() { return view_type; }
    public void setView_type(String view_type) { this.view_type = view_type; }
    public Boolean getView_more() { return view_more; }
    public void setView_more(Boolean view_more) { this.view_more = view_more; }
    public String getSection_bg_color() { return section_bg_color; }
    public void setSection_bg_color(String section_bg_color) { this.section_bg_color = section_bg_color; }
    public String getSection_heading_color() { return section_heading_color; }
    public void setSection_heading_color(String section_heading_color) { this.section_heading_color = section_heading_color; }
    public String getSection_button_color() { return section_button_color; }
    public void setSection_button_color(String section_button_color) { this.section_button_color = section_button_color; }
    public String getSection_button_text_color() { return section_button_text_color; }
    public void setSection_button_text_color(String section_button_text_color) { this.section_button_text_color = section_button_text_color; }
    public String getMain_banner_font_name() { return main_banner_font_name; }
    public void setMain_banner_font_name(String main_banner_font_name) { this.main_banner_font_name = main_banner_font_name; }
    public String getMain_banner_text() { return main_banner_text; }
    public void setMain_banner_text(String main_banner_text) { this.main_banner_text = main_banner_text; }
    public String getMain_banner_font_color() { return main_banner_font_color; }
    public void setMain_banner_font_color(String main_banner_font_color) { this.main_banner_font_color = main_banner_font_color; }
    public String getMain_banner_solid_color() { return main_banner_solid_color; }
    public void setMain_banner_solid_color(String main_banner_solid_color) { this.main_banner_solid_color = main_banner_solid_color; }
    public String getMain_banner_text_align() { return main_banner_text_align; }
    public void setMain_banner_text_align(String main_banner_text_align) { this.main_banner_text_align = main_banner_text_align; }
    public String getMain_banner_font_size() { return main_banner_font_size; }
    public void setMain_banner_font_size(String main_banner_font_size) { this.main_banner_font_size = main_banner_font_size; }
    public String getBlog_categories_shape() { return blog_categories_shape; }
    public void setBlog_categories_shape(String blog_categories_shape) { this.blog_categories_shape = blog_categories_shape; }
    /**
     * The column count is returned as stored; no default is applied here.
     */
    public int getBlog_categories_columns() { return blog_categories_columns; }
    public void setBlog_categories_columns(int blog_categories_columns) { this.blog_categories_columns = blog_categories_columns; }
    public String getBlog_categories_bg_color() { return blog_categories_bg_color; }
    public void setBlog_categories_bg_color(String blog_categories_bg_color) { this.blog_categories_bg_color = blog_categories_bg_color; }
    public String getBlog_categories_text_color() { return blog_categories_text_color; }
    public void setBlog_categories_text_color(String blog_categories_text_color) { this.blog_categories_text_color = blog_categories_text_color; }
    public String getProduct_categories_shape() { return product_categories_shape; }
    public void setProduct_categories_shape(String product_categories_shape) { this.product_categories_shape = product_categories_shape; }
    public int getProduct_categories_columns() { return product_categories_columns; }
    public void setProduct_categories_columns(int product_categories_columns) { this.product_categories_columns = product_categories_columns; }
    public int getProduct_categories_type() { return product_categories_type; }
    public void setProduct_categories_type(int product_categories_type) { this.product_categories_type = product_categories_type; }
    public int getShow_product_category_name() { return show_product_category_name; }
    public void setShow_product_category_name(int show_product_category_name) { this.show_product_category_name = show_product_category_name; }
}
