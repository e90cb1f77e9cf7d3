/*
 * Holds one language's name and description for an item, stored as a row of item_translation and
 * filled by its DAO through the constructor or setters.
 */
package pl.norririo.library.models;

import java.io.Serializable;

/**
 * Entity mapped to table "item_translation".
 */
public class ItemTranslation implements Serializable {

    private long id;
    /**
     * Refers to the owning item's id; ItemTranslationDao selects an item's translations by
     * comparing this column.
     */
    private long itemId;
    /**
     * May be null, since the column is nullable TEXT and the no-argument constructor leaves it
     * unset.
     */
    private String lang;
    private String name;
    /**
     * Nullable like name; bindValues skips it when null, so the column is stored as NULL.
     */
    private String description;

    public ItemTranslation() {
    }

    public ItemTranslation(long id, long itemId, String lang, String name, String description) {
        this.id = id;
        this.itemId = itemId;
        this.lang = lang;
        this.name = name;
        this.description = description;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
