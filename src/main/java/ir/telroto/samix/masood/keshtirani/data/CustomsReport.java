/*
 * A customs report covering a base period and an optional second period, plus per-port entries. It
 * is built from JSON and passed between Android components as a Parcelable. fromJson reads the
 * dates from "report" and, for each element of "ports", appends the collection that
 * PortCustomsReport.fromJson returns. writeToParcel and the Parcel constructor must use the same
 * field order: four strings, then the typed list.
 */
package ir.telroto.samix.masood.keshtirani.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomsReport implements Parcelable {

    private String baseStartingTime;
    private String baseEndingTime;
    private String secondStartingTime;
    private String secondEndingTime;

    private ArrayList<PortCustomsReport> portCustomsReports;

    /**
     * Empty strings and an empty list mean that fields missing from the JSON stay non-null.
     */
    public CustomsReport() {
        baseStartingTime = "";
        baseEndingTime = "";
        secondStartingTime = "";
        secondEndingTime = "";
        portCustomsReports = new ArrayList<>();
    }

    protected CustomsReport(Parcel in) {
        baseStartingTime = in.readString();
        baseEndingTime = in.readString();
        secondStartingTime = in.readString();
        secondEndingTime = in.readString();
        // The order must match writeToParcel; PortCustomsReport.CREATOR rebuilds each list
        // element.
        portCustomsReports = in.createTypedArrayList(PortCustomsReport.CREATOR);
    }


    /**
     * Parsing stops at the first JSONException, and the partly filled report is returned, never
     * null. If "ports" is missing, for example, the dates are set but the port list stays empty.
     */
    public static CustomsReport fromJson(JSONObject jsonObject) {
        CustomsReport customsReport = new CustomsReport();
        try {
            JSONObject reportJsonObject = jsonObject.getJSONObject("report");
            customsReport.baseStartingTime = reportJsonObject.getString("basestartdate");
            customsReport.baseEndingTime = reportJsonObject.getString("baseenddate");
            // The second period is optional; when its keys are absent, the fields keep "" from the
            // constructor.
            if (reportJsonObject.has("secondstartdate")) {
                customsReport.secondStartingTime = reportJsonObject.getString("secondstartdate");
            }
            if (reportJsonObject.has("secondenddate")) {
                customsReport.secondEndingTime = reportJsonObject.getString("secondenddate");
            }
            JSONArray portsJsonArray = jsonObject.getJSONArray("ports");
            for (int i = 0; i < portsJsonArray.length(); i++) {
                // Each port element can add several entries, since addAll flattens what
                // PortCustomsReport.fromJson returns.
                customsReport.portCustomsReports.addAll(PortCustomsReport.fromJson(portsJsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return customsReport;
    }

    public String getBaseStartingTime() {
        return baseStartingTime;
    }

    public String getBaseEndingTime() {
        return baseEndingTime;
    }

    public String getSecondStartingTime() {
        return secondStartingTime;
    }

    public String getSecondEndingTime() {
        return secondEndingTime;
    }

    public ArrayList<PortCustomsReport> getPortCustomsReports() {
        return portCustomsReports;
    }

    @Override
    public int describeContents() {
        // The parcel holds only strings and parcelable objects, no file descriptors, so no flags
        // are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(baseStartingTime);
        dest.writeString(baseEndingTime);
        dest.writeString(secondStartingTime);
        dest.writeString(secondEndingTime);
        dest.writeTypedList(portCustomsReports);
    }

    /**
     * Android uses this to recreate a single report or an array of reports from a Parcel.
     */
    public static final Creator<CustomsReport> CREATOR = new Creator<CustomsReport>() {
        @Override
        public CustomsReport createFromParcel(Parcel in) {
            return new CustomsReport(in);
        }

        @Override
        public CustomsReport[] newArray(int size) {
            return new CustomsReport[size];
        }
    };
}
