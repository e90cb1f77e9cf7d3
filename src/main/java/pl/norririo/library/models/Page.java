/*
 * Holds one row of the page table: a slug, a lang and a name, plus content and images stored as
 * strings. It has no relations and no DAO session, so all of its data is read in one step from the
 * row.
 */
package pl.norririo.library.models;

import java.io.Serializable;

/**
 * Entity mapped to table "page".
 */
public class Page implements Serializable {

    private long id;
    /**
     * No uniqueness rule exists here or in the table, so several rows may share a slug and lang.
     */
    private String slug;
    private String lang;
    private String name;
    private String content;
    /**
     * A single string; nothing here splits or parses it.
     */
    private String images;

    /**
     * Leaves id at 0 and every string null; PageDao stores those nulls as SQL NULL.
     */
    public Page() {
    }

    public Page(long id, String slug, String lang, String name, String content, String images) {
        this.id = id;
        this.slug = slug;
        this.lang = lang;
        this.name = name;
        this.content = content;
        this.images = images;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

}
