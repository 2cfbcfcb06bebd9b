/*
 * Stores one media attachment as a Realm object with a title, a location string and a type string.
 * The public getters and setters go through the realmGet$/realmSet$ methods of the Realm proxy
 * interface, which here simply read and write the fields.
 */
package com.mirinix.krishna.keepmythings;

import io.realm.RealmObject;
import io.realm.com_mirinix_krishna_keepmythings_ModelForMediaRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ModelForMedia extends RealmObject
        implements com_mirinix_krishna_keepmythings_ModelForMediaRealmProxyInterface {

    String mediaTitle;

    /**
     * Read by MediaAdapter as a URI for images and as a file path for video thumbnails.
     */
    String mediaUri;

    /**
     * MediaAdapter recognises "Image", "Video", "Audio", "AudioRecording" and "YoutubeVideo";
     * other values get no picture set.
     */
    String mediaType;

    public ModelForMedia() {
        // Realm context injection runs only when the instance is a RealmObjectProxy.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getMediaType() {
        return realmGet$mediaType();
    }

    public void setMediaType(String mediaType) {
        realmSet$mediaType(mediaType);
    }

    public String getMediaTitle() {
        return realmGet$mediaTitle();
    }

    public void setMediaTitle(String mediaTitle) {
        realmSet$mediaTitle(mediaTitle);
    }

    public String getMediaUri() {
        return realmGet$mediaUri();
    }

    public void setMediaUri(String mediaUri) {
        realmSet$mediaUri(mediaUri);
    }

    @Override
    public String realmGet$mediaTitle() {
        return mediaTitle;
    }

    @Override
    public String realmGet$mediaType() {
        return mediaType;
    }

    @Override
    public String realmGet$mediaUri() {
        return mediaUri;
    }

    @Override
    public void realmSet$mediaTitle(String mediaTitle) {
        this.mediaTitle = mediaTitle;
    }

    @Override
    public void realmSet$mediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public void realmSet$mediaUri(String mediaUri) {
        this.mediaUri = mediaUri;
    }
}
