/*
 * Holds one link string per social network, eight in all, and each is null until its setter runs.
 * Only the getters carry @Nullable; the setters accept null as well and store whatever reference
 * they get, so setting null clears a link.
 */
package com.raltafen.app82498.ModelClasses.StoreModel;

import androidx.annotation.Nullable;

/** Links are nullable: the dashboard adapter compares them with equals("") expecting false for a missing one. */
public class AppsSocialLinks {
    /**
     * These fields use camelCase, unlike the snake_case fields of the sibling settings classes.
     * Keep the spellings as they stand, googlePlus and pintrest included, when matching them to
     * other names.
     */
    private String facebook;
    private String googlePlus;
    private String linkedin;
    private String instagram;
    private String twitter;
    private String youtube;
    private String pintrest;
    private String tumblr;

    @Nullable public String getFacebook() { return facebook; }
    public void setFacebook(String facebook) { this.facebook = facebook; }
    @Nullable public String getGooglePlus() { return googlePlus; }
    public void setGooglePlus(String googlePlus) { this.googlePlus = googlePlus; }
    @Nullable public String getLinkedin() { return linkedin; }
    public void setLinkedin(String linkedin) { this.linkedin = linkedin; }
    @Nullable public String getInstagram() { return instagram; }
    public void setInstagram(String instagram) { this.instagram = instagram; }
    @Nullable public String getTwitter() { return twitter; }
    public void setTwitter(String twitter) { this.twitter = twitter; }
    @Nullable public String getYoutube() { return youtube; }
    public void setYoutube(String youtube) { this.youtube = youtube; }
    @Nullable public String getPintrest() { return pintrest; }
    public void setPintrest(String pintrest) { this.pintrest = pintrest; }
    @Nullable public String getTumblr() { return tumblr; }
    public void setTumblr(String tumblr) { this.tumblr = tumblr; }
}
