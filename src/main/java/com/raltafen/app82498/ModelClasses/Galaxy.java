/*
 * Plain holder for a name, description, category and an int image. The image is kept as a number,
 * and nothing here checks which values it may take.
 */
package com.raltafen.app82498.ModelClasses;

public class Galaxy {
    private String name;
    private String description;
    private String category;
    private int image;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public int getImage() { return image; }
    public void setImage(int image) { this.image = image; }
}
