package io.realm;

/**
 * The accessors of ModelForMedia, as Realm's annotation processor generates them for the model.
 */
public interface com_mirinix_krishna_keepmythings_ModelForMediaRealmProxyInterface {
    public String realmGet$mediaTitle();
    public void realmSet$mediaTitle(String value);
    public String realmGet$mediaUri();
    public void realmSet$mediaUri(String value);
    public String realmGet$mediaType();
    public void realmSet$mediaType(String value);
}
