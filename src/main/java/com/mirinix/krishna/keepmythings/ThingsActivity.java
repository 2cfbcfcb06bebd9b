/*
 * Edits one note, made of a title, body text and a horizontal list of media attachments, and
 * writes it to Realm when the user leaves with back or the toolbar's up arrow. onCreate reads the
 * intent's type and key, loads an existing note or starts an empty one, and wires every click
 * handler. Each attach option stores what it launched in status, and onActivityResult uses that
 * status to turn the returned file or URI into a ModelForMedia appended to media. The media list
 * is shared by the adapter, the save transactions and onSaveInstanceState, which flattens it so
 * onCreate can rebuild it. Playback and recording state live in static fields that the dismiss
 * listeners, the exit paths and onDestroy check before releasing the player or recorder.
 */
package com.mirinix.krishna.keepmythings;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mirinix.krishna.keepmythings.databinding.ActivityThingsBinding;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/**
 * One screen serves both new and existing notes; pagetype decides which load, save and delete
 * paths run.
 */
public class ThingsActivity extends AppCompatActivity {

    /**
     * The request code for every startActivityForResult and every permission request. Because it
     * is shared, onActivityResult tells launches apart by status, and onRequestPermissionsResult's
     * case 1 covers every request.
     */
    static int requestcode=1;
     /**
      * 1 while mRecorder is recording, 0 otherwise. The recording dialog's dismiss listener and
      * onDestroy stop the recorder only when it is 1. It is static, so one value is shared by
      * every instance of this activity.
      */
     static int isRecording;
     static int pin;
     /**
      * Set just before each launch to CameraImage, GalleryImage, CameraVideo, GalleryVideo,
      * MusicAudio or RecordAudio, and read by onActivityResult. It is saved in onSaveInstanceState
      * so it survives recreation while the other app is in front.
      */
     String status;
    PopupMenu popupMenu;
    ActivityThingsBinding binding;
    Realm realm;
    /**
     * The attachments of the note being edited, in display order. This same list object is handed
     * to MediaAdapter, so every add or remove here is followed by the matching notifyItem call.
     */
    RealmList<ModelForMedia> media =new RealmList<ModelForMedia>();
    MediaAdapter mediaAdapter;
     /**
      * Incremented for each recording and appended to the file name, so two recordings started in
      * the same millisecond still get different names.
      */
     static int recordingCounter;
    /**
     * The note's primary key from the intent, used to look the note up when loading and when
     * deleting.
     */
    String key;
     /**
      * Holds "existing" or "new" from the intent. It is dereferenced with equals in onCreate and
      * on every exit without a null check, so the extra must be present.
      */
     String pagetype;
     Context context;
    /**
     * The file-name part of the latest recording's path, used as the attachment title when Done is
     * pressed.
     */
    String audioFileTitle;
    ArrayList<ModelForNotes> notes =new ArrayList<ModelForNotes>();
    /**
     * A detached copy of the existing note loaded in onCreate. The save paths change it and write
     * it back with copyToRealmOrUpdate. It stays null for a new note.
     */
    ModelForNotes noteobj;

    /**
     * Formatted once in onCreate. A new note stores it as its creation time and an existing note
     * as its last-modified time.
     */
    String dateAndTime;

    /**
     * Where the result of the last launch lives: the FileProvider URI for a photo, or the URI
     * another app returned. getPath queries this field, so it must be set before that call.
     */
    static Uri fileUri;
     /**
      * Null whenever nothing is recording. startRecording leaves it null on failure, and the
      * record button checks for that.
      */
     static MediaRecorder mRecorder;
    static MediaPlayer mPlayer;
    /**
     * The file created in the external cache dir for the camera; its name becomes the attachment
     * title.
     */
    static File file;
    /**
     * The absolute path of the latest recording; Done turns it into the attachment URI.
     */
    String audioFile;
     /**
      * Set to 1 by startPlaying and to 0 by stopPlaying. The dismiss listener, the up arrow, back
      * and onDestroy call stopPlaying only when it is 1, because stopPlaying dereferences mPlayer.
      */
     static int audioPlayStatus;

