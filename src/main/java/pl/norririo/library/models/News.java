/*
 * A plain data holder with no table or DAO. Its fields are filled through setters and read through
 * getters.
 */
package pl.norririo.library.models;

/**
 * One entry of the server's news list, read by Jackson from {"news":[{"id":..,"title":..,"date":..}]}.
 */
public class News {

    private long id;
    private String title;
    /**
     * Kept as the raw string; nothing here parses or checks its format.
     */
    private String date;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
