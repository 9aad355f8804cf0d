/*
 * Error and update notifications shared by the typed list callback interfaces.
 */
package ir.telroto.samix.callbacks;

public interface BaseCallBacks {

    void onErrorOccurred(int errorCode);

    void onUpdate(boolean version);
}
