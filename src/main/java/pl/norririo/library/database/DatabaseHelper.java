/*
 * Bulk-writes rows, given as strings, into any named table of the same "dormeren" database file
 * that the DAO sessions open. updateTable builds one parameterized INSERT OR REPLACE from the
 * column list and binds each row by position. It commits all rows together, then closes the helper
 * it opened.
 */
package pl.norririo.library.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import pl.norririo.library.models.DaoMaster;

/**
 * Writes imported rows (bundled database.json, server update) into the "dormeren" database that
 * the DAOs read.
 */
public class DatabaseHelper {

    /**
     * Inserts or replaces each row, its values in the order of columns, in one transaction. A null
     * value is stored as SQL NULL.
     */
    public static void updateTable(Context context, String table, List<String> columns, List<List<String>> rows) {
        // DevOpenHelper creates every table when the database is new.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "dormeren", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        StringBuilder names = new StringBuilder();
        StringBuilder values = new StringBuilder();
        // Example: columns [id, name] build names "id","name" and values ?,?; quoting lets column
        // names that are SQL keywords still work.
        for (String column : columns) {
            names.append(names.length() == 0 ? "" : ",").append(quote(column));
            values.append(values.length() == 0 ? "?" : ",?");
        }
        db.beginTransaction();
        try {
            // OR REPLACE means a row whose primary key or unique index matches an existing row
            // replaces it instead of failing.
            SQLiteStatement stmt = db.compileStatement("INSERT OR REPLACE INTO " + quote(table) + " (" + names + ") VALUES (" + values + ")");
            for (List<String> row : rows) {
                stmt.clearBindings();
                // Binding is 1-based, so row.get(0) goes to the first column. A shorter row leaves
                // the remaining placeholders NULL after clearBindings, and a longer row fails on
                // the index past the last placeholder.
                for (int i = 0; i < row.size(); i++) {
                    if (row.get(i) == null) {
                        stmt.bindNull(i + 1);
                    } else {
                        // Everything is bound as text; SQLite column affinity stores "12" in an
                        // INTEGER column as the number 12.
                        stmt.bindString(i + 1, row.get(i));
                    }
                }
                stmt.executeInsert();
            }
            stmt.close();
            db.setTransactionSuccessful();
        } finally {
            // If an exception skipped setTransactionSuccessful, endTransaction rolls back every
            // row of this call, so a failed import leaves the table as it was.
            db.endTransaction();
            // Closing the helper closes the database it opened, even when an insert threw.
            helper.close();
        }
    }

    private static String quote(String name) {
        // Embedded quotes are doubled: a"b becomes "a""b".
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
