/*
 * Tracks one analytics session across repeated start and stop calls, keeping it in memory and
 * persisting it through AnalyticsConfig. The first startSession after a stop either resumes the
 * stored session, if its end lies within AppContext.SESSION_TIMEOUT of now, or starts a new one
 * and tells the listener. A stored session that is too old is removed and passed to the listener
 * as restored. stopSession saves the span from sessionStart to now and resets the state, so the
 * next start works from that stored record. Public methods are synchronized on the instance.
 */
package com.nd.analytics.db;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Session管理器
 */
public class SessionManager {

    /**
     * Counts startSession calls since the last stop; only the call taking it from 0 to 1 does any
     * work.
     */
    private int openCount = 0;

    private long sessionStart = 0;
    /**
     * Held weakly, so the listener can be collected, and notifications are then skipped.
     */
    private WeakReference<SessionListener> listenerRef;

    public SessionManager(SessionListener sessionListener) {

        listenerRef = new WeakReference<SessionListener>(sessionListener);
    }

    /**
     * 寻找最近一次Session。并判断是否超过最大间隔。超过时通知外界。
     * @param currentTime 当前时间。
     * @return 最近一次Session。
     */
    private RelaySession findRecentSession(long currentTime) {

        RelaySession recentSession = null;

        RelaySession session = AnalyticsConfig.loadRelaySession();
        if (session != null) {
            // A stored end later than now, such as after the clock moved back, makes the record
            // unusable, so it is dropped and a new session starts.
            if (currentTime < session.endTime) {
                /*当前时间小于保存的session停止时间。需要重新计算，所以直接删除这条记录*/
                removeSession(session.beginTime, session.endTime);
            } else if (currentTime - session.endTime < AppContext.SESSION_TIMEOUT) {
                // For example, a stored end of 10000 ms and a current time of 12000 ms give a gap
                // of 2000 ms, so the session resumes when that gap is below the timeout.
                recentSession = session;
            } else {
                /*大于最大的间隔*/
                removeSession(session.beginTime, session.endTime);
                notifyListener(session);
            }
        }

        return recentSession;
    }

    /**
     * 记录最近一次Session。
     * @param start 开始时间，ms
     * @param end 结束时间，ms
     */
    private void persistSession(long start, long end){

        AnalyticsConfig.saveRelaySession(start,end,AppContext.uid);
    }

    /**
     * 通知外部存在一个已超过最大间隔的session。
     * @param session 最近的session.
     */
    private void notifyListener(RelaySession session) {

        SessionListener listener = listenerRef.get();
        if (listener != null)
            listener.onSessionRestored(session);
    }

    /**
     * 通知外部有一个session已经被启动。当前开始时间为sessionStart
     */
    private void notifySessionStarted() {

        SessionListener listener = listenerRef.get();
        if (listener != null)
            listener.onSessionStarted();
    }

    /**
     * 删除一个session记录。
     * @param start 开始时间
     * @param end 结束时间。
     */
    private void removeSession(long start, long end) {

        AnalyticsConfig.clearRelaySession(start, end);
    }

    /**
     * 获得当前session开始时间。
     * @return sessionStart.
     */
    public synchronized long getSessionStart() {

        return sessionStart;
    }

    /**
     * 启动一个Session。仅在首次调用时启动新的session或恢复最近的session。
     * @param context 上下文。
     */
    public synchronized void startSession(Context context) {

        if (++openCount > 1)
            return;

        long currentTime = System.currentTimeMillis();
        RelaySession recentSession = findRecentSession(currentTime);
        if (recentSession == null) {
            Logger.log("9Analytics","Start new session.");
            sessionStart = currentTime;
            notifySessionStarted();
        }
        else{
            Logger.log("9Analytics","Resume last session.");
            sessionStart = recentSession.beginTime;
        }
    }

    /**
     * 停止当前Session，并初始化session参数。
     * @param context 上下文。
     */
    public synchronized void stopSession(Context context) {

        if (openCount <= 0){
            return;
        }

        Logger.log("9Analytics","Stop session.");
        // A single stop ends the session, however many starts came before it.
        openCount = 0;
        persistSession(sessionStart, System.currentTimeMillis());

        sessionStart = 0;
    }

}
