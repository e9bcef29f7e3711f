/*
 * Drives playback on a remote DLNA renderer through the DLNAManager singleton: it shows the
 * connection status and device name, retries a connection, toggles pause and play, and seeks. A
 * background thread sends MSG_UPDATE_DLNA_PROGRESS_VIEW to the handler about once a second, and
 * the handler redraws the seek bar, the times and the play icon from the manager's status and
 * position. Action 5001 from the event bus, and onAttach, queue UI_UPDATE, which maps the
 * manager's status string onto the status views. isTracking and stopUpdateProgressCount are shared
 * between the listeners and the polling code, and they hold off redraws while the user is dragging
 * or has just acted. onAttach clears bExit and registers for events, onResume starts the polling
 * thread, and onDetach sets bExit to end the loop and unregisters.
 */
package com.belnelia.ffk.player;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.util.MediaHandleUtil;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.SKTimeUtils;

public class LocalDlnaControlFragment extends Fragment implements View.OnClickListener {

    private TextView device_connect_status;
    private TextView device_name;
    private TextView retry_connect;
    /**
     * The polling thread now in use; startUpdateProgressThread replaces it only when it is null or
     * has finished.
     */
    protected Thread updateProgressThread;
    private SeekBar progressBar;
    private ImageButton pauseButtonPortrait;
    private TextView playedTime;
    private TextView durationTextView;
    private int updateProgressCount = 0;
    /**
     * Loop condition for UpdateProgressThread: onAttach sets it false and onDetach sets it true,
     * and the loop stops at its next check.
     */
    private boolean bExit = false;
    /**
     * True while the user is dragging the seek bar; updateDLNAProgress then does nothing, so
     * polled positions do not move the thumb under the user's finger.
     */
    private boolean isTracking = false;
    /**
     * Number of upcoming polling ticks to skip. It is set to 3 after a play/pause click or a seek
     * release, so for about three one-second ticks the renderer's old state cannot overwrite what
     * the user just did.
     */
    private int stopUpdateProgressCount = 0;
    private final int MSG_UPDATE_DLNA_PROGRESS_VIEW = 1;
    private final int UI_UPDATE = 2;
    /**
     * Built with the no-argument Handler, so messages run on the looper of the thread that created
     * the fragment, which is where the polling thread's requests touch the views.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_UPDATE_DLNA_PROGRESS_VIEW:
                    updateDLNAProgress();
                    break;
                case UI_UPDATE:
                    // Each known status string sets the status text, the retry link and the
                    // device-name visibility; a status not listed here leaves the views as they
                    // were.
                    if (DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_START_CONNECTTING")) {
                        retry_connect.setVisibility(View.GONE);
                        device_name.setVisibility(View.VISIBLE);
                        device_connect_status.setText(R.string.on_connection);
                        device_name.setText(DLNAManager.getInstance().getCurrentDevice().getName());

                    } else if (DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_START_SUCCESS")) {
                        retry_connect.setVisibility(View.GONE);
                        device_name.setVisibility(View.VISIBLE);
                        // The device name is written only when the manager has a current device.
                        if (DLNAManager.getInstance().getCurrentDevice() != null) {
                            device_connect_status.setText(R.string.mmk_has_opend_ontv_str);
                            device_name.setText(DLNAManager.getInstance().getCurrentDevice().getName());
                        }
                    } else if (DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_START_FAILURE")) {
                        retry_connect.setVisibility(View.VISIBLE);
                        device_connect_status.setText(R.string.connection_failed);
                        device_name.setVisibility(View.GONE);
                    } else if (DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_INTERRUPT")) {

                        retry_connect.setVisibility(View.VISIBLE);
                        device_connect_status.setText(R.string.connection_interrupt);
                        device_name.setVisibility(View.GONE);

                    } else if (DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_COMPLITE")) {
                        retry_connect.setVisibility(View.GONE);
                        device_connect_status.setText(R.string.dlna_play_complite);
                        device_name.setVisibility(View.VISIBLE);
                    }

                    break;
            }
        }
    };

    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private static final String ARG_URL = "PLAY_URL";
    private static final String ARG_NAME = "VIDEO_NAME";

    private String playUrl;
    private String videoName;
    private Context context;

    public LocalDlnaControlFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Play URL.
     * @param param2 Video name.
     * @return A new instance of fragment LocalDlnaControlFragment.
     */
    public static LocalDlnaControlFragment newInstance(String param1, String param2) {
        LocalDlnaControlFragment fragment = new LocalDlnaControlFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, param1);
        args.putString(ARG_NAME, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The host activity is kept as the Context passed to the manager on retry.
        context = getActivity();
        // Without arguments, playUrl and videoName stay null.
        if (getArguments() != null) {
            playUrl = getArguments().getString(ARG_URL);
            videoName = getArguments().getString(ARG_NAME);
        }
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

        View fragview = inflater.inflate(R.layout.video_local_dlna_control_layout, container, false);
        initView(fragview);
		return fragview;
	}


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but startUpdateProgressThread starts no second thread while one is
        // still alive.
        startUpdateProgressThread();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView(View view) {
        device_connect_status = (TextView) view.findViewById(R.id.device_connect_status);
        device_name = (TextView) view.findViewById(R.id.device_name);

        retry_connect = (TextView) view.findViewById(R.id.retry_connect);
        retry_connect.setOnClickListener(this);
        progressBar = (SeekBar) view.findViewById(R.id.dlna_progress_bar);
        progressBar.setOnSeekBarChangeListener(progressSeebarChangeListener);
        pauseButtonPortrait = (ImageButton) view.findViewById(R.id.dlna_play_button_portrait);
        // The tag records the toggle state that onClick flips; it starts as "play".
        pauseButtonPortrait.setTag("play");
        pauseButtonPortrait.setOnClickListener(this);

        playedTime = (TextView) view.findViewById(R.id.dlna_played_time);
        durationTextView = (TextView) view.findViewById(R.id.dlna_movie_duration_new);
    }

