package it.syrenix.securewebinstaller.Models;

/**
 * A news item as the back end sends it in news.
 */
public class FeedRssJson {

    private String title;
    private String description;
    private String imageLink;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getLink() {
        return link;
    }
}
