/*
 * Describes one bottom-menu entry: its position, status and default mark, its name, type and icon,
 * and a web-view address with a protocol number.
 */
package com.raltafen.app82498.ModelClasses.StoreModel;

public class bottom_menu_items {
    /**
     * The int fields cannot be null and start at 0, so a missing value and an explicit 0 read the
     * same; an item_position of 0 cannot be told apart from an unset position.
     */
    private int item_position;
    private int status;
    private int is_default;
    private String item_name;
    private String item_type;
    private String item_icon_type;
    private String item_icon;
    /**
     * web_view_protocol is a bare int whose meaning is not fixed here. web_view_url is kept as
     * given, with no check that it fits the protocol.
     */
    private int web_view_protocol;
    private String web_view_url;

    public int getItem_position() { return item_position; }
    public void setItem_position(int item_position) { this.item_position = item_position; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getIs_default() { return is_default; }
    public void setIs_default(int is_default) { this.is_default = is_default; }
    public String getItem_name() { return item_name; }
    public void setItem_name(String item_name) { this.item_name = item_name; }
    public String getItem_type() { return item_type; }
    public void setItem_type(String item_type) { this.item_type = item_type; }
    public String getItem_icon_type() { return item_icon_type; }
    public void setItem_icon_type(String item_icon_type) { this.item_icon_type = item_icon_type; }
    public String getItem_icon() { return item_icon; }
    public void setItem_icon(String item_icon) { this.item_icon = item_icon; }
    public int getWeb_view_protocol() { return web_view_protocol; }
    public void setWeb_view_protocol(int web_view_protocol) { this.web_view_protocol = web_view_protocol; }
    public String getWeb_view_url() { return web_view_url; }
    public void setWeb_view_url(String web_view_url) { this.web_view_url = web_view_url; }
}
