/*
 * Holds the server's reply to an update check. Gson's SerializedName maps the capitalized JSON
 * keys onto lowercase Java fields, and toString prints every field as text.
 */
package ir.telroto.samix.models.response;

import com.google.gson.annotations.SerializedName;

public class CheckNeedToUpdateModel {


        @SerializedName("NeedToUpdate")
        public boolean needToUpdate;

        /**
         * The Java field is named forctToUpdate, so this annotation is what ties it to the
         * ForceToUpdate key.
         */
        @SerializedName("ForceToUpdate")
        public boolean forctToUpdate;

        @SerializedName("MessageTitle")
        public String messageTitle;

        @SerializedName("MessageDescription")
        public String messageDescription;

        @SerializedName("AvailableVersionCode")
        public int availableVersionCode;

    /**
     * The two string fields are wrapped in single quotes, so a null prints as 'null', while the
     * booleans and the int print bare.
     */
    @Override
    public String toString() {
        return "CheckNeedToUpdateModel{" +
                "needToUpdate=" + needToUpdate +
                ", forctToUpdate=" + forctToUpdate +
                ", messageTitle='" + messageTitle + '\'' +
                ", messageDescription='" + messageDescription + '\'' +
                ", availableVersionCode=" + availableVersionCode +
                '}';
    }
}