    private void setPlayedTime(String playedtime) {
        playedTime.setText(playedtime);
    }

    private void setDurationTextView(String durationtime) {
        // Rewrites the duration only when the new text differs from the shown one, so
        // an unchanged value causes no redraw.
        if (durationtime != null && !durationtime.equals(durationTextView.getText().toString())) {
            durationTextView.setText(durationtime);
        }
    }

    private void setPauseButtonPortraitBg(int id) {
        pauseButtonPortrait.setImageResource(id);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.retry_connect) {
            // Retry asks the manager to play again from position 0, using an HTTP URL generated
            // from the local play URL and the manager's own finished listener.
            DLNAManager.getInstance().dlna_video_play(context, videoName, MediaHandleUtil.generateHttp(playUrl),
                    0, DLNAManager.getInstance().actionFinishedlistener);
        } else if (id == R.id.dlna_play_button_portrait) {
            // Skips three ticks so that polling does not revert the icon set below before the
            // renderer reports its new status.
            stopUpdateProgressCount = 3;
            // The icon flips at once from the tag, but the command sent by playerPouseBtnPress
            // depends only on the manager's status, not on this tag.
            if (pauseButtonPortrait.getTag().equals("play")) {
                setPauseButtonPortraitBg(R.drawable.btn_play);
                pauseButtonPortrait.setTag("pause");
            } else {
                pauseButtonPortrait.setTag("play");
                setPauseButtonPortraitBg(R.mipmap.pause);

            }
            playerPouseBtnPress();
        }
    }

    /**
     * Pauses while playing; otherwise plays again.
     */
    public void playerPouseBtnPress() {
        // Any status other than DLNA_STATUS_START_SUCCESS, such as pause, failure or completion,
        // sends play.
        if ("DLNA_STATUS_START_SUCCESS".equals(DLNAManager.getInstance().getDlnaStatus())) {
            DLNAManager.getInstance().pauseDLNA();
        } else {
            DLNAManager.getInstance().playDLNA();
        }
    }

    /**
     * Called on each polling tick. A drag in progress skips the tick, a pending skip count is used
     * up by one, and otherwise the view is refreshed from the manager when it reports success or
     * pause.
     */
    protected void updateDLNAProgress() {
        if (!isTracking) {
            if (stopUpdateProgressCount > 0) {
                stopUpdateProgressCount--;
            } else {
                if ("DLNA_STATUS_START_SUCCESS".equals(DLNAManager.getInstance().getDlnaStatus())) {
                    // Position and duration are divided by 1000 before convertTime, so they are in
                    // milliseconds. A duration of 5,400,000, for example, is passed as 5400
                    // seconds.
                    progressBar.setProgress(DLNAManager.getInstance().getDlnaPastSec());

                    // The max and the duration text are rewritten only when the duration changes.
                    // setProgress runs before setMax, so on that tick the progress is clamped to
                    // the old max and is corrected on the next tick.
                    if (progressBar.getMax() != DLNAManager.getInstance().getDlnaDuration()) {
                        progressBar.setMax(DLNAManager.getInstance().getDlnaDuration());
                        setDurationTextView(SKTimeUtils.convertTime(DLNAManager.getInstance().getDlnaDuration() / 1000));
                    }
                    setPlayedTime(SKTimeUtils.convertTime(DLNAManager.getInstance().getDlnaPastSec() / 1000));
                    // In success status the icon is forced to the pause image, in pause status to
                    // the play image, and any other status leaves it as it is.
                    setPauseButtonPortraitBg(R.mipmap.pause);

                } else if ("DLNA_STATUS_PAUSE".equals(DLNAManager.getInstance().getDlnaStatus())) {
                    setPauseButtonPortraitBg(R.drawable.btn_play);
                }
            }
        }
    }

    /**
     * Shows the seek bar position, in milliseconds, as played time, so the label follows the thumb
     * while it is dragged.
     */
    public void updatePlayedTimeView() {
        int progress = progressBar.getProgress();
        String timePlayedPlayback = SKTimeUtils.convertTime(progress / 1000);
        setPlayedTime(timePlayedPlayback);
    }


    class UpdateProgressThread extends Thread {
        public void run() {
            while (!bExit) {
                handler.sendEmptyMessage(MSG_UPDATE_DLNA_PROGRESS_VIEW);
                try {
                    // Sets the poll period, so a tick arrives about once a second and the skip
                    // count of 3 covers roughly three seconds.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * synchronized so that two calls cannot both see a dead thread and start two pollers.
     */
    protected synchronized void startUpdateProgressThread() {
        if (updateProgressThread == null || !updateProgressThread.isAlive()) {
            updateProgressThread = new UpdateProgressThread();
            updateProgressThread.start();
        }
    }

    SeekBar.OnSeekBarChangeListener progressSeebarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Last progress reported, read when the drag ends.
        int curProgress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // fromUser is not checked, so the label also follows the progress set by polling.
            updatePlayedTimeView();
            curProgress = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isTracking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isTracking = false;

            // No seek is sent while the manager reports DLNA_STATUS_STOP.
            if (!DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_STOP")) {

                // Milliseconds become an hh:mm:ss target. For example, 3,725,000 gives 3725 s,
                // hour 1, minute 62 - 60 = 2 and second 5, which is "01:02:05".
                int seekProgress = curProgress / 1000;
                int hour = seekProgress / 3600;
                int minute = seekProgress / 60 - hour * 60;
                int second = seekProgress % 60;

                DLNAManager.getInstance().seekProgressDLNA(String.format("%02d:%02d:%02d", hour, minute, second));
            }
            // Skips three ticks so the thumb is not pulled back to the old position before the
            // renderer applies the seek.
            stopUpdateProgressCount = 3;
        }
    };

    /**
     * Event-bus callback. Action 5001 queues message 2, which is UI_UPDATE, so the status views
     * are refreshed on the handler's thread.
     */
    public void onEventMainThread(EventAction eventAction) {
        if (eventAction == null) {
            return;
        }

        switch (eventAction.getAction()) {
            case 5001:
                handler.sendEmptyMessage(2);
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Resetting bExit lets the thread started in the next onResume loop again after an earlier
        // detach; the queued message 2 refreshes the status views.
        bExit = false;
        BaseApplication.eventBus.register(this);
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Ends the polling loop at its next check and stops event delivery.
        bExit = true;
        BaseApplication.eventBus.unregister(this);
    }

    public interface OnFragmentInteractionListener {

        public void onFragmentInteraction(Uri uri);
    }

}
