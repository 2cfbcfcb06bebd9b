package com.mirinix.krishna.keepmythings;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Stores a note as ThingsActivity and the lock dialog do; a null password leaves it unlocked. */
    private void store(String id, String title, String dateAndTime, String password) {
        MyRealmConfiguration.realmConfig(app).executeTransaction(realm -> {
            ModelForNotes note = realm.createObject(ModelForNotes.class, id);
            note.setNoteTitle(title);
            note.setDateAndTime(dateAndTime);
            note.setLastModifiedDateAndTime("");
            note.setNote("body of " + title);
            note.setLockstatus(password != null);
            note.setPassword(password);
        });
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private View row(MainActivity activity, int position) {
        RecyclerView list = activity.binding.notesRv;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowTitle(MainActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.title_tv)).getText().toString();
    }

    @Test
    public void startListsNotesNewestFirstWithLockIconOnLockedOnly() {
        store("a", "Oldest", "01 02 2026, 10:00", null);
        store("b", "Newest", "03 02 2026, 10:00", "secret");
        store("c", "Middle", "02 02 2026, 10:00", null);
        MainActivity activity = start();

        assertEquals(3, activity.binding.notesRv.getAdapter().getItemCount());
        String[] titles = {"Newest", "Middle", "Oldest"};
        int[] lock = {View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], rowTitle(activity, i));
            assertEquals(lock[i], row(activity, i).findViewById(R.id.lock_iv).getVisibility());
        }
        assertEquals("03 02 2026, 10:00",
                ((TextView) row(activity, 0).findViewById(R.id.date_time_tv)).getText().toString());
    }
}
