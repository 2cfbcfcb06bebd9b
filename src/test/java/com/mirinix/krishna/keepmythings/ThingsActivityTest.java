package com.mirinix.krishna.keepmythings;

import static com.mirinix.krishna.keepmythings.MainActivityTest.answer;
import static com.mirinix.krishna.keepmythings.MainActivityTest.error;
import static com.mirinix.krishna.keepmythings.MainActivityTest.password;
import static com.mirinix.krishna.keepmythings.MainActivityTest.store;
import static com.mirinix.krishna.keepmythings.MainActivityTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.VideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ThingsActivityTest {
    /**
     * The Application is needed to grant permissions through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** MediaStore as the pickers' results reach it: each item's DATA column is /sdcard/<last segment>. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"/sdcard/" + uri.getLastPathSegment()});
            return cursor;
        }

        /**
         * The tests only query this provider; the other abstract methods answer with nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void forgetTheFileProviderRootsOfEarlierTests() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private ActivityController<ThingsActivity> things(String type, String key) {
        // The key is null for a new note; the controller is returned unstarted so that tests drive
        // the lifecycle themselves.
        Intent intent = new Intent(app, ThingsActivity.class).putExtra("Type", type).putExtra("primary key", key);
        return Robolectric.buildActivity(ThingsActivity.class, intent);
    }

    private ThingsActivity open(String type, String key) {
        return things(type, key).setup().get();
    }

    private void storeWithMedia(String id, String... typeUriTitle) {
        // The arguments come in triples of type, uri and title, so their count must be a multiple
        // of three.
        store(app, id, "Album", "01 02 2026, 10:00", null);
        MyRealmConfiguration.realmConfig(app).executeTransaction(realm -> {
            for (int i = 0; i < typeUriTitle.length; i += 3) {
                ModelForMedia media = new ModelForMedia();
                media.setMediaType(typeUriTitle[i]);
                media.setMediaUri(typeUriTitle[i + 1]);
                media.setMediaTitle(typeUriTitle[i + 2]);
                // The note is looked up again on each pass, and the new unmanaged media object is
                // added to its managed list inside the transaction.
                stored(app, id).getMedia().add(media);
            }
        });
    }

    /** Opens the attach menu's item, then answers its "Choose" dialog, if any. */
    private void attach(ThingsActivity activity, int itemId, DialogAction choice) {
        activity.binding.attachMediaIv.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        // A null choice is for items that open no "Choose" dialog, such as the video link.
        if (choice != null) {
            answer(choice);
        }
    }

    /** Plays the camera or picker that the activity started: returns its request, answered with data. */
    private Intent pick(ThingsActivity activity, int resultCode, String data) {
        // Takes the request off the pending queue, so a second pick() answers the next request.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, resultCode,
                data == null ? null : new Intent().setData(Uri.parse(data)));
        return request.intent;
    }

    private void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    private void assertMedia(ThingsActivity activity, int index, String type, String uri, String title) {
        // Reads the activity's in-memory list rather than Realm, so it holds before the note is
        // saved.
        ModelForMedia media = activity.media.get(index);
        assertEquals(type, media.getMediaType());
        assertEquals(uri, media.getMediaUri());
        assertEquals(title, media.getMediaTitle());
    }

    private View mediaRow(ThingsActivity activity, int position, int viewId) {
        // Scrolling and then idling make sure the row has a view holder before it is looked up.
        activity.binding.mediaRv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.binding.mediaRv.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    private int shownMedia(ThingsActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Counts laid-out rows, which matches the list size only while every row fits on screen.
        return activity.binding.mediaRv.getChildCount();
    }

    @Test
    public void deleteFromTheNoteScreenAsksThePasswordOfALockedNote() {
        // A new note has no delete icon.
        assertEquals(View.GONE, open("new", null).binding.deletenoteIv.getVisibility());
        store(app, "a", "Shut", "01 02 2026, 10:00", "pw");
        ThingsActivity activity = open("existing", "a");
        activity.binding.deletenoteIv.performClick();
        // For a locked note the confirmation comes first and the password second; a wrong password
        // keeps the editor open.
        answer(DialogAction.POSITIVE);
        assertEquals("Invalid password", error(password("nope"), R.id.check_pass_til));
        assertFalse(activity.isFinishing());
        password("pw");
        // The right password finishes the editor and removes the note.
        assertTrue(activity.isFinishing());
        assertNull(stored(app, "a"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void attachImageFromCameraAndGallery() throws Exception {
        // With the permissions already granted, the pickers start directly, with no request in
        // between.
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ActivityController<ThingsActivity> controller = things("new", null).setup();
        ThingsActivity activity = controller.get();

        attach(activity, R.id.attach_image, DialogAction.POSITIVE);
        // The request is only peeked, not taken, so pick() below still answers it.
        ShadowActivity.IntentForResult camera = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.mirinix.krishna.keepmythings.provider", output.getAuthority());
        // The capture file lies in the external cache directory and is shared through the app's
        // FileProvider authority.
        assertEquals(activity.getExternalCacheDir(), ThingsActivity.file.getParentFile());
        // Plays the camera by writing a 4×4 JPEG into the capture file; native graphics mode makes
        // Bitmap.compress write real JPEG bytes.
        try (FileOutputStream photo = new FileOutputStream(ThingsActivity.file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        pick(activity, Activity.RESULT_OK, null);
        // A camera photo is stored under its EXTRA_OUTPUT uri and titled with the capture file's
        // name.
        assertMedia(activity, 0, "Image", output.toString(), ThingsActivity.file.getName());

        attach(activity, R.id.attach_image, DialogAction.NEGATIVE);
        // The gallery result is resolved through the provider: cat.jpg becomes /sdcard/cat.jpg and
        // is titled by its last segment.
        Intent gallery = pick(activity, Activity.RESULT_OK, "content://media/external/images/media/cat.jpg");
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
        assertMedia(activity, 1, "Image", "/sdcard/cat.jpg", "cat.jpg");
        assertEquals(2, shownMedia(activity));

        // The process is killed while the camera runs; the screen comes back with the photo added.
        attach(activity, R.id.attach_image, DialogAction.POSITIVE);
        Uri photo = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String photoName = ThingsActivity.file.getName();
        Bundle state = new Bundle();
        // The state bundle is saved before destroy; the static capture file and uri are then
        // cleared, as a new process would have them.
        controller.pause().stop().saveInstanceState(state).destroy();
        ThingsActivity.file = null;
        ThingsActivity.fileUri = null;
        activity = things("new", null).setup(state).get();
        // The camera result reaches the recreated screen with the activity's own request code and
        // no data.
        activity.onActivityResult(ThingsActivity.requestcode, Activity.RESULT_OK, null);
        // The earlier media survive through the saved state, and the photo is appended after them.
        assertMedia(activity, 1, "Image", "/sdcard/cat.jpg", "cat.jpg");
        assertMedia(activity, 2, "Image", photo.toString(), photoName);
        assertEquals(3, shownMedia(activity));
    }

    @Test
    public void attachVideoFromCameraAndGallery() {
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ComponentName cameraApp = new ComponentName("org.camera", "org.camera.Video");
        // A fake camera app that handles ACTION_VIDEO_CAPTURE in the default category gives the
        // capture intent an activity to resolve to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cameraApp);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_VIDEO_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cameraApp, capture);
        ThingsActivity activity = open("new", null);

        attach(activity, R.id.attach_video, DialogAction.POSITIVE);
        Intent camera = pick(activity, Activity.RESULT_OK, "content://media/external/video/media/7");
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // A camera video keeps the content uri the camera returned but is titled with the capture
        // file's name, which ends in .mp4.
        assertMedia(activity, 0, "Video", "content://media/external/video/media/7", ThingsActivity.file.getName());
        assertTrue(ThingsActivity.file.getName().endsWith(".mp4"));

        attach(activity, R.id.attach_video, DialogAction.NEGATIVE);
        pick(activity, Activity.RESULT_OK, "content://media/external/video/media/walk.mp4");
        // A gallery video, unlike a camera video, is stored under the provider's /sdcard path.
        assertMedia(activity, 1, "Video", "/sdcard/walk.mp4", "walk.mp4");
        // Video rows show a play icon.
        assertEquals(View.VISIBLE, mediaRow(activity, 1, R.id.play_iv).getVisibility());
    }

    @Test
    public void attachMusicAndARecordingThatIsDoneNotCancelled() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ActivityController<ThingsActivity> controller = things("new", null).setup();
        ThingsActivity activity = controller.get();

        attach(activity, R.id.attach_audio, DialogAction.POSITIVE);
        Intent music = pick(activity, Activity.RESULT_OK, "content://media/external/audio/media/song.mp3");
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, music.getData());
        // A music pick keeps its content uri; only the title is taken from the last segment.
        assertMedia(activity, 0, "Audio", "content://media/external/audio/media/song.mp3", "song.mp3");

        // The recorder dialog shows stop after record, then done and cancel after stop; both
        // buttons close it, but only done keeps the clip.
        for (int button : new int[] {R.id.cancel_button, R.id.done_button}) {
            attach(activity, R.id.attach_audio, DialogAction.NEGATIVE);
            MaterialDialog recorder = (MaterialDialog) ShadowDialog.getLatestDialog();
            recorder.findViewById(R.id.record_button).performClick();
            assertEquals(View.VISIBLE, recorder.findViewById(R.id.stop_button).getVisibility());
            recorder.findViewById(R.id.stop_button).performClick();
            assertEquals(View.VISIBLE, recorder.findViewById(R.id.done_cancel_button_layout).getVisibility());
            recorder.findViewById(button).performClick();
            assertFalse(recorder.isShowing());
        }
        assertEquals(2, activity.media.size());
        ModelForMedia clip = activity.media.get(1);
        // One recording, from the done pass, follows the music item.
        assertEquals("AudioRecording", clip.getMediaType());
        // The clip's uri is a path that ends in its .3gp file name.
        assertTrue(clip.getMediaUri().endsWith("/" + clip.getMediaTitle()));
        assertTrue(clip.getMediaTitle().endsWith(".3gp"));

        // Closing the dialog, then the screen, while it records releases the recorder.
        for (int close = 0; close < 2; close++) {
            attach(activity, R.id.attach_audio, DialogAction.NEGATIVE);
            ShadowDialog.getLatestDialog().findViewById(R.id.record_button).performClick();
            // The shadow is taken while the recording runs, so its state can still be read after
            // the close.
            ShadowMediaRecorder recording = shadowOf(ThingsActivity.mRecorder);
            if (close == 0) {
                ShadowDialog.getLatestDialog().dismiss();
            } else {
                controller.pause().stop().destroy();
            }
            // Idling runs the dismiss and destroy callbacks before the state is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(ShadowMediaRecorder.STATE_RELEASED, recording.getState());
        }
        // Neither interrupted recording added an item.
        assertEquals(2, activity.media.size());
    }

    /** A recorder whose output file cannot be opened: prepare fails, and start, unprepared, throws. */
    @Implements(MediaRecorder.class)
    public static class UnopenableOutputRecorder {
        @Implementation
        protected void prepare() throws IOException {
            throw new IOException("open failed: EACCES (Permission denied)");
        }

        @Implementation
        protected void start() {
            throw new IllegalStateException("start called in an invalid state");
        }
    }

    @Test
    @Config(shadows = UnopenableOutputRecorder.class)
    public void recordingThatCannotBePreparedSaysSoAndStaysOnRecord() {
        grant(Manifest.permission.RECORD_AUDIO);
        ThingsActivity activity = open("new", null);
        attach(activity, R.id.attach_audio, DialogAction.NEGATIVE);
        MaterialDialog recorder = (MaterialDialog) ShadowDialog.getLatestDialog();
        recorder.findViewById(R.id.record_button).performClick();
        // The failure is reported by a toast, and the dialog stays ready to record again.
        assertEquals("prepare() failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.record_button).getVisibility());
        assertEquals(View.GONE, recorder.findViewById(R.id.stop_button).getVisibility());
        recorder.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the dialog leaves no recorder behind.
        assertNull(ThingsActivity.mRecorder);
    }

    @Test
    public void attachYoutubeLinkPreviewsTheCodeAndSaveAddsIt() {
        ThingsActivity activity = open("new", null);
        attach(activity, R.id.attach_video_link, null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // With the field empty, loading only shows a toast.
        dialog.findViewById(R.id.load_video_iv).performClick();
        assertEquals("Enter proper code", ShadowToast.getTextOfLatestToast());

        ((TextView) dialog.findViewById(R.id.ytv_et)).setText("https://youtu.be/abcdefghijk");
        dialog.findViewById(R.id.load_video_iv).performClick();
        ShadowWebView preview = Shadow.extract(dialog.findViewById(R.id.ytv_wv));
        // The preview loads HTML that embeds the code taken after youtu.be/, here abcdefghijk;
        // nothing is attached until the link is saved.
        assertTrue(preview.getLastLoadData().data.contains("/embed/abcdefghijk?"));
        assertTrue(activity.media.isEmpty());

        dialog.findViewById(R.id.save_ytv_button).performClick();
        assertFalse(dialog.isShowing());
        // Save stores the link as typed, with the fixed title "Youtube Video".
        assertMedia(activity, 0, "YoutubeVideo", "https://youtu.be/abcdefghijk", "Youtube Video");
    }

    @Test
    public void missingPermissionIsRequestedInsteadOfThePickerAndADenialIsToasted() {
        ThingsActivity activity = open("new", null);
        // A gallery image, a camera image and the recorder, each without its permission.
        int[] item = {R.id.attach_image, R.id.attach_image, R.id.attach_audio};
        DialogAction[] choice = {DialogAction.NEGATIVE, DialogAction.POSITIVE, DialogAction.NEGATIVE};
        // The gallery asks for read and write storage together; the camera and the recorder ask
        // for one permission each.
        String[][] requested = {
                {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                {Manifest.permission.CAMERA},
                {Manifest.permission.RECORD_AUDIO}};
        String[] toast = {"Storage Permission Denied", "Camera Permission Denied", null};
        for (int i = 0; i < 3; i++) {
            attach(activity, item[i], choice[i]);
            Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
            String[] permissions = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            assertTrue(Arrays.equals(requested[i], permissions));
            if (toast[i] != null) {
                // The system asks for a rationale once a permission has been denied.
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], true);
                int[] denied = new int[permissions.length];
                Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
                // Robolectric models the permission request as an activity started for a result,
                // so the denial is fed back as that result.
                shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, denied));
                // Each denial is reported by its own toast; the recorder's denial is not played.
                assertEquals(toast[i], ShadowToast.getTextOfLatestToast());
            }
        }
        // No picker or camera started after any of the requests.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(activity.media.isEmpty());
    }

    @Test
    public void tappingMediaShowsOrPlaysItAndClosingStopsTheAudio() {
        String song = "content://media/external/audio/media/9";
        // Gives the song a 1000 ms duration with no preparation delay, so the player can prepare
        // and play it at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(song)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The media are stored in this order so that they line up with shown[]: image view, video
        // view, text view and web view.
        storeWithMedia("a", "Image", "/sdcard/cat.jpg", "cat.jpg",
                "Video", "/sdcard/walk.mp4", "walk.mp4",
                "Audio", song, "song.mp3",
                "YoutubeVideo", "abcdefghijk", "Youtube Video");
        ThingsActivity activity = open("existing", "a");
        int[] shown = {R.id.media_view_iv, R.id.media_view_vv, R.id.media_view_tv, R.id.media_view_wv};
        for (int i = 0; i < 4; i++) {
            mediaRow(activity, i, R.id.media_iv).performClick();
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            for (int view : shown) {
                // Only the view that matches the media type is visible.
                assertEquals(view == shown[i], dialog.findViewById(view).getVisibility() == View.VISIBLE);
            }
            if (i == 1) {
                ShadowVideoView video = Shadow.extract(dialog.findViewById(R.id.media_view_vv));
                assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
                // The video plays from its stored path.
                assertEquals("/sdcard/walk.mp4", video.getVideoURIString());
            } else if (i == 2) {
                assertEquals("song.mp3", ((TextView) dialog.findViewById(R.id.media_view_tv)).getText().toString());
                assertTrue(ThingsActivity.mPlayer.isPlaying());
            } else if (i == 3) {
                WebView web = (WebView) dialog.findViewById(R.id.media_view_wv);
                // A YouTube item stored as a bare code still gets embedded.
                assertTrue(((ShadowWebView) Shadow.extract(web)).getLastLoadData().data.contains("/embed/abcdefghijk?"));
            }
            dialog.dismiss();
            // Idling runs the dismiss handling, which for audio must stop and release the player.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once the audio dialog has closed, no player remains and the play status is back to 0.
        assertNull(ThingsActivity.mPlayer);
        assertEquals(0, ThingsActivity.audioPlayStatus);
    }

    @Test
    public void removedMediaStaysRemovedWhenTheNoteIsSavedAndReopened() {
        storeWithMedia("a", "Image", "/sdcard/cat.jpg", "cat.jpg", "YoutubeVideo", "abcdefghijk", "Youtube Video");
        ThingsActivity activity = open("existing", "a");
        // Deleting a media row asks first; No keeps both rows.
        mediaRow(activity, 0, R.id.delete_media_iv).performClick();
        assertEquals("Sure to delete ?", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText());
        answer(DialogAction.NEGATIVE);
        assertEquals(2, shownMedia(activity));
        mediaRow(activity, 0, R.id.delete_media_iv).performClick();
        // Yes removes the image and leaves the YouTube item.
        answer(DialogAction.POSITIVE);
        assertEquals(1, shownMedia(activity));
        // Back saves the note with the shortened list.
        activity.onBackPressed();

        assertEquals(1, stored(app, "a").getMedia().size());
        activity = open("existing", "a");
        // Reopening the note shows only the item that was kept.
        assertEquals(1, shownMedia(activity));
        assertMedia(activity, 0, "YoutubeVideo", "abcdefghijk", "Youtube Video");

        // A note handed its own media list keeps it.
        MyRealmConfiguration.realmConfig(app).executeTransaction(
                realm -> stored(app, "a").setMedia(stored(app, "a").getMedia()));
        // Passing the note its own media list does not empty the list.
        assertEquals(1, stored(app, "a").getMedia().size());
    }

    @Test
    public void cancelledCameraOrPickerAddsNothing() {
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ThingsActivity activity = open("new", null);
        attach(activity, R.id.attach_image, DialogAction.POSITIVE);
        // A cancelled camera and a cancelled music pick both leave the list empty.
        pick(activity, Activity.RESULT_CANCELED, null);
        attach(activity, R.id.attach_audio, DialogAction.POSITIVE);
        pick(activity, Activity.RESULT_CANCELED, null);
        assertTrue(activity.media.isEmpty());
        assertEquals(0, shownMedia(activity));
    }
}
