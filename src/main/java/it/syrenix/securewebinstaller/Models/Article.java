/*
 * Realm-stored news article with a title, description, image URL and link, exposed through getters
 * and setters. Parceler works in bean mode, so it reads and writes the fields only through these
 * accessors. The public no-argument constructor lets both Parceler and Realm create instances, and
 * with is a shorthand for the four-argument constructor.
 */
package it.syrenix.securewebinstaller.Models;

import io.realm.ArticleRealmProxy;
import io.realm.RealmObject;

import org.parceler.Parcel;

/**
 * Listing ArticleRealmProxy lets articles loaded from Realm, which are proxy instances, go through
 * the same bean mapping.
 */
@Parcel(implementations = {ArticleRealmProxy.class}, value = Parcel.Serialization.BEAN, analyze = {Article.class})
public class Article extends RealmObject {
    public String title;
    public String description;
    public String imageURL;
    public String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Article() {
        // Constructor required by Parcel
    }

    public Article(String title, String description, String imageURL, String url) {
        this.title = title;
        this.description = description;
        this.imageURL = imageURL;
        this.url = url;
    }

    public static Article with(String title, String description, String imageURL, String url) {
        return new Article(title, description, imageURL, url);
    }
}