    /**
     * prepare() runs on the calling thread and blocks until the source is readable, then playback
     * starts at once. An IOException from setDataSource or prepare is only logged, so the viewer
     * dialog stays open without sound.
     */
    private void startPlaying(Uri uri) {
        audioPlayStatus=1;
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(context, uri);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            Log.e("msg123", "prepare() failed");
        }
    }

    /**
     * Stops and releases the player and nulls the field. It needs mPlayer to be non-null, which is
     * why every caller checks audioPlayStatus first.
     */
    private void stopPlaying(){
        audioPlayStatus=0;
        mPlayer.stop();
        mPlayer.release();
        mPlayer = null;
    }

    /**
     * Asks a camera app to write a full-size JPEG into a new file in the external cache dir, named
     * by the current millis. The result comes back to onActivityResult, where status is
     * CameraImage.
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        file = new File(getExternalCacheDir(),
                String.valueOf(System.currentTimeMillis()) + ".jpg");
         // The camera app cannot write to a plain file path, so the file is shared through
         // FileProvider. The authority string must match a provider declared for this app, or
         // getUriForFile throws.
         fileUri = FileProvider.getUriForFile(context,
                "com.mirinix.krishna.keepmythings.provider", file);
        // With EXTRA_OUTPUT set, the image is written to fileUri and not returned in the result
        // intent, so onActivityResult reads file and fileUri instead of data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent,requestcode);
    }

    /**
     * Starts microphone recording into a new .3gp file at the root of external storage. The name
     * is the current millis followed by recordingCounter. For example, millis 1234567 and counter
     * 2 give 12345672.3gp, which also becomes audioFileTitle.
     */
    protected void startRecording() {
        isRecording=1;
        recordingCounter++;
        audioFile = Environment.getExternalStorageDirectory().getAbsolutePath();
        audioFile=audioFile+"/"+System.currentTimeMillis()+recordingCounter+".3gp";
        String temp="";
        // Walks the path backwards up to the last '/', collecting the file name in reverse;
        // reversing it again below restores it. For /x/12345672.3gp, temp becomes pg3.27654321 and
        // the title becomes 12345672.3gp.
        char[] cha= audioFile.toCharArray();
        for(int i=cha.length-1; i>=0; i--)
        {
          if(cha[i]=='/')
          {
              break;
          }
          else
          {
              temp+=cha[i];
          }
        }

        audioFileTitle=new StringBuilder(temp).reverse().toString();


        // MediaRecorder needs its calls in this order: source, output format, output file,
        // encoder, then prepare and start. Setting the encoder before the output format throws
        // IllegalStateException.
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setOutputFile(audioFile);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            mRecorder.prepare();
            mRecorder.start();
            // On success the method returns here with isRecording at 1 and mRecorder set, so the
            // cleanup after the catches runs only on failure.
            return;
        } catch (IllegalStateException e) {
            Toast.makeText(getApplicationContext(), "IllegalStateException called", Toast.LENGTH_LONG).show();

        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), "prepare() failed", Toast.LENGTH_LONG).show();
        }
        // Nothing records, so the recorder is released and mRecorder left null for the caller.
        isRecording=0;
        mRecorder.release();
        mRecorder = null;
    }

    /**
     * Finalizes the file and releases the recorder. mRecorder must be non-null, so callers check
     * isRecording first, and the stop button only appears after a successful start.
     */
    private void stopRecording(){
        isRecording=0;
        mRecorder.stop();
        mRecorder.release();
        mRecorder = null;
    }

    /**
     * Launches a video camera only when some app can handle the intent; otherwise nothing happens
     * and status stays CameraVideo. file gets a new .mp4 name that is not passed to the camera.
     * onActivityResult uses that name only for the title and takes the URI from the returned
     * intent.
     */
    private void recordVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        file = new File(getExternalCacheDir(),
                String.valueOf(System.currentTimeMillis()) + ".mp4");

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent,requestcode);
        }
    }

    /**
     * Opens the system picker for images in shared storage. The caller sets status first, and the
     * chosen item's content URI arrives in onActivityResult's data.
     */
    private void accessImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent,requestcode);
    }
    /**
     * Same as accessImage but for videos; the caller sets status to GalleryVideo before calling.
     */
    private void accessVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent,requestcode);
    }

    /**
     * Same picker flow for audio; the caller sets status to MusicAudio before calling.
     */
    public void takemusic(){
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent,requestcode);
    }

    /**
     * Resolves the file path behind fileUri by querying the one column named in fileArr and
     * reading it from the first row. Callers set fileUri to the picked item's URI first. For
     * MediaStore URIs, the DATA column holds the absolute path.
     */
    public String getPath(String[] fileArr)
    {
        Cursor cursor= getContentResolver().query(fileUri, fileArr,null, null, null);
        cursor.moveToFirst();
        String imgPath =cursor.getString(cursor.getColumnIndex(fileArr[0]));
        cursor.close();
        return imgPath;
    }
    /**
     * Returns everything after the last '/'. For example, /a/b/photo.jpg gives photo.jpg. A path
     * with no '/' is returned whole, and a path ending in '/' gives an empty string.
     */
    public String getTitleOfFile(String path)
    {
        String temp = "";
        char[] cha = path.toCharArray();
        for (int i = cha.length - 1; i >= 0; i--) {
            if (cha[i] == '/') {
                break;
            } else {
                temp += cha[i];
            }
        }
        return new StringBuilder(temp).reverse().toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("msg","onActivityResultcalled");
        // A cancelled picker or camera returns another result code and adds nothing.
        if (resultCode == RESULT_OK) {
            // One object is built, and at most one branch below fills it, since status holds a
            // single value. RecordAudio matches no branch because recordings are added by the
            // recording dialog's Done button.
            ModelForMedia mediaObj=new ModelForMedia();
            // The camera wrote to the fileUri passed as EXTRA_OUTPUT in takePhoto, so data is not
            // read. file and fileUri are static, so they keep the values set before launch while
            // the camera app runs; if the process is killed meanwhile, onCreate restores them.
            if (status.equals("CameraImage")) {
                String path =file.toString();
                // The FileProvider URI, not the cache path, is stored, so the viewer can open the
                // image with setImageURI.
                mediaObj.setMediaUri(String.valueOf(fileUri));
                mediaObj.setMediaType("Image");
                String title=getTitleOfFile(path);
                mediaObj.setMediaTitle(title);
                media.add(mediaObj);
                mediaAdapter.notifyItemInserted(media.size()-1);
            }
            if (status.equals("GalleryImage")) {
                // fileUri is overwritten with the picked item's URI before getPath, because
                // getPath queries the field rather than taking a URI argument.
                fileUri = data.getData();
                String[] fileArr={MediaStore.Images.Media.DATA};
                String path =getPath(fileArr);
                // Gallery images and videos store the file path, not the content URI, as mediaUri;
                // the viewer later parses it back with Uri.parse.
                mediaObj.setMediaUri(path);
                mediaObj.setMediaType("Image");
                String title=getTitleOfFile(path);
                mediaObj.setMediaTitle(title);
                media.add(mediaObj);
                mediaAdapter.notifyItemInserted(media.size()-1);
            }
            if (status.equals("GalleryVideo")) {
                fileUri = data.getData();
                String[] fileArr={MediaStore.Video.Media.DATA};
                String path =getPath(fileArr);
                mediaObj.setMediaUri(path);
                mediaObj.setMediaType("Video");
                String title=getTitleOfFile(path);
                mediaObj.setMediaTitle(title);
                media.add(mediaObj);
                mediaAdapter.notifyItemInserted(media.size()-1);
            }
            if (status.equals("CameraVideo")) {
                fileUri = data.getData();
                // The title comes from the .mp4 name that recordVideo generated, while the stored
                // URI is the one the camera app returned.
                String path =file.toString();
                String title=getTitleOfFile(path);
                mediaObj.setMediaTitle(title);
                mediaObj.setMediaUri(String.valueOf(fileUri));
                mediaObj.setMediaType("Video");
                media.add(mediaObj);
                mediaAdapter.notifyItemInserted(media.size()-1);
            }
            if (status.equals("MusicAudio")) {
                fileUri = data.getData();
                Log.d("msg123","file uri:"+ fileUri);
                String[] fileArr={MediaStore.Audio.Media.DATA};
                String path =getPath(fileArr);
                // Unlike the gallery image and video branches, music stores the content URI and
                // uses the queried path only for the title.
                mediaObj.setMediaTitle(getTitleOfFile(path));
                mediaObj.setMediaUri(String.valueOf(fileUri));
                mediaObj.setMediaType("Audio");
                media.add(mediaObj);
                mediaAdapter.notifyItemInserted(media.size()-1);
            }
        }
    }


    /**
     * The loop keeps only the last result, so with a one-entry array the method returns exactly
     * that permission's check.
     */
    public  boolean hasPermissionscamera() {
        int res = 0;
        //string array of permissions,
        String[] source = new String[]{Manifest.permission.CAMERA};
        for (String info : source) {
            res = ContextCompat.checkSelfPermission(this, info);
        }
        if (res == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Only read access is checked here, though requestPermissionGallery asks for read and write
     * together.
     */
    public  boolean hasPermissionsgallery() {
        int res = 0;
        //string array of permissions,
        String[] source = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        for (String info : source) {
            res = ContextCompat.checkSelfPermission(this, info);
        }
        if (res == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Checks against the stored context field rather than this; both refer to this activity.
     */
    public  boolean hasPermissionAudioRecording() {
        int res = 0;
        //string array of permissions,
        String[] source = new String[]{Manifest.permission.RECORD_AUDIO};
        for (String info : source) {
            res = ContextCompat.checkSelfPermission(context, info);
        }

        if (res == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runtime requests exist only from Android M onward; below that no request is made and no
     * result callback follows from here.
     */
    public void requestPermissionAudioRecording() {
        String[] permissions={Manifest.permission.RECORD_AUDIO};

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            Toast.makeText(context,"per ok",Toast.LENGTH_SHORT).show();
            requestPermissions(permissions,requestcode);
        }
    }

    public void requestPermissionCamera() {

        String[] permissions={Manifest.permission.CAMERA};

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            requestPermissions(permissions,requestcode);
            Toast.makeText(context,"req per ok",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Asks for read and write storage together. onRequestPermissionsResult treats the request as
     * granted only when both are granted.
     */
    public void requestPermissionGallery() {

        String[] permissions={Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            requestPermissions(permissions,requestcode);
            Toast.makeText(context,"req per ok",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only reports denials and launches nothing, so after granting a permission the user picks the
     * attach option again. Every request uses requestcode 1, so case 1 is the path taken.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String permissions[],@NonNull int[] grantResults) {

        boolean protection = false;
        switch (requestCode) {
            case 1:
                protection = true;
                //true only if all permissions are granted
                for (byte i = 0; i < grantResults.length; i++) {
                    protection = protection && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
                break;
            default:
                //If not granted (default),
                protection = false;
        }
        //If protection is not true,
        if (!protection) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // shouldShowRequestPermissionRationale is true for a permission denied earlier
                // without "don't ask again". The first match decides which single toast appears,
                // and the audio permission is not checked here.
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    //Showing toast message,
                    Toast.makeText(this, "Camera Permission Denied", Toast.LENGTH_SHORT).show();
                }
                else if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    //Showing toast message,
                    Toast.makeText(this, "Storage Permission Denied", Toast.LENGTH_SHORT).show();
                }
                else if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    //Showing toast message,
                    Toast.makeText(this, "Storage Permission Denied", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data binding inflates the layout and gives typed access to its views; every view used
        // later is reached through binding.
        binding = DataBindingUtil.setContentView(this,R.layout.activity_things);


        context=this;

        setSupportActionBar(binding.toolbarNotes);
        if(getSupportActionBar()!=null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }

        binding.mediaRv.setHasFixedSize(true);
        // Attachments scroll horizontally in a single row.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        binding.mediaRv.setLayoutManager(linearLayoutManager);

        Intent intent=getIntent();
        pagetype=intent.getStringExtra("Type");
        key=intent.getStringExtra("primary key");

        // Day, month and year followed by 24-hour time. It is shown now and then overwritten by
        // the stored creation time for an existing note.
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("dd MM yyyy, HH:mm");
        dateAndTime = formatter.format(date);

        binding.dateTimeNoteTv.setText(dateAndTime);

        // One listener serves the adapter in both modes: tapping an item opens a viewer dialog,
        // and tapping delete asks for confirmation.
        MediaAdapter.ClickListner clickListner=new MediaAdapter.ClickListner() {
            @Override
            public void onMediaClick(ModelForMedia mediaObj, final int position) {
                // The dialog layout holds all four viewers. The branches below make exactly one
                // visible according to the media type, and an unknown type leaves the layout's
                // default visibility.
                MaterialDialog mdialog=new MaterialDialog.Builder(context)
                        .customView(R.layout.media_dialog_layout, false)
                        .title("Your "+mediaObj.getMediaType()+" Here !!!")
                        .show();
                ImageView imageView= (ImageView) mdialog.findViewById(R.id.media_view_iv);
                TextView tv=(TextView) mdialog.findViewById(R.id.media_view_tv);
                VideoView videoView=(VideoView) mdialog.findViewById(R.id.media_view_vv);
                WebView wv=(WebView)mdialog.findViewById(R.id.media_view_wv);
                wv.getSettings().setJavaScriptEnabled(true);
                wv.setWebChromeClient(new WebChromeClient());

                MediaController mc = new MediaController(mdialog.getContext());

                if(mediaObj.getMediaType().equals("Image"))
                {
                    videoView.setVisibility(View.GONE);
                    tv.setVisibility(View.GONE);
                    wv.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    Uri uri=Uri.parse(mediaObj.getMediaUri());
                    // For gallery images, mediaUri is a plain path, and Uri.parse gives a URI with
                    // no scheme that setImageURI still opens as a file.
                    imageView.setImageURI(uri);
                }
                else if(mediaObj.getMediaType().equals("Video"))
                {

                    imageView.setVisibility(View.GONE);
                    tv.setVisibility(View.GONE);
                    wv.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                        mc.setAnchorView(videoView);
                        videoView.setMediaController(mc);
                        videoView.setVideoURI(Uri.parse(mediaObj.getMediaUri()));
                        // The MediaController is anchored to the VideoView so its play and seek
                        // controls overlay it; playback starts immediately.
                        videoView.start();
                }
                else if(mediaObj.getMediaType().equals("Audio")||mediaObj.getMediaType().equals("AudioRecording"))
                {

                    videoView.setVisibility(View.GONE);
                    wv.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    tv.setText(mediaObj.getMediaTitle());

                    // Audio plays through the activity's shared mPlayer rather than through a
                    // view, so the dismiss listener below has to stop it.
                    startPlaying(Uri.parse(mediaObj.getMediaUri()));

                }
                else if(mediaObj.getMediaType().equals("YoutubeVideo"))
                {
                    imageView.setVisibility(View.GONE);
                    videoView.setVisibility(View.GONE);
                    tv.setVisibility(View.GONE);
                    wv.setVisibility(View.VISIBLE);

                    // A link shorter than 11 characters makes substring throw; the catch turns
                    // that into a toast instead of a crash.
                    try {
                        if (mediaObj.getMediaUri().equals("")) {
                            Toast.makeText(context, "Enter proper code", Toast.LENGTH_LONG).show();
                        } else {
                            String code = mediaObj.getMediaUri();
                            String pre="<iframe class=\"youtube-player\" style=\"border: none; width: 100%; height: 100%;padding:0px; margin:0px\" id=\"ytplayer\" type=\"text/html\" src=\"http://www.youtube.com/embed/";
                            // the last 11 characters are taken as the video id
                            String mid=Uri.encode(code.substring(code.length()-11, code.length()));
                            String post="?&theme=dark&autohide=2&modestbranding=1&showinfo=0&autoplay=1\fs=0\" frameborder=\"0\" allowfullscreen autobuffer controls onclick=\"this.play()\">\n</iframe>\n";
                            // The id is URI-encoded and placed between the embed URL and the
                            // player parameters, then loaded as inline HTML with JavaScript
                            // enabled so the embedded player can run.
                            String frame =pre+mid+post;
                            wv.loadData(frame, "text/html", "utf-8");

                        }
                    }
                    catch(Exception exc)
                    {
                        Toast.makeText(context, "exception="+exc, Toast.LENGTH_LONG).show();
                    }
                    // Returning true for ACTION_MOVE consumes drag events, so the WebView does not
                    // scroll; other touches still reach the player.
                    wv.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return (event.getAction() == MotionEvent.ACTION_MOVE);
                        }
                    });
                }
                // Stops audio whenever the viewer closes, however it is closed. For images, videos
                // and links, audioPlayStatus is 0 and nothing happens.
                mdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(audioPlayStatus==1)
                        {
                            stopPlaying();
                        }
                    }
                });
            }

            @Override
            public void onDelteMedia(final int position) {
                MaterialDialog.Builder builder=new MaterialDialog.Builder(context);
                builder.title("Sure to delete ?");
                builder.positiveText("Yes");
                builder.negativeText("No");
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        media.remove(position);
                        mediaAdapter.notifyItemRemoved(position);
                    }

                    });
                builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {}
                });
                builder.show();

            }
        };
        // An existing note keeps realm open for the delete button and for the save on exit. A new
        // note leaves realm null until it is saved.
        if(pagetype.equals("existing"))
        {
            binding.deletenoteIv.setVisibility(View.VISIBLE);

            realm=MyRealmConfiguration.realmConfig(context);
            final RealmResults<ModelForNotes> realmResults=realm.where(ModelForNotes.class).equalTo("id",key).findAll();
            // copyFromRealm makes detached copies, so edits to noteobj need no transaction until
            // it is written back.
            notes.addAll(realm.copyFromRealm(realmResults));
            // The lines below read noteobj, so the query must find exactly one note for key.
            if(notes.size()==1)
            {
                noteobj=notes.get(0);
            }
            binding.titleEt.setText(noteobj.getNoteTitle());
            binding.dateTimeNoteTv.setText(noteobj.getDateAndTime());
            binding.noteEt.setText(noteobj.getNote());
            // The note's attachments are copied into the working list; the stored note changes
            // only when the screen is left.
            media.addAll(noteobj.getMedia());
            Log.d("msg","media list: "+media);
            mediaAdapter=new MediaAdapter(context,clickListner,media);
            binding.mediaRv.setAdapter(mediaAdapter);
        }
        else
        {
            binding.deletenoteIv.setVisibility(View.GONE);

            mediaAdapter=new MediaAdapter(context, clickListner,media);
            binding.mediaRv.setAdapter(mediaAdapter);
        }
        // Recreated, e.g. after rotation or after the process was killed while a picker ran: the
        // pending status, the camera's file and the attachments not yet saved come back.
        if(savedInstanceState!=null)
        {
            status=savedInstanceState.getString("status");
            file=(File)savedInstanceState.getSerializable("file");
            fileUri=savedInstanceState.getParcelable("fileUri");
            ArrayList<String> mediaData=savedInstanceState.getStringArrayList("media");
            media.clear();
            // Reads the triples written by onSaveInstanceState as type, URI and title. The list is
            // refilled in place, and the adapter set up above was constructed with this same list
            // object.
            for(int i=0;i<mediaData.size();i+=3)
            {
                ModelForMedia mediaObj=new ModelForMedia();
                mediaObj.setMediaType(mediaData.get(i));
                mediaObj.setMediaUri(mediaData.get(i+1));
                mediaObj.setMediaTitle(mediaData.get(i+2));
                media.add(mediaObj);
            }
        }

        // Deletes the whole note from Realm and closes the screen. The button is visible only for
        // existing notes, so realm is open when it is tapped.
        binding.deletenoteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialDialog.Builder builder=new MaterialDialog.Builder(context);
                builder.title("Sure to delete ?");
                builder.positiveText("Yes");
                builder.negativeText("No");
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // The note is looked up again by key so the delete acts on the managed
                        // object; noteobj is only a detached copy.
                        final RealmResults<ModelForNotes> realmResultsdel=realm.where(ModelForNotes.class).equalTo("id",key).findAll();
                        if(realmResultsdel.get(0).isLockstatus()==true) {
                            MaterialDialog.Builder builderlock = new MaterialDialog.Builder(context);
                            final MaterialDialog dlgl = builderlock
                                    .customView(R.layout.lock_check_layout, false)
                                    .title("This Note is Locked")
                                    .show();
                            final TextInputLayout passInpLay = (TextInputLayout) dlgl.findViewById(R.id.check_pass_til);
                            Button passWordButton = (Button) dlgl.findViewById(R.id.check_lock_btn);
                            passWordButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The typed password is trimmed before it is compared with the
                                    // stored one. A mismatch shows an error on the field and keeps
                                    // the dialog open.
                                    if (passInpLay.getEditText().getText().toString().trim().equals(realmResultsdel.get(0).getPassword())) {
                                        realm.executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                realmResultsdel.get(0).deleteFromRealm();
                                            }
                                        });
                                        // After a successful delete the activity finishes
                                        // directly, so the exit-time save in onBackPressed and the
                                        // up arrow does not run.
                                        finish();
                                        dlgl.dismiss();
                                    } else {
                                        passInpLay.setError("Invalid password");
                                    }
                                }
                            });
                            // Clears the error as soon as the user edits the password; only
                            // afterTextChanged does anything.
                            passInpLay.getEditText().addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    passInpLay.setError(null);

                                }
                            });
                        }
                        else {
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    realmResultsdel.get(0).deleteFromRealm();
                                }
                            });
                            finish();
                        }
                    }

                });
                builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {}
                });
                builder.show();

            }
        });

        // Builds the attach menu on each tap. Every choice checks its permission and then either
        // sets status and launches, or requests the permission and launches nothing.
        binding.attachMediaIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                popupMenu=new PopupMenu(context,binding.attachMediaIv);
                popupMenu.inflate(R.menu.menu_attachment);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId())
                        {

                            case R.id.attach_audio:
                                Toast.makeText(context, "Audio", Toast.LENGTH_SHORT).show();
                                MaterialDialog.Builder builderaudio=new MaterialDialog.Builder(context);
                                builderaudio.title("Choose");
                                builderaudio.positiveText("Music");
                                builderaudio.negativeText("Record");
                                builderaudio.onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        if (hasPermissionsgallery()) {
                                            status = "MusicAudio";
                                            takemusic();
                                        } else {
                                            requestPermissionGallery();
                                        }
                                    }
                                });
                                builderaudio.onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Recording happens in a dialog. Record starts it, stop
                                        // ends it and reveals Done and Cancel, and Done adds the
                                        // file as an attachment.
                                        if (hasPermissionAudioRecording()) {
                                            status = "RecordAudio";

                                            MaterialDialog.Builder builderrecording=new MaterialDialog.Builder(context);
                                            final MaterialDialog dlgr = builderrecording
                                                    .customView(R.layout.audio_recorder_layout, false)
                                                    .show();
                                            final FrameLayout recordButton=(FrameLayout)dlgr.findViewById(R.id.record_button);
                                            final Chronometer chronometer=(Chronometer)dlgr.findViewById(R.id.chronometer) ;
                                            final ImageView stopButton=(ImageView)dlgr.findViewById(R.id.stop_button);
                                            final LinearLayout done_cancel_layout=(LinearLayout)dlgr.findViewById(R.id.done_cancel_button_layout);
                                            Button doneButton=(Button)dlgr.findViewById(R.id.done_button);
                                            Button cancelButton=(Button)dlgr.findViewById(R.id.cancel_button);

                                            recordButton.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    startRecording();
                                                    // startRecording leaves mRecorder null when prepare
                                                    // or start failed, so the dialog stays in its idle
                                                    // state with the record button showing.
                                                    if(mRecorder==null)
                                                    {
                                                        return;
                                                    }
                                                    isRecording=1;
                                                    chronometer.start();
                                                    recordButton.setVisibility(View.GONE);
                                                    stopButton.setVisibility(View.VISIBLE);
                                                }
                                            });
                                            stopButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    stopRecording();
                                                    isRecording=0;
                                                    chronometer.stop();
                                                    stopButton.setVisibility(View.GONE);
                                                    done_cancel_layout.setVisibility(View.VISIBLE);
                                                }
                                            });
                                            // The stored URI is the plain file path parsed as a
                                            // Uri. The AudioRecording type makes the viewer play
                                            // it the same way as music, and the item is announced
                                            // at the new last position.
                                            doneButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    fileUri=Uri.parse(audioFile);
                                                    ModelForMedia mediaObj = new ModelForMedia();
                                                    mediaObj.setMediaUri(fileUri.toString());
                                                    mediaObj.setMediaType("AudioRecording");
                                                    mediaObj.setMediaTitle(audioFileTitle);
                                                    media.add(mediaObj);
                                                    mediaAdapter.notifyItemInserted(media.size()-1);
                                                    dlgr.dismiss();
                                                }
                                            });
                                            // Cancel adds nothing to media; the dismiss listener
                                            // below still stops a recording that is in progress.
                                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dlgr.dismiss();
                                                }
                                            });
                                            // Closing the dialog while it records stops and releases
                                            // the recorder; like Cancel, it adds nothing.
                                            dlgr.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    if(isRecording==1)
                                                    {
                                                        stopRecording();
                                                    }
                                                }
                                            });

                                        } else {
                                            Toast.makeText(context,"req per",Toast.LENGTH_SHORT).show();
                                            requestPermissionAudioRecording();
                                        }
                                    }
                                });

                                builderaudio.show();
                                break;

                            case R.id.attach_image:
                                Toast.makeText(context, "Image", Toast.LENGTH_SHORT).show();
                                MaterialDialog.Builder builderimage=new MaterialDialog.Builder(context);
                                builderimage.title("Choose");
                                builderimage.positiveText("Camera");
                                builderimage.negativeText("Gallery");
                                builderimage.onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        if (hasPermissionscamera()) {
                                            status = "CameraImage";
                                            Toast.makeText(context,"per ok",Toast.LENGTH_SHORT).show();
                                            takePhoto();
                                        } else {
                                            Toast.makeText(context,"req per",Toast.LENGTH_SHORT).show();
                                            requestPermissionCamera();
                                        }
                                    }
                                });
                                builderimage.onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        if (hasPermissionsgallery()) {
                                            status = "GalleryImage";
                                            Toast.makeText(context,"per ok",Toast.LENGTH_SHORT).show();
                                            accessImage();
                                        } else {
                                            Toast.makeText(context,"req per",Toast.LENGTH_SHORT).show();
                                            requestPermissionGallery();
                                        }
                                    }
                                });
                                builderimage.show();
                                break;

                            case R.id.attach_video:
                                Toast.makeText(context, "Video", Toast.LENGTH_SHORT).show();
                                MaterialDialog.Builder buildervideo=new MaterialDialog.Builder(context);
                                buildervideo.title("Choose");
                                buildervideo.positiveText("Camera");
                                buildervideo.negativeText("Gallery");
                                buildervideo.onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        if (hasPermissionscamera()) {
                                            status = "CameraVideo";
                                            recordVideo();
                                        } else {
                                            requestPermissionCamera();
                                        }
                                    }
                                });
                                buildervideo.onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        if (hasPermissionsgallery()) {
                                            status = "GalleryVideo";
                                            accessVideo();
                                        } else {
                                            requestPermissionGallery();
                                        }
                                    }
                                });
                                buildervideo.show();
                                break;
                            // The user types a link, previews it in the WebView and saves the raw
                            // text. Whenever the link is shown, only its last 11 characters are
                            // used as the video id.
                            case R.id.attach_video_link:
                                Toast.makeText(context, "Youtube Video Link", Toast.LENGTH_SHORT).show();
                                MaterialDialog.Builder builderytb=new MaterialDialog.Builder(context);
                                final MaterialDialog dlg = builderytb
                                        .customView(R.layout.youtube_video_dialog_layout, false)
                                        .title("Your Youtube Video Here !!!")
                                        .show();
                                final EditText youtubeCodeEt=(EditText) dlg.findViewById(R.id.ytv_et);
                                final WebView wv=(WebView)dlg.findViewById(R.id.ytv_wv);
                                wv.getSettings().setJavaScriptEnabled(true);
                                wv.setWebChromeClient(new WebChromeClient());
                                ImageView loadVideoIv=(ImageView)dlg.findViewById(R.id.load_video_iv);
                                Button saveYTVbutton=(Button)dlg.findViewById(R.id.save_ytv_button);
                                loadVideoIv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            if (youtubeCodeEt.getText().toString().equals("")) {
                                                Toast.makeText(context, "Enter proper code", Toast.LENGTH_LONG).show();
                                            } else {
                                                String code = youtubeCodeEt.getText().toString();
                                                String pre="<iframe class=\"youtube-player\" style=\"border: none; width: 100%; height: 100%;padding:0px; margin:0px\" id=\"ytplayer\" type=\"text/html\" src=\"http://www.youtube.com/embed/";
                                                // the last 11 characters are taken as the video id
                                                String mid=Uri.encode(code.substring(code.length()-11, code.length()));
                                                String post="?&theme=dark&autohide=2&modestbranding=1&showinfo=0&autoplay=1\fs=0\" frameborder=\"0\" allowfullscreen autobuffer controls onclick=\"this.play()\">\n</iframe>\n";
                                                String frame =pre+mid+post;
                                                wv.loadData(frame, "text/html", "utf-8");

                                            }
                                        }
                                        catch(Exception ex)
                                        {
                                            Toast.makeText(context, "exception="+ex, Toast.LENGTH_LONG).show();
                                        }
                                        wv.setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                return (event.getAction() == MotionEvent.ACTION_MOVE);
                                            }
                                        });
                                    }
                                });
                                // Saves whatever text is in the field, whether or not it was
                                // previewed. An empty entry shows a toast when viewed, and a
                                // too-short one is caught when viewed.
                                saveYTVbutton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ModelForMedia mediaObj=new ModelForMedia();
                                        mediaObj.setMediaType("YoutubeVideo");
                                        mediaObj.setMediaUri(youtubeCodeEt.getText().toString());
                                        mediaObj.setMediaTitle("Youtube Video");
                                        media.add(mediaObj);
                                        mediaAdapter.notifyItemInserted(media.size()-1);
                                        dlg.dismiss();
                                    }
                                });
                                break;
                        }
                        // The click is reported as handled for every item, including ids not
                        // listed.
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // The up arrow stops any playback, saves and closes; other items go straight to the
        // superclass.
        if(item.getItemId()==android.R.id.home) {
          if(audioPlayStatus==1)
          {
              stopPlaying();
          }
            // A new note gets a fresh random UUID as its primary key each time this runs.
            if(pagetype.equals("new"))
            {
                binding.deletenoteIv.setVisibility(View.GONE);

                realm=MyRealmConfiguration.realmConfig(context);
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {

                        ModelForNotes noteobj=realm.createObject(ModelForNotes.class,UUID.randomUUID().toString());
                        noteobj.setDateAndTime(dateAndTime);
                        noteobj.setLastModifiedDateAndTime("");
                        if(binding.titleEt.getText().toString().trim().equals(""))
                        {
                            noteobj.setNoteTitle("No Title");
                        }
                        else
                        {
                            noteobj.setNoteTitle(binding.titleEt.getText().toString().trim());
                        }
                        noteobj.setNote(binding.noteEt.getText().toString().trim());
                        // The working list becomes the note's media inside the same transaction
                        // that creates the note.
                        noteobj.setMedia(media);
                    }
                });

            }
            else
            {

                // A new realm is opened before the old one is closed. noteobj is a detached copy,
                // so copyToRealmOrUpdate below writes it over the stored note that has the same
                // primary key.
                Realm previous=realm;
                realm=MyRealmConfiguration.realmConfig(context);
                previous.close();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        noteobj.setLastModifiedDateAndTime(dateAndTime);
                        if(binding.titleEt.getText().toString().trim().equals(""))
                        {
                            noteobj.setNoteTitle("No Title");
                        }
                        else
                        {
                            noteobj.setNoteTitle(binding.titleEt.getText().toString().trim());
                        }
                        // Unlike the new-note path, the body text is stored untrimmed.
                        noteobj.setNote(binding.noteEt.getText().toString());
                        noteobj.setMedia(media);
                        realm.copyToRealmOrUpdate(noteobj);
                    }
                });
            }
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the same way as the up arrow. super.onBackPressed runs first and finishes the
     * activity, but the transactions below still run synchronously before this method returns.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        if(audioPlayStatus==1)
        {
            stopPlaying();
        }
        if(pagetype.equals("new"))
        {
            binding.deletenoteIv.setVisibility(View.GONE);
            realm=MyRealmConfiguration.realmConfig(context);
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    ModelForNotes noteobj=realm.createObject(ModelForNotes.class, UUID.randomUUID().toString());
                    noteobj.setDateAndTime(dateAndTime);
                    noteobj.setLastModifiedDateAndTime("");
                    if(binding.titleEt.getText().toString().trim().equals(""))
                    {
                        noteobj.setNoteTitle("No Title");
                    }
                    else
                    {
                        noteobj.setNoteTitle(binding.titleEt.getText().toString().trim());
                    }
                    noteobj.setNote(binding.noteEt.getText().toString().trim());
                    noteobj.setMedia(media);

                }
            });

        }
        else
        {

            Realm previous=realm;
            realm=MyRealmConfiguration.realmConfig(context);
            previous.close();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    noteobj.setLastModifiedDateAndTime(dateAndTime);
                    if(binding.titleEt.getText().toString().trim().equals(""))
                    {
                        noteobj.setNoteTitle("No Title");
                    }
                    else
                    {
                        noteobj.setNoteTitle(binding.titleEt.getText().toString().trim());
                    }
                    noteobj.setNote(binding.noteEt.getText().toString());
                    noteobj.setMedia(media);
                    realm.copyToRealmOrUpdate(noteobj);
                }
            });
        }
    }

    /**
     * Keeps the pending launch and the unsaved attachments across recreation. file and fileUri
     * also live in static fields, but those are lost if the process dies.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("status",status);
        outState.putSerializable("file",file);
        outState.putParcelable("fileUri",fileUri);
        // Each attachment as its type, URI and title, in that order.
        ArrayList<String> mediaData=new ArrayList<String>();
        // Flattening to strings lets the list go into the Bundle, with three entries per
        // attachment.
        for(ModelForMedia mediaObj : media)
        {
            mediaData.add(mediaObj.getMediaType());
            mediaData.add(mediaObj.getMediaUri());
            mediaData.add(mediaObj.getMediaTitle());
        }
        outState.putStringArrayList("media",mediaData);
    }

    @Override
    protected void onDestroy() {
        // Releases whatever is still active when the activity goes away, including on rotation, so
        // recording or playback does not continue without its screen.
        super.onDestroy();
        if(audioPlayStatus==1)
        {
            stopPlaying();
        }
        if(isRecording==1)
        {
            stopRecording();
        }
        // A new note that was never saved has no realm open.
        if(realm!=null)
        {
            realm.close();
        }
    }
}
