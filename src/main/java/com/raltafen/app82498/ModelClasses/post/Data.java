/*
 * Carries one post_content string, read and written only through its getter and setter.
 */
package com.raltafen.app82498.ModelClasses.post;

public class Data {
    private String post_content;

    public String getPost_content() { return post_content; }
    public void setPost_content(String post_content) { this.post_content = post_content; }
}
