/*
 * Holds one row of item_category_translation: its own id, the id of the item category it belongs
 * to, and a lang and name pair. lang and name may be null, matching the nullable TEXT columns.
 * Both ids are primitives and default to 0 when the empty constructor is used.
 */
package pl.norririo.library.models;

import java.io.Serializable;

/**
 * Entity mapped to table "item_category_translation".
 */
public class ItemCategoryTranslation implements Serializable {

    private long id;
    private long itemCategoryId;
    private String lang;
    private String name;

    public ItemCategoryTranslation() {
    }

    public ItemCategoryTranslation(long id, long itemCategoryId, String lang, String name) {
        this.id = id;
        this.itemCategoryId = itemCategoryId;
        this.lang = lang;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getItemCategoryId() {
        return itemCategoryId;
    }

    public void setItemCategoryId(long itemCategoryId) {
        this.itemCategoryId = itemCategoryId;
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

}
