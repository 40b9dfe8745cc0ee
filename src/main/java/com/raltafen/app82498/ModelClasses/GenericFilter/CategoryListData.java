package com.raltafen.app82498.ModelClasses.GenericFilter;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import com.raltafen.app82498.ModelClasses.GenericDrawer.Data;
import java.util.ArrayList;

/** Product categories as last fetched, per parent category id (null for the whole tree); Room table CategorieListData. */
@Entity(tableName = "CategorieListData")
public class CategoryListData {
    @PrimaryKey(autoGenerate = true) private int roomId;
    private ArrayList<Data> data;
    private String categoryId;

    public int getRoomId() { return roomId; }
    public void setRoomId(int roomId) { this.roomId = roomId; }
    public ArrayList<Data> getData() { return data; }
    public void setData(ArrayList<Data> data) { this.data = data; }
    public String getCategoryId() { return categoryId; }
    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
}
