/*
 * Turns one port's JSON object into one or two parcelable reports, each a title plus parallel
 * lists of row labels and values. fromJson reads the required "BaseDate" section and, when it is
 * present, the "SecondDate" section, flattening each one's "Gomroki" object of objects into
 * label/value rows. writeToParcel and the Parcel constructor carry reports between Android
 * components and must handle fields in the same order. toString prints the rows one per line.
 */
package ir.telroto.samix.masood.keshtirani.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PortCustomsReport implements Parcelable {

    private String                          title;
    /**
     * titles and values are parallel: entry i of each forms one row, so both lists must stay the
     * same length.
     */
    private ArrayList<String>               titles = new ArrayList<>();
    private ArrayList<String>               values = new ArrayList<>();


    public PortCustomsReport() {}

    protected PortCustomsReport(Parcel in) {
        title = in.readString();
        titles = in.createStringArrayList();
        values = in.createStringArrayList();
    }

    /**
     * Returns the reports that were finished before any JSONException, which is printed rather
     * than thrown. If BaseDate or its Gomroki is missing, the list comes back empty. If only
     * SecondDate is malformed, the list holds just the base report.
     */
    public static ArrayList<PortCustomsReport> fromJson(JSONObject jsonObject) {
        ArrayList<PortCustomsReport> portCustomsReports = new ArrayList<>();
        try {
            String portTitle = jsonObject.getString("title");
            JSONObject baseDateJsonObject = jsonObject.getJSONObject("BaseDate");
            PortCustomsReport firstReport = new PortCustomsReport();
            // The port title gets a fixed suffix here, and the second report gets a different one,
            // so the two stay distinguishable.
            firstReport.title = portTitle + " (دوره پایه)";
            JSONObject gomrokiJsonObject = baseDateJsonObject.getJSONObject("Gomroki");
            Iterator<String> gomrokiKeys = gomrokiJsonObject.keys();
            while (gomrokiKeys.hasNext()) {
                String gomrokiKey = gomrokiKeys.next();
                JSONObject gomrokiItemJsonObject = gomrokiJsonObject.getJSONObject(gomrokiKey);
                Iterator<String> gomrokiItemKeys = gomrokiItemJsonObject.keys();
                while (gomrokiItemKeys.hasNext()) {
                    String gomrokiItemKey = gomrokiItemKeys.next();
                    String gomrokiItemValue = gomrokiItemJsonObject.getString(gomrokiItemKey);
                    // Each leaf becomes one row labelled "outer key - inner key", in the order
                    // keys() yields them; {"A":{"x":"1"}} adds label "A - x" with value "1".
                    firstReport.titles.add(gomrokiKey + " - " + gomrokiItemKey);
                    firstReport.values.add(gomrokiItemValue);
                }
            }
            // Added only after all its rows are built, so a failure inside BaseDate leaves the
            // result empty instead of holding a half-filled report.
            portCustomsReports.add(firstReport);
            if (jsonObject.has("SecondDate")) {
                JSONObject secondDateJsonObject = jsonObject.getJSONObject("SecondDate");
                PortCustomsReport secondReport = new PortCustomsReport();
                secondReport.title = portTitle + " (دوره ثانویه)";
                JSONObject secondGomrokiJsonObject = secondDateJsonObject.getJSONObject("Gomroki");
                Iterator<String> secondGomrokiKeys = secondGomrokiJsonObject.keys();
                while (secondGomrokiKeys.hasNext()) {
                    String gomrokiKey = secondGomrokiKeys.next();
                    JSONObject gomrokiItemJsonObject = secondGomrokiJsonObject.getJSONObject(gomrokiKey);
                    Iterator<String> gomrokiItemKeys = gomrokiItemJsonObject.keys();
                    while (gomrokiItemKeys.hasNext()) {
                        String gomrokiItemKey = gomrokiItemKeys.next();
                        String gomrokiItemValue = gomrokiItemJsonObject.getString(gomrokiItemKey);
                        secondReport.titles.add(gomrokiKey + " - " + gomrokiItemKey);
                        secondReport.values.add(gomrokiItemValue);
                    }
                }
                portCustomsReports.add(secondReport);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return portCustomsReports;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the internal list itself, not a copy, so a caller's changes alter this report.
     */
    public ArrayList<String> getTitles() {
        return titles;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    @Override
    public String toString() {
        // values must have at least as many entries as titles; fromJson keeps this by adding to
        // both lists together.
        String finalString = title + "\n";
        for (int i = 0; i < titles.size(); i++) {
            finalString += titles.get(i) + " : " + values.get(i) + "\n";
        }
        return finalString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeStringList(titles);
        dest.writeStringList(values);
    }

    public static final Creator<PortCustomsReport> CREATOR = new Creator<PortCustomsReport>() {
        @Override
        public PortCustomsReport createFromParcel(Parcel in) {
            return new PortCustomsReport(in);
        }

        @Override
        public PortCustomsReport[] newArray(int size) {
            return new PortCustomsReport[size];
        }
    };
}
