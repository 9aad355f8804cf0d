/*
 * Contract for listing stored EmrgNumber items and for inserting or updating one.
 */
package ir.telroto.samix.dao;

import ir.telroto.samix.models.EmrgNumber;

import java.util.ArrayList;

public interface EmrgNumberDao extends BaseDao {

    ArrayList<EmrgNumber> list();

    boolean insertOrUpdate(EmrgNumber emrgNumber);
}
