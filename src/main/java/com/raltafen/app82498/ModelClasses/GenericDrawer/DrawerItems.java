/*
 * One Room row holds the full array of drawer entries. Room assigns roomId on insert because of
 * autoGenerate.
 */
package com.raltafen.app82498.ModelClasses.GenericDrawer;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** The drawer menu as last fetched; Room table drawer. */
@Entity(tableName = "drawer")
public class DrawerItems {
    @PrimaryKey(autoGenerate = true) private int roomId;
    private Data[] data;

    public int getRoomId() { return roomId; }
    public void setRoomId(int roomId) { this.roomId = roomId; }
    public Data[] getData() { return data; }
    public void setData(Data[] data) { this.data = data; }
}
