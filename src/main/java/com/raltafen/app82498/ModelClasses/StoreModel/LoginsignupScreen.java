/*
 * Carries the look of the login and signup screen: a background image or colour, primary and
 * secondary colours, button colours, a logo as an image or as text, and an overlay colour with its
 * opacity. Every value is a String, including the opacity and the two ids, and each stays null
 * until set. Accessors only store and return references.
 */
package com.raltafen.app82498.ModelClasses.StoreModel;

public class LoginsignupScreen {
    /**
     * An image and a colour can both be set at once. This class does not choose between them, so
     * that rule belongs to whoever reads the fields.
     */
    private String login_screen_bg_image;
    private String login_screen_bg_color;
    private String login_screen_primary_color;
    private String login_screen_secondary_color;
    private String login_screen_button_color;
    private String login_screen_button_text_color;
    /**
     * The logo image and the logo text are also independent fields, and either or both may be
     * null.
     */
    private String login_screen_app_logo_image;
    private String login_screen_app_logo_text;
    private String login_screen_app_logo_text_color;
    /**
     * opacity_percent is text, so any numeric use has to parse it first. Parsing a null or
     * non-numeric value fails with an exception instead of giving a default.
     */
    private String opacity_color;
    private String opacity_percent;
    /**
     * user_id and app_id are strings, so comparing them with numeric ids means converting one
     * side. Values that look equal, such as "7" and "07", are different strings.
     */
    private String user_id;
    private String app_id;

    public String getLogin_screen_bg_image() { return login_screen_bg_image; }
    public void setLogin_screen_bg_image(String login_screen_bg_image) { this.login_screen_bg_image = login_screen_bg_image; }
    public String getLogin_screen_bg_color() { return login_screen_bg_color; }
    public void setLogin_screen_bg_color(String login_screen_bg_color) { this.login_screen_bg_color = login_screen_bg_color; }
    public String getLogin_screen_primary_color() { return login_screen_primary_color; }
    public void setLogin_screen_primary_color(String login_screen_primary_color) { this.login_screen_primary_color = login_screen_primary_color; }
    public String getLogin_screen_secondary_color() { return login_screen_secondary_color; }
    public void setLogin_screen_secondary_color(String login_screen_secondary_color) { this.login_screen_secondary_color = login_screen_secondary_color; }
    public String getLogin_screen_button_color() { return login_screen_button_color; }
    public void setLogin_screen_button_color(String login_screen_button_color) { this.login_screen_button_color = login_screen_button_color; }
    public String getLogin_screen_button_text_color() { return login_screen_button_text_color; }
    public void setLogin_screen_button_text_color(String login_screen_button_text_color) { this.login_screen_button_text_color = login_screen_button_text_color; }
    public String getLogin_screen_app_logo_image() { return login_screen_app_logo_image; }
    public void setLogin_screen_app_logo_image(String login_screen_app_logo_image) { this.login_screen_app_logo_image = login_screen_app_logo_image; }
    public String getLogin_screen_app_logo_text() { return login_screen_app_logo_text; }
    public void setLogin_screen_app_logo_text(String login_screen_app_logo_text) { this.login_screen_app_logo_text = login_screen_app_logo_text; }
    public String getLogin_screen_app_logo_text_color() { return login_screen_app_logo_text_color; }
    public void setLogin_screen_app_logo_text_color(String login_screen_app_logo_text_color) { this.login_screen_app_logo_text_color = login_screen_app_logo_text_color; }
    public String getOpacity_color() { return opacity_color; }
    public void setOpacity_color(String opacity_color) { this.opacity_color = opacity_color; }
    public String getOpacity_percent() { return opacity_percent; }
    public void setOpacity_percent(String opacity_percent) { this.opacity_percent = opacity_percent; }
    public String getUser_id() { return user_id; }
    public void setUser_id(String user_id) { this.user_id = user_id; }
    public String getApp_id() { return app_id; }
    public void setApp_id(String app_id) { this.app_id = app_id; }
}
