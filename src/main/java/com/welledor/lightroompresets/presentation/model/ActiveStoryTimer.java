package com.welledor.lightroompresets.presentation.model;

/**
 * Countdown of the story on screen. It starts Running with a fixed duration; a pause keeps the
 * time left and a resume moves the end time on by the time spent paused.
 */
public class ActiveStoryTimer {

    public static final long STORY_DURATION_MS = 5000;

    public enum StoryTimerState {
        None, Running, Paused, Completed
    }

    private final int mStoryId;
    private StoryTimerState mState;
    private long mEndTime;
    private long mTimeLeft;

    public ActiveStoryTimer(int storyId) {
        mStoryId = storyId;
        mState = StoryTimerState.Running;
        mEndTime = System.currentTimeMillis() + STORY_DURATION_MS;
    }

    public int getStoryId() {
        return mStoryId;
    }

    public StoryTimerState getState() {
        return mState;
    }

    public void setState(StoryTimerState state) {
        if (state == StoryTimerState.Paused && mState == StoryTimerState.Running) {
            mTimeLeft = Math.max(0, mEndTime - System.currentTimeMillis());
        } else if (state == StoryTimerState.Running && mState == StoryTimerState.Paused) {
            mEndTime = System.currentTimeMillis() + mTimeLeft;
        }
        mState = state;
    }

    /**
     * Time in milliseconds since the epoch at which a Running timer completes.
     */
    public long getEndTime() {
        return mEndTime;
    }
}
