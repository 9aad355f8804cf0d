/*
 * Contract for listing stored provinces and for inserting or updating one.
 */
package ir.telroto.samix.dao;

import ir.telroto.samix.models.ProvinceModel;

import java.util.ArrayList;

public interface ProvinceDao extends BaseDao {

    ArrayList<ProvinceModel> list();

    boolean insertOrUpdate(ProvinceModel provinceModel);
}
