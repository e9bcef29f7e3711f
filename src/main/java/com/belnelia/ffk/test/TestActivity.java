/*
 * Demonstration screen that steps two CircularProgressButton widgets through their states when
 * plain buttons are tapped. onCreate inflates activity_test and looks up every view, then onClick
 * switches on the tapped view's id. The first five ids drive progressButton through
 * setCurrentState and the next five drive progressButton1 through setState, so both ways of
 * changing state can be watched side by side. Only the LOADING and WAITING states receive a mipmap
 * icon as the third argument; the others pass null.
 */
package com.belnelia.ffk.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belnelia.ffk.R;
import com.belnelia.ffk.view.downloadbtn.CircularProgressButton;

public class TestActivity extends Activity {
    private Button begin_loading;
    private Button loading;
    private Button wait_loading;
    private Button complete_loading;
    private Button begin;

    private Button begin_loading1;
    private Button loading1;
    private Button wait_loading1;
    private Button complete_loading1;
    private Button begin1;

    /**
     * The two widgets are never mixed: each responds only to its own group of five buttons.
     */
    private CircularProgressButton progressButton;
    private CircularProgressButton progressButton1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Each cast assumes activity_test holds this id with this view type; a different type
        // throws ClassCastException.
        begin_loading = (Button) findViewById(R.id.begin_loading);
        loading = (Button) findViewById(R.id.loading);
        wait_loading = (Button) findViewById(R.id.wait_loading);
        complete_loading = (Button) findViewById(R.id.complete_loading);
        begin = (Button) findViewById(R.id.begin);
        progressButton = (CircularProgressButton) findViewById(R.id.circularButton1);

        begin_loading1 = (Button) findViewById(R.id.begin_loading1);
        loading1 = (Button) findViewById(R.id.loading1);
        wait_loading1 = (Button) findViewById(R.id.wait_loading1);
        complete_loading1 = (Button) findViewById(R.id.complete_loading1);
        begin1 = (Button) findViewById(R.id.begin1);
        progressButton1 = (CircularProgressButton) findViewById(R.id.circularButton11);
    }

    /**
     * If clicks are bound through the android:onClick layout attribute, this public method taking
     * one View is the required form.
     */
    public void onClick(View v){
        // Ids not listed fall through the switch with no effect.
        switch (v.getId()){
            case R.id.begin_loading:
                System.out.println("TestActivity.begin_loading");
                // BEGINLOADING, COMPLETE and IDLE pass null for both extra arguments.
                progressButton.setCurrentState(CircularProgressButton.State.BEGINLOADING, null, null);
                break;

            case R.id.loading:
                // The third parameter must be a reference type, since other calls pass null there;
                // the int id is boxed.
                progressButton.setCurrentState(CircularProgressButton.State.LOADING, null, R.mipmap.download_loading);
                System.out.println("TestActivity.loading");
                break;

            case R.id.wait_loading:
                progressButton.setCurrentState(CircularProgressButton.State.WAITING, null, R.mipmap.download_waiting);
                System.out.println("TestActivity.wait_loading");
                break;

            case R.id.complete_loading:
                progressButton.setCurrentState(CircularProgressButton.State.COMPLETE, null, null);
                System.out.println("TestActivity.complete_loading");
                break;

            case R.id.begin:
                progressButton.setCurrentState(CircularProgressButton.State.IDLE, null, null);
                System.out.println("TestActivity.begin");
                break;

            case R.id.begin_loading1:
                // The second group logs the same text as the first, so the console cannot tell
                // which widget was driven.
                System.out.println("TestActivity.begin_loading");
                // Calling setState here instead of setCurrentState is the only difference between
                // the two groups.
                progressButton1.setState(CircularProgressButton.State.BEGINLOADING, null, null);
                break;

            case R.id.loading1:
                progressButton1.setState(CircularProgressButton.State.LOADING, null, R.mipmap.download_loading);
                System.out.println("TestActivity.loading");
                break;

            case R.id.wait_loading1:
                progressButton1.setState(CircularProgressButton.State.WAITING, null, R.mipmap.download_waiting);
                System.out.println("TestActivity.wait_loading");
                break;

            case R.id.complete_loading1:
                progressButton1.setState(CircularProgressButton.State.COMPLETE, null, null);
                System.out.println("TestActivity.complete_loading");
                break;

            case R.id.begin1:
                progressButton1.setState(CircularProgressButton.State.IDLE, null, null);
                System.out.println("TestActivity.begin");
                break;
        }
    }
}
