package com.raltafen.app82498.ModelClasses;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import com.raltafen.app82498.ModelClasses.products.Product;
import java.util.ArrayList;

/** Room table recently_viewed. */
@Entity(tableName = "recently_viewed")
public class RecentlyViewedProducts {
    @PrimaryKey(autoGenerate = true) private int roomId;
    private ArrayList<Product> recentlyViewedProducts;

    public int getRoomId() { return roomId; }
    public void setRoomId(int roomId) { this.roomId = roomId; }
    public ArrayList<Product> getRecentlyViewedProducts() { return recentlyViewedProducts; }
    public void setRecentlyViewedProducts(ArrayList<Product> recentlyViewedProducts) { this.recentlyViewedProducts = recentlyViewedProducts; }
}
