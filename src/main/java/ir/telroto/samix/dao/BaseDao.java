/*
 * Common contract that gives every data access object a close method.
 */
package ir.telroto.samix.dao;

public interface BaseDao {

    void close();
}
