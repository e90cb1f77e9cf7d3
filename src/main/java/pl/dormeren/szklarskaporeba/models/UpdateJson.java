/*
 * Holds a table name, structure strings and rows of data strings; both lists start empty.
 */
package pl.dormeren.szklarskaporeba.models;

import java.util.ArrayList;
import java.util.List;

public class UpdateJson {
   public String table;
   public List<String> structure = new ArrayList<>();
   public List<List<String>> data = new ArrayList<>();
}
