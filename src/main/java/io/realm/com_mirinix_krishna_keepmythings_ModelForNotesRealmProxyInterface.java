/*
 * Declares a getter and setter pair for each persisted field of a note, and Realm reads and writes
 * the stored values through them. Media is a RealmList of ModelForMedia and the reminder is a
 * single linked ModelForReminder; lockstatus is the only primitive field.
 */
package io.realm;

/**
 * The accessors of ModelForNotes, as Realm's annotation processor generates them for the model.
 */
public interface com_mirinix_krishna_keepmythings_ModelForNotesRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$noteTitle();
    public void realmSet$noteTitle(String value);
    public RealmList<com.mirinix.krishna.keepmythings.ModelForMedia> realmGet$media();
    public void realmSet$media(RealmList<com.mirinix.krishna.keepmythings.ModelForMedia> value);
    public String realmGet$dateAndTime();
    public void realmSet$dateAndTime(String value);
    public String realmGet$note();
    public void realmSet$note(String value);
    public String realmGet$password();
    public void realmSet$password(String value);
    /**
     * Kept alongside the password: the test helper sets the flag to true exactly when it is given
     * a password.
     */
    public boolean realmGet$lockstatus();
    public void realmSet$lockstatus(boolean value);
    public String realmGet$lastModifiedDateAndTime();
    public void realmSet$lastModifiedDateAndTime(String value);
    public com.mirinix.krishna.keepmythings.ModelForReminder realmGet$reminder();
    public void realmSet$reminder(com.mirinix.krishna.keepmythings.ModelForReminder value);
}
