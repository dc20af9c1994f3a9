/*
 * Drives the screen for one map chosen by the integer id extra: it loads the map catalogue from
 * the maps.json asset with Gson, shows that map's details through CustomAdapterModeDownload, and
 * lets the download button copy the map's asset file into a fixed external storage folder. The
 * button's current image doubles as state: after a successful copy it shows the installed icon,
 * and the next tap hands the file to an external app through a FileProvider URI. Write permission
 * is requested at runtime and recorded by the result callback. Three other icons switch screens
 * and finish this one.
 */
package com.jalrera.maps2020.MapsDownload;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrera.maps2020.FavoriteMaps.FavoriteMaps;
import com.jalrera.maps2020.GuideMaps.GuideMaps;
import com.jalrera.maps2020.MapObject;
import com.jalrera.maps2020.Maps.MainActivity;
import com.jalrera.maps2020.Maps.MapsSetGet;
import com.jalrera.maps2020.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import maes.tech.intentanim.CustomIntent;

public class MapsDownloadActivity extends AppCompatActivity {
    ImageView mapsimg, favorite, guide, download;
    ArrayList<MapsSetGet>mapsSetGetArrayList = new ArrayList<>();
    CustomAdapterModeDownload customAdapter;


    ListView lv_maps;
    /**
     * Index into the parsed catalogue of the map shown; read from the id extra and defaults to 0.
     */
    int id = 0;
    /**
     * Set to true only in onRequestPermissionsResult; the return value of checkPermissions is
     * never stored here.
     */
    private boolean permissionGranted;
    private static final int REQUEST_PERMISSION_WRITE = 1001;

