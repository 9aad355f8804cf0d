/*
 * Stores company records in a local table through ActiveAndroid, one column per field.
 * syncCompaniesFromJSON reads the array under "list", builds a Company from each element, saves
 * each one as a row and returns them. getAllCompanies reads every stored row back. toString prints
 * the fields one per line for display.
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

/**
 * Each instance maps to one row of this table; the Model base class provides save().
 */
@Table(name = "Company")
public class Company extends Model {

    @Column(name = "companyName")
    private String companyName;

    /**
     * Stored as a long, so the JSON value must convert to a long, or parsing stops.
     */
    @Column(name = "registrationNumber")
    private long registrationNumber;

    @Column(name = "email")
    private String email;

    @Column(name = "registrationCity")
    private String registrationCity;

    @Column(name = "managerName")
    private String managerName;

    @Column(name = "tell")
    private String tell;

    @Column(name = "fax")
    private String fax;

    @Column(name = "address")
    private String address;

    /**
     * No-argument constructor used when ActiveAndroid builds instances from stored rows.
     */
    public Company() {
        super();
    }

    /**
     * Only fills fields; the object becomes a row only when save() is called.
     */
    public Company(String companyName, long registrationNumber, String email, String registrationCity, String managerName, String tell, String fax, String address) {
        this.companyName = companyName;
        this.registrationNumber = registrationNumber;
        this.email = email;
        this.registrationCity = registrationCity;
        this.managerName = managerName;
        this.tell = tell;
        this.fax = fax;
        this.address = address;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public long getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(long registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRegistrationCity() {
        return registrationCity;
    }

    public void setRegistrationCity(String registrationCity) {
        this.registrationCity = registrationCity;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getTell() {
        return tell;
    }

    public void setTell(String tell) {
        this.tell = tell;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public static List<Company> getAllCompanies() {
        // The query has no filter and no ordering, so it returns every stored company in whatever
        // order the database yields.
        return new Select().from(Company.class).execute();
    }

    /**
     * Each company is saved as soon as it is parsed. Existing rows are neither matched nor
     * removed, so syncing the same list twice stores every company twice.
     */
    public static ArrayList<Company> syncCompaniesFromJSON(JSONObject jsonObject) {
        ArrayList<Company> companies = new ArrayList<>();
        try {
            // A missing "list" key, or any missing or mistyped field, throws JSONException and
            // ends the loop. Companies parsed before that point stay saved and are returned. With
            // three entries where the second lacks "Fax", only the first is saved and returned.
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject companyJSONObject = jsonArray.getJSONObject(i);
                String companyName = companyJSONObject.getString("CompanyName");
                long registrationNumber = companyJSONObject.getLong("RegistrationNumber");
                String email = companyJSONObject.getString("Email");
                String registrationCity = companyJSONObject.getString("RegistrationCity");
                String managerName = companyJSONObject.getString("ManagerName");
                // JSON keys differ from the column names here: "Tel" fills tell and "Adress" fills
                // address.
                String tell = companyJSONObject.getString("Tel");
                String fax = companyJSONObject.getString("Fax");
                String address = companyJSONObject.getString("Adress");
                Company company = new Company(companyName, registrationNumber, email, registrationCity, managerName, tell, fax, address);
                companies.add(company);
                company.save();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return companies;
    }

    @Override
    public String toString() {
        // A null field prints as "null", and registrationNumber prints as plain decimal digits.
        return companyName +
                "\n" + registrationNumber +
                "\n" + email +
                "\n" + registrationCity +
                "\n" + managerName +
                "\n" + tell +
                "\n" + fax +
                "\n" + address;
    }
}
