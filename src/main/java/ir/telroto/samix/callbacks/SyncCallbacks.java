/*
 * Single notification that a batch insert task sends after its work has finished.
 */
package ir.telroto.samix.callbacks;

public interface SyncCallbacks {

  void onItemsInserted();
}
