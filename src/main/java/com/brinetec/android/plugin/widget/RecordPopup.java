/*
 * Full-screen popup that records microphone audio to RecordFile.path and plays it back, with its
 * buttons wired to listener classes that receive this popup. Only one popup exists at a time: show
 * builds one only when none exists, and dismiss clears it. The recording and playing flags keep
 * recording and playback apart. startRecording and playRecording report the outcome as an int
 * status instead of throwing.
 */
package com.brinetec.android.plugin.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinetec.android.plugin.location.RecordFile;
import com.brinetec.android.plugin.util.DeviceUtils;
import com.brinetec.android.plugin.util.PluginUtils;

import java.io.IOException;

public final class RecordPopup extends PopupWindow {
	/**
	 * The single live popup; show returns it while it is set, and dismiss nulls it.
	 */
	private static RecordPopup instance;
	private View rootView;
	Runnable timerTask;
	Context context;
	TextView timeView;
	Button startButton;
	Button playButton;
	Button finishButton;
	Button cancelButton;
	int countdownSeconds;
	int status;
	Handler handler;
	public boolean playing;
	public boolean recording;
	RecordCallback callback;
	private MediaRecorder recorder;
	private MediaPlayer player;

	/**
	 * 
	 * @param rootView
	 *            录音弹出界面
	 * @param context
	 *            Context
	 * @param countSeconds
	 *            倒计时
	 */
	private RecordPopup(View rootView, Context context, int countSeconds) {
		// A width and height of -1 make the popup fill its parent; false makes it not focusable.
		super(rootView, -1, -1, false);
		this.countdownSeconds = 5;
		this.timerTask = new TimerRunnable(this);
		this.context = context;
		this.rootView = rootView;
		this.countdownSeconds = countSeconds;
		this.handler = new Handler();
		this.timeView = ((TextView) findViewByName("time"));
		this.startButton = ((Button) findViewByName("btnStart"));
		this.startButton.setOnClickListener(new StartClickListener(this));
		this.playButton = ((Button) findViewByName("btnPlay"));
		this.playButton.setOnClickListener(new PlayClickListener(this));
		this.playButton.setEnabled(false);
		this.finishButton = ((Button) findViewByName("btnFinish"));
		this.finishButton.setOnClickListener(new FinishClickListener(this));
		this.finishButton.setEnabled(false);
		this.cancelButton = ((Button) findViewByName("btnCancel"));
		this.cancelButton.setOnClickListener(new RecordCancelListener(this));
	}

	/**
	 * Returns 1 when DeviceUtils.canRecord is false, 2 while playing, 3 while already recording, 4
	 * when setup throws IOException, and 0 once recording has started.
	 */
	private int startRecording(int seconds) {
		int status = 1;
		if (DeviceUtils.canRecord()) {
			if (this.playing) {
				status = 2;
			} else if (this.recording) {
				status = 3;
			} else {
				try {
					// 配置和准备录音器(recorder)
					this.recorder = new MediaRecorder();
					this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					this.recorder.setOutputFormat(2);
					this.recorder.setOutputFile(RecordFile.path);
					this.recorder.setAudioEncoder(1);
					this.recorder.prepare();
					// 开始录音
					this.recorder.start();
					// 计时录音秒数
					new Thread(new RecordCountdown(this, seconds))
							.start();
					this.recording = true;
					status = 0;
				} catch (IOException e) {
					// The recorder is always non-null here, because it is built before any call
					// that can throw IOException.
					this.recorder.release();
					this.recorder = null;
					this.recording = false;
					status = 4;
				}
			}
		}
		return status;
	}

	private View findViewByName(String name) {
		return PluginUtils.findView(this.rootView, this.context, name);
	}

	/**
	 * The layout is inflated on every call but used only when no popup exists. An existing popup
	 * is returned unchanged, keeping its first context, countdown and callback.
	 */
	public static RecordPopup show(Context context, View parent,
			int countSeconds, RecordCallback callback) {
		View rootView = PluginUtils.inflateLayout(context,
				"brinetec_plugin_record");
		if (instance == null) {
			instance = new RecordPopup(rootView, context, countSeconds);
			instance.setBackgroundDrawable(new BitmapDrawable());
			instance.update();
			instance.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			// The callback is set after the popup is shown, so it is still null while
			// showAtLocation runs.
			instance.callback = callback;
		}
		return instance;
	}

	/**
	 * Static entry point that lets other classes in the package start recording.
	 */
	static int requestRecording(RecordPopup popup, int seconds) {
		return popup.startRecording(seconds);
	}

	/**
	 * Returns 0 on success or when nothing is recording, and 1 if stop or release throws. The
	 * recorder is released either way, so a later start can record again.
	 */
	public final int stopRecording() {
		int status = 0;
		try {
			// When nothing is recording, the recorder is not touched and the method returns 0.
			if (this.recording) {
				this.recorder.stop();
				this.recorder.release();
				this.recorder = null;
				this.recording = false;
			}
		} catch (Exception e) {
			this.recorder.release();
			this.recorder = null;
			this.recording = false;
			status = 1;
		}
		return status;
	}

	/**
	 * Returns 1 while recording, 2 while already playing, 3 when setDataSource or prepare throws
	 * IOException, and 0 once playback has started. playing is never cleared here, so it stays
	 * true until something else resets it.
	 */
	public final int playRecording() {
		int status = 1;
		if (!this.recording) {
			if (this.playing) {
				status = 2;
			} else {
				try {
					this.player = new MediaPlayer();
					this.player.setDataSource(RecordFile.path);
					this.player.prepare();
					this.player.start();
					// The completion listener is attached only after start.
					this.player
							.setOnCompletionListener(new PlayCompletionListener(this));
					this.playing = true;
					status = 0;
				} catch (IOException e) {
					this.player.release();
					this.player = null;
					this.playing = false;
					status = 3;
				}
			}
		}
		return status;
	}

	@Override
	public final void dismiss() {
		// Pending timer callbacks are removed before the handler reference is dropped. Clearing
		// instance lets the next show build a new popup.
		this.handler.removeCallbacks(this.timerTask);
		this.handler = null;
		instance = null;
		super.dismiss();
	}
}
