/*
 * Loads English/description pairs from JSON into ActiveAndroid rows of the table "Term" and reads
 * them back. syncTermsFromJSON creates and saves one Term for each element of the "Sheet" array,
 * and getAllTerms selects every saved row.
 */
package ir.telroto.samix.masood.keshtirani.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Term")
public class Term extends Model{

    @Column(name = "english")
    private String     english;

    @Column(name = "description")
    private String     description;

    public Term() {
        super();
    }
    public Term(String english, String description) {
        this.english = english;
        this.description = description;
    }

    public String getEnglish() {
        return english;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Each call saves new rows, and nothing here removes earlier ones, so repeating a call stores
     * the entries again. On a JSONException, the elements before the failing one are already saved
     * and are returned, and the rest are skipped.
     */
    public static ArrayList<Term> syncTermsFromJSON(JSONObject jsonObject) {
        ArrayList<Term> terms = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("Sheet");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject termJSONObject = jsonArray.getJSONObject(i);
                String english = termJSONObject.getString("English");
                String description = termJSONObject.getString("Description");
                Term term = new Term(english, description);
                terms.add(term);
                term.save();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return terms;
    }

    public static List<Term> getAllTerms() {
        return new Select().from(Term.class).execute();
    }

}
