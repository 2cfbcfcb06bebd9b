/*
 * Drives MainActivity under Robolectric against the app's Realm, which the static helpers seed and
 * read back through MyRealmConfiguration. Each test stores notes and starts the activity. It then
 * acts through the RecyclerView rows, their popup menus and the MaterialDialogs that follow, and
 * checks Realm, the row views, started intents and broadcasts. On a locked note most row actions
 * first open the "This Note is Locked" dialog, which password() answers. The dialog helpers always
 * act on the most recent dialog, so calls must follow the order in which the screens open them;
 * ThingsActivityTest imports the same helpers.
 */
package com.mirinix.krishna.keepmythings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.realm.RealmResults;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Robolectric's application context, used to open the Realm configuration and to read colors.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Stores a note as ThingsActivity and the lock dialog do; a null password leaves it unlocked. */
    static void store(Context app, String id, String title, String dateAndTime, String password) {
        // Sets every field in one transaction, on an object created with id as its primary key.
        MyRealmConfiguration.realmConfig(app).executeTransaction(realm -> {
            ModelForNotes note = realm.createObject(ModelForNotes.class, id);
            note.setNoteTitle(title);
            note.setDateAndTime(dateAndTime);
            // An empty last-modified time marks a note that was never edited; the details test
            // expects the last-modified row to be hidden for such a note.
            note.setLastModifiedDateAndTime("");
            note.setNote("body of " + title);
            // The flag follows the password: "secret" gives a locked note, and null gives an
            // unlocked note with no password.
            note.setLockstatus(password != null);
            note.setPassword(password);
        });
    }

    static ModelForNotes stored(Context app, String id) {
        // Looks the note up by primary key on each call, so callers see every write made since.
        RealmResults<ModelForNotes> found = MyRealmConfiguration.realmConfig(app)
                .where(ModelForNotes.class).equalTo("id", id).findAll();
        // Returns null when nothing matches, which lets a test assert a deletion with assertNull.
        return found.isEmpty() ? null : found.get(0);
    }

    /** Fills the TextInputLayout's field in the latest dialog. */
    static MaterialDialog type(int inputLayoutId, String text) {
        // Assumes the dialog to fill is the last one shown; a dialog opened earlier and still open
        // is not reached.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(inputLayoutId)).getEditText().setText(text);
        return dialog;
    }

    static CharSequence error(MaterialDialog dialog, int inputLayoutId) {
        return ((TextInputLayout) dialog.findViewById(inputLayoutId)).getError();
    }

    /** Answers the latest "This Note is Locked" dialog. */
    static MaterialDialog password(String password) {
        // Types into check_pass_til and then clicks check_lock_btn; the dialog is returned so
        // callers can read its error or check whether it closed.
        MaterialDialog dialog = type(R.id.check_pass_til, password);
        dialog.findViewById(R.id.check_lock_btn).performClick();
        return dialog;
    }

    static void answer(DialogAction action) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action).performClick();
        // Runs the work posted to the main looper, such as list refreshes after the click, before
        // the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private MainActivity start() {
        // setup() takes the activity through create, start and resume, so the screen is ready
        // before the test acts.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private View row(MainActivity activity, int position) {
        // Idling first lets the RecyclerView lay out its rows, because
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.binding.notesRv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowTitle(MainActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.title_tv)).getText().toString();
    }

    private int rowCount(MainActivity activity) {
        // Counts the adapter's items, so rows that are not laid out on screen still count.
        return activity.binding.notesRv.getAdapter().getItemCount();
    }

    private PopupMenu rowMenu(MainActivity activity, int position, int itemId) {
        // Taps the row's menu icon, then calls the popup's listener directly with the chosen item;
        // the popup is returned so item titles can be read.
        row(activity, position).findViewById(R.id.menu_iv).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        return popup;
    }

    @Test
    public void startListsNotesNewestFirstWithLockIconOnLockedOnly() {
        // The notes are stored out of date order and differ only in the day, so a newest-first
        // list reads b, c, a.
        store(app, "a", "Oldest", "01 02 2026, 10:00", null);
        store(app, "b", "Newest", "03 02 2026, 10:00", "secret");
        store(app, "c", "Middle", "02 02 2026, 10:00", null);
        MainActivity activity = start();

        assertEquals(3, rowCount(activity));
        String[] titles = {"Newest", "Middle", "Oldest"};
        // The expected lock icon for each row: only b has a password.
        int[] lock = {View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], rowTitle(activity, i));
            assertEquals(lock[i], row(activity, i).findViewById(R.id.lock_iv).getVisibility());
        }
        assertEquals("03 02 2026, 10:00",
                ((TextView) row(activity, 0).findViewById(R.id.date_time_tv)).getText().toString());
    }

    @Test
    public void gridListToggleSwitchesToTwoColumnsAndBack() {
        // A list screen opened after another was left in the grid starts from the list, and the
        // first tap switches it to the grid too.
        for (MainActivity activity : new MainActivity[] {start(), start()}) {
            // After one tap from the list the manager is a two-column GridLayoutManager, the grid
            // icon is hidden and the list icon is shown.
            activity.binding.gridListLayout.performClick();
            RecyclerView.LayoutManager manager = activity.binding.notesRv.getLayoutManager();
            assertEquals(2, ((GridLayoutManager) manager).getSpanCount());
            assertEquals(View.GONE, activity.binding.gridIv.getVisibility());
            assertEquals(View.VISIBLE, activity.binding.listIv.getVisibility());
        }
        MainActivity activity = start();
        activity.binding.gridListLayout.performClick();
        // A second tap goes back to a non-grid layout manager and restores the icons.
        activity.binding.gridListLayout.performClick();
        assertFalse(activity.binding.notesRv.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(View.VISIBLE, activity.binding.gridIv.getVisibility());
        assertEquals(View.GONE, activity.binding.listIv.getVisibility());
    }

    @Test
    public void newNoteIsSavedByBackAndByHomeAndListedOnReturn() {
        // One controller serves both passes, so the list screen is paused, stopped and restarted
        // around each edit, as it would be on a device.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The blank title is expected back as "No Title"; "Trip" is expected as typed.
        for (String title : new String[] {"  ", "Trip"}) {
            main.get().binding.fabButton.performClick();
            Intent intent = shadowOf(main.get()).getNextStartedActivity();
            assertEquals("new", intent.getStringExtra("Type"));
            // Mirrors the list screen leaving the foreground while the editor runs.
            main.pause().stop();
            ThingsActivity things = Robolectric.buildActivity(ThingsActivity.class, intent).setup().get();
            things.binding.titleEt.setText(title);
            // Expected to be saved trimmed, as "text".
            things.binding.noteEt.setText(" text ");
            // "Trip" is saved through the toolbar's home item and the blank title through back, so
            // both exits are covered.
            if (title.equals("Trip")) {
                shadowOf(things).clickMenuItem(android.R.id.home);
            } else {
                things.onBackPressed();
            }
            assertTrue(things.isFinishing());
            // The list screen must reload the notes on restart for the new note to be found.
            main.restart().start().resume();
            ModelForNotes saved = main.get().notes.stream()
                    .filter(note -> note.getNoteTitle().equals(title.isBlank() ? "No Title" : title))
                    .findFirst().get();
            // The stored creation time is the one the editor displayed.
            assertEquals(things.binding.dateTimeNoteTv.getText().toString(), saved.getDateAndTime());
            assertEquals("text", saved.getNote());
            assertEquals(36, saved.getId().length());
        }
        // Two notes, one for each pass.
        assertEquals(2, rowCount(main.get()));
    }

    @Test
    public void openingANoteShowsItAndBackSavesTheEdits() {
        store(app, "a", "Plain", "01 02 2026, 10:00", null);
        store(app, "b", "Locked", "02 02 2026, 10:00", "pw");
        MainActivity activity = start();

        // Row 0 is the locked note b, because it is newer; tapping it opens the password dialog
        // instead of the editor.
        row(activity, 0).findViewById(R.id.row_layout).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        password("pw");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // After the right password the editor is started for b, keyed by "primary key".
        assertEquals("b", intent.getStringExtra("primary key"));

        // Row 1 is the unlocked note a, which opens straight away as an existing note.
        row(activity, 1).findViewById(R.id.row_layout).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("existing", intent.getStringExtra("Type"));
        ThingsActivity things = Robolectric.buildActivity(ThingsActivity.class, intent).setup().get();
        assertEquals("Plain", things.binding.titleEt.getText().toString());
        assertEquals("body of Plain", things.binding.noteEt.getText().toString());
        assertEquals("01 02 2026, 10:00", things.binding.dateTimeNoteTv.getText().toString());
        assertEquals(View.VISIBLE, things.binding.deletenoteIv.getVisibility());

        things.binding.titleEt.setText("Edited");
        things.binding.noteEt.setText("new body");
        // Back saves into the same note: the creation time stays, and the last-modified time
        // becomes the editor's dateAndTime.
        things.onBackPressed();
        ModelForNotes saved = stored(app, "a");
        assertEquals("Edited", saved.getNoteTitle());
        assertEquals("new body", saved.getNote());
        assertEquals("01 02 2026, 10:00", saved.getDateAndTime());
        assertEquals(things.dateAndTime, saved.getLastModifiedDateAndTime());
    }

    @Test
    public void lockThenChangePassword() {
        store(app, "a", "Diary", "01 02 2026, 10:00", null);
        MainActivity activity = start();

        // On an unlocked note the lock item asks for a password and its confirmation; equal values
        // lock the note.
        rowMenu(activity, 0, R.id.lock);
        type(R.id.password_til, "one");
        type(R.id.conf_pass_til, "one").findViewById(R.id.lock_btn).performClick();
        assertTrue(stored(app, "a").isLockstatus());
        assertEquals("one", stored(app, "a").getPassword());
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.lock_iv).getVisibility());

        // On a locked note the same item reads "Change Password"; the first field then takes the
        // old password and the second the new one, here "one" to "two".
        PopupMenu popup = rowMenu(activity, 0, R.id.lock);
        assertEquals("Change Password", popup.getMenu().findItem(R.id.lock).getTitle().toString());
        type(R.id.password_til, "one");
        MaterialDialog dialog = type(R.id.conf_pass_til, "two");
        assertEquals("Change Password", ((Button) dialog.findViewById(R.id.lock_btn)).getText().toString());
        dialog.findViewById(R.id.lock_btn).performClick();
        assertEquals("two", stored(app, "a").getPassword());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lockRejectsMismatchedOrBlankPasswordsAndAWrongPreviousOne() {
        store(app, "a", "Open", "01 02 2026, 10:00", null);
        store(app, "b", "Shut", "02 02 2026, 10:00", "old");
        MainActivity activity = start();
        // A mismatched pair and a blank pair; each must mark both fields "Invalid input" and leave
        // note a, in row 1, unlocked.
        String[][] inputs = {{"one", "two"}, {" ", " "}};
        for (String[] input : inputs) {
            rowMenu(activity, 1, R.id.lock);
            type(R.id.password_til, input[0]);
            MaterialDialog dialog = type(R.id.conf_pass_til, input[1]);
            dialog.findViewById(R.id.lock_btn).performClick();
            assertEquals("Invalid input", error(dialog, R.id.password_til));
            assertEquals("Invalid input", error(dialog, R.id.conf_pass_til));
            assertFalse(stored(app, "a").isLockstatus());
        }
        // Row 0 is the locked b: a wrong old password marks the first field, and the stored
        // password stays "old".
        rowMenu(activity, 0, R.id.lock);
        type(R.id.password_til, "wrong");
        MaterialDialog dialog = type(R.id.conf_pass_til, "new");
        dialog.findViewById(R.id.lock_btn).performClick();
        assertEquals("Invalid input", error(dialog, R.id.password_til));
        assertEquals("old", stored(app, "b").getPassword());
    }

    @Test
    public void unlockWithTheRightPasswordClearsTheLock() {
        store(app, "a", "Shut", "01 02 2026, 10:00", "pw");
        MainActivity activity = start();
        // Tapping the lock icon of a locked row asks for the password; the right one clears the
        // lock and hides the icon.
        row(activity, 0).findViewById(R.id.lock_iv).performClick();
        MaterialDialog dialog = password("pw");
        assertFalse(stored(app, "a").isLockstatus());
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.lock_iv).getVisibility());
    }

    @Test
    public void deleteAsksFirstAndNoKeepsTheNote() {
        store(app, "a", "Keep", "01 02 2026, 10:00", null);
        store(app, "b", "Drop", "02 02 2026, 10:00", "pw");
        MainActivity activity = start();

        // Row 1 is the unlocked "Keep", so the confirmation opens directly, and No leaves both
        // notes.
        rowMenu(activity, 1, R.id.deletenote);
        assertEquals("Sure to delete ?", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText());
        answer(DialogAction.NEGATIVE);
        assertEquals(2, rowCount(activity));

        // Row 0 is the locked "Drop": the password comes before the confirmation, and Yes removes
        // the note from Realm and from the list.
        rowMenu(activity, 0, R.id.deletenote);
        password("pw");
        answer(DialogAction.POSITIVE);
        assertNull(stored(app, "b"));
        assertEquals(1, rowCount(activity));
        assertEquals("Keep", rowTitle(activity, 0));
    }

    @Test
    public void detailsShowTheLastModifiedTimeOnlyOnceModified() {
        store(app, "a", "Fresh", "01 02 2026, 10:00", null);
        store(app, "b", "Edited", "02 02 2026, 10:00", "pw");
        // stored() returns the managed note, so setting the field inside this transaction persists
        // the last-modified time.
        MyRealmConfiguration.realmConfig(app).executeTransaction(
                realm -> stored(app, "b").setLastModifiedDateAndTime("05 02 2026, 09:30"));
        MainActivity activity = start();

        // Row 1 is the unlocked a, whose empty last-modified time keeps that row hidden.
        rowMenu(activity, 1, R.id.details);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("01 02 2026, 10:00", ((TextView) dialog.findViewById(R.id.dt_creation)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.last_mod_tv).getVisibility());

        // Row 0 is the locked b: after the password the details show both times.
        rowMenu(activity, 0, R.id.details);
        password("pw");
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("02 02 2026, 10:00", ((TextView) dialog.findViewById(R.id.dt_creation)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.last_mod_tv).getVisibility());
        assertEquals("05 02 2026, 09:30", ((TextView) dialog.findViewById(R.id.dt_modified)).getText().toString());
    }

    @Test
    public void shareSendsTitleAndBodyAsPlainText() {
        store(app, "a", "Recipe", "01 02 2026, 10:00", "pw");
        MainActivity activity = start();
        // The text goes out through a chooser that wraps an ACTION_SEND intent of type text/plain
        // carrying the title and body.
        rowMenu(activity, 0, R.id.sharenote);
        password("pw");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Recipe") && text.contains("body of Recipe"));
    }

    @Test
    public void addToHomeScreenBroadcastsAShortcutNamedAfterTheNote() {
        store(app, "a", "Shopping", "01 02 2026, 10:00", null);
        MainActivity activity = start();
        // The shortcut is a broadcast named after the note's title, and its target intent opens
        // MainActivity.
        rowMenu(activity, 0, R.id.add);
        Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals("Shopping", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordStopsEveryLockedJob() {
        store(app, "a", "Shut", "01 02 2026, 10:00", "pw");
        MainActivity activity = start();
        // Each locked job gets a wrong password: the row tap, the lock icon and four menu items.
        row(activity, 0).findViewById(R.id.row_layout).performClick();
        assertEquals("Invalid password", error(password("nope"), R.id.check_pass_til));
        row(activity, 0).findViewById(R.id.lock_iv).performClick();
        assertEquals("Invalid password", error(password("nope"), R.id.check_pass_til));
        for (int item : new int[] {R.id.deletenote, R.id.details, R.id.sharenote, R.id.add}) {
            rowMenu(activity, 0, item);
            MaterialDialog dialog = password("nope");
            assertEquals("Invalid password", error(dialog, R.id.check_pass_til));
            // The dialog stays open with its error, so the job never runs.
            assertTrue(dialog.isShowing());
        }
        // None of the jobs started an activity, sent a broadcast or changed the lock.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        ModelForNotes note = stored(app, "a");
        assertTrue(note.isLockstatus());
        assertEquals("pw", note.getPassword());
    }

    @Test
    public void themeChangesColoursAndIsKeptForTheNextStart() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.theme);
        // Picks the night option in the theme dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.night_tv).performClick();
        int[] night = {0xffafafaf, 0xff555555};
        // Checks both the current screen and a fresh start, so the choice must be stored and
        // applied again on create.
        for (MainActivity screen : new MainActivity[] {activity, start()}) {
            assertEquals(night[1], ((GradientDrawable) screen.binding.toolbar.getBackground()).getColors()[1]);
            assertEquals(night[0], ((GradientDrawable) screen.binding.listLayout.getBackground()).getColors()[0]);
            assertEquals(0xbfafafaf, screen.binding.fabButton.getBackgroundTintList().getDefaultColor());
        }
        store(app, "a", "Shut", "01 02 2026, 10:00", "pw");
        activity = start();
        // Dialogs opened after the choice take the night color too, here the button of the lock
        // dialog.
        row(activity, 0).findViewById(R.id.lock_iv).performClick();
        View button = ShadowDialog.getLatestDialog().findViewById(R.id.check_lock_btn);
        assertEquals(app.getColor(R.color.night),
                ((android.graphics.drawable.ColorDrawable) button.getBackground()).getColor());
    }

    @Test
    public void aboutUsOpensAboutUsActivity() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.about_us);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), intent.getComponent().getClassName());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        // The first child of the content view is a TextView that holds the app's name.
        assertEquals("Keep My Things", ((TextView) ((android.view.ViewGroup) about.findViewById(android.R.id.content))
                .getChildAt(0)).getText().toString());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity activity = start();
        // The first back only shows the toast.
        activity.onBackPressed();
        assertEquals("press BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // 2100 ms passes the two-second window, so the next back counts as a first press again and
        // does not exit.
        ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // A back within two seconds of the previous one finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
