/*
 * Stores one tariff row in the ActiveAndroid table "TariffItem", keeping its title, column headers
 * and cell values as strings joined with ';'. setColumns and setValues fill the fields from JSON,
 * and getColumns and getValues split them back into arrays.
 */
package ir.telroto.samix.masood.keshtirani.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "TariffItem")
public class TariffItem extends Model {

    @Column(name = "columns")
    private String columns;

    @Column(name = "title")
    private String     title;

    @Column(name = "vals")
    private String     values;

    public TariffItem() {
        super();
    }

    public String[] getColumns() {
        return columns.split(";");
    }

    public String[] getValues() {
        return values.split(";");
    }

    /**
     * Each header has its newlines removed and is followed by ';', so ["a","b\nc"] becomes
     * "a;bc;". split then drops the trailing empty piece and gives ["a","bc"].
     */
    public void setColumns(JSONArray columns) throws JSONException {
        this.columns = "";
        for (int i = 0; i < columns.length(); i++) {
            this.columns += columns.getString(i).replace("\n", "") + ";";
        }
    }

    public void setValues(JSONObject valueObject) throws JSONException {
        values = "";
        // The title comes from "titlecolumn", but the loop below visits every key, so that value
        // is appended to values too.
        title = valueObject.getString("titlecolumn").replace("\n", "");
        Iterator<String> keys = valueObject.keys();
        while (keys.hasNext()) {
            values += valueObject.getString(keys.next()).replace("\n", "") + ";";
        }
    }

    public String getTitle() {
        return title;
    }

    public static List<TariffItem> getAllTariffs() {
        return new Select().from(TariffItem.class).execute();
    }

    @Override
    public String     toString() {
        return title + "\n" + values + "\n" + columns;
    }
}
