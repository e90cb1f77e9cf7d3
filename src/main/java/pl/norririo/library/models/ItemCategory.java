package pl.norririo.library.models;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pl.norririo.library.utils.LangUtils;

/**
 * DAO mapped entity for table "item_category".
 */
public class ItemCategory implements Comparable<pl.norririo.library.models.ItemCategory>, Serializable
{
	private long id;
	private String type;
	private Long parentId;
	private String dateModify;
	private Integer sequence;
	private Integer publicApp;

	/**
	 * Used to resolve relations
	 */
	@SuppressWarnings("unused") private transient DaoSession daoSession;

	/**
	 * Used for active entity operations.
	 */
	@SuppressWarnings("unused") private transient ItemCategoryDao myDao;

	/**
	 * Each list stays null until its first get and is loaded again only after the matching reset.
	 */
	private List<ItemCategory> itemCategoryList;
	private List<ItemCategoryTranslation> itemCategoryTranslationList;
	private List<ItemHasCategory> itemHasCategoryList;
	private List<ItemCategoryHasParent> itemCategoryHasParentList;

	/**
	 * dateModify is expected in this pattern. A failed parse leaves getParsedDateModify returning
	 * null and retrying on the next call.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private Date parsedDateModify;

	public ItemCategory()
	{
	}

	public ItemCategory(long id)
	{
		this.id = id;
	}

	public ItemCategory(long id, String type, Long parentId, String dateModify, Integer sequence, Integer publicApp)
	{
		this.id = id;
		this.type = type;
		this.parentId = parentId;
		this.dateModify = dateModify;
		this.sequence = sequence;
		this.publicApp = publicApp;
	}

	/**
	 * called by internal mechanisms, do not call yourself.
	 */
	public void __setDaoSession(DaoSession daoSession)
	{
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getItemCategoryDao() : null;
	}

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public Long getParentId()
	{
		return parentId;
	}

	public void setParentId(Long parentId)
	{
		this.parentId = parentId;
	}

	public String getDateModify()
	{
		return dateModify;
	}

	public void setDateModify(String dateModify)
	{
		this.dateModify = dateModify;
	}

	public Integer getSequence()
	{
		return sequence;
	}

	public void setSequence(Integer sequence)
	{
		this.sequence = sequence;
	}

	public Integer getPublicApp()
	{
		return publicApp;
	}

	public void setPublicApp(Integer publicApp)
	{
		this.publicApp = publicApp;
	}

	/**
	 * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
	 * make changes to the target entity.
	 */
	public synchronized List<ItemCategory> getItemCategoryList()
	{
		// Once loaded, the list is shared by all callers. Changes to it are not written back to
		// the database.
		if (itemCategoryList == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			ItemCategoryDao targetDao = daoSession.getItemCategoryDao();
			// The children are the rows whose parent_id equals this category's id.
			itemCategoryList = targetDao._queryItemCategory_ItemCategoryList(id);
		}
		return itemCategoryList;
	}

	/**
	 * Resets a to-many relationship, making the next get call to query for a fresh result.
	 */
	public synchronized void resetItemCategoryList()
	{
		itemCategoryList = null;
	}

	/**
	 * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
	 * make changes to the target entity.
	 */
	public synchronized List<ItemCategoryTranslation> getItemCategoryTranslationList()
	{
		if (itemCategoryTranslationList == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			ItemCategoryTranslationDao targetDao = daoSession.getItemCategoryTranslationDao();
			itemCategoryTranslationList = targetDao._queryItemCategory_ItemCategoryTranslationList(id);
		}
		return itemCategoryTranslationList;
	}

	/**
	 * Resets a to-many relationship, making the next get call to query for a fresh result.
	 */
	public synchronized void resetItemCategoryTranslationList()
	{
		itemCategoryTranslationList = null;
	}

	/**
	 * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
	 * make changes to the target entity.
	 */
	public synchronized List<ItemHasCategory> getItemHasCategoryList()
	{
		if (itemHasCategoryList == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			ItemHasCategoryDao targetDao = daoSession.getItemHasCategoryDao();
			itemHasCategoryList = targetDao._queryItemCategory_ItemHasCategoryList(id);
		}
		return itemHasCategoryList;
	}

	/**
	 * Resets a to-many relationship, making the next get call to query for a fresh result.
	 */
	public synchronized void resetItemHasCategoryList()
	{
		itemHasCategoryList = null;
	}

	/**
	 * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
	 * make changes to the target entity.
	 */
	public synchronized List<ItemCategoryHasParent> getItemCategoryHasParentList()
	{
		if (itemCategoryHasParentList == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			ItemCategoryHasParentDao targetDao = daoSession.getItemCategoryHasParentDao();
			itemCategoryHasParentList = targetDao._queryItemCategory_ItemCategoryHasParentList(id);
		}
		return itemCategoryHasParentList;
	}

	/**
	 * Resets a to-many relationship, making the next get call to query for a fresh result.
	 */
	public synchronized void resetItemCategoryHasParentList()
	{
		itemCategoryHasParentList = null;
	}

	/**
	 * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
	 */
	public void delete()
	{
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/**
	 * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
	 */
	public void update()
	{
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/**
	 * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
	 */
	public void refresh()
	{
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	public synchronized ItemCategoryTranslation getItemCategoryTranslationByLang(String languageCode)
	{
		// This fills the same cache as getItemCategoryTranslationList, so
		// resetItemCategoryTranslationList also affects this lookup.
		if (this.itemCategoryTranslationList == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			ItemCategoryTranslationDao targetDao = daoSession.getItemCategoryTranslationDao();
			this.itemCategoryTranslationList = targetDao._queryItemCategory_ItemCategoryTranslationList(id);
		}

		ItemCategoryTranslation itemCategoryTranslation = null;

		// The loop does not stop at the first match, so with duplicate languages the last one
		// wins.
		for (ItemCategoryTranslation tempItemCategoryTranslation : this.itemCategoryTranslationList) {
			// Matching is exact and case-sensitive.
			if (tempItemCategoryTranslation.getLang().compareTo(languageCode) == 0) {
				itemCategoryTranslation = tempItemCategoryTranslation;
			}
		}

		// Fall back to the default language, or an empty translation if that is missing too
		if (itemCategoryTranslation == null) {
			String defaultLanguageCode = LangUtils.getBaseDefaultLanguage().getLang();
			// The recursion happens at most once: the inner call passes the default code, so a
			// second miss returns an empty translation. This method never returns null.
			if (!languageCode.equals(defaultLanguageCode)) {
				itemCategoryTranslation = this.getItemCategoryTranslationByLang(defaultLanguageCode);
			} else {
				itemCategoryTranslation = new ItemCategoryTranslation();
			}

		}

		return itemCategoryTranslation;
	}

	@Override
	public int compareTo(pl.norririo.library.models.ItemCategory itemCategory)
	{
		// Sorts by ascending sequence, for example 3 before 5. If either sequence is null the two
		// compare as equal.
		return sequence != null && itemCategory.getSequence() != null ? sequence.compareTo(itemCategory.getSequence())
				: 0;
	}

	public Date getParsedDateModify()
	{
		if (parsedDateModify == null) {
			try {
				parsedDateModify = dateFormat.parse(this.dateModify);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return parsedDateModify;
	}
}
