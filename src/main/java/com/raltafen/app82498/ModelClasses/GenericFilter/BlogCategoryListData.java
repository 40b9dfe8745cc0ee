package com.raltafen.app82498.ModelClasses.GenericFilter;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import com.raltafen.app82498.ModelClasses.GenericDrawer.Data;
import java.util.ArrayList;

/** Blog categories as last fetched; Room table CategoryData. */
@Entity(tableName = "CategoryData")
public class BlogCategoryListData {
    @PrimaryKey(autoGenerate = true) private int roomId;
    private ArrayList<Data> data;

    public int getRoomId() { return roomId; }
    public void setRoomId(int roomId) { this.roomId = roomId; }
    public ArrayList<Data> getData() { return data; }
    public void setData(ArrayList<Data> data) { this.data = data; }
}
