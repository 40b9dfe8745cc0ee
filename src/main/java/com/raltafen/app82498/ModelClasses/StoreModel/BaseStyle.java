/*
 * Carries the base look of the app header and buttons as six plain strings: four colours, an app
 * name and a font name.
 */
package com.raltafen.app82498.ModelClasses.StoreModel;

public class BaseStyle {
    /**
     * Colours are stored as text, not as parsed values, so a malformed or null colour only shows
     * up when a caller converts it; this class accepts any string.
     */
    private String header_primary_color;
    private String header_secondary_color;
    private String button_color;
    private String button_text_color;
    /**
     * The name and the font are null until set, like every field here.
     */
    private String header_app_name;
    private String header_font_name;

    public String getHeader_primary_color() { return header_primary_color; }
    public void setHeader_primary_color(String header_primary_color) { this.header_primary_color = header_primary_color; }
    public String getHeader_secondary_color() { return header_secondary_color; }
    public void setHeader_secondary_color(String header_secondary_color) { this.header_secondary_color = header_secondary_color; }
    public String getButton_color() { return button_color; }
    public void setButton_color(String button_color) { this.button_color = button_color; }
    public String getButton_text_color() { return button_text_color; }
    public void setButton_text_color(String button_text_color) { this.button_text_color = button_text_color; }
    public String getHeader_app_name() { return header_app_name; }
    public void setHeader_app_name(String header_app_name) { this.header_app_name = header_app_name; }
    public String getHeader_font_name() { return header_font_name; }
    public void setHeader_font_name(String header_font_name) { this.header_font_name = header_font_name; }
}
