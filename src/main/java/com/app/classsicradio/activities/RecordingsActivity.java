/*
 * Lists the files in the recorder's folder with the newest first and turns a tap on a row into a
 * play command for RadioService, with the file's absolute path as the stream address.
 */
package com.app.classsicradio.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.classsicradio.services.RadioService;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import unnamed.StreamRecorder;

/** The recordings folder, newest first; a tap plays the file through RadioService. */
public class RecordingsActivity extends Activity {
    /**
     * Kept as a field so the click listener can map a list position back to its file; the names
     * array is built in the same order.
     */
    public File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File[] found = StreamRecorder.folder(this).listFiles();
        // listFiles gives null when the folder is missing or can't be read, so an empty array
        // makes an empty list instead.
        files = found == null ? new File[0] : found;
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) names[i] = files[i].getName();
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The action string and extra key match what onStartCommand reads, and no ARCHIVE_DAY
        // extra is sent, so the service plays the path directly.
        list.setOnItemClickListener((parent, view, position, id) -> startService(new Intent(this, RadioService.class)
                .setAction(".ACTION_PLAY")
                .putExtra(RadioService.EXTRA + "STREAM_URL", files[position].getAbsolutePath())));
        setContentView(list);
    }
}
