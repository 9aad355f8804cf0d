/*
 * Contract for inserting or updating a point and for listing the points whose type is among given
 * values.
 */
package ir.telroto.samix.dao;

import ir.telroto.samix.models.PointModel;

import java.util.ArrayList;

public interface PointDao extends BaseDao {

    boolean insertOrUpdate(PointModel cameraModel);

    ArrayList<PointModel> listByTypes(ArrayList<Integer> types);

}
