/*
 * Groups companies by registration city. getGroups walks the list once and adds each company to
 * the first group whose title matches its city, ignoring case. When no group matches, it starts a
 * new group titled with that company's city, so groups appear in the order their cities first
 * occur.
 */
package ir.telroto.samix.masood.keshtirani.data;

import java.util.ArrayList;
import java.util.List;

public class CompanyGroup {

    private String groupTitle = "";

    private ArrayList<Company> companies = new ArrayList<>();

    public CompanyGroup(String groupTitle, ArrayList<Company> companies) {
        this.groupTitle = groupTitle;
        // Keeps the caller's list itself, so addCompany also changes that list.
        this.companies = companies;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public ArrayList<Company> getCompanies() {
        return companies;
    }

    public void addCompany(Company c) {
        companies.add(c);
    }

    /**
     * Cities Tehran, Bushehr, tehran give two groups: "Tehran" holds the first and third companies
     * and "Bushehr" holds the second. A company with a null city throws NullPointerException once
     * at least one group exists.
     */
    public static ArrayList<CompanyGroup> getGroups(List<Company> companies) {
        ArrayList<CompanyGroup> groups = new ArrayList<>();
        for (Company company : companies) {
            boolean isNewType = true;
            for (CompanyGroup group : groups) {
                if (company.getRegistrationCity().equalsIgnoreCase(group.getGroupTitle())) {
                    group.addCompany(company);
                    isNewType = false;
                    break;
                }
            }
            if (isNewType) {
                ArrayList<Company> newCompanies = new ArrayList<>();
                newCompanies.add(company);
                groups.add(new CompanyGroup(company.getRegistrationCity(), newCompanies));
            }
        }
        return groups;
    }
}
