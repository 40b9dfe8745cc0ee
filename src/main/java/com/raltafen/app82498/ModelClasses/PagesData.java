/*
 * Holds one page with its id, link, date, title and content. The content uses a nested type that
 * CustomPosts also uses.
 */
package com.raltafen.app82498.ModelClasses;

public class PagesData {
    private Integer id;
    private String link;
    private String date;
    private Title title;
    private Content content;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public Title getTitle() { return title; }
    public void setTitle(Title title) { this.title = title; }
    public Content getContent() { return content; }
    public void setContent(Content content) { this.content = content; }

    /**
     * Being static, this nested type can exist without a PagesData. It wraps only the rendered
     * text, kept as delivered.
     */
    public static class Content {
        private String rendered;

        public String getRendered() { return rendered; }
        public void setRendered(String rendered) { this.rendered = rendered; }
    }
}
