package com.raltafen.app82498.ModelClasses.StoreModel;

public class AppsSocialLinks {
    private String facebook;
    private String googlePlus;
    private String linkedin;
    private String instagram;
    private String twitter;
    private String youtube;
    private String pintrest;
    private String tumblr;

    public String getFacebook() { return facebook; }
    public void setFacebook(String facebook) { this.facebook = facebook; }
    public String getGooglePlus() { return googlePlus; }
    public void setGooglePlus(String googlePlus) { this.googlePlus = googlePlus; }
    public String getLinkedin() { return linkedin; }
    public void setLinkedin(String linkedin) { this.linkedin = linkedin; }
    public String getInstagram() { return instagram; }
    public void setInstagram(String instagram) { this.instagram = instagram; }
    public String getTwitter() { return twitter; }
    public void setTwitter(String twitter) { this.twitter = twitter; }
    public String getYoutube() { return youtube; }
    public void setYoutube(String youtube) { this.youtube = youtube; }
    public String getPintrest() { return pintrest; }
    public void setPintrest(String pintrest) { this.pintrest = pintrest; }
    public String getTumblr() { return tumblr; }
    public void setTumblr(String tumblr) { this.tumblr = tumblr; }
}