  @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_maps_download);

        //Read json maps file
        Gson gson = new Gson();
        StringBuilder buf = new StringBuilder();
        InputStream json;
        try {
            json = getAssets().open("maps.json");
            BufferedReader in =
                    new BufferedReader(new InputStreamReader(json));
            String str;

            // Reads line by line and re-adds the newline that readLine strips, so the JSON text is
            // rebuilt line for line.
            while ((str = in.readLine()) != null) {
                buf.append(str).append("\n");
            }

            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Gson deserializes into a generic list through an anonymous TypeToken subclass, since a
        // plain ArrayList class literal would lose the MapObject element type.
        ArrayList<MapObject> mapsFromAsset = gson.fromJson(String.valueOf(buf),
                new TypeToken<ArrayList<MapObject>>() {
                }.getType());

        download = findViewById(R.id.downloadModeBtn);
        mapsimg = findViewById(R.id.mods_img_mods);
        favorite = findViewById(R.id.favorite_img_mods);
        guide = findViewById(R.id.guide_img_mods);
        id = getIntent().getIntExtra("id", 0);
        // Fixed folder on primary external storage where map files are copied; created up front so
        // the path the download handler builds has an existing parent.
        File dir  = new File("/storage/emulated/0/Minecraft/Maps/");
        if (!dir.exists()){
            dir.mkdirs();
        }

        // Each navigation icon starts its screen with a fade transition and finishes this activity
        // so it is not left on the back stack.
        mapsimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(MapsDownloadActivity.this, MainActivity.class);
                startActivity(intent);
                CustomIntent.customType(MapsDownloadActivity.this, "fadein-to-fadeout");
                MapsDownloadActivity.this.finish();
            }
        });


        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapsDownloadActivity.this, FavoriteMaps.class);
                startActivity(intent);
                CustomIntent.customType(MapsDownloadActivity.this, "fadein-to-fadeout");
                MapsDownloadActivity.this.finish();
            }
        });
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapsDownloadActivity.this, GuideMaps.class);
                startActivity(intent);
                CustomIntent.customType(MapsDownloadActivity.this, "fadein-to-fadeout");
                MapsDownloadActivity.this.finish();
            }
        });
        download.setImageResource(R.drawable.download_img);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extras.get("mapName").toString();
            try {
              lv_maps = findViewById(R.id.list_view_mods_download);
              final Map<Integer, View>myviews = new HashMap<>();
              // The adapter receives the same list object that is filled just below, so adding the
              // single entry before setAdapter gives the list exactly one row.
              customAdapter = new CustomAdapterModeDownload(this, mapsSetGetArrayList, myviews, mapsFromAsset, id);
              MapsSetGet maps = new MapsSetGet();


                    maps.setNameMode(mapsFromAsset.get(id).title_def);
                    mapsSetGetArrayList.add(maps);

                if(!permissionGranted)
                    checkPermissions();

              lv_maps.setAdapter(customAdapter);

                download.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                                // Compares the button's current drawable with the installed icon
                                // by their constant states; this is how a tap tells whether the
                                // map was already copied while this activity instance has been
                                // showing.
                                boolean isDownloaded = download.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.instaldown).getConstantState());
                                if(isDownloaded) {
                                    Intent intent;
                                    // Authority is the package name plus .provider; the URI points
                                    // at the copied file in the maps folder, named as in the
                                    // catalogue entry.
                                    Uri uri = FileProvider.getUriForFile(MapsDownloadActivity.this, getPackageName() + ".provider",
                                            new File(dir.getPath() + File.separator + mapsFromAsset.get(id).file));


                                    intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(uri, "application/minecraft");
                                    // NEW_TASK starts the handler in its own task, and
                                    // READ_URI_PERMISSION lets it open the content URI.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY );
                                    Intent cIntent= Intent.createChooser(intent, getResources().getString(R.string.app_choose));
                                    // When no installed activity handles this MIME type, a store
                                    // listing URI is opened instead of the chooser.
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(cIntent);
                                    }else {
                                            intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse("market://details?id=com.mojang.minecraftpe"));
                                            startActivity(intent);

                                    }
                                }else {
                                    // Shows the in-progress icon; if the copy throws IOException
                                    // it stays that way, so the next tap attempts the copy again.
                                    download.setImageResource(R.drawable.downloading);
                                    if(!permissionGranted)checkPermissions();
                                        File dir  = new File("/storage/emulated/0/Minecraft/Maps/");
                                        if (!dir.exists())dir.mkdirs();
                                        InputStream fromFile = null;
                                        FileOutputStream toFile = null;
                                        try {
                                            fromFile = getAssets().open(mapsFromAsset.get(id).file);
                                            // Reads the whole asset into memory through readBytes
                                            // and writes it in one call; an existing file with the
                                            // same name is overwritten.
                                            toFile = new FileOutputStream(new File(dir.getPath() + File.separator + mapsFromAsset.get(id).file));
                                            toFile.write(readBytes(fromFile));
                                            download.setImageResource(R.drawable.instaldown);

                                        } catch (IOException e) {
                                            // Ignore
                                        }finally{
                                            if (toFile != null) {
                                                try {
                                                    toFile.close();
                                                } catch (IOException e) {
                                                    // Ignore
                                                }
                                            }
                                        }

                                }
                    }




                });

            } catch (SQLException e) {
                e.printStackTrace();
            }

            }

        }


    /**
     * Writable only when the state is exactly MEDIA_MOUNTED.
     */
    public boolean isExternalStorageWriteable(){
        String state = Environment.getExternalStorageState();

        if(Environment.MEDIA_MOUNTED.equals(state)){
            return true;
        }
        return false;
    }

    public boolean isExternalStorageReadable(){
        String state = Environment.getExternalStorageState();

        // Read-only mounts also count as readable.
        if(Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)){
            return true;
        }
        return false;
    }

    /**
     * Returns false with a toast when storage is unavailable, or after starting the runtime
     * request when write permission is missing; the user's answer arrives later in
     * onRequestPermissionsResult.
     */
    private boolean checkPermissions(){
        if(!isExternalStorageReadable() || !isExternalStorageWriteable()){
            Toast.makeText(this, "Внешнее хранилище не доступно", Toast.LENGTH_LONG).show();
            return false;
        }

        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_WRITE);
            return  false;
        }
        return  true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case REQUEST_PERMISSION_WRITE: {
                // An empty grantResults means the request was interrupted; only an explicit grant
                // of the first and only requested permission sets the flag.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                    Toast.makeText(this, "Разрешения получены", Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(this, "Необходимо дать разрешения", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Drains the stream to its end in reads of up to 1024 bytes and returns everything read; e.g.
     * a 2500-byte asset might arrive as reads of 1024, 1024 and 452 bytes.
     */
    public byte[] readBytes(InputStream inputStream) throws IOException {
        // this dynamically extends to take the bytes you read
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        // this is storage overwritten on each iteration with bytes
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        // we need to know how may bytes were read to write them to the byteBuffer
        int len = 0;
        // read returns -1 at end of stream; each pass copies only the len bytes actually read, so
        // a short final read adds no stale bytes from the previous pass.
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }

        // and then we can return your byte array.
        return byteBuffer.toByteArray();
    }



}
