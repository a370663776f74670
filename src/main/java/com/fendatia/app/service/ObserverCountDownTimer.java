package com.fendatia.app.service;

import android.os.CountDownTimer;

import java.util.Observer;

/**
 * 计时器
 */
class ObserverCountDownTimer extends CountDownTimer {
    /**
     * 观察者
     */
    Observer observer;

    /**
     * 是否正在运行
     */
    boolean running;

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public ObserverCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Set on each tick, not at start, so running turns true only once the first tick fires.
        running = true;
    }

    @Override
    public void onFinish() {
        running = false;
    }
}
