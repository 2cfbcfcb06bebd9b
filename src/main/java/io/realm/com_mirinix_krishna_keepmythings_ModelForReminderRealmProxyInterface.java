package io.realm;

/**
 * The accessors of ModelForReminder, as Realm's annotation processor generates them for the model.
 */
public interface com_mirinix_krishna_keepmythings_ModelForReminderRealmProxyInterface {
    public String realmGet$message();
    public void realmSet$message(String value);
    public String realmGet$date();
    public void realmSet$date(String value);
    public String realmGet$time();
    public void realmSet$time(String value);
}
