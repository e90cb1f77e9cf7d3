/*
 * Holds one language's name for an item parameter, stored as a row of item_param_translation and
 * filled by its DAO through the constructor or setters.
 */
package pl.norririo.library.models;

import java.io.Serializable;

/**
 * Entity mapped to table "item_param_translation".
 */
public class ItemParamTranslation implements Serializable {

    private long id;
    /**
     * Matches the item parameter's id; ItemParamTranslationDao selects an item parameter's
     * translations by comparing this column.
     */
    private long itemParamId;
    /**
     * May be null, since the column is nullable TEXT and the no-argument constructor never sets
     * it.
     */
    private String lang;
    private String name;

    public ItemParamTranslation() {
    }

    public ItemParamTranslation(long id, long itemParamId, String lang, String name) {
        this.id = id;
        this.itemParamId = itemParamId;
        this.lang = lang;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getItemParamId() {
        return itemParamId;
    }

    public void setItemParamId(long itemParamId) {
        this.itemParamId = itemParamId;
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
