/*
 * Contract for listing stored rescue vehicle companies and for inserting or updating one.
 */
package ir.telroto.samix.dao;

import ir.telroto.samix.models.RescueVehicleCompany;

import java.util.ArrayList;

public interface RescueVehicleCompanyDao extends BaseDao {

    ArrayList<RescueVehicleCompany> list();

    boolean insertOrUpdate(RescueVehicleCompany rescueVehicleCompany);
}
