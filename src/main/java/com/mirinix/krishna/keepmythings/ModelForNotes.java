/*
 * Stores one note as a Realm object. It holds a primary-key id, a title, a body, creation and
 * last-modified times as text, an optional password with a lock flag, a list of media attachments
 * and a single reminder link. Each public getter and setter delegates to a realmGet$/realmSet$
 * method of the proxy interface, which on this class reads or writes the field. setMedia differs
 * from the others: it edits the list in place rather than replacing it.
 */
package com.mirinix.krishna.keepmythings;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_mirinix_krishna_keepmythings_ModelForNotesRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;

public class ModelForNotes extends RealmObject
        implements com_mirinix_krishna_keepmythings_ModelForNotesRealmProxyInterface {

    /**
     * Realm keys notes by this value, and inserting a second object with an equal id through
     * copyToRealm fails. There is no public setter, only realmSet$id.
     */
    @PrimaryKey
    String id;
    String noteTitle;

    /**
     * A list of links to ModelForMedia objects; getMedia hands out this same list, so edits
     * through it change the note.
     */
    RealmList<ModelForMedia> media;
    String dateAndTime;
    String note;
    /**
     * Password and lockstatus are set independently; NotesAdapter shows a lock icon from
     * lockstatus alone.
     */
    String password;
    boolean lockstatus;
    /**
     * Times are kept as plain strings; nothing here parses or checks their format.
     */
    String lastModifiedDateAndTime;
    /**
     * A single linked reminder, null until one is set.
     */
    ModelForReminder reminder;



    public ModelForNotes() {
        // Only instances that are a RealmObjectProxy get their Realm context injected; a plain new
        // ModelForNotes() stays unmanaged.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public RealmList<ModelForMedia> getMedia() {
        return realmGet$media();
    }

    /**
     * Replaces the contents of the existing list instead of swapping the reference, so the current
     * list must already be non-null; an empty argument leaves it empty. The argument is copied
     * before the clear, so passing the note's own list keeps it.
     */
    public void setMedia(RealmList<ModelForMedia> media) {
        // A null argument throws here from the ArrayList constructor, before the stored list is
        // touched.
        ArrayList<ModelForMedia> items = new ArrayList<>(media);
        realmGet$media().clear();
        realmGet$media().addAll(items);
    }

    public String getNote() {
        return realmGet$note();
    }

    public void setNote(String note) {
        realmSet$note(note);
    }

    public String getPassword() {
        return realmGet$password();
    }

    public void setPassword(String password) {
        realmSet$password(password);
    }

    public String getLastModifiedDateAndTime() {
        return realmGet$lastModifiedDateAndTime();
    }

    public void setLastModifiedDateAndTime(String lastModifiedDateAndTime) {
        realmSet$lastModifiedDateAndTime(lastModifiedDateAndTime);
    }

    public boolean isLockstatus() {
        return realmGet$lockstatus();
    }

    public void setLockstatus(boolean lockstatus) {
        realmSet$lockstatus(lockstatus);
    }

    public ModelForReminder getReminder() {
        return realmGet$reminder();
    }

    public void setReminder(ModelForReminder reminder) {
        realmSet$reminder(reminder);
    }

    public String getNoteTitle() {
        return realmGet$noteTitle();
    }

    public void setNoteTitle(String noteTitle) {
        realmSet$noteTitle(noteTitle);
    }

    public String getDateAndTime() {
        return realmGet$dateAndTime();
    }

    public void setDateAndTime(String dateAndTime) {
        realmSet$dateAndTime(dateAndTime);
    }

    @Override
    public String realmGet$dateAndTime() {
        return dateAndTime;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$lastModifiedDateAndTime() {
        return lastModifiedDateAndTime;
    }

    @Override
    public boolean realmGet$lockstatus() {
        return lockstatus;
    }

    @Override
    public RealmList realmGet$media() {
        return media;
    }

    @Override
    public String realmGet$note() {
        return note;
    }

    @Override
    public String realmGet$noteTitle() {
        return noteTitle;
    }

    @Override
    public String realmGet$password() {
        return password;
    }

    @Override
    public ModelForReminder realmGet$reminder() {
        return reminder;
    }

    @Override
    public void realmSet$dateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$lastModifiedDateAndTime(String lastModifiedDateAndTime) {
        this.lastModifiedDateAndTime = lastModifiedDateAndTime;
    }

    @Override
    public void realmSet$lockstatus(boolean lockstatus) {
        this.lockstatus = lockstatus;
    }

    @Override
    public void realmSet$media(RealmList media) {
        this.media = media;
    }

    @Override
    public void realmSet$note(String note) {
        this.note = note;
    }

    @Override
    public void realmSet$noteTitle(String noteTitle) {
        this.noteTitle = noteTitle;
    }

    @Override
    public void realmSet$password(String password) {
        this.password = password;
    }

    @Override
    public void realmSet$reminder(ModelForReminder reminder) {
        this.reminder = reminder;
    }


}
