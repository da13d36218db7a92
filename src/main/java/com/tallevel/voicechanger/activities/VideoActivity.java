package com.tallevel.voicechanger.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.qmob.specialeffectvoicemaster.R;

import com.tallevel.voicechanger.dialogs.DialogUtils;

/**
 * Plays a created video with controls; its overlay bar deletes it.
 */
public class VideoActivity extends Activity {
	protected VideoView videoPlayer;
	protected MediaController mediaController;
	protected String videoPath;
	protected View overlayView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);

		videoPath = getIntent().getStringExtra("extra.VideoActivity.VideoPath");
		videoPlayer = (VideoView) findViewById(R.id.videoPlayer);
		overlayView = findViewById(R.id.overlayView);
		overlayView.setOnTouchListener(new TouchBlocker(this));

		mediaController = new VideoController(this, this);
		mediaController.setAnchorView(videoPlayer);
		videoPlayer.setMediaController(mediaController);
		videoPlayer.setOnCompletionListener(new CompletionListener(this));
		videoPlayer.setVideoPath(videoPath);
		videoPlayer.start();
	}

	public void deleteButton_Click(View view) {
		DialogUtils.createMessageDialogWithListener(this, null, R.string.delete_confirm, new DeleteClickListener(this)).show();
	}
}
