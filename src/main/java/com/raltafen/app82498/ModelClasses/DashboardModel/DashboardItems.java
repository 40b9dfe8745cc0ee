/*
 * Carries one section's name, label, on/off value, position, style and product list. Nothing here
 * is computed: each value is read and written through its own getter and setter, and Room keys
 * each row by roomId.
 */
package com.raltafen.app82498.ModelClasses.DashboardModel;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import com.raltafen.app82498.ModelClasses.products.Product;
import java.util.ArrayList;

/** One dashboard section (API_DASHBOARD item); also a Room row of table DashboardData. */
@Entity(tableName = "DashboardData")
public class DashboardItems {
    /**
     * With autoGenerate, Room assigns roomId on insert; a section parsed from a reply keeps zero
     * until stored.
     */
    @PrimaryKey(autoGenerate = true) private int roomId;
    private String name;
    private String label;
    /**
     * enable is a primitive int, so it reads 0 when never set.
     */
    private int enable;
    private String position;
    private String att_;
    /**
     * style and value are object types, so Room can store them in this row only through type
     * converters.
     */
    private Style style;
    private ArrayList<Product> value;

    public int getRoomId() { return roomId; }
    public void setRoomId(int roomId) { this.roomId = roomId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public int getEnable() { return enable; }
    public void setEnable(int enable) { this.enable = enable; }
    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }
    public String getAtt_() { return att_; }
    public void setAtt_(String att_) { this.att_ = att_; }
    public Style getStyle() { return style; }
    public void setStyle(Style style) { this.style = style; }
    public ArrayList<Product> getValue() { return value; }
    public void setValue(ArrayList<Product> value) { this.value = value; }
}
