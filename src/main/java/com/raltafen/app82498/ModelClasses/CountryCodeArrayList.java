/*
 * Keeps a whole list of CountryCodes in a single Room row.
 */
package com.raltafen.app82498.ModelClasses;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import java.util.ArrayList;

/** Room table CountryCodesData. */
@Entity(tableName = "CountryCodesData")
public class CountryCodeArrayList {
    /**
     * With autoGenerate, Room assigns roomId on insert; a row built in code keeps zero until then.
     */
    @PrimaryKey(autoGenerate = true) private int roomId;
    /**
     * Room can store this list in a column only through a type converter.
     */
    private ArrayList<CountryCodes> countryCodeArrayList;

    public int getRoomId() { return roomId; }
    public void setRoomId(int roomId) { this.roomId = roomId; }
    public ArrayList<CountryCodes> getCountryCodeArrayList() { return countryCodeArrayList; }
    public void setCountryCodeArrayList(ArrayList<CountryCodes> countryCodeArrayList) { this.countryCodeArrayList = countryCodeArrayList; }
}
