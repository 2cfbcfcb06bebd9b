/*
 * Stores one reminder as a Realm object with its message, date and time kept as separate strings,
 * which are never parsed or checked. ModelForNotes links to it through its reminder field. The
 * getters and setters pass through the realmGet$/realmSet$ proxy-interface methods, which here
 * read and write the fields directly.
 */
package com.mirinix.krishna.keepmythings;

import io.realm.RealmObject;
import io.realm.com_mirinix_krishna_keepmythings_ModelForReminderRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ModelForReminder extends RealmObject
        implements com_mirinix_krishna_keepmythings_ModelForReminderRealmProxyInterface {


    String message;
    /**
     * Date and time are set separately, so a caller can leave one of them null; nothing here
     * requires both.
     */
    String date;
    String time;

    public ModelForReminder() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getDate() {
        return realmGet$date();
    }

    public void setDate(String date) {
        realmSet$date(date);
    }

    public String getTime() {
        return realmGet$time();
    }

    public void setTime(String time) {
        realmSet$time(time);
    }

    public String getMessage() {
        return realmGet$message();
    }

    public void setMessage(String message) {
        realmSet$message(message);
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public String realmGet$message() {
        return message;
    }

    @Override
    public String realmGet$time() {
        return time;
    }

    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

    @Override
    public void realmSet$message(String message) {
        this.message = message;
    }

    @Override
    public void realmSet$time(String time) {
        this.time = time;
    }
}
