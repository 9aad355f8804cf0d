/*
 * Contract for listing stored cities and for inserting or updating one.
 */
package ir.telroto.samix.dao;

import ir.telroto.samix.models.CityModel;

import java.util.ArrayList;

public interface CityDao extends BaseDao {

    ArrayList<CityModel> list();

    boolean insertOrUpdate(CityModel cityModel);
}
