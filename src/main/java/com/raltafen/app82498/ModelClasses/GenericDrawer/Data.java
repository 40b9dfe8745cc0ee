/*
 * A Room row keyed by id, holding a title, link, content and status, with nested entries of the
 * same type.
 */
package com.raltafen.app82498.ModelClasses.GenericDrawer;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import java.util.ArrayList;

/** A menu entry or category with its sub categories; Room table drawer_data. */
@Entity(tableName = "drawer_data")
public class Data {
    @PrimaryKey private Integer id;
    private String status;
    private String title;
    private String object;
    private String url;
    private String post_content;
    /**
     * sub_categories holds more Data, so the tree can nest to any depth. Room keeps it in this row
     * only through a type converter.
     */
    private ArrayList<Data> sub_categories;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getObject() { return object; }
    public void setObject(String object) { this.object = object; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getPost_content() { return post_content; }
    public void setPost_content(String post_content) { this.post_content = post_content; }
    public ArrayList<Data> getSub_categories() { return sub_categories; }
    public void setSub_categories(ArrayList<Data> sub_categories) { this.sub_categories = sub_categories; }
}
