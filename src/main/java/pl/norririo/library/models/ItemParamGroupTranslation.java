/*
 * Holds one language's name for an item parameter group, stored as a row of
 * item_param_group_translation and filled by its DAO through the constructor or setters.
 */
package pl.norririo.library.models;

import java.io.Serializable;

/**
 * Entity mapped to table "item_param_group_translation".
 */
public class ItemParamGroupTranslation implements Serializable {

    private long id;
    /**
     * Refers to ItemParamGroup.id; ItemParamGroupTranslationDao selects a group's translations by
     * matching this value.
     */
    private long itemParamGroupId;
    /**
     * Compared with equals in ItemParamGroup's language lookup; a null value never matches, and
     * the no-argument constructor leaves it null.
     */
    private String lang;
    private String name;

    public ItemParamGroupTranslation() {
    }

    public ItemParamGroupTranslation(long id, long itemParamGroupId, String lang, String name) {
        this.id = id;
        this.itemParamGroupId = itemParamGroupId;
        this.lang = lang;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getItemParamGroupId() {
        return itemParamGroupId;
    }

    public void setItemParamGroupId(long itemParamGroupId) {
        this.itemParamGroupId = itemParamGroupId;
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
