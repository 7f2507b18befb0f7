/*
 * Full-screen activity that plays one video in a VideoView with a MediaController attached. The
 * path comes from the intent's data URI, and a "videoPath" extra overrides it when present. With
 * neither, only a toast is shown and nothing plays.
 */
package com.taldetor.android.picsin.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.taldetor.android.R;

public class VideoPlayerActivity extends Activity {
 
           private VideoView videoView;
           private String videoPath = "";      
 
           @Override
           public void onCreate(Bundle savedInstanceState) {
                   super.onCreate(savedInstanceState);
                   // requestWindowFeature must come before setContentView; calling it after
                   // super.onCreate is still early enough.
                   requestWindowFeature(Window.FEATURE_NO_TITLE);
                   getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                               WindowManager.LayoutParams.FLAG_FULLSCREEN);
                   setContentView(R.layout.video_main);
                   videoView = (VideoView) findViewById(R.id.videoView);
                   Intent intent = getIntent();
                   Uri uri = intent.getData();
                   if(uri!=null){
                	   // Uri.getPath keeps only the path part of the URI, so a file URI gives a
                	   // plain file path.
                	   videoPath = uri.getPath();	   
                   }
                   if(intent.hasExtra("videoPath")){
                	   videoPath = intent.getStringExtra("videoPath");
                   }

                   // The path is empty only when there was no data URI and no "videoPath" extra.
                   if("".equals(videoPath))
                   {
                       Toast.makeText(VideoPlayerActivity.this,
                          "Please edit VideoViewDemo Activity, and set path"
                             + " variable to your media file URL/path", Toast.LENGTH_LONG).show();
                   }
                   else
                   {
                	   videoView.setVideoPath(videoPath);
                       MediaController mediaController = new MediaController(this);
                       videoView.setMediaController(mediaController);
                       // requestFocus lets the view and its controller receive key events; start
                       // begins playback once the video is prepared.
                       videoView.requestFocus();
                       videoView.start();
                   }
           }
 
  }
