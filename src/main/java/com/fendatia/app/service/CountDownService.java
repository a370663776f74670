/*
 * Keeps named countdown timers in a static map shared by all callers and, on each tick, sends an
 * Observer the whole seconds left, then -1 when time runs out. start reuses the timer stored under
 * a key, stores the new observer on it and restarts it from its full length. restore stores a new
 * observer on an existing timer and reports whether it is running. Timers are created once per key
 * and never removed from the map.
 */
package com.fendatia.app.service;

import com.orhanobut.logger.Logger;

import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 计时服务
 */
public class CountDownService {

    /**
     * 单例实例对象
     */
    private static CountDownService ourInstance = new CountDownService();
    /**
     * 计时器集合
     */
    private static final ConcurrentHashMap<String, ObserverCountDownTimer> timers = new ConcurrentHashMap<>();

    /**
     * 获取服务实例对象
     *
     * @return
     */
    private static CountDownService getInstance() {
        return ourInstance;
    }

    /**
     * 禁用外部构造
     */
    private CountDownService() {
    }

    /**
     * 启动计时器
     *
     * @param key      计时器标识
     * @param duration 分钟
     * @param observer 观察者
     */
    void startTimer(String key, int duration, Observer observer) {
        //从集合获取计时器
        ObserverCountDownTimer countDownTimer = timers.get(key);
        // Only the first start for a key builds a timer, so a different duration given later for
        // that key is not applied.
        if (countDownTimer == null) {
            //创建计时器实例并加入集合
            countDownTimer = createTimer(key, duration, observer);
            timers.put(key, countDownTimer);
        }
        //更新观察者
        countDownTimer.observer = observer;
        //重置计时器
        countDownTimer.cancel();
        // Cancelling first drops any countdown in progress, so start always begins again from the
        // full length.
        countDownTimer.start();
    }

    /**
     * 创建计时器实例对象
     *
     * @param key
     * @param duration
     * @param observer
     * @return
     */
    ObserverCountDownTimer createTimer(String key, int duration, Observer observer) {
        //创建计时器
        ObserverCountDownTimer countDownTimer = new ObserverCountDownTimer(duration * 60 * 1000, 1000) {

            // The length is duration minutes times 60000 ms with a 1000 ms interval, so 2 gives
            // 120000 ms; 119500 ms left reports 119, because integer division drops the fraction.
            @Override
            public void onTick(long millisUntilFinished) {
                super.onTick(millisUntilFinished);
                //秒
                Long seconds = (millisUntilFinished / 1000);
                //更新观察者数据
                if (observer != null) observer.update(null, seconds);

                Logger.d(String.valueOf(seconds), observer);
            }

            // The base class clears running first, then the observer gets -1, which marks the end
            // rather than a count of seconds.
            @Override
            public void onFinish() {
                super.onFinish();
                //更新观察者数据
                Long doneSta = -1L;
                if (observer != null) observer.update(null, doneSta);

                Logger.d("done!", observer);
            }
        };
        //设置监听
        countDownTimer.observer = observer;
        return countDownTimer;
    }

    /**
     * 恢复并返回计时器状态，并更新观察者（如果有）
     *
     * @param key
     * @param observer
     * @return 有计时器且运行中=true,否则=false
     */
    public boolean restoreTimer(String key, Observer observer) {
        //从集合获取计时器
        ObserverCountDownTimer countDownTimer = timers.get(key);
        // An unknown key returns false and the observer is not stored anywhere.
        if (countDownTimer == null)
            return false;
        //更新观察者
        countDownTimer.observer = observer;
        // running is true after any tick and false after finish, and it stays false for a timer
        // that has not ticked yet.
        return countDownTimer.running;
    }

    /**
     * 开始一个计时器，该键值将复用过去曾注册的计时器。
     *
     * @param key      计时器标识
     * @param duration 读秒时长，单位分钟
     * @param observer 观察者
     */
    public static void start(String key, int duration, Observer observer) {
        // Both public entry points go through the single instance, so every caller shares the same
        // timers.
        Logger.d("start", key, duration, observer);
        getInstance().startTimer(key, duration, observer);
    }


    /**
     * 恢复并返回计时器状态，并更新观察者（如果有）
     *
     * @param key
     * @param observer
     * @return 有计时器且运行中=true,否则=false
     */
    public static boolean restore(String key, Observer observer) {
        return getInstance().restoreTimer(key, observer);
    }
}
